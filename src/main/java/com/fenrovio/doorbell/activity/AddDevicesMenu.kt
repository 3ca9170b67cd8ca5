/*
 * Shows a two-pane catalogue of device types fetched from the server, and adds a shared device
 * from a scanned QR code. On create, the screen binds a left list to groups and a three-column
 * grid to filteredChildren, then calls loadMenuData. That request's callback hands the JSON to
 * parseMenuContent, which fills groups and allChildren in place and shows the first group's
 * children. Tapping a group refilters allChildren by group name into filteredChildren and
 * refreshes both lists; tapping a child opens AddDeviceOpenNewWiFi with that child's note. The
 * scan buttons start ScanQRCode, onActivityResult pulls a qrkey from the scanned JSON, and
 * shareDeviceByKey sends it and reports the outcome through runResultDialog.
 */
package com.fenrovio.doorbell.activity

import android.Manifest
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.zxing.integration.android.IntentIntegrator
import com.fenrovio.doorbell.AppConstants
import com.fenrovio.doorbell.R
import com.fenrovio.doorbell.bean.ChildNote
import com.fenrovio.doorbell.widget.CenterLayoutManager
import com.fenrovio.doorbell.widget.ToastUtils
import com.fenrovio.doorbell.sth.BaseActivity
import com.fenrovio.doorbell.sth.PermissionUtil as PermissionUtils
import com.fenrovio.doorbell.sth.DensityUtils as ScreenUtils
import com.fenrovio.doorbell.widget.ProgressDialog as DialogUtils
import org.json.JSONException
import org.json.JSONObject
import com.ellelin.meituandemo.bean.MenuChildBean as MenuChild
import com.ellelin.meituandemo.bean.MenuTabBean as MenuGroup
import com.fenrovio.onlinehelp.net.DeviceApi
import com.fenrovio.onlinehelp.net.RequestCallBack as ResultCallback
import com.ellelin.meituandemo.ui.store.adapter.MenuRightAdapter as ChildAdapter
import com.ellelin.meituandemo.ui.store.adapter.MenuLeftAdapter as GroupAdapter

/**
 * The lists below are shared by reference with the adapters, so every change is made in place and
 * followed by notifyDataSetChanged rather than by handing the adapters a new list.
 */
class AddDevicesMenu : BaseActivity() {
    /**
     * Read once in onCreate from the EXTRA_DEVICE_ID extra and passed on unchanged to the
     * add-device screen; when the extra is absent, the string template turns null into the text
     * "null".
     */
    var deviceId: String = ""
        private set
    private lateinit var leftAdapter: GroupAdapter
    /**
     * One entry per element of the server's content array, in order; the left adapter's positions
     * index straight into this list.
     */
    private val groups = ArrayList<MenuGroup>()
    /**
     * Children of the selected group only; this is the list the grid adapter draws, so it is
     * cleared and refilled, never replaced.
     */
    private val filteredChildren = ArrayList<MenuChild>()
    /**
     * Every child of every group plus blank padding cells, each tagged with its group's name,
     * which is the only link back to an entry in groups.
     */
    private val allChildren = ArrayList<MenuChild>()
    private lateinit var leftLayoutManager: CenterLayoutManager
    private var fromLeftClick = false

    private val recycledPool = RecyclerView.RecycledViewPool();

    /**
     * Sends the key to the server and always ends in exactly one result dialog; the message starts
     * as the generic failure and changes only when the call reports i == 0 and the reply carries a
     * known resultCode.
     */
    private fun shareDeviceByKey(str: String) {
        DeviceApi.getInstance().addShareDevice(this, str, object : ResultCallback {
            override fun onResult(i: Int, result: Any?) {
                runOnUiThread(Runnable {
                    var error_id = R.string.toast_share_fail
                    if (i == 0) {
                        try {
                            // Example: resultCode 0 shows toast_share_ok and broadcasts a
                            // device-list refresh; 10031 and 10082 only swap the message; 10006
                            // broadcasts a re-login request while the dialog still shows the
                            // generic failure; any other code keeps the failure text.
                            when ((result as JSONObject).getInt("resultCode")) {
                                0 -> {
                                    error_id = R.string.toast_share_ok
                                    val broadcast = Intent("TO_UPDATE_DEVICES_LIST")
                                    sendBroadcast(broadcast)
                                }
                                10006 -> {
                                    val intent = Intent()
                                    intent.action = "TO_RELOGIN_ACTION"
                                    sendBroadcast(intent)
                                }
                                10031 -> error_id = R.string.toast_share_fail_limit
                                10082 -> error_id = R.string.toast_share_not_exist
                            }
                        } catch (e: JSONException) {
                            // A reply without an integer resultCode lands here and keeps the
                            // failure message.
                            e.printStackTrace()
                        }
                    }
                    // On success, closing this dialog also finishes the screen; see
                    // runResultDialog.
                    runResultDialog(error_id)
                })
            }
        })
    }

    /**
     * Shows a progress dialog for the menu request; it is dismissed after the callback whether or
     * not parsing ran, and a null reply leaves the lists empty.
     */
    private fun loadMenuData() {
        DialogUtils.showWithMessage(this, R.string.loading_data)

        DeviceApi.getInstance().getDeviceMenu(this, object : ResultCallback {
            override fun onResult(i: Int, obj: Any?) {
                obj?.let {
                    try {
                        // A reply that is not a JSONObject reaches parseMenuContent as null, which
                        // then adds nothing.
                        parseMenuContent(obj as? JSONObject)
                    } catch (e: Exception) {
                    }
                }
                DialogUtils.dismissDialog()
            }
        })
    }

    /**
     * Walks the content array once: each element adds one group, its child_note entries add
     * children tagged with that group's name, and the cells are padded to whole grid rows.
     * Afterwards the first group's children are shown. Any exception stops the rest of the parse
     * and keeps whatever was added so far.
     */
    private fun parseMenuContent(JSONObjectObject: JSONObject?) {
        try {
            if (JSONObjectObject != null && JSONObjectObject.has("content")) {
                val content = JSONObjectObject.getJSONArray("content")
                if (content != null && content.length() > 0) {
                    // A group without a name keeps the previous group's name
                    var groupName = ""
                    var menuImg: String
                    var imgLarger: String
                    var childName: String
                    var childMenuImg: String
                    var staticImg: String
                    var gifImg: String
                    var bluetooth: Int
                    var isReset: Int
                    var isRedledDisplay: Int
                    // Declared outside the loops so the padding cells added after a group's
                    // children reuse the last child's note object.
                    var childNote: ChildNote = ChildNote()
                    var i = 0
                    val length = content.length()
                    while (i < length) {
                        val listObj = content.get(i)
                        val childObj = listObj as JSONObject

                        if (childObj.has("name")) {
                            groupName = childObj.get("name").toString()
                        }

                        // Unlike the group name, the image fields reset for each group, so a
                        // missing key gives an empty string.
                        menuImg = ""
                        if (childObj.has("selected_img")) {
                            menuImg = childObj.get("selected_img").toString()
                        }

                        imgLarger = ""
                        if (childObj.has("default_img")) {
                            imgLarger = childObj.get("default_img").toString()
                        }

                        // Each content element adds exactly one group, even when it has no
                        // child_note entries.
                        groups.add(MenuGroup(groupName, menuImg, "", imgLarger))

                        if (childObj.has("child_note")) {
                            val listChildNode = childObj.getJSONArray("child_note")
                            if (listChildNode.length() > 0) {
                                // Missing fields keep the previous child's values
                                childName = ""
                                childMenuImg = ""
                                staticImg = ""
                                gifImg = ""
                                bluetooth = 0
                                isReset = 0
                                isRedledDisplay = 1
                                val nodeLength = listChildNode.length()
                                for (k in 0 until nodeLength) {
                                    // A fresh ChildNote per child receives only the keys this node
                                    // has, so unlike the MenuChild fields it does not inherit
                                    // values from the previous child.
                                    childNote = ChildNote()
                                    val nodeObj = listChildNode.get(k) as JSONObject

                                    if (nodeObj.has("name")) {
                                        childName = nodeObj.get("name").toString()
                                        childNote.setName(childName)
                                    }
                                    if (nodeObj.has("menu_img")) {
                                        childMenuImg = nodeObj.get("menu_img").toString()
                                        childNote.setMenuImg(childMenuImg)
                                    }
                                    if (nodeObj.has("static_img")) {
                                        staticImg = nodeObj.get("static_img").toString()
                                        childNote.setStaticImg(staticImg)
                                    }
                                    if (nodeObj.has("gif_img")) {
                                        gifImg = nodeObj.get("gif_img").toString()
                                        childNote.setGifImg(gifImg)
                                    }
                                    if (nodeObj.has("bluetooth")) {
                                        // getInt throws on a value that is not a number, which
                                        // ends the whole parse through the outer catch.
                                        bluetooth = nodeObj.getInt("bluetooth")
                                        childNote.setIsBluetooth(bluetooth)
                                    }
                                    if (nodeObj.has("is_reset")) {
                                        isReset = nodeObj.getInt("is_reset")
                                        childNote.setIsReset(isReset)
                                    }
                                    if (nodeObj.has("is_redled_display")) {
                                        isRedledDisplay = nodeObj.getInt("is_redled_display")
                                        childNote.setIsRedledDisplay(isRedledDisplay)
                                    }
                                    allChildren.add(
                                        MenuChild(
                                            groupName,
                                            childName,
                                            childMenuImg,
                                            staticImg,
                                            gifImg,
                                            bluetooth,
                                            isReset,
                                            isRedledDisplay,
                                            childNote
                                        )
                                    )
                                }

                                // Pad with empty cells so the grid rows of 3 stay full
                                if (allChildren.size % 3 != 0) {
                                    // The check uses the size of allChildren across all groups so
                                    // far, not this group's count. Example: 7 cells gives 7 % 3 =
                                    // 1, so two blanks are added and the loop breaks at 9; since
                                    // the size is not a multiple of 3 on entry, at most two blanks
                                    // are ever added.
                                    var l = 0
                                    while (l < 3) {
                                        // Blank cells carry the current group name so they show in
                                        // this group's grid, with empty text and the last child's
                                        // note.
                                        allChildren.add(
                                            MenuChild(
                                                groupName,
                                                "",
                                                "",
                                                "",
                                                "",
                                                0,
                                                0,
                                                1,
                                                childNote
                                            )
                                        )
                                        if (allChildren.size % 3 == 0) {
                                            break
                                        }
                                        l++
                                    }
                                }
                            }
                        }
                        i++
                    }

                    // Only the first group's children are copied into filteredChildren before the
                    // refresh; if no child exists at all, nothing is shown.
                    if (allChildren.size > 0 && groups.isNotEmpty()) {
                        filteredChildren.clear()
                        for (j in allChildren.indices) {
                            if (groups.get(0).groupName == allChildren.get(j).groupName) {
                                filteredChildren.add(allChildren.get(j))
                            }
                        }
                        // The view lookups and adapter notifications are posted to the UI thread
                        // with runOnUiThread.
                        runOnUiThread(Runnable {
                            val dateview = findViewById<TextView>(R.id.tv_group_name)
                            // The label text comes from passing the server's group name to
                            // ToastUtils.getStringByName.
                            dateview.setText(
                                ToastUtils.getStringByName(
                                    this@AddDevicesMenu,
                                    groups.get(0).groupName
                                )
                            )

                            val rv = findViewById<RecyclerView>(R.id.rv_left)
                            var adp = rv.adapter
                            if (adp != null) {
                                adp.notifyDataSetChanged()
                            }
                            val rv2 = findViewById<RecyclerView>(R.id.rv_right)
                            adp = rv2.adapter
                            if (adp != null) {
                                adp.notifyDataSetChanged()
                            }
                        })
                    }
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Shows a title-only dialog with one close button; only when the message is toast_share_ok
     * does closing it also finish the activity, so after a failure the user stays here and can
     * scan again.
     */
    private fun runResultDialog(error_string_id: Int) {
        runOnUiThread(Runnable {
            val b = AlertDialog.Builder(this@AddDevicesMenu)
            val Dialog = b.create()
            Dialog.setTitle(error_string_id)
            Dialog.setButton(
                AlertDialog.BUTTON_POSITIVE,
                getString(R.string.close)
            ) { dialog, which ->
                Dialog.dismiss()
                if (R.string.toast_share_ok == error_string_id) {
                    finish()
                }
            }
            Dialog.show()
        })
    }

    /**
     * Paired with the light-status-bar flag set in onCreate, so the bar is white with dark icons.
     */
    private fun setLightStatusBar() {
        // 设置状态栏颜色为白色
        val window = window
        window.statusBarColor = Color.WHITE;
    }

    /**
     * Without camera permission it shows a hint, asks for the permission and returns, so the user
     * has to tap scan again once it is granted; otherwise it opens ScanQRCode with request code
     * 49374, the code onActivityResult checks.
     */
    fun devicesAddShareByScan() {
        if (PermissionUtils.isPermissionDenied(this, Manifest.permission.CAMERA)) {
            ToastUtils.showToast(this, R.string.request_permissions_camera, Toast.LENGTH_LONG)
            PermissionUtils.requestPermission(
                this@AddDevicesMenu,
                Manifest.permission.CAMERA
            )
            return
        }

        val intoScan = Intent(this@AddDevicesMenu, ScanQRCode::class.java)
        startActivityForResult(intoScan, 49374)
    }

    /**
     * Accepts only results for request code 49374 that come with data. The text comes from the
     * EXTRA_SCAN_RESULT extra when present, else from IntentIntegrator.parseActivityResult; either
     * way an empty result shows not_right_qr and stops.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 49374 && data != null) {
            var scanQRCode = ""
            if (data.hasExtra(ScanQRCode.EXTRA_SCAN_RESULT)) {
                scanQRCode = data.getStringExtra(ScanQRCode.EXTRA_SCAN_RESULT) ?: ""
            } else {
                try {
                    val scanResult = IntentIntegrator.parseActivityResult(
                        requestCode,
                        resultCode, data
                    )
                    if (scanResult != null) {
                        scanQRCode = scanResult.getContents()
                    }
                } catch (e: Exception) {
                    // 如果发生异常，scanQRCode保持为""
                }
            }

            if (scanQRCode.isEmpty()) {
                ToastUtils.showToast(this, R.string.not_right_qr, Toast.LENGTH_LONG)
                return
            }

            // The scanned text must be a JSON object with a qrkey string; text that is not JSON is
            // only logged, and JSON without qrkey is dropped with no message.
            try {
                val jsonObject = JSONObject(scanQRCode)
                if (jsonObject.has("qrkey")) {
                    val qrKey = jsonObject.getString("qrkey")
                    // Example: an empty key or one of 65 characters shows
                    // please_input_right_share_key; a key of 1 to 64 characters is sent to the
                    // server.
                    if (TextUtils.isEmpty(qrKey) || qrKey.length > 64) {
                        runOnUiThread(Runnable {
                            ToastUtils.showToast(
                                this,
                                R.string.please_input_right_share_key,
                                Toast.LENGTH_LONG
                            )
                        })
                    } else {
                        shareDeviceByKey(qrKey)
                    }
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 保持白色状态栏和黑色图标
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        setLightStatusBar()

        setContentView(R.layout.activity_add_devices_menu)

        val title = findViewById<TextView>(R.id.activity_title)
        title.setText(R.string.action_settings)
        val backBtn = findViewById<ImageButton>(R.id.btn_right)
        backBtn.visibility = View.VISIBLE
        val scanBtn = findViewById<ImageButton>(R.id.btn_left)
        scanBtn.visibility = View.VISIBLE
        backBtn.setImageDrawable(getDrawable(R.mipmap.icon_close_black))
        val toolbar = findViewById<Toolbar>(R.id.my_toolbar)
        toolbar.setBackgroundColor(resources.getColor(R.color.white_100))
        
        // The close button is made 32dp square with a 15dp right margin, each converted to pixels
        // for the screen density; the cast requires its parent to be a RelativeLayout.
        val params = backBtn.getLayoutParams() as RelativeLayout.LayoutParams
        params.height = ScreenUtils.dp2px(this, 32f) // 修改高度为32dp
        params.width = ScreenUtils.dp2px(this, 32f) // 修改宽度为32dp
        params.rightMargin = ScreenUtils.dp2px(this, 15f)
        backBtn.setLayoutParams(params)

        deviceId = "${intent.getStringExtra(AppConstants.EXTRA_DEVICE_ID)}"

        // btn_left starts a scan here.
        scanBtn.setOnClickListener(View.OnClickListener { devicesAddShareByScan() })

        // btn_right has the close icon and closes the screen.
        backBtn.setOnClickListener(View.OnClickListener { finish() })

        // A further scan button in the layout starts the same scan flow as btn_left.
        val btn_left_scan = findViewById<ImageButton>(R.id.btn_left_scan)
        btn_left_scan.setOnClickListener(View.OnClickListener { devicesAddShareByScan() })

        // The adapters get the same list objects that parseMenuContent fills, and its later
        // notifyDataSetChanged calls reach them through the RecyclerViews found by id.
        leftAdapter = GroupAdapter(groups)
        leftLayoutManager = CenterLayoutManager(this)
        val rv_left = findViewById<RecyclerView>(R.id.rv_left)
        rv_left.setLayoutManager(leftLayoutManager)
        rv_left.setAdapter(leftAdapter)

        val rightAdapter = ChildAdapter(filteredChildren)
        val rv_right = findViewById<RecyclerView>(R.id.rv_right)
        // Three columns, matching the padding of allChildren to multiples of 3 in
        // parseMenuContent.
        rv_right.setLayoutManager(GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false))
        rv_right.setAdapter(rightAdapter)

        // Rebuilds filteredChildren from allChildren by comparing group names, marks the tapped
        // position as selected, and refreshes both lists and the header label.
        leftAdapter.setOnItemClickListener(object : GroupAdapter.Callback {
            override fun onItemClick(position: Int) {
                fromLeftClick = true
                filteredChildren.clear()

                for (i in allChildren.indices) {
                    if (groups.get(position).groupName == allChildren.get(i).groupName) {
                        filteredChildren.add(allChildren.get(i))
                    }
                    leftAdapter.setSelectedPosition(position)
                    runOnUiThread(Runnable {
                        // 右侧列表的顶部边距随所选分组的位置变化
                        var dpValue = 52f
                        // Moves the right pane down to line up with the tapped group: 52dp per
                        // position, plus 36dp more at position 2 or 70dp more at position 3.
                        // Example: position 2 gives 2 × 52 + 36 = 140dp, and position 3 gives 156
                        // + 70 = 226dp, each turned into pixels.
                        var topMargin = ScreenUtils.dp2px(this@AddDevicesMenu, dpValue) * position
                        when (position) {
                            2 -> {
                                dpValue = 36f
                                topMargin += ScreenUtils.dp2px(this@AddDevicesMenu, dpValue)
                            }

                            3 -> {
                                dpValue = 70f
                                topMargin += ScreenUtils.dp2px(this@AddDevicesMenu, dpValue)
                            }
                        }

                        val rightLayout = findViewById<LinearLayout>(R.id.right_layout)
                        // The cast requires right_layout's parent to be a LinearLayout.
                        val params = rightLayout.layoutParams as LinearLayout.LayoutParams
                        params.topMargin = topMargin
                        rightLayout.layoutParams = params

                        val dateview = findViewById<TextView>(R.id.tv_group_name)
                        dateview.setText(
                            ToastUtils.getStringByName(
                                this@AddDevicesMenu,
                                groups.get(position).groupName
                            )
                        )
                        val rv = findViewById<RecyclerView>(R.id.rv_left)
                        var adp = rv.adapter
                        if (adp != null) {
                            adp.notifyDataSetChanged()
                        }
                        val rv2 = findViewById<RecyclerView>(R.id.rv_right)
                        adp = rv2.adapter
                        if (adp != null) {
                            adp.notifyDataSetChanged()
                        }
                    })
                }
            }
        })

        rightAdapter.setOnItemClickListener(object : ChildAdapter.ClickDeviceCallBack {
            // Opens the add-device screen for the tapped cell, using the position as an index into
            // filteredChildren, the list the grid draws.
            override fun onItemClick(position: Int) {
                val childPosition = position
                val filteredChild = filteredChildren.get(childPosition)
                val childName = filteredChild.groupName
                // childName holds the cell's group name here, so every cell in a group whose name
                // contains "Sport" ignores taps.
                if (childName.contains("Sport")) return

                val note = filteredChild.childNote
                // Example: a selected group at position 2 or later sends network mode 1, while
                // positions 0 and 1 send 0.
                val netWorkMode = leftAdapter.getSelectedPosition() > 1

                // Bluetooth and non-Bluetooth children both open AddDeviceOpenNewWiFi with the
                // device id, the network mode and the child's note under CHILDNOTE_EXTRA.
                if (note.getIsBluetooth() == 1) {
                    val intent = Intent(
                        this@AddDevicesMenu,
                        AddDeviceOpenNewWiFi::class.java
                    )
                    intent.putExtra(AppConstants.EXTRA_DEVICE_ID, deviceId)
                    intent.putExtra(AppConstants.EXTRA_NETWORK_MODE, if (netWorkMode) 1 else 0)
                    intent.putExtra("CHILDNOTE_EXTRA", note)
                    startActivity(intent)
                } else {
                    val intent = Intent(
                        this@AddDevicesMenu,
                        AddDeviceOpenNewWiFi::class.java
                    )
                    intent.putExtra(AppConstants.EXTRA_DEVICE_ID, deviceId)
                    intent.putExtra(AppConstants.EXTRA_NETWORK_MODE, if (netWorkMode) 1 else 0)
                    intent.putExtra("CHILDNOTE_EXTRA", note)
                    startActivity(intent)
                }
            }
        })

        // Called last, once the adapters and listeners exist, so the refresh at the end of the
        // parse finds both RecyclerViews with their adapters set.
        loadMenuData()
    }
}
