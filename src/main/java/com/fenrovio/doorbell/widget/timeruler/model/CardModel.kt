/*
 * Holds one card's title, text, time span and colours, and keeps startTime no later than endTime.
 */
package com.fenrovio.doorbell.widget.timeruler.model

import android.graphics.Color
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes

import com.fenrovio.doorbell.R

data class CardModel(var title: String = "", var text: String = "", var startTime:Long = 0L, var endTime:Long = 0L, @DrawableRes var background: Int = R.color.light_gray, @ColorInt var titleColor: Int = Color.DKGRAY, @ColorInt var textColor: Int = Color.GRAY){
    init {
        // Swaps reversed times at construction only: startTime 50 and endTime 20 become 20 to 50.
        if (startTime > endTime){
            val tempStartTime = startTime
            startTime = endTime
            endTime = tempStartTime
        }
    }
}
