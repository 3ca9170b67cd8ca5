/*
 * Reports upload progress from OSSClientUtil into CustomerServiceCenter's progress bar and percent
 * label on the UI thread. At 100 it closes the upload dialog one second later.
 */
package com.fenrovio.onlinehelp.views

import com.fenrovio.doorbell.sth.OSSClientUtil

class ImageUploadProgressCallback(private val center: CustomerServiceCenter) : OSSClientUtil.OSSCallBack {
    override fun onProgress(progress: Int): Unit {
        center.runOnUiThread(Runnable { updateUploadProgress(center, progress) })
        if (progress == 100) {
            // Fires only at exactly 100. The one-second delay keeps the full bar visible before
            // the dialog closes.
            center.getHandler().postDelayed(Runnable { dismissUploadDialog(center) }, 1000L)
        }
    }

    private fun updateUploadProgress(center: CustomerServiceCenter, progress: Int): Unit {
        center.uploadProgressBar.progress = progress
        center.uploadProgressTV.text = "${progress}%"
    }

    private fun dismissUploadDialog(center: CustomerServiceCenter): Unit {
        // Checks for null and isShowing so that a dialog already gone or never created is left
        // alone.
        if (center.videoUploadDialog != null && center.videoUploadDialog!!.isShowing) {
            center.videoUploadDialog!!.dismiss()
        }
    }
}
