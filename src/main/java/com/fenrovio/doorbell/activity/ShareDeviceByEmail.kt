/*
 * Checks the typed email and, when it is well formed, asks the server to share this device with it
 * while a waiting dialog shows. The answer is handled on the UI thread and reduced to one code:
 * the server's resultCode when the request itself succeeded, otherwise -1. Each known code gets
 * its own message, and success also closes the screen.
 */
package com.fenrovio.doorbell.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast

import com.fenrovio.doorbell.R
import com.fenrovio.doorbell.bean.Device
import com.fenrovio.doorbell.sth.BaseActivity
import com.fenrovio.doorbell.sth.CommentUtils
import com.fenrovio.doorbell.widget.EUtils
import com.fenrovio.doorbell.widget.ProgressDialog
import com.fenrovio.onlinehelp.net.RequestCallBack
import com.fenrovio.onlinehelp.net.RequestManager

import org.json.JSONObject

/**
 * Shares the device under "DEVICE_EXTRA" with another account by its email. The screen closes once
 * the server has added the share; ShareDeviceActivity lists it on return.
 */
class ShareDeviceByEmail : BaseActivity() {
    /**
     * Set in onCreate before any click can reach shareToEmail, and the !! there makes a missing
     * extra fail at once.
     */
    lateinit var device: Device

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_share_device_by_email)
        device = intent.getParcelableExtra<Device>("DEVICE_EXTRA")!!
        findViewById<TextView>(R.id.activity_title).text = getString(R.string.param_share_device)
        findViewById<TextView>(R.id.device_name).text = device.name
        findViewById<ImageButton>(R.id.btn_left).setOnClickListener { finish() }
        findViewById<Button>(R.id.share_btn).setOnClickListener {
            // Trimmed, so an input of only spaces counts as empty.
            val email = findViewById<EditText>(R.id.share_email_et).text.toString().trim()
            if (TextUtils.isEmpty(email)) {
                EUtils.showToastRes(this, R.string.account_input_accout, Toast.LENGTH_LONG)
            } else if (!CommentUtils.isValidEmail(email)) {
                EUtils.showToastRes(this, R.string.account_illegal, Toast.LENGTH_LONG)
            } else {
                ProgressDialog.showWithMessage(this, R.string.loading)
                shareToEmail(email)
            }
        }
    }

    private fun shareToEmail(email: String) {
        RequestManager.getInstance().shareByEmail(this, device.sn, email, object : RequestCallBack {
            override fun onResult(resultCode: Int, result: Any?) {
                // The callback may run off the main thread, so the dialog and toasts are handled
                // through runOnUiThread.
                runOnUiThread {
                    ProgressDialog.dismissDialog()
                    // The server's own resultCode says why a share was refused.
                    val code = if (resultCode == 0 && result is JSONObject) result.optInt("resultCode", -1) else -1
                    when (code) {
                        0 -> {
                            EUtils.showToastRes(this@ShareDeviceByEmail, R.string.share_result_success, Toast.LENGTH_LONG)
                            finish()
                        }
                        // Code 10006 only sends the TO_RELOGIN_ACTION broadcast: no toast is shown
                        // and the screen stays open.
                        10006 -> sendBroadcast(Intent().setAction("TO_RELOGIN_ACTION"))
                        10004 -> EUtils.showToastRes(this@ShareDeviceByEmail, R.string.account_not_exist, Toast.LENGTH_LONG)
                        10024 -> EUtils.showToastRes(this@ShareDeviceByEmail, R.string.device_share_max, Toast.LENGTH_LONG)
                        10034 -> EUtils.showToastRes(this@ShareDeviceByEmail, R.string.share_result_code_10034, Toast.LENGTH_LONG)
                        -1 -> EUtils.showToastRes(this@ShareDeviceByEmail, R.string.net_error, Toast.LENGTH_LONG)
                        else -> EUtils.showToastRes(this@ShareDeviceByEmail, R.string.share_result_code_1, Toast.LENGTH_LONG)
                    }
                }
            }
        })
    }
}
