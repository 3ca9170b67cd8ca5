/*
 * Lets the user reorder their devices by dragging rows and saves the new order to the server. The
 * device list arrives as an intent extra and is the same list that is handed to
 * DevicesSortAdapter. An ItemTouchHelper built on DBItemTouchCallback performs the drags, which
 * the adapter starts through onDragStart. Save turns the list's current order into JSON with
 * orderJson and sends it through saveOrder, which on success broadcasts devicesChangeAction and
 * closes the screen.
 */
package com.fenrovio.doorbell.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.fenrovio.doorbell.DoorbellApplication
import com.fenrovio.doorbell.R
import com.fenrovio.doorbell.adapter.DevicesSortAdapter
import com.fenrovio.doorbell.bean.Device
import com.fenrovio.doorbell.sth.BaseActivity
import com.fenrovio.doorbell.sth.VibratorUtil
import com.fenrovio.doorbell.widget.DBItemTouchCallback
import com.fenrovio.doorbell.widget.DBOnRecyclerItemClickListener
import com.fenrovio.doorbell.widget.EUtils
import com.fenrovio.doorbell.widget.ProgressDialog
import com.fenrovio.onlinehelp.net.RequestCallBack
import com.fenrovio.onlinehelp.net.RequestManager

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class SortDevicesActivity : BaseActivity(), DevicesSortAdapter.OnDragViewClick {

    /**
     * Shared with the adapter; the order read at save time is whatever order this list holds at
     * that moment.
     */
    private val devices: MutableList<Device> = ArrayList()
    private var touchHelper: ItemTouchHelper? = null
    private var adapter: DevicesSortAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        setContentView(R.layout.activity_sort_device)
        val list = intent.getParcelableArrayListExtra<Device>(DoorbellApplication.intentDevicesAction)
        // A missing or empty extra leaves the list empty, and Save then sends an empty array.
        if (list != null && list.size > 0) {
            devices.addAll(list)
        }
        findViewById<TextView>(R.id.activity_title).setText(R.string.device_sort)
        findViewById<Button>(R.id.btn_right).text = getString(R.string.save)
        findViewById<Button>(R.id.btn_right).setOnClickListener { v ->
            try {
                val params = orderJson(devices)
                saveOrder(params)
            } catch (e: JSONException) {
                // If building the JSON fails, the save is reported as failed and no request is
                // sent.
                e.printStackTrace()
                EUtils.showToastRes(this, R.string.save_failed, Toast.LENGTH_LONG)

            }
        }
        findViewById<ImageButton>(R.id.btn_left).setOnClickListener { finish() }
        adapter = DevicesSortAdapter(devices, this)
        findViewById<RecyclerView>(R.id.recycle_view).setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.recycle_view).adapter = adapter
        findViewById<RecyclerView>(R.id.recycle_view).layoutManager = LinearLayoutManager(this)
        // The touch callback is built around the adapter, so drag events are handed to it.
        touchHelper = ItemTouchHelper(DBItemTouchCallback(adapter!!))
        touchHelper!!.attachToRecyclerView(findViewById<RecyclerView>(R.id.recycle_view))
        findViewById<RecyclerView>(R.id.recycle_view).addOnItemTouchListener(
            DBOnRecyclerItemClickListener(findViewById<RecyclerView>(R.id.recycle_view))
        )
    }

    private fun saveOrder(params: String) {
        ProgressDialog.showWithMessage(this, R.string.loading)
        RequestManager.getInstance().setSortDevices(this, params, object : RequestCallBack {
            override fun onResult(resultCode: Int, result: Any?) {
                runOnUiThread {
                    ProgressDialog.dismissDialog()
                    if (resultCode == 0) {
                        EUtils.showToastRes(this@SortDevicesActivity,R.string.save_success,Toast.LENGTH_LONG)
                        // The broadcast is sent before finish. On failure the screen stays open
                        // with the current order, so the user can press Save again.
                        sendBroadcast(Intent(DoorbellApplication.devicesChangeAction))
                        finish()
                    } else {
                        EUtils.showToastRes(this@SortDevicesActivity,R.string.save_failed,Toast.LENGTH_LONG)
                    }
                }

            }
        })
    }

    companion object {
        /** The order request's data: each device's id with its place in the list. */
        @JvmStatic
        fun orderJson(devices: List<Device>): String {
            // Two devices with ids 7 and 3, in that order, give
            // [{"order":0,"deviceId":7},{"order":1,"deviceId":3}]; an empty list gives [].
            val array = JSONArray()
            for (i in devices.indices) {
                val obj = JSONObject()
                obj.put("order", i)
                obj.put("deviceId", devices[i].id)
                array.put(obj)
            }
            return array.toString()
        }
    }

    /**
     * OnDragViewClick callback from the adapter: it starts the drag on this row through the touch
     * helper and calls VibratorUtil.vibrate2 with 10 for feedback.
     */
    override fun onDragStart(viewHolder: RecyclerView.ViewHolder) {
        touchHelper!!.startDrag(viewHolder)
        VibratorUtil.vibrate2(this, 10)
    }
}
