/*
 * Edits a doorbell device's PIR setting and its ring and motion notification flags from one
 * settings page. The PIR setting is packed into one int from the notify tab side, the detection
 * switch and the distance scale; the activity's change listener sends it and repeats it after five
 * seconds, and the broadcast receiver confirms it, stores it in preferences and cancels the
 * repeat. The notification switches map to a code that goes through DeviceApi after one second and
 * is rolled back on failure. onCreateView binds the views, onActivityCreated runs setupViews
 * before updatePirViews, and onDestroy unregisters the receiver that setupViews registered.
 */
package com.fenrovio.doorbell.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.os.Handler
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
import com.fenrovio.doorbell.AppConstants
import com.fenrovio.doorbell.R
import com.fenrovio.doorbell.activity.DeviceSettingActivity
import com.fenrovio.doorbell.bean.Device
import com.fenrovio.doorbell.widget.SectorZoneView.MotionDetectionZoneViewByDistanceForDoorbell
import com.fenrovio.doorbell.widget.ToastUtils
import com.fenrovio.doorbell.widget.VerticalScaleViewByDistanceForDoorbell
import com.fenrovio.doorbell.sth.LogUtil as Logger
import com.fenrovio.doorbell.sth.PreferencesUtils as PrefsHelper
import com.fenrovio.doorbell.sth.DensityUtils as ScreenUtils
import com.fenrovio.doorbell.widget.ProgressDialog as DialogUtils2
import org.json.JSONException
import org.json.JSONObject
import com.fenrovio.doorbell.communication.AddCMDUtils as DeviceCommands
import com.fenrovio.onlinehelp.net.DeviceApi
import com.fenrovio.onlinehelp.net.RequestCallBack as ResultCallback

class SetPIRForHumanDetectionTriangleTypeFrag : Fragment() {
    lateinit var mSwitchRing: Switch
    lateinit var mSwitchMotion: Switch
    lateinit var mMotionSettingViews: RelativeLayout
    lateinit var mNotifyViews: RelativeLayout
    lateinit var notifyMotionDivider: TextView
    lateinit var notifyTabBg: ImageView
    lateinit var notifyTabImg: ImageView
    lateinit var notifyTabLayout: RelativeLayout
    lateinit var notifyBgLayout: RelativeLayout

    /**
     * Side the notify tab sits on; mNotifyEnabled mirrors main_notify_switch, and
     * mDetectionEnabled keeps the detection choice while that switch is off so it can be restored
     * later.
     */
    private var mTabOnRight = false
    private var mNotifyEnabled = false
    private var mDetectionEnabled = false

    private val mHandler = Handler { msg ->
        false
    }

    lateinit var mDevice: Device
    /**
     * pirValue is the last value the device confirmed, or the stored one; pirValueToSet is the
     * pending value, and the callback sends only when the two differ.
     */
    var pirValue = 0
    var pirValueToSet = 0
        private set
    private var mMotionValue = 0
    /**
     * Holds 1, 5 or 15 once the scale is moved; at its start value 0 computePirValue encodes it
     * the same way as 1.
     */
    private var mPirDistance = 0
    private var mLoadedDuration = 0
    var pirDuration = 0
        private set
    private val mUiHandler = Handler()

    private val mReceiver = SetPropertyBroadcastReceiver()

    inner class SetPropertyBroadcastReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val result = intent.getStringExtra("result")
            DialogUtils2.dismissDialog()
            // An empty or missing result only dismisses the dialog: no toast, and the pending
            // repeat is not cancelled.
            if (!TextUtils.isEmpty(result)) {
                // errNo stays -1 when the JSON can't be parsed or lacks err_no, which leads to the
                // failure toast.
                var errNo = -1
                try {
                    val resultJson = JSONObject(result!!)
                    errNo = resultJson.getInt("err_no")
                    if (errNo == 0) {
                        // pirValue moves to the pending value only on err_no 0, so after a failure
                        // the next callback call sends the value again.
                        pirValue = pirValueToSet
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

                // Drops every pending post on mUiHandler: the five-second repeat, but also any
                // queued notification request or tab toggle.
                mUiHandler.removeCallbacksAndMessages(null)
                if (errNo == 0) {
                    val context = activity!!
                    // Stored under keys built from the serial, which loadPirSettings reads when
                    // the page opens again.
                    PrefsHelper.putInt2(context, "DEVICE_PIR_" + mDevice.sn, pirValueToSet)
                    PrefsHelper.putInt2(context, "DEVICE_PIR_DURATION_" + mDevice.sn, pirDuration)
                    DeviceCommands.sendSaveProperty(mDevice.sn, "PIR", pirValueToSet)
                    ToastUtils.show(context, R.string.set_success, Toast.LENGTH_LONG)
                } else {
                    ToastUtils.show(activity!!, R.string.set_failed, Toast.LENGTH_LONG)
                }
            }
        }
    }

    /**
     * Called by the activity when settings change; nothing is sent while the pending value equals
     * the confirmed one, and the dialog stays up until the receiver dismisses it.
     */
    val callback: DeviceSettingActivity.SettingChangeListener? = DeviceSettingActivity.SettingChangeListener {
        computePirValue()
        Logger.debug(">>>valueToSet", "valueToSet=$pirValueToSet")
        if (pirValue != pirValueToSet) {
            DialogUtils2.showWithMessage(activity!!, R.string.setting)
            DeviceCommands.setIntProperty(mDevice.sn, "PIR", pirValueToSet)
            // Repeats the set after 5000 ms unless a result broadcast cancels it first;
            // pirValueToSet is read when the repeat runs, not now.
            mUiHandler.postDelayed({ DeviceCommands.setIntProperty(mDevice.sn, "PIR", pirValueToSet) }, 5000)
        }
    }

    /**
     * Code shared by both switches: ring shows on for 1, 3 or 255, motion for 2, 3 or 255, and 0
     * leaves both off.
     */
    var notification = 0
        private set
    /**
     * Code from before the last switch change, restored by revertNotification.
     */
    private var mPreviousNotification = 0
    /**
     * When set, the next switch listener call clears it and returns without sending.
     */
    private var mIgnoreSwitchChange = false

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // setupViews must come first, because it loads mDevice and pirValue, which updatePirViews
        // reads.
        setupViews()
        updatePirViews()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.device_setting_motion_pager_for_doorbell, null)
        // All lateinit views are bound here, so nothing may touch them before onCreateView has
        // run.
        mSwitchRing = view.findViewById(R.id.main_notify)
        mSwitchMotion = view.findViewById(R.id.main_notify_motion)
        mMotionSettingViews = view.findViewById(R.id.motion_setting_views)
        notifyMotionDivider = view.findViewById(R.id.main_notify_motion_divider)
        mNotifyViews = view.findViewById(R.id.main_notify_views)
        notifyTabBg = view.findViewById(R.id.notify_tab_bg)
        notifyTabImg = view.findViewById(R.id.notify_tab_img)
        notifyTabLayout = view.findViewById(R.id.notify_tab_layout)
        notifyBgLayout = view.findViewById(R.id.notify_bg_layout)
        return view
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels pending sends before unregistering; unregisterReceiver throws if the receiver
        // was never registered by setupViews.
        mUiHandler.removeCallbacksAndMessages(null)
        activity!!.unregisterReceiver(mReceiver)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun registerReceiver() {
        val filter = IntentFilter()
        filter.addAction(AppConstants.ACTION_SEEING_PRODUCT_SET_PROPERTY)
        // The receiver is registered as not exported on every API level, so only broadcasts from
        // this app reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            activity!!.registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            ContextCompat.registerReceiver(activity!!, mReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED)
        }
    }

    private fun setupViews() {
        val activity = activity!!
        // The intent must carry "DEVICE_EXTRA"; loadPirSettings reads the device's serial, so this
        // line has to come first.
        mDevice = activity.intent.getParcelableExtra("DEVICE_EXTRA")!!
        loadPirSettings()

        val screenSize = ScreenUtils.getScreenSize(activity)
        var layoutParams = requireView().findViewById<MotionDetectionZoneViewByDistanceForDoorbell>(R.id.zone_view).layoutParams
        // The zone view is sized from screenSize[0]: 45% for width and 90% for height, e.g. 1080
        // gives 486 by 972.
        layoutParams.width = (screenSize[0] * 0.45).toInt()
        layoutParams.height = (screenSize[0] * 0.9).toInt()
        requireView().findViewById<MotionDetectionZoneViewByDistanceForDoorbell>(R.id.zone_view).layoutParams = layoutParams

        if (!mDevice.isHasPir) {
            mMotionSettingViews.visibility = View.GONE
        }

        if (!mDevice.isHasRingButton) {
            mNotifyViews.visibility = View.GONE
        }

        requireView().findViewById<VerticalScaleViewByDistanceForDoorbell>(R.id.scale_view).setSetValueCallBack { value ->
            var adjustedValue = if (value < 0) 0 else value
            adjustedValue = if (adjustedValue > 2) 2 else adjustedValue

            if (adjustedValue == 0) {
                mPirDistance = 1
            } else if (adjustedValue == 1) {
                mPirDistance = 5
            } else if (adjustedValue == 2) {
                mPirDistance = 15
            }

            requireView().findViewById<MotionDetectionZoneViewByDistanceForDoorbell>(R.id.zone_view).setPIRDistanceValue(mPirDistance)
        }

        registerReceiver()

        notification = mDevice.notification
        // Initial states are set before the listeners are attached, so they send nothing.
        mSwitchRing.isChecked = notification == 1 || notification == 3 || notification == 255
        mSwitchMotion.isChecked = notification == 2 || notification == 3 || notification == 255

        mSwitchRing.setOnCheckedChangeListener { _, isChecked ->
            if (mIgnoreSwitchChange) {
                mIgnoreSwitchChange = false
                return@setOnCheckedChangeListener
            }
            mPreviousNotification = notification
            if (isChecked) {
                // Turning ring on adds it to the code: 0 becomes 1, 2 becomes 3, and 3 or 255 end
                // as 3.
                when (notification) {
                    0 -> notification = 1
                    1 -> { /* Do nothing */ }
                    2 -> notification = 3
                    3 -> notification = 3
                    255 -> notification = 3
                }
            } else {
                // Turning ring off keeps only motion: 1 becomes 0, and 3 or 255 become 2.
                when (notification) {
                    0 -> notification = 0
                    1 -> notification = 0
                    2 -> notification = 2
                    3 -> notification = 2
                    255 -> notification = 2
                }
            }
            // The code is sent even when it did not change, e.g. ring on from 1.
            setNotificationWithDelay(notification)
        }

        mSwitchMotion.setOnCheckedChangeListener { _, isChecked ->
            if (mIgnoreSwitchChange) {
                mIgnoreSwitchChange = false
                return@setOnCheckedChangeListener
            }
            mPreviousNotification = notification
            if (isChecked) {
                // Turning motion on: 0 becomes 2, 1 becomes 3, and 255 becomes 3.
                when (notification) {
                    0 -> notification = 2
                    1 -> notification = 3
                    2 -> { /* Do nothing */ }
                    3 -> { /* Do nothing */ }
                    255 -> notification = 3
                }
            } else {
                // Turning motion off: 2 becomes 0, and 3 or 255 become 1.
                when (notification) {
                    0 -> notification = 0
                    1 -> { /* Do nothing */ }
                    2 -> notification = 0
                    3 -> notification = 1
                    255 -> notification = 1
                }
            }
            setNotificationWithDelay(notification)
        }

        val mainNotifySwitch: Switch = requireView().findViewById(R.id.main_notify_switch)
        val detectionSwitch: Switch = requireView().findViewById(R.id.detection_switch)

        // While notify is off, a tap forces the tab right and checks the main switch, whose
        // listener then draws the tab there; while notify is on, the tap flips the side.
        notifyBgLayout.setOnClickListener {
            if (!mNotifyEnabled) {
                if (!mTabOnRight) {
                    mTabOnRight = !mTabOnRight
                }
                mainNotifySwitch.isChecked = true
            } else {
                postToggleTabSide()
            }
        }

        mainNotifySwitch.setOnCheckedChangeListener { _, isChecked ->
            mNotifyEnabled = isChecked
            if (isChecked) {
                if (mTabOnRight) {
                    setTabRight()
                } else {
                    setTabLeft()
                }
                // Restores the kept detection choice; on disable, clearing the detection switch
                // leaves mDetectionEnabled as it is, because that listener sees notify off and
                // isChecked false.
                detectionSwitch.isChecked = mDetectionEnabled
            } else {
                setTabLeft()
                detectionSwitch.isChecked = false
            }
        }

        detectionSwitch.setOnCheckedChangeListener { _, isChecked ->
            if (mNotifyEnabled) {
                mDetectionEnabled = isChecked
            } else {
                // Checking detection while notify is off also turns notify on, which runs the main
                // switch listener.
                if (isChecked) {
                    mDetectionEnabled = true
                    mainNotifySwitch.isChecked = isChecked
                }
            }
        }

        // Non-owners see the tip and can't change notify or detection; setTabRight also draws the
        // tab gray for them.
        if (!mDevice.isOwner) {
            requireView().findViewById<TextView>(R.id.setting_tips).visibility = View.VISIBLE
            mainNotifySwitch.isEnabled = false
            notifyBgLayout.isEnabled = false
            detectionSwitch.isEnabled = false
        }

        if (pirValue == 0) {
            mMotionValue = mDevice.motionValue
        }
        // This fires the main switch listener if the state changes, placing the tab left because
        // mTabOnRight is still false; updatePirViews then moves it to the stored side.
        mainNotifySwitch.isChecked = pirValue != 0
        mNotifyEnabled = pirValue != 0
    }

    private fun setNotificationWithDelay(notification: Int) {
        // The dialog shows now; the request goes out after 1000 ms, and only if the fragment still
        // has an activity then.
        DialogUtils2.showWithMessage(activity, R.string.setting)
        mUiHandler.postDelayed({
            activity?.let { act ->
                DeviceApi.current().setNotification(
                    act,
                    mDevice.sn,
                    notification,
                    object : ResultCallback {
                        override fun onResult(errno: Int, reply: Any?) {
                            act.runOnUiThread {
                                DialogUtils2.dismissDialog()
                                if (errno == 0) {
                                    val intent = Intent("ACTION_SET_NOTIFICATION")
                                    intent.putExtra("sn", mDevice.sn)
                                    // Broadcasts the fragment's notification field as it is when
                                    // the reply arrives, not the code argument.
                                    intent.putExtra("notification", this@SetPIRForHumanDetectionTriangleTypeFrag.notification)
                                    act.sendBroadcast(intent)
                                    ToastUtils.show(act, R.string.set_success, Toast.LENGTH_LONG)
                                } else {
                                    if (activity != null) revertNotification()
                                }
                            }
                        }
                    }
                )
            }
        }, 1000)
    }

    fun revertNotification() {
        activity!!.runOnUiThread {
            DialogUtils2.dismissDialog()
            // Resetting the switches fires a listener only for a switch whose state changes; e.g.
            // reverting 3 to 2 flips only the ring switch, and that one call is skipped by this
            // flag.
            mIgnoreSwitchChange = true
            notification = mPreviousNotification
            mSwitchRing.isChecked = mPreviousNotification == 1 || mPreviousNotification == 3 || mPreviousNotification == 255
            mSwitchMotion.isChecked = mPreviousNotification == 2 || mPreviousNotification == 3 || mPreviousNotification == 255
            ToastUtils.show(activity, R.string.set_failed, Toast.LENGTH_LONG)
        }
    }

    fun setTabRight() {
        // Swaps the alignment rule on the existing RelativeLayout params and assigns them back, so
        // the layout is requested again.
        var layoutParams = notifyTabLayout.layoutParams
        val layoutParams2 = layoutParams as RelativeLayout.LayoutParams
        layoutParams2.removeRule(RelativeLayout.ALIGN_PARENT_LEFT)
        layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
        layoutParams = layoutParams2
        notifyTabLayout.layoutParams = layoutParams

        // The owner check comes first, so non-owners get the gray look whatever mNotifyEnabled is.
        if (!mDevice.isOwner) {
            notifyTabBg.setBackgroundResource(R.drawable.eye_5)
            notifyTabImg.setBackgroundResource(R.mipmap.notice_open_gray)
            notifyTabLayout.setBackgroundResource(R.drawable.edittext_shape_gray)
        } else if (mNotifyEnabled) {
            notifyTabBg.setBackgroundResource(R.drawable.eye_1)
            notifyTabImg.setBackgroundResource(R.mipmap.notice_open)
            notifyTabLayout.setBackgroundResource(R.drawable.edittext_shape)
        } else {
            notifyTabBg.setBackgroundResource(R.drawable.eye_5)
            notifyTabImg.setBackgroundResource(R.mipmap.notice_close)
            notifyTabLayout.setBackgroundResource(R.drawable.edittext_shape_gray)
        }
    }

    fun setTabLeft() {
        var layoutParams = notifyTabLayout.layoutParams
        val layoutParams2 = layoutParams as RelativeLayout.LayoutParams
        layoutParams2.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT)
        layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
        layoutParams = layoutParams2
        notifyTabLayout.layoutParams = layoutParams

        // With no owner check here, the look depends only on mNotifyEnabled.
        if (mNotifyEnabled) {
            notifyTabBg.setBackgroundResource(R.drawable.eye_1)
            notifyTabImg.setBackgroundResource(R.mipmap.notice_close2)
            notifyTabLayout.setBackgroundResource(R.drawable.edittext_shape)
        } else {
            notifyTabBg.setBackgroundResource(R.drawable.eye_5)
            notifyTabImg.setBackgroundResource(R.mipmap.notice_close)
            notifyTabLayout.setBackgroundResource(R.drawable.edittext_shape_gray)
        }
    }

    fun postToggleTabSide() {
        // The toggle runs later on the main looper; if a result broadcast or onDestroy clears
        // mUiHandler first, the queued toggle is dropped.
        mUiHandler.post {
            if (mTabOnRight) {
                setTabLeft()
                mTabOnRight = false
            } else {
                setTabRight()
                mTabOnRight = true
            }
        }
    }

    // PIR value bits: 0x80 detection on, 0x10/0x20/0x30 distance, 0x02/0x01 tab side
    fun computePirValue() {
        // Example: notify on, detection on, distance 5 and tab right give 0x80 + 0x20 + 0x02 =
        // 0xA2; with notify off the value is 0 whatever the other choices are.
        pirValueToSet = if (mNotifyEnabled) {
            var value = if (mDetectionEnabled) 0x80 else 0x0
            // Any distance other than 5 or 15, including 1 and the start value 0, is encoded as
            // 0x30.
            value += if (mPirDistance == 5) 0x20 else if (mPirDistance == 15) 0x10 else 0x30
            value += if (mTabOnRight) 0x02 else 0x01
            value
        } else {
            0x0
        }
    }

    private fun updatePirViews() {
        // Each test checks that every bit of the mask is set, since the infix or binds tighter
        // than ==.
        if (pirValue or 0x80 == pirValue) {
            Logger.debug("setUpdatePIRViewsDisplay", "包含0x80")
            // Checking the switch runs its listener; with notify on, that records
            // mDetectionEnabled as true.
            requireView().findViewById<Switch>(R.id.detection_switch).isChecked = true
        }

        // 0x30 is tested first because it contains both 0x20 and 0x10; e.g. 0xB2 matches it, which
        // sets distance 1 and, further down, the tab right.
        if (pirValue or 0x30 == pirValue) {
            Logger.debug("setUpdatePIRViewsDisplay", "包含0x30")
            requireView().findViewById<VerticalScaleViewByDistanceForDoorbell>(R.id.scale_view).setValue(1)
            requireView().findViewById<MotionDetectionZoneViewByDistanceForDoorbell>(R.id.zone_view).setPIRDistanceValue(1)
        } else if (pirValue or 0x20 == pirValue) {
            Logger.debug("setUpdatePIRViewsDisplay", "包含0x20")
            requireView().findViewById<VerticalScaleViewByDistanceForDoorbell>(R.id.scale_view).setValue(5)
            requireView().findViewById<MotionDetectionZoneViewByDistanceForDoorbell>(R.id.zone_view).setPIRDistanceValue(5)
        } else if (pirValue or 0x10 == pirValue) {
            Logger.debug("setUpdatePIRViewsDisplay", "包含0x10")
            requireView().findViewById<VerticalScaleViewByDistanceForDoorbell>(R.id.scale_view).setValue(15)
            requireView().findViewById<MotionDetectionZoneViewByDistanceForDoorbell>(R.id.zone_view).setPIRDistanceValue(15)
        }

        // A value with both 0x02 and 0x01 set puts the tab right; with neither, the tab stays
        // where setupViews placed it.
        if (pirValue or 0x02 == pirValue) {
            setTabRight()
            mTabOnRight = true
        } else if (pirValue or 0x01 == pirValue) {
            setTabLeft()
            mTabOnRight = false
        }
    }

    private fun loadPirSettings() {
        val context = activity!!
        // Falls back to the device's motionValue when nothing is stored for this serial.
        pirValue = PrefsHelper.getInt(context, "DEVICE_PIR_" + mDevice.sn, mDevice.motionValue)
        mLoadedDuration = PrefsHelper.getInt(context, "DEVICE_PIR_DURATION_" + mDevice.sn, 0)
        pirDuration = mLoadedDuration - 0
        // Because the pending value starts equal to the confirmed one, the callback sends nothing
        // until the user changes something.
        pirValueToSet = pirValue
    }

    companion object
}
