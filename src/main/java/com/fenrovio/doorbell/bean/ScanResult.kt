/*
 * Holds a network's SSID, signal level and frequency, with level and frequency defaulting to -1.
 */
package com.fenrovio.doorbell.bean

data class ScanResult(var SSID:String="",
                      var level:Int=-1,
                      var frequency:Int=-1)
