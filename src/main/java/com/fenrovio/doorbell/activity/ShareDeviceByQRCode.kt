/*
 * Renders the share content passed in the intent as a QR bitmap and shows it with the device's
 * name. Nothing is sent or stored here.
 */
package com.fenrovio.doorbell.activity

import android.os.Bundle
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import com.fenrovio.doorbell.R
import com.fenrovio.doorbell.bean.Device
import com.fenrovio.doorbell.sth.BaseActivity
import com.fenrovio.doorbell.sth.DensityUtils
import com.fenrovio.doorbell.sth.Zxing

/**
 * Shows the share code of the device under "DEVICE_EXTRA" as a QR code: "content" holds the JSON
 * (qrkey, app_id, session_id) that another account's app scans to add the shared device.
 */
class ShareDeviceByQRCode : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_share_device_by_qrcode)
        // The !! fails at once if the caller passed no device.
        val device = intent.getParcelableExtra<Device>("DEVICE_EXTRA")!!
        findViewById<TextView>(R.id.activity_title).text = getString(R.string.param_share_device)
        findViewById<TextView>(R.id.device_name).text = device.name
        // The string under "content" is encoded as given, at a side of DensityUtils.dp2px(this,
        // 240f) pixels, so the code keeps about the same on-screen size across screen densities.
        findViewById<ImageView>(R.id.share_qrcode_img).setImageBitmap(
            Zxing.encodeQrCode(intent.getStringExtra("content"), DensityUtils.dp2px(this, 240f))
        )
        findViewById<ImageButton>(R.id.btn_left).setOnClickListener { finish() }
    }
}
