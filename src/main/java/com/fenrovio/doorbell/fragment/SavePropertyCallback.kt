/*
 * Clears the fragment's pendingKey when the DeviceApi save-property request returns, on success or
 * on failure.
 */
package com.fenrovio.doorbell.fragment

import com.fenrovio.onlinehelp.net.RequestCallBack as ResultCallback

internal class SavePropertyCallback(private val fragment: SetPIRForHumanDetectionMonitorType6New) : ResultCallback {
    override fun onResult(errCode: Int, extra: Any?) {
        fragment.pendingKey = ""
    }
}
