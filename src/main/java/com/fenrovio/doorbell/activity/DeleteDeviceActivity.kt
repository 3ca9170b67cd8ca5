/*
 * Lets the user delete the device passed under DEVICE_EXTRA, after picking optional reasons and
 * typing feedback. Two toggle rows set flags that onConfirmClick turns into a reason code string.
 * A device that is not a cloud storage device is deleted at once. A cloud storage device first
 * gets a confirmation dialog, or, when isFreeService is 0, a custom dialog with a radio choice
 * that sets retainFile. Both request paths send the same pipe-joined feedback string. On a result
 * of 0 they broadcast ACTION_DEVICE_HAS_BEEN_DELETED with the serial, ask ActManager to finish the
 * two settings activities, and close this screen.
 */
package com.fenrovio.doorbell.activity

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.Toast

import com.fenrovio.doorbell.DoorbellApplication
import com.fenrovio.doorbell.R
import com.fenrovio.doorbell.bean.Device
import com.fenrovio.doorbell.sth.ActManager
import com.fenrovio.doorbell.sth.BaseActivity
import com.fenrovio.doorbell.sth.CommentUtils
import com.fenrovio.doorbell.sth.DensityUtils
import com.fenrovio.doorbell.sth.PreferencesUtils
import com.fenrovio.doorbell.widget.EUtils
import com.fenrovio.onlinehelp.net.RequestCallBack
import com.fenrovio.onlinehelp.net.RequestManager
import com.fenrovio.onlinehelp.views.CustomerServiceCenter

class DeleteDeviceActivity : BaseActivity() {

    /**
     * Callers must put a Device parcelable under DEVICE_EXTRA, because the !! in onCreate throws
     * otherwise. Every later method reads it without checks.
     */
    lateinit var mDevice: Device
    /**
     * Toggle states of reason rows 1 and 2. Only onConfirmClick reads them, when it builds the
     * reason code.
     */
    private var reason1Selected = false
    private var reason2Selected = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val decorView = window.decorView
        // Asks for dark status bar icons, which suit the white status bar colour set below on API
        // 21 and later.
        val option = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        decorView.systemUiVisibility = option
        setContentView(R.layout.activity_delete_device)
        if (Build.VERSION.SDK_INT >= 21) {
            window.statusBarColor = resources.getColor(R.color.white_color)
        }

        mDevice = intent.getParcelableExtra<Device>("DEVICE_EXTRA")!!

        findViewById<ImageButton>(R.id.btn_left).setOnClickListener { finishOnBackClick(it) }
        findViewById<RelativeLayout>(R.id.reason_6).setOnClickListener { onReason6Click(it) }
        // Reason row 6 is shown only when changeNet is non-zero. Its click listener is attached in
        // either case.
        if (mDevice.changeNet == 0) {
            findViewById<RelativeLayout>(R.id.reason_6).visibility = View.GONE
        }
        findViewById<RelativeLayout>(R.id.reason_2).setOnClickListener { toggleReason2(it) }
        findViewById<RelativeLayout>(R.id.reason_1).setOnClickListener { toggleReason1(it) }
        findViewById<Button>(R.id.btn_right).setOnClickListener { onConfirmClick(it) }
        findViewById<LinearLayout>(R.id.server_layout).setOnClickListener { onServiceClick(it) }
    }

    /**
     * Builds the feedback as typed text|APK|os:Android <version>|<app name> <version>|<saved login
     * username>|<firmware>, with an empty username segment when none is saved, and sends it with
     * the reason code through deleteDeviceV2. Results are handled inside runOnUiThread, whichever
     * thread the callback runs on. Any value other than 0 shows a network error toast and leaves
     * the screen open, so the user can confirm again.
     */
    private fun submitDeleteRequest(result: String) {
        val edtContent = findViewById<EditText>(R.id.edit_text).text.toString()
        val osVersion = CommentUtils.getAndroidVersion()
        val appVersion = getString(R.string.app_name) + " " + DoorbellApplication.appVersionName
        val username = PreferencesUtils.getString(this, "login_username", "")
        val firmware = mDevice.currentFirmwareVer
        val content = "${edtContent}|APK|os:Android $osVersion|${appVersion}|${username}|${firmware}"
        RequestManager.getInstance().deleteDeviceV2(this, mDevice, content, result, object : RequestCallBack {
            override fun onResult(success: Int, obj: Any?) {
                runOnUiThread {
                    if (success == 0) {
                        EUtils.showToastRes(this@DeleteDeviceActivity, R.string.device_delete_succ, Toast.LENGTH_LONG)
                        // Other screens can pick this action up and read the deleted device's
                        // serial from the udid extra. The broadcast goes out before this activity
                        // finishes.
                        val intent = Intent("ACTION_DEVICE_HAS_BEEN_DELETED")
                        intent.putExtra("udid", mDevice.sn)
                        sendBroadcast(intent)
                        // Closes the settings screens for this device, so back navigation cannot
                        // return to settings for a deleted device.
                        ActManager.getInstance().finishActivity(DeviceSettingInfoActivity::class.java)
                        ActManager.getInstance().finishActivity(DeviceSettingNewActivity::class.java)
                        this@DeleteDeviceActivity.finish()
                    } else {
                        EUtils.showToastRes(this@DeleteDeviceActivity, R.string.net_error, Toast.LENGTH_LONG)
                    }
                }
            }
        })
    }

    /**
     * Builds the same content and handles the result the same way as submitDeleteRequest. It calls
     * deleteDeviceV3 with retainFile, the 0 or 1 taken from the VIP dialog's radio choice.
     */
    private fun submitDeleteRequestWithRetainFile(result: String, retainFile: Int) {
        val edtContent = findViewById<EditText>(R.id.edit_text).text.toString()
        val osVersion = CommentUtils.getAndroidVersion()
        val appVersion = getString(R.string.app_name) + " " + DoorbellApplication.appVersionName
        val username = PreferencesUtils.getString(this, "login_username", "")
        val firmware = mDevice.currentFirmwareVer
        val content = "${edtContent}|APK|os:Android $osVersion|${appVersion}|${username}|${firmware}"
        RequestManager.getInstance().deleteDeviceV3(this, mDevice, content, retainFile, result, object : RequestCallBack {
            override fun onResult(success: Int, obj: Any?) {
                runOnUiThread {
                    if (success == 0) {
                        EUtils.showToastRes(this@DeleteDeviceActivity, R.string.device_delete_succ, Toast.LENGTH_LONG)
                        val intent = Intent("ACTION_DEVICE_HAS_BEEN_DELETED")
                        intent.putExtra("udid", mDevice.sn)
                        sendBroadcast(intent)
                        ActManager.getInstance().finishActivity(DeviceSettingInfoActivity::class.java)
                        ActManager.getInstance().finishActivity(DeviceSettingNewActivity::class.java)
                        this@DeleteDeviceActivity.finish()
                    } else {
                        EUtils.showToastRes(this@DeleteDeviceActivity, R.string.net_error, Toast.LENGTH_LONG)
                    }
                }
            }
        })
    }

    private fun finishOnBackClick(v: View) {
        finish()
    }
    private fun onReason6Click(v: View) {

    }
    /**
     * Each tap flips reason2Selected and swaps both the check image and the row background, so the
     * flag and the look stay in step.
     */
    private fun toggleReason2(v: View) {
        if (!reason2Selected) {
            reason2Selected = true
            findViewById<ImageView>(R.id.reason_img_2).background = resources.getDrawable(R.mipmap.device_delete_checked)
            findViewById<RelativeLayout>(R.id.reason_2).background = resources.getDrawable(R.drawable.btn_device_delete_selected_bg)
        } else {
            reason2Selected = false
            findViewById<ImageView>(R.id.reason_img_2).background = resources.getDrawable(R.mipmap.device_delete_check)
            findViewById<RelativeLayout>(R.id.reason_2).background = resources.getDrawable(R.drawable.btn_device_delete_bg)
        }
    }
    /**
     * Works the same way as toggleReason2, for row 1 and reason1Selected.
     */
    private fun toggleReason1(v: View) {
        if (!reason1Selected) {
            reason1Selected = true
            findViewById<ImageView>(R.id.reason_img_1).background = resources.getDrawable(R.mipmap.device_delete_checked)
            findViewById<RelativeLayout>(R.id.reason_1).background = resources.getDrawable(R.drawable.btn_device_delete_selected_bg)
        } else {
            reason1Selected = false
            findViewById<ImageView>(R.id.reason_img_1).background = resources.getDrawable(R.mipmap.device_delete_check)
            findViewById<RelativeLayout>(R.id.reason_1).background = resources.getDrawable(R.drawable.btn_device_delete_bg)
        }
    }
    private fun onConfirmClick(v: View) {
        val imm = getSystemService("input_method") as InputMethodManager
        // Hides the keyboard of the feedback field before any dialog or request starts.
        imm.hideSoftInputFromWindow(findViewById<EditText>(R.id.edit_text).windowToken, 0)
        // Selected reason codes, comma separated; "5" when none is selected
        var result = ""
        if (reason1Selected) result += "1"
        // Adds a comma only when reason 1 is already in the string. So both rows give "1,2" and
        // reason 2 alone gives "2".
        if (reason2Selected) {
            if (TextUtils.isEmpty(result)) result += "2" else result += ",2"
        }
        if (TextUtils.isEmpty(result)) result = "5"
        // Cloud storage devices always pass through a dialog before any request. Other devices are
        // deleted with no confirmation step.
        if (mDevice.isCloudStorageDevice) {
            showDeleteDialog(result)
        } else {
            submitDeleteRequest(result)
        }
    }

    private fun onServiceClick(v: View) {
        // Opens the help centre with this device and its unread count array, using the same
        // DEVICE_EXTRA key this activity reads.
        val intent = Intent(this, CustomerServiceCenter::class.java).apply {
            putExtra("DEVICE_EXTRA", mDevice)
            putExtra("DEVICE_UNREAD_COUNT_ARRAY", mDevice.unReadCountArray)
        }
        startActivity(intent)
    }

    private fun showDeleteDialog(result: String) {
        // An isFreeService of 0 selects the dialog with the retention choice. Any other value gets
        // a plain alert whose OK button sends the V2 request and dismisses the alert.
        if (mDevice.isFreeService == 0) {
            showVipDeleteDialog(result)
        } else {
            val dialog = AlertDialog.Builder(this)
                .create().apply {
                    setTitle(R.string.device_delete_title)
                    setMessage(getString(R.string.delete_cloud_device_tips))
                    setButton(
                        DialogInterface.BUTTON_POSITIVE,
                        getString(R.string.OK)
                    ) { dialog, _ ->
                        submitDeleteRequest(result)
                        dialog.dismiss()
                    }

                    setButton(
                        DialogInterface.BUTTON_NEGATIVE,
                        getString(R.string.cancel)
                    ) { dialog, _ ->
                        dialog.dismiss()
                    }
                    show()
                }
        }
    }

    private fun showVipDeleteDialog(result: String) {

        // Custom dialog built from dialog_delete_cloud_vip_device. Confirm sends the V3 request
        // but does not dismiss the dialog; only cancel does.
        val dialog = Dialog(this, R.style.MyProgressDialogDimEnabled).apply {
            val view = this@DeleteDeviceActivity.layoutInflater.inflate(R.layout.dialog_delete_cloud_vip_device, null).apply {
                // Inside this apply the receiver is the inflated view. So setContentView resolves
                // to the enclosing Dialog, while the findViewById calls below search the inflated
                // view.
                setContentView(this)
                // A one-element array so the click lambda can write the value. It is set again on
                // every confirm tap from the choice checked at that moment.
                val retainFile = intArrayOf(0)
                val rgGroup = findViewById<RadioGroup>(R.id.rb_delete_videos_group)
                findViewById<View>(R.id.confirm_button).setOnClickListener {
                    val checkRadioId = rgGroup.checkedRadioButtonId
                    // The rb_delete_videos_no button gives 1. Any other checked button, or none
                    // checked (-1), gives 0.
                    retainFile[0] = if (checkRadioId == R.id.rb_delete_videos_no) 1 else 0
                    submitDeleteRequestWithRetainFile(result, retainFile[0])
                }
                findViewById<View>(R.id.cancel_button).setOnClickListener {
                    dismiss()
                }
            }
            // Sets a fixed size of 320 by 210 dp, converted to pixels. attributes is assigned back
            // so the window applies the changed width and height.
            window!!.apply {
                val params = attributes.apply {
                    width = DensityUtils.dp2px(this@DeleteDeviceActivity, 320f)
                    height = DensityUtils.dp2px(this@DeleteDeviceActivity, 210f)
                }
                attributes = params
            }
        }
        dialog.show()
    }
}
