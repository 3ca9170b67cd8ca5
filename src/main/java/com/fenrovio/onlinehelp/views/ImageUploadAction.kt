/*
 * Uploads one picture for the chat in CustomerServiceCenter, then sends a chat command that points
 * to it. A remote name is built from the date, the login name's prefix and a time-based number.
 * The picture is uploaded under that name, and the same name is appended to chatUploadHost to form
 * the image URL. The command is sent only while the activity is alive.
 */
package com.fenrovio.onlinehelp.views

import android.net.Uri
import android.text.TextUtils
import com.fenrovio.doorbell.DoorbellApplication
import com.fenrovio.doorbell.sth.CommentUtils
import com.fenrovio.doorbell.sth.DoorBellConfig
import com.fenrovio.doorbell.sth.OSSClientUtil
import java.io.File
import java.util.Date
import java.util.Locale
import java.util.Random

internal class ImageUploadAction(private val path: String, private val center: CustomerServiceCenter, private val uri: Uri) : Function0<Unit> {
    public override fun invoke(): Unit {
        val fileName: String = File(path).name
        // The extension is taken from the last dot, so "a.b.JPG" gives ".JPG"; a name with no
        // dot gets no extension.
        val ending: String = if (fileName.contains(".")) fileName.substring(fileName.lastIndexOf(".")) else ""
        // Only the extension is lowercased, so ".JPG" becomes ".jpg".
        val endswith: String = ending.lowercase(Locale.US)
        val ran: Random = Random()
        val userName: String? = CommentUtils.getPrefixBeforeAt(DoorbellApplication.loginUsername)
        // The number is the current millisecond time plus a random 0 to 9999. For example, 1000
        // plus 42 gives 1042, which makes names under the same date folder unlikely to repeat.
        val name: String = center.dateFormat.format(Date()) + "/" + userName + "_" + (System.currentTimeMillis() + ran.nextInt(10000)) + endswith.toString()
        val upload: OSSClientUtil = OSSClientUtil(center, uri)
        upload.uploadPicture(path, name)
        val url: String = DoorBellConfig.chatUploadHost + name
        val message: String = "img[" + url + "]"
        // Skipped once the activity is destroyed, so the upload still happens but no message is
        // sent.
        if (!center.isActivityDestroyed()) {
            Thread.sleep(20)
            if (!TextUtils.isEmpty(message) && message.trim().length > 0) {
                center.getPresenter().sendCommand(center.userType, message)
            }
        }
    }
}
