/*
 * Mirrors ImageUploadProgressCallback. It posts each progress value to the bar and percent label
 * on the UI thread and closes videoUploadDialog one second after 100.
 */
package com.fenrovio.onlinehelp.views

import com.fenrovio.doorbell.sth.OSSClientUtil

class ImageUploadProgressCallbackB(private val center: CustomerServiceCenter) : OSSClientUtil.OSSCallBack {
    public override fun onProgress(progress: Int): Unit {
        center.runOnUiThread(Runnable { updateUploadProgress(center, progress) })
        // Exactly 100 triggers the close. A run that ends at a lower value leaves the dialog open.
        if (progress == 100) {
            center.getHandler().postDelayed(Runnable { dismissUploadDialog(center) }, 1000L)
        }
    }

    private fun updateUploadProgress(center: CustomerServiceCenter, progress: Int): Unit {
        center.uploadProgressBar.progress = progress
        center.uploadProgressTV.text = "${progress}%"
    }

    private fun dismissUploadDialog(center: CustomerServiceCenter): Unit {
        // Dismisses only a dialog that exists and is showing.
        if (center.videoUploadDialog != null && center.videoUploadDialog!!.isShowing) {
            center.videoUploadDialog!!.dismiss()
        }
    }
}
