package com.fenrovio.doorbell.activity

import android.widget.Toast

import com.fenrovio.doorbell.widget.ToastUtils

import d4.AppConstants
import d4.BitmapUtils
import d4.FileUtils

import h4.DialogUtils2

import java.io.File

/**
 * Save an image to local storage.
 */
class SaveImageThread(private val strSn: String, private val activity: DeviceSettingH5Activity) : Thread() {
    override fun run() {
        val sn = strSn
        val bitmap = BitmapUtils.getBitmap(sn, 500)
        if (bitmap != null) {
            try {
                val path = AppConstants.SAVE_IMAGE_DIR
                val dir = File(path)
                if (!dir.exists()){
                    dir.mkdir()
                }
                val picPath = path + File.separator + System.currentTimeMillis() + ".jpg"
                FileUtils.saveBitmap(activity, bitmap, picPath)
                Thread.sleep(900)
                activity.handler.post {
                    ToastUtils.show(activity, 2131821397, Toast.LENGTH_LONG)
                }
            } catch (e: Exception) {
                activity.handler.post {
                    ToastUtils.show(activity, 2131821396, Toast.LENGTH_LONG)
                    DialogUtils2.dismissLoading()
                }
            }
        }
    }
}
