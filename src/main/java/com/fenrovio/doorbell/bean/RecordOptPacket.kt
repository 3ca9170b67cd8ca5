package com.fenrovio.doorbell.bean

/**
 * 录像操作包
 */
data class RecordOptPacket(
    val syncCode : Int = 0x12345678,
    val cmd : Int,
    val payloadLen: Int,
)
