/*
 * Screen whose upgrade button asks an UpgradeSDCardToCloudStoragePresenter to upgradeNow for the
 * device passed in the launching intent; the presenter is built in onCreate and released in
 * onDestroy. The request goes out only when the device's isOwner flag is set and the tips checkbox
 * is ticked, and otherwise a toast is shown. The back and give-up buttons only finish the
 * activity.
 */
package com.fenrovio.doorbell.activity

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast
import com.fenrovio.doorbell.R
import com.fenrovio.doorbell.bean.Device
import com.fenrovio.doorbell.sth.presenter.UpgradeSDCardToCloudStoragePresenter
import com.fenrovio.doorbell.widget.ToastUtils
import com.fenrovio.doorbell.sth.BaseActivity

class UpgradeSDCardToCloudStorage : BaseActivity() {

    lateinit var upgradeSDCardToCloudStorage: UpgradeSDCardToCloudStoragePresenter
    lateinit var mDevice: Device

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // light status bar
        window.decorView.systemUiVisibility = 8192
        setContentView(R.layout.activity_upgrade_sdcard_to_cloud_storage)

        // The intent must carry a Device under DEVICE_EXTRA; without one, the !! throws in
        // onCreate.
        mDevice = intent.getParcelableExtra<Device>("DEVICE_EXTRA")!!
        upgradeSDCardToCloudStorage = UpgradeSDCardToCloudStoragePresenter(this, mDevice)
        findViewById<ImageButton>(R.id.btn_left).setOnClickListener { closeScreen(it) }
        findViewById<TextView>(R.id.activity_title).text = getString(R.string.upgrade_sdcard_to_cloud_storage_title)
        findViewById<Button>(R.id.upgrade_now).setOnClickListener{onUpgradeClicked(it)}
        findViewById<Button>(R.id.upgrade_give_up).setOnClickListener{onGiveUpClicked(it)}
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the presenter, which lives exactly as long as this activity.
        upgradeSDCardToCloudStorage.release()
    }

    private fun closeScreen(view: View){
        finish()
    }

    private fun onUpgradeClicked(view: View){
        if(mDevice.isOwner){//only owner can purchase
            var check = findViewById<CheckBox>(R.id.upgrade_ck_tips)
            // An unticked box shows a long toast, and nothing is sent.
            if(check.isChecked){
                upgradeSDCardToCloudStorage.upgradeNow(mDevice.sn)
            }else{
                ToastUtils.showToast(this, getString(2131821476), Toast.LENGTH_LONG)
            }
        }else{
            // Non-owners get a long toast from a string resource, and no request is made.
            ToastUtils.showToastRes(this, 2131821235, Toast.LENGTH_LONG)
        }

    }

    private fun onGiveUpClicked(view: View){
        finish()
    }
}
