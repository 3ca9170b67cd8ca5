/*
 * Wraps runtime permission checks and requests for an Activity in companion functions. Request
 * code 16 is used for the fixed startup pair and 17 for a single permission, so results can be
 * told apart in onRequestPermissionsResult.
 */
package com.fenrovio.doorbell.sth

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.ActivityCompat
import androidx.core.content.PermissionChecker

class PermissionUtil {
    companion object {

        private val permissions: Array<String> = arrayOf<String>(
                Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CAMERA,
                Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.RECORD_AUDIO
        )

        fun requestPermissions(context: Activity) {
            // Only API 23 and above, where permissions are granted at run time, get the request;
            // on older versions this does nothing.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                val permissions: Array<String> = arrayOf<String>(
                        Manifest.permission.ACCESS_NETWORK_STATE,
                        Manifest.permission.POST_NOTIFICATIONS
                )
                ActivityCompat.requestPermissions(context, permissions, 16)
            }
        }

        fun isPermissionDenied(context: Context, string: String): Boolean {
            // True for any result other than granted, including a denial by app ops, which
            // PermissionChecker reports as a separate result.
            return PermissionChecker.checkSelfPermission(context, string) != PackageManager.PERMISSION_GRANTED
        }

        fun requestPermission(context: Activity, string: String) {
            ActivityCompat.requestPermissions(context, arrayOf(string), 17)
        }

    }
}
