/*
 * Reports failure as -1 and success as 0, with null both times. After a successful delete it sends
 * a wakeup to the device's sn, but only when device.isOwner is true.
 */
package com.fenrovio.onlinehelp.net

import com.fenrovio.doorbell.bean.Device
import com.fenrovio.doorbell.communication.AddCMDUtils
import org.json.JSONObject

class DeleteDeviceV2CallBack(private val callBack: RequestCallBack, private val device: Device) :
    OKHttpCallBack {
    override fun onFailure() {
        callBack.onResult(-1, null)
    }

    override fun onSuccess(jsonObject: JSONObject) {
        callBack.onResult(0, null)
        if (device.isOwner) {
            AddCMDUtils.sendWakeup(device.sn)
        }
    }
}
