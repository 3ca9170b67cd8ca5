package com.fenrovio.doorbell.fragment

import t4.ResultCallback

/**
 * Clears the pending mode key whatever error code comes back.
 */
internal class SavePropertyCallback(private val fragment: SetPIRForHumanDetectionMonitorType6New) : ResultCallback {
    override fun onResult(errCode: Int, extra: Any?) {
        fragment.pendingKey = ""
    }
}
