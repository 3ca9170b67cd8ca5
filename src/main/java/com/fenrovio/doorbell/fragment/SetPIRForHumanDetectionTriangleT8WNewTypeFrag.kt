/*
 * Shows and edits the motion-sensor and notification settings of one device taken from the host
 * activity's intent. onCreateView binds the views, and onActivityCreated runs setupViews, which
 * reads the device, wires every listener, registers the result receiver and calls mLoadSettings.
 * mLoadSettings reads stored values and posts applyPirState, which decodes the stored value into
 * switch, scale and zone-view state. A save goes through commitSettings, which packs the switches
 * into one value plus a sensitivity and sends it; SetPropertyBroadcastReceiver applies the
 * device's answer. The ring and motion switches instead send a combined notification code through
 * DeviceApi and revert on failure.
 */
package com.fenrovio.doorbell.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.Switch
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.fenrovio.doorbell.AppConstants
import com.fenrovio.doorbell.R
import com.fenrovio.doorbell.activity.DeviceSettingActivity
import com.fenrovio.doorbell.activity.LiveViewForTwoDetection
import com.fenrovio.doorbell.bean.Device
import com.fenrovio.doorbell.widget.EBubbleSeekBar
import com.fenrovio.doorbell.widget.SectorZoneView.MotionDetectionZoneViewByDistanceForDoorbell
import com.fenrovio.doorbell.widget.ToastUtils
import com.fenrovio.doorbell.widget.VerticalScaleViewByDistanceForPicDoorbell
import com.fenrovio.doorbell.sth.LogUtil as Logger
import com.fenrovio.doorbell.sth.PreferencesUtils as PrefsHelper
import com.fenrovio.doorbell.sth.DensityUtils as ScreenUtils
import com.fenrovio.doorbell.widget.ProgressDialog as DialogUtils2
import com.fenrovio.doorbell.communication.AddCMDUtils as DeviceCommands
import com.fenrovio.onlinehelp.net.DeviceApi
import com.fenrovio.onlinehelp.net.RequestCallBack as ResultCallback
import org.json.JSONException
import org.json.JSONObject

class SetPIRForHumanDetectionTriangleT8WNewTypeFrag : Fragment(){

    lateinit var mDevice:Device
    /**
     * Becomes true 300 ms after setupViews ends. Until then the offline guards in the two switch
     * listeners let programmatic setChecked calls during loading through instead of reverting
     * them.
     */
    private var ready = false

    private var firstLoad = true

    /**
     * Mirrors main_notify_switch and is first derived as pirValue != 0. When true,
     * computeValueToSet adds the mode and distance bits.
     */
    private var intervalInHours = false

    /**
     * Mirrors detection_switch. computeValueToSet refreshes it from the switch before packing bit
     * 0x80.
     */
    private var detectionEnabled = false

    /**
     * Last packed value the device confirmed, or the stored value read at load time.
     * commitSettings compares it with valueToSet to decide whether anything must be sent.
     */
    var pirValue = 0

    /**
     * Packed value built by computeValueToSet. It becomes pirValue only after a set-property
     * result with err_no 0.
     */
    var valueToSet = 0
        private set

    private var motionValue = 0

    private var storedDuration = 0

    /**
     * Holds 0 (no distance), 1, 5 or 15; each nonzero value pairs with one scale level and one
     * distance bit pattern.
     */
    private var distanceValue = 0
    /**
     * Current bar value. It is stored unclamped, while the bar itself shows it clamped to 15..50.
     */
    var sensitivity = 25
        private set
    /**
     * Sensitivity last confirmed by the device. A difference from sensitivity is enough to make
     * commitSettings send.
     */
    private var savedSensitivity = 25

    /**
     * Combined notification code: 1 and 3 and 255 check the ring switch, 2 and 3 and 255 check the
     * motion switch, and 0 checks neither.
     */
    var notification = 0
        private set

    /**
     * Code before the latest switch change, restored by mOnNotificationError when the send fails.
     */
    private var previousNotification = 0

    /**
     * Set just before a programmatic setChecked so the switch listener swallows that one change
     * and clears the flag instead of sending a command.
     */
    private var suppressListener = false

    var duration = 0
        private set

    lateinit var mMotionSettingViews: RelativeLayout
    lateinit var mArcSeekBar: EBubbleSeekBar
    lateinit var mScrollView: ScrollView

    lateinit var mSwitchMotion: Switch
    lateinit var mSwitchRing: Switch
    lateinit var actionViews: LinearLayout
    lateinit var mTipsTV: TextView
    lateinit var human_content: TextView
    lateinit var mZoneView: MotionDetectionZoneViewByDistanceForDoorbell

    lateinit var motionDivider:TextView
    lateinit var ringDividerTx:TextView
    lateinit var ringLayout:LinearLayout

    /**
     * Runs UI updates and the delayed notification and resend commands. onReceive and onDestroy
     * clear all of its pending callbacks at once.
     */
    private val uiHandler = Handler()

    /**
     * Its callback always returns false, so no message is treated as handled by mIgnoreMessage.
     */
    private val messageHandler = Handler { mIgnoreMessage(it) }

    private val delayHandler = Handler()

    // 属性变更广播接收器
    private val propertyReceiver = SetPropertyBroadcastReceiver()

    /**
     * Reads the stored packed value, falling back to the device's motionValue, plus the stored
     * duration and sensitivity. It copies them into both the current and the confirmed fields, so
     * nothing looks changed to commitSettings right after a load. The view update is posted rather
     * than run inline. It runs from setupViews, onResume and on property-update broadcasts.
     */
    private fun mLoadSettings() {
        pirValue = PrefsHelper.getInt(activity, "DEVICE_PIR_" + mDevice.sn, mDevice.motionValue)
        storedDuration = PrefsHelper.getInt(requireActivity(), "DEVICE_PIR_DURATION_" + mDevice.sn, 0)
        duration = storedDuration
        valueToSet = pirValue
        sensitivity = PrefsHelper.getInt(requireActivity(), "DEVICE_PIR_" + mDevice.sn+"nn_sens", savedSensitivity)
        savedSensitivity = sensitivity
        // 只限制进度条显示范围，保存的灵敏度不变
        var progress = sensitivity
        // Example: a stored sensitivity of 10 shows as 15 on the bar, while sensitivity and
        // savedSensitivity stay 10.
        if (progress<15){
            progress = 15
        }else if (progress>50){
            progress = 50
        }
        mArcSeekBar.setProgress(progress)
        if (pirValue == 0) {
            motionValue = mDevice.motionValue
        }
        // Any nonzero stored value counts as sensor on, even one with only bit 0x80 set.
        intervalInHours = pirValue != 0
        uiHandler.post { applyPirState() }
    }

    /**
     * Needs the views bound by onCreateView. It throws if the intent has no DEVICE_EXTRA, because
     * of the non-null assertion. It registers the receiver that onDestroy later unregisters.
     */
    private fun setupViews() {
        mDevice = requireActivity().intent.getParcelableExtra<Device>("DEVICE_EXTRA")!!
        if (!mDevice.isHasPir){
            mMotionSettingViews.visibility = View.GONE
        }
        if (mDevice.status == 0) {
            requireView().findViewById<VerticalScaleViewByDistanceForPicDoorbell>(R.id.scale_view).setDeviceOffline(true)
        }
        val dimens = ScreenUtils.getScreenSize(activity)
        val layoutParams = mZoneView.getLayoutParams() as RelativeLayout.LayoutParams

        // Both sides scale with the first entry of the screen size. Example: 1080 gives a zone
        // view 432 wide and 864 high.
        layoutParams.width = (dimens[0]*0.4).toInt()
        layoutParams.height = (dimens[0]*0.8).toInt()
        mZoneView.setLayoutParams(layoutParams)
        val hasRing = mDevice.isHasRingButton
        val showAlternateText = AppConstants.isBallNotifyDevices(mDevice.oem)
        if (showAlternateText) {
            requireView().findViewById<TextView>(R.id.main_notify_motion_tip).setText(R.string.motion_notify_smoking_tips)
        }
        if (mDevice.detetionDeviceEnabled == 1) {
            requireView().findViewById<RelativeLayout>(R.id.switch_detection_views).visibility = View.VISIBLE
        }
        if (!mDevice.isHasRingButton){
            ringDividerTx.visibility = View.GONE
            ringLayout.visibility = View.GONE
        }
        // Registered before the switches are set, so a property update arriving during setup
        // already reaches the receiver.
        mRegisterReceiver()
        notification = mDevice.notification
        mSwitchRing.setChecked(notification == 1 || notification == 3 || notification == 255)
        mSwitchMotion.setChecked(notification == 2 || notification == 3 || notification == 255)
        // Turning ring on maps 0 to 1 and 2, 3 or 255 to 3. Turning it off maps 0 or 1 to 0 and 2,
        // 3 or 255 to 2. Example: code 255 with ring turned off becomes 2, keeping motion only.
        mSwitchRing.setOnCheckedChangeListener(){_, isChecked->
            if (suppressListener) {
                suppressListener = false
            } else {

                previousNotification = notification

                var newNotification = notification
                if (isChecked) {
                    if (notification==0){
                        newNotification = 1
                    }else{
                        when(notification){
                            1 ->{}
                            2 ->{
                                newNotification = 3
                            }
                            3 ->{
                                newNotification = 3
                            }
                            255 ->{
                                newNotification = 3
                            }

                        }
                    }
                } else {

                    when (notification) {
                        0 -> newNotification = 0
                        1 -> newNotification = 0
                        2 -> newNotification = 2
                        3 -> newNotification = 2
                        255 -> newNotification = 2
                    }
                }

                notification = newNotification
                mScheduleNotification(notification)

            }
        }

        // Converts the scale level to a distance after clamping it to 0..2. Example: -1 clamps to
        // 0 and gives distance 1; 2 gives 15. Picking a distance also turns the main switch on,
        // through detectionEnabled and its listener.
        requireView().findViewById<VerticalScaleViewByDistanceForPicDoorbell>(R.id.scale_view).setSetValueCallBack() {
            var distanceLevel = if (it < 0) 0 else it
            if (distanceLevel > 2) {
                distanceLevel = 2
            }
            if (distanceLevel == 0) {
                distanceValue = 1
            } else if (distanceLevel == 1) {
                distanceValue = 5
            } else if (distanceLevel == 2) {
                distanceValue = 15
            }
            mZoneView.setPIRDistanceValue(distanceValue)
            mUpdateTipsText(distanceValue)
            mScrollView.requestDisallowInterceptTouchEvent(true)
            val switch = requireView().findViewById<Switch>(R.id.main_notify_switch)
            if (!switch.isChecked){
                detectionEnabled = true
                switch.isChecked = true
            }
        }
        // 开关处理
        mSwitchMotion.setOnCheckedChangeListener(){_, isChecked->
            if (suppressListener) {
                suppressListener = false
            } else {

                previousNotification = notification

                var newNotification = notification
                if (isChecked) {
                    if (notification==0){
                        newNotification = 2
                    }else{
                        when(notification){
                            0 -> newNotification = 2
                            1 -> newNotification = 3
                            2 -> newNotification = 2
                            3 -> newNotification = 3
                            255 -> newNotification = 3
                        }
                    }

                } else {
                    when (notification) {
                        0 -> newNotification = 0
                        1 -> newNotification = 1
                        2 -> newNotification = 0
                        3 -> newNotification = 1
                        255 -> newNotification = 1
                    }

                }

                notification = newNotification
                mScheduleNotification(notification)

            }
        }
        // 开关处理
        requireView().findViewById<Switch>(R.id.main_notify_switch)
                .setOnCheckedChangeListener() { _, isChecked ->
                    if (mDevice.status == 0 && ready) {
                        requireView().findViewById<Switch>(R.id.main_notify_switch).isChecked = !isChecked
                        ToastUtils.show(activity,R.string.motion_notify_offline_cannot_setting,Toast.LENGTH_SHORT)
                    } else {
                        intervalInHours = isChecked
                        if (intervalInHours) {
                            // Turning the sensor on with no chosen distance defaults to 15, the
                            // highest scale level.
                            if (distanceValue==0){
                                distanceValue = 15
                            }
                            requireView().findViewById<VerticalScaleViewByDistanceForPicDoorbell>(R.id.scale_view).apply {
                                setShowCursorCircle(true)
                            }
                            mZoneView.refresh()
                            mZoneView.setPIRDistanceValue(distanceValue)
                            requireView().findViewById<VerticalScaleViewByDistanceForPicDoorbell>(R.id.scale_view).setValue(
                                    distanceValue)
                            mUpdateTipsText(distanceValue)
                        } else {
                            // Switching the sensor off also clears detection, so computeValueToSet
                            // then yields 0.
                            requireView().findViewById<Switch>(R.id.detection_switch).isChecked = isChecked
                            requireView().findViewById<VerticalScaleViewByDistanceForPicDoorbell>(R.id.scale_view).setShowCursorCircle(false)
                            mZoneView.setPIRDistanceValue(0)
                            mZoneView.refresh()
                            mUpdateTipsText(0)
                        }
                    }
                }


        // 开关处理
        requireView().findViewById<Switch>(R.id.detection_switch)
                .setOnCheckedChangeListener() { _, isChecked ->
                    if (mDevice.status == 0 && ready) {
                        requireView().findViewById<Switch>(R.id.detection_switch).isChecked = !isChecked
                        ToastUtils.show(activity,R.string.motion_notify_offline_cannot_setting,Toast.LENGTH_SHORT)
                    } else {
                        detectionEnabled = isChecked
                        // Enabling detection while the sensor switch is off turns the sensor
                        // switch on too, which runs its listener and picks a distance.
                        if (!intervalInHours && detectionEnabled){
                            detectionEnabled = true
                            requireView().findViewById<Switch>(R.id.main_notify_switch).isChecked = isChecked
                        }
                    }
                }
        // Users who are not owners see a tip and cannot change either switch, the scale or the
        // bar. The ring and motion switches stay enabled.
        if (!mDevice.isOwner) {
            requireView().findViewById<TextView>(R.id.setting_tips).visibility = View.VISIBLE
            requireView().findViewById<Switch>(R.id.main_notify_switch).isEnabled = false
            requireView().findViewById<Switch>(R.id.detection_switch).isEnabled = false
            requireView().findViewById<VerticalScaleViewByDistanceForPicDoorbell>(R.id.scale_view).setTouchable(false)
            mArcSeekBar.setTouchable(false)
        }
        if (mDevice.status == 0) {
            mArcSeekBar.setTouchable(false)
        }
        mArcSeekBar.setOnProgressChangedListener(object : EBubbleSeekBar.OnProgressChangedListener {
            override fun onProgressChanged(bar: EBubbleSeekBar?, progress: Int, progressFloat: Float, fromUser: Boolean) {
                mScrollView.requestDisallowInterceptTouchEvent(true)
                uiHandler.post {
                    // Below 27 shows the far text, 27 to 38 the near text, and 39 and above the
                    // detection title.
                    if (progress < 27) {
                        human_content.setText(resources.getText(R.string.motion_notify_human_far))
                    } else if (progress >= 27 && progress < 39) {
                        human_content.setText(resources.getText(R.string.motion_notify_human_neer))
                    } else {
                        human_content.setText(resources.getText(R.string.motion_notify_human_detection_title))
                    }
                }
            }

            // Both touch start and touch stop record the bar's current progress through
            // onArcProgressChanged, so a drag that ends on the same value still marks detection
            // on.
            override fun onStartTrackingTouch(bar: EBubbleSeekBar?, progress: Int, progressFloat: Float) {
                onArcProgressChanged(bar!!.getProgress())
                mScrollView.requestDisallowInterceptTouchEvent(false)
            }

            override fun onStopTrackingTouch(bar: EBubbleSeekBar?, progress: Int, progressFloat: Float, fromUser: Boolean) {
                onArcProgressChanged(bar!!.getProgress())
                mScrollView.requestDisallowInterceptTouchEvent(false)
            }

        })
        // 点击事件
        requireView().findViewById<RelativeLayout>(R.id.switch_detection_views)
                .setOnClickListener() {
                    openLiveView()
                }

        mLoadSettings()

        // Starts the load window measured from the end of setup, not from when the posted
        // applyPirState runs.
        delayHandler.postDelayed(Runnable{ ready = true }, 300)
    }
    fun openLiveView() {
        var intent = Intent()
        intent.setClass(requireActivity(),LiveViewForTwoDetection::class.java)
        intent.putExtra("DEVICE_EXTRA",mDevice)
        startActivity(intent)
    }
    /**
     * Each of the distances 1, 5 and 15 picks its own tip text. Any other value, including 0 from
     * a disabled sensor, picks the no-timing text.
     */
    fun mUpdateTipsText(distanceLevel: Int) {
        when(distanceLevel){
            1 ->{
                mTipsTV.setText(R.string.scr_pir_time5min)
            }
            5 ->{
                mTipsTV.setText(R.string.scr_pir_time10min)
            }
            15 ->{
                mTipsTV.setText(R.string.scr_pir_time30min)
            }
            else ->{
                mTipsTV.setText(R.string.no_timing)
            }
        }
    }
    /**
     * Handles all three registered actions. A property update for this device's serial reloads the
     * settings. Any other action is parsed as a JSON command result: a set-property with err_no 0
     * promotes the pending values to confirmed, stores them and sends save-property, and any other
     * err_no shows a failure toast.
     */
    inner class SetPropertyBroadcastReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (AppConstants.ACTION_PROPERTY_UPDATED == intent.action) {
                val sn = intent.getStringExtra("sn")
                if (!TextUtils.isEmpty(sn) && mDevice.sn==sn) {
                    mLoadSettings()
                }
            }else{
                // The dialog is dismissed for every command result, even one for a different
                // command or with invalid JSON.
                val response = intent.getStringExtra("result")
                DialogUtils2.dismissDialog()
                if (!TextUtils.isEmpty(response)) {
                    try {
                        val json = JSONObject(response!!)
                        if (json.has("cmd")) {
                            if (json.get("cmd")=="set-property") {
                                DialogUtils2.dismissDialog()
                                if (json.getInt("err_no")==0) {
                                    pirValue = valueToSet
                                    savedSensitivity = sensitivity
                                    PrefsHelper.putInt2(requireActivity(), "DEVICE_PIR_" + mDevice.sn, valueToSet)
                                    PrefsHelper.putInt2(requireActivity(), "DEVICE_PIR_DURATION_" + mDevice.sn,duration)
                                    // Asks the device to persist the value it just accepted; its
                                    // save-property reply reaches this same receiver and is
                                    // ignored.
                                    DeviceCommands.sendSaveProperty(mDevice.sn, "PIR", valueToSet,"nn_sens",sensitivity)
                                    ToastUtils.show(requireActivity(),R.string.m_toast_save_success,Toast.LENGTH_LONG)
                                }else{
                                    ToastUtils.show(requireActivity(),R.string.m_toast_save_fail,Toast.LENGTH_LONG)
                                }
                            } else {
                                if (json.get("cmd")=="save-property") {
                                    // The save-property result needs no further command.
                                }
                            }
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                    // Runs for every non-empty result, even unparsable ones. It cancels the
                    // pending 5-second resend and also any notification send still waiting in its
                    // one-second delay.
                    uiHandler.removeCallbacksAndMessages(null)
                }
            }
        }
    }
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setupViews()
    }

    private fun mIgnoreMessage(msg: Message): Boolean {
        return false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.activity_device_pir_human_detection_triangle_t8w_new, null)
        mSwitchRing = root.findViewById<Switch>(R.id.main_notify_door)
        mSwitchMotion = root.findViewById<Switch>(R.id.main_notify_motion)
        mMotionSettingViews = root.findViewById<RelativeLayout>(R.id.motion_setting_views)
        motionDivider = root.findViewById<TextView>(R.id.main_notify_motion_divider)
        ringDividerTx = root.findViewById<TextView>(R.id.ring_divider_tx)
        ringLayout = root.findViewById<LinearLayout>(R.id.ring_layout)
        human_content = root.findViewById<TextView>(R.id.human_content)
        mScrollView = root.findViewById<ScrollView>(R.id.main_scroll)
        mArcSeekBar = root.findViewById<EBubbleSeekBar>(R.id.arc_seek_bar)
        actionViews = root.findViewById<LinearLayout>(R.id.action_views)
        mTipsTV = root.findViewById<TextView>(R.id.detect_level_1_tv)
        mZoneView = root.findViewById<MotionDetectionZoneViewByDistanceForDoorbell>(R.id.zone_view)
        return root
    }
    /**
     * Pairs with the registration in setupViews and drops queued uiHandler work so no delayed
     * command runs after the fragment is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        uiHandler.removeCallbacksAndMessages(null)
        requireActivity().unregisterReceiver(propertyReceiver)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, so values stored while the fragment was hidden are shown again.
        mLoadSettings()
    }
    /**
     * Checking detection_switch runs its listener, which may turn the sensor switch on as well.
     * Only the sensitivity is recorded here; nothing is sent until commitSettings.
     */
    fun onArcProgressChanged(progress: Int) {
        val detectionSwitch = requireView().findViewById<Switch>(R.id.detection_switch)
        if (!detectionSwitch.isChecked) {
            detectionSwitch.isChecked = true
        }
        if (!intervalInHours && detectionEnabled) {
            detectionEnabled = true
            requireView().findViewById<Switch>(R.id.main_notify_switch).isChecked = true
        }
        sensitivity = progress
    }
    // 计算设置值：0x80 检测开关 + 距离位 + 2（PIR 开启）
    fun computeValueToSet() {
        var value = 0
        var mode = 0
        var distanceBits = 0
        if (intervalInHours) {
            mode = 2
            if (distanceValue == 5) {
                distanceBits = 0x20
            } else if (distanceValue == 15) {
                distanceBits = 0x10
            } else {
                distanceBits = 0x30
            }
        }
        detectionEnabled = requireView().findViewById<Switch>(R.id.detection_switch).isChecked
        if (detectionEnabled) {
            value = 0x80
        }
        valueToSet = value + distanceBits + mode
    }
    /**
     * Sends only when the packed value or the sensitivity differs from the confirmed one;
     * otherwise it shows nothing and sends nothing.
     */
    private fun commitSettings() {
        computeValueToSet()
        Logger.d(">>>valueToSet", "valueToSet=" + valueToSet)
        if (pirValue != valueToSet || savedSensitivity!=sensitivity) {
            DialogUtils2.showWithMessage(requireActivity(), R.string.pic_set_loding)
            DeviceCommands.setProperty(mDevice.sn, "PIR", valueToSet,"nn_sens",sensitivity)
            // The saved sensitivity is updated only when the device confirms the change, so a
            // failed commit can be retried.
            // The same command is resent after 5 seconds unless a command result clears uiHandler
            // first; onReceive removes all pending uiHandler callbacks once a non-empty result
            // arrives.
            uiHandler.postDelayed({saveSensitivity()},5000)
        }
    }
    /**
     * The same command as the first send, built from the current fields, so changes made during
     * the 5-second wait go out with the resend.
     */
    private fun saveSensitivity(){
        DeviceCommands.setProperty(mDevice.sn, "PIR", valueToSet,"nn_sens",sensitivity)
    }

    /**
     * Lets a host trigger the save through its confirm callback without reaching the private
     * commitSettings.
     */
    val saveCallback: DeviceSettingActivity.ConfirmCallback = DeviceSettingActivity.ConfirmCallback { commitSettings() }
    /**
     * The send waits one second behind a loading dialog. A command result arriving first cancels
     * it through removeCallbacksAndMessages.
     */
    private fun mScheduleNotification(newPref: Int) {
        DialogUtils2.showWithMessage(activity, R.string.pic_set_loding)
        uiHandler.postDelayed({mSendNotificationCommand(newPref)}, 1000)
    }
    private fun mSendNotificationCommand(newPref: Int) {

        // Captures the activity once. If the fragment is detached nothing is sent and the dialog
        // stays open.
        val hostActivity = activity
        if (hostActivity != null) {
            DeviceApi.getInstance().setNotification(hostActivity, mDevice.sn, newPref, object : ResultCallback {
                override fun onResult(code: Int, extra: Any?) {
                    hostActivity.runOnUiThread {
                        DialogUtils2.dismissDialog()
                        if (code == 0) {
                            val broadcast = Intent("ACTION_SET_NOTIFICATION")
                            broadcast.putExtra("sn", mDevice.sn)
                            // Broadcasts the field's current value, which matches newPref unless
                            // another switch change happened during the delay.
                            broadcast.putExtra("notification", notification)
                            hostActivity.sendBroadcast(broadcast)
                            ToastUtils.show(activity,R.string.m_toast_save_success,Toast.LENGTH_LONG)
                        } else {
                            mOnNotificationError()
                        }
                    }
                }
            })
        }
    }
    /**
     * Example: previous code 1 and motion turned on gives 3. On failure the code goes back to 1,
     * the ring switch already matches, and only the motion switch is unchecked with its listener
     * suppressed.
     */
    fun mOnNotificationError() {
        activity?.runOnUiThread {
            DialogUtils2.dismissDialog()
            suppressListener = false
            notification = previousNotification
            // Both switches are reverted; the listener is suppressed only for a switch whose state
            // actually changes.
            val ringOn = (previousNotification == 1 || previousNotification == 3 || previousNotification == 255)
            val motionOn = (previousNotification == 2 || previousNotification == 3 || previousNotification == 255)
            if (mSwitchRing.isChecked != ringOn) { suppressListener = true; mSwitchRing.isChecked = ringOn }
            if (mSwitchMotion.isChecked != motionOn) { suppressListener = true; mSwitchMotion.isChecked = motionOn }
            ToastUtils.show(activity,R.string.m_toast_save_fail,Toast.LENGTH_LONG)
        }
    }
    fun mRegisterReceiver() {
        val filter = IntentFilter()
        filter.addAction(AppConstants.ACTION_CMD_RESULT)
        filter.addAction(AppConstants.ACTION_CMD_RESPONSE)
        filter.addAction(AppConstants.ACTION_PROPERTY_UPDATED)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // 标志 4：不导出的接收器
            requireActivity().registerReceiver(propertyReceiver, filter, 4)
        } else {
            // Below Android 13 ContextCompat applies the not-exported flag for older platform
            // versions.
            ContextCompat.registerReceiver(requireActivity(), propertyReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED)
        }
    }
    /**
     * Detection is cleared first so that only a stored 0x80 bit turns it back on. A value of 0
     * resets the sensor switch, cursor, zone view and distance.
     */
    private fun applyPirState() {
        requireView().findViewById<Switch>(R.id.detection_switch).setChecked(false)
        if (pirValue > 0) {
            // 0x80 位对应检测开关
            if ((pirValue or 0x80) == pirValue) {
                Logger.d("setUpdatePIRViewsDisplay", "\u5305\u542b0x80")
                requireView().findViewById<Switch>(R.id.detection_switch).setChecked(true)
            }
            // The 0x30 test must come first, because a value holding 0x30 also passes the 0x20 and
            // 0x10 tests. Example: 162 (0xA2) fails the 0x30 test, passes 0x20 and gives distance
            // 5, and its 0x80 bit checks detection.
            if ((pirValue or 0x30) == pirValue) {
                distanceValue = 1
            } else if ((pirValue or 0x20) == pirValue) {
                distanceValue = 5
            } else if ((pirValue or 0x10) == pirValue) {
                distanceValue = 15
            }

            // Setting the sensor switch on runs its listener, which is not blocked during the load
            // window.
            requireView().findViewById<Switch>(R.id.main_notify_switch).isChecked = true
            mZoneView.setPIRDistanceValue(distanceValue)

            val scaleView = requireView().findViewById<VerticalScaleViewByDistanceForPicDoorbell>(R.id.scale_view)
            scaleView.setMin(0)
            scaleView.setMax(2)
            scaleView.setValue(distanceValue)
        }else{
            distanceValue = 0
            requireView().findViewById<Switch>(R.id.main_notify_switch).isChecked = false
            requireView().findViewById<VerticalScaleViewByDistanceForPicDoorbell>(R.id.scale_view).setShowCursorCircle(false)
            requireView().findViewById<Switch>(R.id.detection_switch).isChecked = false
            mZoneView.setPIRDistanceValue(0)
            mZoneView.refresh()
        }
        mUpdateTipsText(distanceValue)
    }

    companion object
}
