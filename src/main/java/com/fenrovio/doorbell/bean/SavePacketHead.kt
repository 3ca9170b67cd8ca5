/*
 * Header for one stored packet, giving its type, timestamp, payload length and aligned length.
 */
package com.fenrovio.doorbell.bean

data class SavePacketHead(val type: Int, val pts: Int, val payloadLen: Int, val alignedPayloadLen: Int)
