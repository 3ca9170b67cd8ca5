package com.fenrovio.doorbell.bean

/** The phone's clock as the Wi-Fi camera takes it: the local date and time, and the zone's offset from UTC in seconds. */
data class DateTime(val year: Int, val month: Int, val day: Int, val hour: Int, val minute: Int, val second: Int, val local: Int)
