/*
 * Shows the device's current firmware version, read from the currentFirmwareVer extra. Next issues
 * a GET to the downloadUrl extra. While the call runs, a progress bar is shown and Next is
 * disabled. Both are restored on the UI thread when the call fails or answers. A successful
 * response shows a toast and closes the two settings screens and this one through ActManager.
 */
package com.fenrovio.doorbell.activity

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.Toast

import com.fenrovio.doorbell.R
import com.fenrovio.doorbell.databinding.ActivityDeviceVersionInfoBinding
import com.fenrovio.doorbell.sth.ActManager
import com.fenrovio.doorbell.sth.BaseActivity
import com.fenrovio.doorbell.sth.DoorBellConfig
import com.fenrovio.doorbell.widget.EUtils

import java.io.IOException

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class DeviceVersionInfoActivity : BaseActivity() {
    private lateinit var mBiding: ActivityDeviceVersionInfoBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBiding = ActivityDeviceVersionInfoBinding.inflate(layoutInflater)
        window.statusBarColor = Color.parseColor("#FFFFFF")
        setContentView(mBiding.root)
        val activity = this
        mBiding?.apply {
            ivBack.setOnClickListener { finishOnBackClick(it) }
            val data = intent.getStringExtra("currentFirmwareVer")
            // Read once here; every Next tap reuses this captured value.
            val downloadUrl = intent.getStringExtra("downloadUrl")
            tvVersionName.setText(resources.getString(R.string.param_firmware) + "：" + data)
            btnNextUp.setOnClickListener { startFirmwareDownload(downloadUrl,activity,it) }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }
    private fun finishOnBackClick(v: View) {
        finish()
    }
    /**
     * Returns before any UI change when the URL is null or blank, so Next stays enabled and
     * nothing happens. The activity arrives as a, and the callbacks reach the binding through it.
     */
    private fun startFirmwareDownload(downloadUrl: String?, a: DeviceVersionInfoActivity, view: View) {
        if (downloadUrl.isNullOrBlank()) return
        with(a) {
            mBiding.progressBar.visibility = View.VISIBLE
            mBiding.btnNextUp.isEnabled = false
        }
        // Uses the shared request builder and the client that DoorBellConfig provides for this
        // context. OkHttp runs enqueued calls off the main thread, which is why both callbacks
        // switch back with runOnUiThread.
        val request = DoorBellConfig.newRequestBuilder().apply {
            url(downloadUrl)
            get()
        }.build()
        DoorBellConfig.getHttpClient(a)
            .newCall(request)
            .enqueue(object : Callback {
                // Failure only restores the progress bar and button, with no message, so the user
                // can tap Next again.
                override fun onFailure(call: Call, e: IOException) {
                    a.runOnUiThread {
                        a.mBiding.progressBar.visibility = View.GONE
                        a.mBiding.btnNextUp.isEnabled = true
                    }
                }
                // A successful HTTP response is treated as success: a toast is shown and the
                // settings screens and this one are closed. An error status is handled like a
                // network failure. The response body is not read or closed here.
                override fun onResponse(call: Call, response: Response) {
                    // isSuccessful covers status codes 200 to 299. It is read before switching
                    // threads, and only this boolean is passed to the UI block.
                    val ok = response.isSuccessful
                    a.runOnUiThread {
                        a.mBiding.progressBar.visibility = View.GONE
                        a.mBiding.btnNextUp.isEnabled = true
                        if (!ok) return@runOnUiThread
                        EUtils.showToastRes(a,R.string.update_success,Toast.LENGTH_LONG)
                        ActManager.getInstance().finishActivity(DeviceSettingInfoActivity::class.java)
                        ActManager.getInstance().finishActivity(DeviceSettingNewActivity::class.java)
                        a.finish()
                    }
                }
            })
    }
}
