/*
 * Sets up the customer service screen from its launching intent. It reads a required device and an
 * unread flag, turns on automatic login, and shows a loading dialog.
 */
package com.fenrovio.onlinehelp.views

import android.os.Bundle
import android.view.View
import com.fenrovio.doorbell.DoorbellApplication
import com.fenrovio.doorbell.R
import com.fenrovio.doorbell.bean.Device
import com.fenrovio.doorbell.sth.BaseActivity
import com.fenrovio.doorbell.widget.ProgressDialog
import com.fenrovio.onlinehelp.bean.Message

class CustomerServiceAdvertisement : BaseActivity() {
    private var hasNewUnreadTalk: Boolean = false
    lateinit var device: Device
    private var messages: ArrayList<Message> = ArrayList()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_customer_service_center)
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        // The non-null assertion throws if the intent carries no DEVICE_EXTRA, so callers must
        // always put a device there.
        device = intent.getParcelableExtra("DEVICE_EXTRA")!!
        hasNewUnreadTalk = intent.getBooleanExtra("has_new_unread_talk", false)
        DoorbellApplication.isAutoLoginEnabled = true
        // The loading dialog is still showing when onCreate returns.
        ProgressDialog.showWithMessage(this, R.string.loading)
    }
}
