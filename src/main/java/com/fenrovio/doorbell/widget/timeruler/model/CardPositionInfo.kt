/*
 * Pairs a CardModel with its edges, where -1 marks an unset edge and reset restores -1 to all
 * four.
 */
package com.fenrovio.doorbell.widget.timeruler.model

data class CardPositionInfo(val model: CardModel, var left: Float = - 1f, var right: Float = - 1f, var top: Float = - 1f, var bottom: Float = - 1f) {
    fun reset(){
        left = -1f
        right = -1f
        top = -1f
        bottom = -1f
    }
}
