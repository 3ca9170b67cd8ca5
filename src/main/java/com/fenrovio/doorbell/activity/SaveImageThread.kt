/*
 * Encodes the serial string as a QR bitmap, with 500 passed as the size, and writes it as a
 * millisecond-named .jpg in storageDcimDir. Success waits 900 ms and then posts a toast through
 * the activity's handler. Any exception instead posts a failure toast and dismisses the progress
 * dialog.
 */
package com.fenrovio.doorbell.activity

import android.widget.Toast

import com.fenrovio.doorbell.R
import com.fenrovio.doorbell.widget.ToastUtils

import com.fenrovio.doorbell.sth.DoorBellConfig
import com.fenrovio.doorbell.sth.Zxing
import com.fenrovio.doorbell.sth.DoorbellFileOperator as FileUtils

import com.fenrovio.doorbell.widget.ProgressDialog as DialogUtils2

import java.io.File

/**
 * Save an image to local storage.
 */
class SaveImageThread(private val strSn: String, private val activity: DeviceSettingH5Activity) : Thread() {
    override fun run() {
        val sn = strSn
        val bitmap = Zxing.encodeQrCode(sn, 500)
        // If encoding gives no bitmap, the thread ends silently, with no toast.
        if (bitmap != null) {
            try {
                val path = DoorBellConfig.storageDcimDir
                val dir = File(path)
                if (!dir.exists()){
                    // mkdir creates only the final directory, unlike the mkdirs used in
                    // openCamera.
                    dir.mkdir()
                }
                val picPath = path + File.separator + System.currentTimeMillis() + ".jpg"
                FileUtils.saveBitmap(activity, bitmap, picPath)
                Thread.sleep(900)
                // Toasts are posted to the handler created with the activity, so they run on that
                // activity's thread rather than this one.
                activity.handler.post {
                    ToastUtils.show(activity, R.string.image_saved, Toast.LENGTH_LONG)
                }
            } catch (e: Exception) {
                activity.handler.post {
                    ToastUtils.show(activity, R.string.image_save_failed, Toast.LENGTH_LONG)
                    DialogUtils2.dismissDialog()
                }
            }
        }
    }
}
