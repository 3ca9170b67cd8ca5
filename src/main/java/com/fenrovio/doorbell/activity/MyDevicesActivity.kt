/*
 * Lists the devices from DoorbellApplication.devices in a one-column vertical RecyclerView. The
 * adapter reports taps back through the OnViewClick interface, which this activity implements.
 * onDeviceClick then opens either the device's settings screen or, for a forced firmware upgrade,
 * a blocking dialog that leads to OTAUpgrade. upgradeDialog is kept as a field so that tapping
 * again while the dialog is showing does not stack a second one. Views are found once and cached
 * by findCachedView.
 */
package com.fenrovio.doorbell.activity

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.fenrovio.doorbell.DoorbellApplication
import com.fenrovio.doorbell.R
import com.fenrovio.doorbell.adapter.DevicesFragHistoryAdapter
import com.fenrovio.doorbell.bean.Device
import com.fenrovio.doorbell.sth.BaseActivity
import com.fenrovio.doorbell.widget.NpaGridLayoutManager
import com.fenrovio.doorbell.widget.SimpleDividerDecoration

class MyDevicesActivity : BaseActivity(), DevicesFragHistoryAdapter.OnViewClick {
    private var itemDecoration: RecyclerView.ItemDecoration? = null
    /**
     * Set only when the device list is non-null and non-empty; otherwise it stays null and the
     * RecyclerView gets no adapter.
     */
    private var adapter : DevicesFragHistoryAdapter? = null
    /**
     * Holds the most recent forced-upgrade dialog, so that showUpgradeDialog can check whether one
     * is still on screen.
     */
    private var upgradeDialog: AlertDialog? = null

    

    /**
     * A forced upgrade needs mcuVer, firmwareVer and downloadURL all non-empty and isForce equal
     * to 1. Failing any one of these opens DeviceSettingNewActivity instead. Example: all three
     * set with isForce 0 opens settings and passes the three version extras; isForce 1 with an
     * empty downloadURL also opens settings, but without the version extras.
     */
    override fun onDeviceClick(device: Device) {
        if (TextUtils.isEmpty(device.mcuVer) || TextUtils.isEmpty(device.firmwareVer)
            || TextUtils.isEmpty(device.downloadURL)
            || device.isForce != 1) {
            val intent = Intent(this, DeviceSettingNewActivity::class.java)
            intent.putExtra("DEVICE_EXTRA", device)
            intent.putExtra("CLOUD_VISIBLE_EXTRA", device.closeCloudStorageInlet)
            // The version extras are added only when all three values are present, so the settings
            // screen gets either all of them or none.
            if (!TextUtils.isEmpty(device.mcuVer) && !TextUtils.isEmpty(device.firmwareVer)
                && !TextUtils.isEmpty(device.downloadURL)){
                intent.putExtra("MCU_VER_EXTRA", device.mcuVer)
                intent.putExtra("FIRMWARE_VER_EXTRA", device.firmwareVer)
                intent.putExtra("DOWNLOAD_URL_EXTRA", device.downloadURL)
            }
            startActivity(intent)
        }else {//强制升级
            showUpgradeDialog(device)
        }
    }

    /**
     * Returns early while a dialog is showing. Otherwise it builds a new dialog that cannot be
     * cancelled, so the back key does not close it. Its only way out is OK, which dismisses the
     * dialog and starts OTAUpgrade with the device and its version data.
     */
    fun showUpgradeDialog(device: Device) {
        if (upgradeDialog != null && upgradeDialog!!.isShowing) {
            return
        }
        upgradeDialog = AlertDialog.Builder(this).create()
        upgradeDialog!!.setCancelable(false)
        upgradeDialog!!.setTitle(resources.getString(R.string.device_need_upgrade))
        upgradeDialog!!.setButton(
            DialogInterface.BUTTON_POSITIVE, resources.getString
                (R.string.OK)
        ) { dialog, _ ->
            upgradeDialog!!.dismiss()
            val intent = Intent(this, OTAUpgrade::class.java)
            intent.putExtra(
                "DEVICE_EXTRA",
                device
            )
            intent.putExtra(
                "MCU_VER_EXTRA",
                device.mcuVer
            )
            intent.putExtra(
                "FIRMWARE_VER_EXTRA",
                device.firmwareVer
            )
            intent.putExtra(
                "DOWNLOAD_URL_EXTRA",
                device.downloadURL
            )
            intent.putExtra("extra_upgrade_state", false)
            startActivity(intent)
        }
        upgradeDialog!!.show()
    }

    private fun onBackClick(view: View) {
        finish()
    }

    

    /**
     * Maps a view id to the view found for it. findCachedView fills it on demand and nothing
     * clears it.
     */
    val viewCache = mutableMapOf<Int, android.view.View?>()

    /**
     * On a miss it calls findViewById and stores the result only when it is non-null, so a missing
     * view is looked up again on every call. It gives null before setContentView.
     */
    fun findCachedView(id: Int): android.view.View? {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                viewCache[id] = view
            } /* else do not store null, will re-query next time if still null */
        }
        return view
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Uses the activity_sort_device layout; initViews then sets this screen's title,
        // background and toolbar colour, and hides btn_right.
        setContentView(R.layout.activity_sort_device)
        initViews()
    }

    fun initViews(){
        // statusBarColor is only available from Lollipop, so the colour is set only on those
        // versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.statusBarColor = resources.getColor(R.color.white_color)
        }
        // A grid with a span count of 1 lays the items out as a single list.
        val layoutManager = NpaGridLayoutManager(this, 1)
        layoutManager.orientation = RecyclerView.VERTICAL
        (findCachedView(R.id.recycle_view) as RecyclerView).layoutManager = layoutManager
        itemDecoration = SimpleDividerDecoration(this, R.color.trans_color, 1)
        val devices = DoorbellApplication.devices
        // With a null or empty list no adapter is attached, and the list area shows nothing.
        if (devices != null) {
            if (devices.size > 0){
                // Passing this activity as the listener is how a tap in the adapter reaches
                // onDeviceClick.
                adapter = DevicesFragHistoryAdapter(DoorbellApplication.devices, this)
                (findCachedView(R.id.recycle_view) as RecyclerView).adapter = adapter
                (findCachedView(R.id.recycle_view) as RecyclerView).setHasFixedSize(true)
            }
        }

        (findCachedView(R.id.btn_right) as Button).visibility = View.GONE
        (findCachedView(R.id.activity_title) as TextView).text = resources.getText(R.string.my_devices_txt)
        (findCachedView(R.id.sort_layout) as LinearLayout).setBackgroundColor(resources.getColor(R.color.activity_device_bg))
        (findCachedView(R.id.my_toolbar) as Toolbar).setBackgroundColor(resources.getColor(R.color.white_color))

        (findCachedView(R.id.btn_left) as ImageButton).setOnClickListener(::onBackClick)
    }
}
