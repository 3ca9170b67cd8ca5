/*
 * Parses the status frames a device sends over Bluetooth during Wi-Fi setup and passes each
 * outcome to the AddDevicesByAr screen. Each frame yields a start status and a password status,
 * and that pair picks which message to post to the screen's handlers. Failures also show a toast
 * and stop the registration timers, while unknown pairs are ignored.
 */
package com.fenrovio.doorbell.activity

import android.widget.Toast
import com.fenrovio.doorbell.R
import com.fenrovio.doorbell.ble.EKXDevice
import com.fenrovio.doorbell.ble.callback.EKBluetoothCallBack
import com.fenrovio.doorbell.sth.LogUtil
import com.fenrovio.doorbell.widget.EUtils

/**
 * Uses the device only to decide whether frames need decoding, and the screen for its handlers,
 * message codes and timer control.
 */
class AddDevicesByArReadBleData( private val device: EKXDevice, private val ar: AddDevicesByAr) : EKBluetoothCallBack() {

    override fun onDataReceived(data: ByteArray) {
        if (data.isNotEmpty()) {
            try {
                var s = String(data)
                // For isBr devices, the text is rebuilt from the bytes after the header through
                // EUtils.xorBytes; a frame shorter than 6 bytes throws here and is caught below.
                if (device.isBr) {
                    // Encrypted payload starts after a 6-byte header
                    val lastData = data.copyOfRange(6, data.size)
                    val brBytes = EUtils.xorBytes(lastData)
                    s = String(brBytes)
                }
                LogUtil.log("JJJJ1", "蓝牙数据：$s")
                // Two or more lines are joined from the first two only, with no separator, so
                // "s:0\np:0" becomes "s:0p:0" and later lines are dropped.
                val strings = s.split("\n")
                if (strings.size >= 2) {
                    s = strings[0] + strings[1]
                }
                // "s:" must appear and "p:" must come after index zero. The start status is the
                // trimmed text between them, and the password status runs to the end, so "s: 2 p:
                // 0" gives 2 and 0.
                if (s.indexOf("s:") >= 0 && s.indexOf("p:") > 0) {
                    val start = s.substring(s.indexOf("s:") + 2, s.indexOf("p:"))
                    val startStatus = Integer.parseInt(start.trim())
                    val pwd = s.substring(s.indexOf("p:") + 2, s.length)
                    val pwdStatus = Integer.parseInt(pwd.trim())
                    // Start 0 or 2 with password 0 posts a register failure and schedules the
                    // setup timeout one second later, and the timers keep running.
                    if (startStatus == 0 && pwdStatus == 0) {
                        ar.setupHandler.sendEmptyMessageDelayed(ar.msgSetupTimeout, 1000L)
                        ar.wifiErrorHandler.sendEmptyMessage(ar.msgRegisterFailed)
                    } else if (startStatus == 2 && pwdStatus == 0) {
                        ar.setupHandler.sendEmptyMessageDelayed(ar.msgSetupTimeout, 1000L)
                        ar.wifiErrorHandler.sendEmptyMessage(ar.msgRegister1009)
                    } else if (startStatus == 4 && pwdStatus == 0) {
                    } else if (startStatus == 3 && pwdStatus == -8) {
                        ar.wifiErrorHandler.sendEmptyMessage(ar.msgWrongPassword)
                        ar.stopRegisterTimers()
                    } else if (pwdStatus == -5) {
                        EUtils.showToastRes(ar, R.string.wifi_connection_failed, Toast.LENGTH_LONG)
                        ar.wifiErrorHandler.sendEmptyMessage(ar.msgWifiConnectFailed)
                        ar.stopRegisterTimers()
                    } else if (pwdStatus == -6) {
                        EUtils.showToastRes(ar, R.string.incorrect_wifi_name, Toast.LENGTH_LONG)
                        ar.wifiErrorHandler.sendEmptyMessage(ar.msgWrongSsid)
                        ar.stopRegisterTimers()
                    } else if (pwdStatus == -7) {
                        EUtils.showToastRes(ar, R.string.authentication_error, Toast.LENGTH_LONG)
                        ar.wifiErrorHandler.sendEmptyMessage(ar.msgAuthError)
                        ar.stopRegisterTimers()
                    } else if (pwdStatus == -9) {
                        EUtils.showToastRes(ar, R.string.connection_timeout, Toast.LENGTH_LONG)
                        ar.wifiErrorHandler.sendEmptyMessage(ar.msgTimeout)
                        ar.stopRegisterTimers()
                    } else if (startStatus == 5 && pwdStatus == 0) {
                        ar.wifiErrorHandler.sendEmptyMessage(ar.msgWifiRegisterSuccess)
                        ar.stopRegisterTimers()
                    }
                }
            } catch (e: Exception) {
                // Short encrypted frames, badly ordered markers and non-numeric statuses all end
                // here, and the frame is dropped without telling the screen.
                LogUtil.log("JJJJ1", "蓝牙数据报错：$e")
            }
        }
    }

    override fun onReadFail(exception: String) {
        // Read failures are only logged, and nothing is posted to the setup screen.
        LogUtil.log("JJJJ1", "蓝牙数据报错：$exception")
    }
}
