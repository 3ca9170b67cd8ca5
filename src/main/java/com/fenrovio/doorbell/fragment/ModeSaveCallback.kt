/*
 * Clears the fragment's pendingKey when the DeviceApi mode-switch save returns, whatever the error
 * code.
 */
package com.fenrovio.doorbell.fragment

import com.fenrovio.onlinehelp.net.RequestCallBack as ResultCallback

internal class ModeSaveCallback(private val fragment: SetPIRForHumanDetectionMonitorType6New) : ResultCallback {
    override fun onResult(errCode: Int, extra: Any?) {
        fragment.pendingKey = ""
    }
}
