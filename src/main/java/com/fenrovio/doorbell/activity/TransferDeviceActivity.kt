/*
 * Lists the accounts the device is shared with. After the user picks one and confirms, it asks the
 * server to transfer the device to that account. The list is built once in onCreate from the
 * intent. A row tap passes its position to confirmTransfer, which reads the email from the same
 * emails list the adapter shows. A successful transfer is announced with the transferDeviceAction
 * broadcast before the screen closes.
 */
package com.fenrovio.doorbell.activity

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.fenrovio.doorbell.DoorbellApplication
import com.fenrovio.doorbell.R
import com.fenrovio.doorbell.adapter.ShareEmailListAdapter
import com.fenrovio.doorbell.bean.Device
import com.fenrovio.doorbell.bean.ShareEmail
import com.fenrovio.doorbell.sth.BaseActivity
import com.fenrovio.doorbell.widget.EUtils
import com.fenrovio.doorbell.widget.ProgressDialog
import com.fenrovio.onlinehelp.net.RequestCallBack
import com.fenrovio.onlinehelp.net.RequestManager

/**
 * Transfers the device under "DEVICE_EXTRA" to one of the accounts it is shared with
 * ("EXTRA_SHARE_EMAIL_LIST"): that account becomes its owner, and the screen closes.
 */
class TransferDeviceActivity : BaseActivity() {
    lateinit var device: Device
    /**
     * Owned by this screen and handed to the adapter, so row positions index into it.
     */
    val emails: ArrayList<ShareEmail> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_transfer_device)
        device = intent.getParcelableExtra<Device>("DEVICE_EXTRA")!!
        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        val shares = intent.getSerializableExtra("EXTRA_SHARE_EMAIL_LIST") as? ArrayList<ShareEmail>
        // Copies, unchecked: an unchecked row shows the transfer mark.
        for (share in shares.orEmpty()) emails.add(ShareEmail().apply { email = share.email; time = share.time })
        findViewById<TextView>(R.id.activity_title).text = getString(R.string.param_transfer_to)
        findViewById<ImageButton>(R.id.btn_left).setOnClickListener { finish() }
        val list = findViewById<RecyclerView>(R.id.transfer_list)
        list.layoutManager = LinearLayoutManager(this)
        // The adapter reports only a position, and the email is looked up in emails, so both must
        // keep the same order.
        list.adapter = ShareEmailListAdapter(this, emails) { position -> confirmTransfer(emails[position].email) }
    }

    /**
     * Nothing is sent until the positive button is pressed, and Cancel only closes the dialog.
     */
    private fun confirmTransfer(account: String) {
        val dialog = AlertDialog.Builder(this).create()
        dialog.setTitle(getString(R.string.param_transfer_to) + ":" + account)
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.OK)) { _, _ ->
            ProgressDialog.showWithMessage(this, R.string.loading)
            RequestManager.getInstance().transferByEmail(this, device.sn, account, object : RequestCallBack {
                override fun onResult(resultCode: Int, result: Any?) {
                    runOnUiThread {
                        ProgressDialog.dismissDialog()
                        // Only the transport code is checked here. Any nonzero code shows the
                        // network error and keeps the screen open for another try.
                        if (resultCode == 0) {
                            sendBroadcast(Intent(DoorbellApplication.transferDeviceAction))
                            EUtils.showToastRes(this@TransferDeviceActivity, R.string.param_transfer_succ, Toast.LENGTH_LONG)
                            finish()
                        } else {
                            EUtils.showToastRes(this@TransferDeviceActivity, R.string.net_error, Toast.LENGTH_LONG)
                        }
                    }
                }
            })
        }
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.cancel)) { _, _ -> dialog.dismiss() }
        dialog.show()
    }
}
