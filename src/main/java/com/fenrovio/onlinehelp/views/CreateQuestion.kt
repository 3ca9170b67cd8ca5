/*
 * Builds a screen for submitting a support question about one of the user's devices. Device and
 * category are picked through DialogForSelect popups, and their clicks write mDevice, deviceIndex
 * and categoryIndex. The publish button reads those fields and the two text inputs and checks them
 * in a fixed order. Only after every check passes does it call createParams and pass the map to
 * RequestManager.createQuestion. The screen closes itself when the request reports code 0 and
 * otherwise stays open with the input kept.
 */
package com.fenrovio.onlinehelp.views

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import com.fenrovio.doorbell.DoorbellApplication
import com.fenrovio.doorbell.R
import com.fenrovio.doorbell.bean.Device
import com.fenrovio.doorbell.sth.BaseActivity
import com.fenrovio.doorbell.sth.PreferencesUtils
import com.fenrovio.doorbell.widget.EUtils
import com.fenrovio.onlinehelp.adapter.DeviceSelectAdapter
import com.fenrovio.onlinehelp.net.RequestCallBack
import com.fenrovio.onlinehelp.net.RequestManager
import com.fenrovio.onlinehelp.widget.DialogForSelect

class CreateQuestion : BaseActivity() {
    /**
     * Position of the chosen device, passed back to the dialog as its current selection. It stays
     * -1 after the default device is set in onCreate and changes only when the user picks in the
     * device dialog.
     */
    var deviceIndex: Int = -1
    /**
     * Position of the chosen category, -1 until one is picked. The publish check rejects any
     * negative value, and the index itself becomes the type sent with the question.
     */
    var categoryIndex: Int = -1
    /**
     * Left unset when no devices are known at start. The publish handler checks isInitialized
     * before createParams reads sn, because reading an unset lateinit property throws.
     */
    lateinit var mDevice: Device

    /**
     * Called only after every publish check has passed, so mDevice is set and categoryIndex is 0
     * or more.
     */
    private fun createParams(title: String, content: String): HashMap<String, String> {
        val sessionID = PreferencesUtils.getString(this, "session_id", "")
        val params: HashMap<String, String> = HashMap()
        params["session_id"] = sessionID
        params["title"] = title
        params["content"] = content
        params["device_sn"] = mDevice.sn
        params["os"] = "2"
        // The list position is sent as text, so picking issue, the second entry, sends "1".
        params["type"] = categoryIndex.toString()
        params["app_version"] = DoorbellApplication.mCurrentAPKVersionName
        return params
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_online_help_create_question)
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        (findViewById<View>(R.id.activity_title) as TextView).text = "我的问题"
        // With at least one known device, the first is preselected and shown, so publishing works
        // without opening the picker.
        val def: List<Device>? = DoorbellApplication.devices
        if (null != def && def.size > 0) {
            mDevice = def[0]
            (findViewById<View>(R.id.device_select) as TextView).text = mDevice.name
        }
        findViewById<View>(R.id.btn_left).setOnClickListener { finish() }
        (findViewById<View>(R.id.btn_right) as Button).text = "发布"
        findViewById<View>(R.id.btn_right).setOnClickListener {
            val title: String = (findViewById<View>(R.id.title_input) as EditText).text.toString()
            val content: String = (findViewById<View>(R.id.content_input) as EditText).text.toString()
            if (TextUtils.isEmpty(title)) {
                EUtils.showToastText(this@CreateQuestion, "请出入标题", Toast.LENGTH_LONG)
                return@setOnClickListener
            }
            if (categoryIndex < 0) {
                EUtils.showToastText(this@CreateQuestion, "请选择问题类型", Toast.LENGTH_LONG)
                return@setOnClickListener
            }
            // Content needs at least 10 characters: a 9-character description is refused and a
            // 10-character one passes.
            if (TextUtils.isEmpty(content) || content.length < 10) {
                EUtils.showToastText(this@CreateQuestion, "请描述你的问题", Toast.LENGTH_LONG)
                return@setOnClickListener
            }
            // Checked last, so a missing device is reported only after title, category and content
            // are all valid.
            if (!(::mDevice.isInitialized)) {
                EUtils.showToastText(this@CreateQuestion, "请选择设备", Toast.LENGTH_LONG)
                return@setOnClickListener
            }
            val params: HashMap<String, String> = createParams(title, content)
            RequestManager.getInstance().createQuestion(this@CreateQuestion, params, object : RequestCallBack {
                public override fun onResult(code: Int, `object`: Any?) {
                    // Any nonzero code leaves the activity open, and this callback shows no
                    // message for it.
                    if (code == 0) {
                        finish()
                    }
                }
            })
        }
        findViewById<View>(R.id.device_select_views).setOnClickListener {
            val def: List<Device>? = DoorbellApplication.devices
            // With no known devices the picker never opens, and mDevice keeps whatever value it
            // had.
            if (null == def || def.size <= 0) return@setOnClickListener
            val names: Array<String> = Array(def.size) { index -> def[index].name }
            DialogForSelect.instance.show(this@CreateQuestion, "选择设备", names, deviceIndex, object : DeviceSelectAdapter.OnItemClick {
                public override fun onItemClick(position: Int) {
                    DialogForSelect.instance.dismiss()
                    // This indexes DoorbellApplication.devices directly, so the position only
                    // matches if that list is unchanged since the names array was built.
                    val device: Device = DoorbellApplication.devices[position]
                    mDevice = device
                    deviceIndex = position
                    System.out.println(">>>###:" + device.name)
                    (findViewById<View>(R.id.device_select) as TextView).text = device.name
                }
            })
        }
        findViewById<View>(R.id.category_select_views).setOnClickListener {
            // The labels are fixed, and their order sets the type value: bugs is 0, issue 1 and
            // feedback 2.
            val categories: Array<String> = arrayOf<String>("bugs", "issue", "feedback")
            DialogForSelect.instance.show(this@CreateQuestion, "选择类型", categories, categoryIndex, object : DeviceSelectAdapter.OnItemClick {
                public override fun onItemClick(position: Int) {
                    DialogForSelect.instance.dismiss()
                    // Remembered so the next opening of this dialog shows the same entry as
                    // selected.
                    categoryIndex = position
                    (findViewById<View>(R.id.category_select) as TextView).text = categories[position]
                }
            })
        }
    }
}
