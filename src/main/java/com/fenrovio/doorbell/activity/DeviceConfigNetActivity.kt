/*
 * Shows a network setup step for a device. Back closes it, and Next disconnects the shared
 * SocketClient and then opens WifiDeviceActivity. While alive, it listens for the local broadcast
 * action_dismiss_window. On that broadcast it finishes AddDevicesByAr and then itself. The
 * receiver is registered in onCreate and unregistered in onDestroy.
 */
package com.fenrovio.doorbell.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Bundle
import android.view.View

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.fenrovio.doorbell.communication.SocketClient
import com.fenrovio.doorbell.databinding.ActivityDeviceConfigNetBinding
import com.fenrovio.doorbell.sth.ActManager
import com.fenrovio.doorbell.sth.BaseActivity

class DeviceConfigNetActivity : BaseActivity() {
    private lateinit var mBiding: ActivityDeviceConfigNetBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBiding = ActivityDeviceConfigNetBinding.inflate(layoutInflater)
        window.statusBarColor = Color.parseColor("#FFFFFF")
        setContentView(mBiding.root)
        mBiding.ivBack.setOnClickListener { finishOnBackClick(it) }
        mBiding.btnNextUp.setOnClickListener { onNextClick(it) }
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(broadcastReceiver, IntentFilter("action_dismiss_window"))
    }
    /**
     * A property initializer, so it is created during construction, before onCreate registers it,
     * even though it is declared below.
     */
    private val broadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            intent ?: return
            if ("action_dismiss_window" == intent.action) {
                ActManager.getInstance().finishActivity(AddDevicesByAr::class.java)
                finish()
            }
        }
    }
    private fun finishOnBackClick(v: View) {
        finish()
    }
    private fun onNextClick(v: View) {
        // The socket is dropped before moving on. This screen stays in the back stack until the
        // dismiss broadcast or Back.
        SocketClient.getInstance().disconnect()
        val intent = Intent(this, WifiDeviceActivity::class.java)
        startActivity(intent)
    }
    override fun onDestroy() {
        super.onDestroy()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver)
    }
}
