/*
 * Feeds cloud upload percentages into CustomerServiceCenter's upload progress on the UI thread. At
 * 100 it closes the pro upload dialog a second later and resets the stored progress.
 */
package com.fenrovio.onlinehelp.views

import com.fenrovio.doorbell.sth.OSSClientUtil

class UploadCloudProgressCallback(private val center: CustomerServiceCenter) : OSSClientUtil.OSSCallBack {
    public override fun onProgress(percent: Int): Unit {
        center.runOnUiThread(Runnable { updateUploadPercent(center, percent) })
        if (percent == 100) {
            center.getHandler().postDelayed(Runnable { hideUploadDialog(center) }, 1000L)
        }
    }

    private fun updateUploadPercent(center: CustomerServiceCenter, percent: Int): Unit {
        // The stored value is the percent plus 100, so 40 percent is stored and displayed as 140.
        center.uploadProgress = percent + 100
        center.refreshUploadProgress(center.uploadProgress)
    }

    private fun hideUploadDialog(center: CustomerServiceCenter): Unit {
        if (center.getProUploadDialog() != null && center.getProUploadDialog()!!.isShowing) {
            center.getProUploadDialog()!!.dismiss()
            // Progress is reset only when a showing dialog was dismissed, otherwise the last value
            // stays.
            center.uploadProgress = 0
        }
    }
}
