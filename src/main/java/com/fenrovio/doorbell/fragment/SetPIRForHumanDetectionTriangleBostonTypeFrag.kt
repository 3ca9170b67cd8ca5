/*
 * Fragment for a doorbell device's motion settings (a PIR value) and its ring/motion notification
 * switches. onCreateView binds the views, then onActivityCreated runs initView, which loads the
 * device from the activity intent and the stored PIR value, and only then
 * setUpdatePIRViewsDisplay, since it reads pirValue. Notification switches send a code through
 * DeviceApi after a one-second delay and roll the switches back on failure. settingListener builds
 * a PIR value from the switch and tab state and sends it, resending once after five seconds. The
 * broadcast receiver confirms the result and persists it per serial number.
 */
package com.fenrovio.doorbell.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Parcelable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Switch
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.fenrovio.onlinehelp.net.DeviceApi
import com.fenrovio.onlinehelp.net.RequestCallBack as ResultCallback
import com.fenrovio.doorbell.AppConstants
import com.fenrovio.doorbell.R
import com.fenrovio.doorbell.activity.DeviceSettingActivity
import com.fenrovio.doorbell.bean.Device
import com.fenrovio.doorbell.widget.ToastUtils
import com.fenrovio.doorbell.communication.AddCMDUtils as DeviceCommands
import com.fenrovio.doorbell.widget.ProgressDialog as DialogUtils2
import kotlinx.android.synthetic.main.fragment_pir_for_human_detection_triangle_boston_type.*
import org.json.JSONException
import org.json.JSONObject
import com.fenrovio.doorbell.sth.LogUtil as Logger
import com.fenrovio.doorbell.sth.PreferencesUtils as PrefsHelper

class SetPIRForHumanDetectionTriangleBostonTypeFrag : Fragment() {

    /**
     * 广播接收器,接收操作是否成功
     */
    inner class SetPropertyBroadcastReceiver : BroadcastReceiver() {
        /**
         * On err_no 0 this adopts changedPirValue as pirValue, so settingListener's next
         * comparison is made against the confirmed value.
         */
        override fun onReceive(context: Context, intent: Intent) {
            val callback = intent.getStringExtra("result")
            DialogUtils2.dismissDialog()
            if (TextUtils.isEmpty(callback)) {
                return
            }

            var result = -1
            try {
                val jsonObj = JSONObject(callback)
                result = jsonObj.getInt("err_no")
                if (result == 0) {
                    pirValue = changedPirValue
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            // Cancels the five-second resend that settingListener queued, now that a result has
            // arrived.
            mHandler.removeCallbacksAndMessages(null)

            if (result == 0) {
                //更新设置的数据,写入文件
                PrefsHelper.putInt2(activity!!, "DEVICE_PIR_" + mDevice.sn, changedPirValue)
                PrefsHelper.putInt2(activity!!, "DEVICE_PIR_DURATION_" + mDevice.sn, changedPirDuration)

                //组件内部的变量迭代
                DeviceCommands.sendSaveProperty(mDevice.sn, "PIR", changedPirValue)
                ToastUtils.show(activity!!, R.string.settings_success, Toast.LENGTH_LONG)
            } else {
                ToastUtils.show(activity!!, R.string.settings_fail, Toast.LENGTH_LONG)
            }
        }
    }

    /**
     * lateinit views bound in onCreateView; reading them before it runs throws.
     */
    lateinit var mSwitchRing: Switch
    lateinit var mSwitchMotion: Switch
    lateinit var mMotionSettingViews: RelativeLayout
    lateinit var motionDivider: TextView
    lateinit var mNotifyViews: RelativeLayout

    lateinit var notifyTabBg: ImageView
    lateinit var notifyTabImg: ImageView
    lateinit var notifyTabLayout: RelativeLayout
    lateinit var notifyBgLayout: RelativeLayout

    private var motion_notify = false //组件notify的状态
    private var motion_notify_detection = false //组件detection的状态

    lateinit var mDevice: Device

    var pirValue = 0 //当前设备的pir值
    var changedPirValue = 0 //改变之后的pir值,主要用于设置之后的临时显示
    private var motionValue = 0
    private var pirDuration = 0 //当前设备的pir持续时间
    var changedPirDuration = 0 //设置成功后写入文件的pir持续时间
    private var dootbellNoti = 0 //门铃提醒状态
    private var dootbellNotiOld = 0 //门铃提醒状态

    private var handler = Handler(Handler.Callback { false })

    /**
     * 界面更新
     * 门铃提醒的开关和主界面开关状态是独立的
     */
    private fun setUpdatePIRViewsDisplay() {
        // `or` binds tighter than `==`, so this tests whether bit 0x80 is set: 0x82 or 0x80 = 0x82
        // matches, while 0x02 or 0x80 = 0x82 does not equal 0x02. The switch is only set to true
        // here; a clear bit leaves it as initView left it.
        val hasDetection = pirValue or 0x80 == pirValue
        if (hasDetection) {
            Logger.log("setUpdatePIRViewsDisplay", "包含0x80")
            detection_switch.isChecked = true
        }

        when {
            // 0x02 is checked first, so a value with both 0x02 and 0x01 puts the tab right; a
            // value with neither, such as 0 or 0x80, leaves the tab where it is.
            pirValue or 0x02 == pirValue -> {
                alignTabRight()

                tabOnRight = true
            }
            pirValue or 0x01 == pirValue -> {
                //靠左边
                alignTabLeft()

                tabOnRight = false
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        initView()
        // For a stored 0x82, initView checks the main switch, then this turns the detection switch
        // on and its listener sets motion_notify_detection, so computePirValue rebuilds 0x82.
        setUpdatePIRViewsDisplay()
    }

    /**
     * 读取PIR的值和持续时间
     */
    private fun readPIRAndTime() {
        // Falls back to the device's own motionValue when no value was stored for this serial.
        pirValue =
            PrefsHelper.getInt(activity!!, "DEVICE_PIR_" + mDevice.sn, mDevice.motionValue)
        pirDuration = PrefsHelper.getInt(activity!!, "DEVICE_PIR_DURATION_" + mDevice.sn, 0)
        // Both changed values start equal to the stored ones, so settingListener sends nothing
        // until the user changes the controls.
        changedPirDuration = pirDuration
        changedPirValue = pirValue
    }

    private fun initView() {
        val intent = activity!!.intent
        // Throws if the activity was started without a "DEVICE_EXTRA" parcelable or with one that
        // is not a Device.
        mDevice = intent.getParcelableExtra<Parcelable>("DEVICE_EXTRA")!! as Device

        readPIRAndTime()

        if (!mDevice.isHasPir) {
            mMotionSettingViews.visibility = View.GONE
        }
        if (!mDevice.isHasRingButton) {
            mNotifyViews.visibility = View.GONE
        }
        // Paired with the unregisterReceiver call in onDestroy.
        registerReceiver()


        //门铃,移动侦测布局初始绑定
        dootbellNoti = mDevice.notification
        // Notification codes: 1 means ring only, 2 motion only, 3 or 0xFF both, and anything else
        // neither. Set before the listeners are attached, so this first binding sends no request.
        mSwitchRing.isChecked = dootbellNoti == 1 || dootbellNoti == 3 || dootbellNoti == 0xFF
        mSwitchMotion.isChecked = dootbellNoti == 2 || dootbellNoti == 3 || dootbellNoti == 0xFF

        // ignoreSwitchCheck is set by restoreDootbellNoti so that rolling a switch back does not
        // send another request.
        mSwitchRing.setOnCheckedChangeListener { _, b ->
            if (ignoreSwitchCheck) {
                ignoreSwitchCheck = false
                return@setOnCheckedChangeListener
            }

            // Kept so restoreDootbellNoti can roll back if the request fails.
            dootbellNotiOld = dootbellNoti

            // Checking adds ring to the code (2 becomes 3) and unchecking removes it (3 or 0xFF
            // becomes 2). Codes outside 0–3 and 0xFF match no branch and are sent unchanged.
            if (b) when (dootbellNoti) {
                0 -> dootbellNoti = 1
                1 -> dootbellNoti = 1
                2 -> dootbellNoti = 3
                0xFF, 3 -> dootbellNoti = 3
            }
            else when (dootbellNoti) {
                0 -> dootbellNoti = 0
                1 -> dootbellNoti = 0
                2 -> dootbellNoti = 2
                0xFF, 3 -> dootbellNoti = 2
            }

            setDootbellNoti(dootbellNoti)
        }
        // Same scheme for motion: checking turns 1 into 3, unchecking turns 3 or 0xFF into 1.
        mSwitchMotion.setOnCheckedChangeListener { _, b ->
            if (ignoreSwitchCheck) {
                ignoreSwitchCheck = false
                return@setOnCheckedChangeListener
            }

            dootbellNotiOld = dootbellNoti
            if (b) when (dootbellNoti) {
                0 -> dootbellNoti = 2
                1 -> dootbellNoti = 3
                2 -> dootbellNoti = 2
                0xFF, 3 -> dootbellNoti = 3
            }
            else when (dootbellNoti) {
                0 -> dootbellNoti = 0
                1 -> dootbellNoti = 1
                2 -> dootbellNoti = 0
                0xFF, 3 -> dootbellNoti = 1
            }

            setDootbellNoti(dootbellNoti)
        }


        //移动侦测布局初始绑定
        notifyBgLayout.setOnClickListener { v ->
            if (!motion_notify) {
                if (!tabOnRight) tabOnRight = true

                main_notify_switch.isChecked = true
            } else {
                toggleTabSideDeferred()
            }
        }

        // motion_notify is updated first because alignTabRight and alignTabLeft choose their
        // drawables from it. Switching off forces the detection switch off without clearing
        // motion_notify_detection, so switching back on restores it.
        main_notify_switch.setOnCheckedChangeListener { _, isChecked ->
            motion_notify = isChecked
            if (isChecked) {
                if (tabOnRight) {
                    alignTabRight()
                } else {
                    alignTabLeft()
                }

                detection_switch.isChecked = motion_notify_detection

            } else {
                alignTabLeft()

                detection_switch.isChecked = false
            }
        }

        // Turning detection on while the main switch is off also turns the main switch on. Turning
        // it off then only changes the view.
        detection_switch.setOnCheckedChangeListener { _, isChecked ->
            if (motion_notify) {
                motion_notify_detection = isChecked
            } else {
                if (isChecked) {
                    motion_notify_detection = isChecked
                    main_notify_switch.isChecked = isChecked
                }
            }
        }

        // Non-owners see the tips text and cannot change the motion controls, though the
        // ring/motion switches stay enabled.
        if (!mDevice.isOwner) {

            setting_tips.visibility = View.VISIBLE
            main_notify_switch.isEnabled = false
            notifyBgLayout.isEnabled = false
            detection_switch.isEnabled = false
        }

        if (pirValue == 0) {
            motionValue = mDevice.motionValue
        }
        // A change here fires the main switch listener above, which places the tab and sets the
        // detection switch. For pirValue 0 the switch is usually already off, so nothing fires.
        main_notify_switch.isChecked = pirValue != 0
        motion_notify = pirValue != 0
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated without a parent; the synthetic view references used in initView look up views
        // in the view returned here.
        val view = inflater.inflate(R.layout.fragment_pir_for_human_detection_triangle_boston_type, null)

        mSwitchRing = view.findViewById(R.id.main_notify)
        mSwitchMotion = view.findViewById(R.id.main_notify_motion)


        mMotionSettingViews = view.findViewById(R.id.motion_setting_views)
        motionDivider = view.findViewById(R.id.main_notify_motion_divider)

        //门铃提醒相关的设置
        mNotifyViews = view.findViewById(R.id.main_notify_views)

        //移动侦测相关的设置
        notifyTabBg = view.findViewById(R.id.notify_tab_bg)
        notifyTabImg = view.findViewById(R.id.notify_tab_img)
        notifyTabLayout = view.findViewById(R.id.notify_tab_layout)
        notifyBgLayout = view.findViewById(R.id.notify_bg_layout)

        return view
    }

    /**
     * Created on the thread that builds the fragment and carries both delayed requests. onDestroy
     * clears it.
     */
    private val mHandler = Handler()

    /**
     * 注册接收器,接收关于操作的结果
     */
    private var receiver = SetPropertyBroadcastReceiver()

    /**
     * Listens for AppConstants.BROADCAST_DEVICE_INFO, which SetPropertyBroadcastReceiver reads for
     * the err_no result.
     */
    fun registerReceiver() {
        val myIntentFilter = IntentFilter()
        myIntentFilter.addAction(AppConstants.BROADCAST_DEVICE_INFO)

        // The receiver is registered as not exported on every API level, so only broadcasts from
        // inside the app reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            activity!!.registerReceiver(receiver, myIntentFilter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            ContextCompat.registerReceiver(activity!!, receiver, myIntentFilter, ContextCompat.RECEIVER_NOT_EXPORTED)
        }
    }

    /**
     * Pending requests are dropped before the receiver is unregistered.
     */
    override fun onDestroy() {
        super.onDestroy()
        mHandler.removeCallbacksAndMessages(null)
        activity!!.unregisterReceiver(receiver)
    }

    /**
     * 移动侦测设置
     */
    fun computePirValue() {
        // Bit 0x80 follows the detection switch and 0x02 or 0x01 follows the tab side; main off
        // gives 0. Example: main on, detection on, tab right gives 0x80 + 0x02 = 0x82; main on,
        // detection off, tab left gives 0x01.
        changedPirValue = if (motion_notify) ((if (motion_notify_detection) 0x80 else 0x00) + if (tabOnRight) 0x02 else 0x01) else 0
    }

    private var tabOnRight = false //组件是靠右还是左

    fun toggleTabSideDeferred() {
        // Runs the toggle on a later pass of the handler's message loop, not inside the click.
        mHandler.post { toggleTabSide() }
    }

    private fun toggleTabSide() {
        if (tabOnRight) {
            //靠右边
            alignTabLeft()
            tabOnRight = false
        } else {
            //靠左边
            alignTabRight()
            tabOnRight = true
        }
    }

    fun alignTabRight() {
        // Swaps the alignment rule and reassigns the params so the layout is redone. Non-owners
        // always get the disabled drawables.
        val params = notifyTabLayout.layoutParams as RelativeLayout.LayoutParams
        params.removeRule(RelativeLayout.ALIGN_PARENT_LEFT)
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
        notifyTabLayout.layoutParams = params

        if (!mDevice.isOwner) {
            notifyTabBg.setBackgroundResource(R.drawable.tab_bg_off)
            notifyTabImg.setBackgroundResource(R.mipmap.tab_img_right_disabled)
            notifyTabLayout.setBackgroundResource(R.drawable.tab_button_off_right)
        } else {
            if (motion_notify) {
                notifyTabBg.setBackgroundResource(R.drawable.tab_bg_on)
                notifyTabImg.setBackgroundResource(R.mipmap.tab_img_right)
                notifyTabLayout.setBackgroundResource(R.drawable.tab_button_on)
            } else {
                notifyTabBg.setBackgroundResource(R.drawable.tab_bg_off)
                notifyTabImg.setBackgroundResource(R.mipmap.tab_img_right_off)
                notifyTabLayout.setBackgroundResource(R.drawable.tab_button_off_right)
            }
        }
    }

    /**
     * Has no owner check; in the off state it uses the same drawables as alignTabRight's off
     * state.
     */
    fun alignTabLeft() {
        val params = notifyTabLayout.layoutParams as RelativeLayout.LayoutParams
        params.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT)
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
        notifyTabLayout.layoutParams = params

        if (motion_notify) {
            notifyTabBg.setBackgroundResource(R.drawable.tab_bg_on)
            notifyTabImg.setBackgroundResource(R.mipmap.tab_img_left)
            notifyTabLayout.setBackgroundResource(R.drawable.tab_button_on)
        } else {
            notifyTabBg.setBackgroundResource(R.drawable.tab_bg_off)
            notifyTabImg.setBackgroundResource(R.mipmap.tab_img_right_off)
            notifyTabLayout.setBackgroundResource(R.drawable.tab_button_off_right)
        }
    }

    /**
     * 设置
     */
    private fun setDootbellNoti(noti: Int) {
        // The request is sent one second later, and only if the fragment is still attached. The
        // result is handled on the UI thread. On success a broadcast carries the serial and the
        // new code. On failure the switches roll back.
        DialogUtils2.showWithMessage(activity, R.string.please_wait)

        mHandler.postDelayed({
            activity?.let {
                DeviceApi.getInstance().setNotification(it, mDevice.sn, noti, object : ResultCallback {
                    override fun onResult(code: Int, value: Any?) {
                        it.runOnUiThread {
                            DialogUtils2.dismissDialog()
                            if (code == 0) {
                                val intent = Intent("ACTION_SET_NOTIFICATION")
                                intent.putExtra("sn", mDevice.sn)
                                intent.putExtra("notification", dootbellNoti)
                                it.sendBroadcast(intent)
                                ToastUtils.show(activity, R.string.settings_success, Toast.LENGTH_LONG)
                            } else if (activity != null) {
                                restoreDootbellNoti()
                            }
                        }
                    }
                })
            }
        }, 1000)
    }

    /**
     * 设置失败,恢复门铃提醒开关的状态
     */
    fun restoreDootbellNoti() {
        // Sets ignoreSwitchCheck before reverting so the switch listener skips, then checks the
        // switches using the same code mapping as initView.
        activity!!.runOnUiThread {
            DialogUtils2.dismissDialog()
            ignoreSwitchCheck = true
            dootbellNoti = dootbellNotiOld

            when (dootbellNoti) {
                1 -> {
                    mSwitchRing.isChecked = true
                    mSwitchMotion.isChecked = false
                }
                2 -> {
                    mSwitchRing.isChecked = false
                    mSwitchMotion.isChecked = true
                }
                3, 0xff -> {
                    mSwitchRing.isChecked = true
                    mSwitchMotion.isChecked = true
                }
                else -> {
                    mSwitchRing.isChecked = false
                    mSwitchMotion.isChecked = false
                }
            }

            ToastUtils.show(activity, R.string.settings_fail, Toast.LENGTH_LONG)
        }
    }

    /**
     * 设置的监听接口
     * 计算新的PIR值,有变化时显示等待窗口并提交
     */
    var settingListener: DeviceSettingActivity.SettingChangeListener? = DeviceSettingActivity.SettingChangeListener {
        // A request goes out only when the computed value differs from the last confirmed
        // pirValue. The same value is sent again after five seconds unless the receiver's result
        // cancels the resend first.
        computePirValue()
        Logger.log(">>>valueToSet", "valueToSet=" + changedPirValue)

        if (pirValue != changedPirValue) {
            DialogUtils2.showWithMessage(activity!!, R.string.please_wait)
            DeviceCommands.setIntProperty(mDevice.sn, "PIR", changedPirValue)
            mHandler.postDelayed({
                DeviceCommands.setIntProperty(mDevice.sn, "PIR", changedPirValue)
            }, 5000)
        }
    }

    private var ignoreSwitchCheck = false

    companion object
}
