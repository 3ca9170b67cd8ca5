package com.fenrovio.doorbell.bean

/** One recording the Wi-Fi camera lists: its start time, length in ms, and its decrypted cover picture. */
class RecordInfo(
    val hour: Byte,
    val minute: Byte,
    val second: Byte,
    val duration: Int,
    val reserve: ByteArray,
    val imgSize: Int,
    val decryptedData: ByteArray
)
