/*
 * Edits a doorbell's detection, PIR sensitivity, notification and device switch settings.
 * onActivityCreated calls initViews, which reads the Device from the host intent, registers the
 * result receiver and shows the sections the device supports, then calls loadSettings.
 * loadSettings fills the controls from preferences keyed by the device sn and binds their
 * listeners; onResume and a matching refresh broadcast call it again. Changes go out through
 * DeviceCommands or DeviceApi. The receiver then handles the result, using the shared
 * pirValueToSet, nnSensitivity, propertyKey and tempValue fields that the save and commit methods
 * set beforehand.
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
import android.widget.RelativeLayout
import android.widget.Switch
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.fenrovio.doorbell.AppConstants
import com.fenrovio.doorbell.R
import com.fenrovio.doorbell.activity.DeviceSettingActivity
import com.fenrovio.doorbell.activity.LiveViewForTwoDetection
import com.fenrovio.doorbell.bean.Device
import com.fenrovio.doorbell.widget.EBubbleSeekBar
import com.fenrovio.doorbell.widget.ToastUtils
import d4.Logger
import d4.PrefsHelper
import d4.ScreenUtils
import h4.DialogUtils2
import kotlinx.android.synthetic.main.fragment_set_pir_for_human_detection_monitor_type_6.*
import org.json.JSONException
import org.json.JSONObject
import r3.DeviceCommands
import t4.DeviceApi
import t4.ResultCallback

class SetPIRForHumanDetectionMonitorType6 : Fragment() {

    /**
     * Notification mode for the device. The listener handles 0, 1, 2, 3 and 255, and the motion
     * switch shows on for 2, 3 and 255.
     */
    var notification: Int = 0
        private set
    /**
     * Mode before the last toggle, restored by revertSwitchOnFailure when the request fails.
     */
    private var previousNotification: Int = 0
    private var notifyLevel: Int = 1
    /**
     * The 0/1 written by the last save method; the receiver sends it again through
     * DeviceApi.setProperty.
     */
    var tempValue: Int = 0
        private set

    /** Stored pir value */
    var pirValue: Int = 0

    /** Pir value to send to the device */
    var pirValueToSet: Int = 0

    /** Saved pir duration value */
    private var savedDuration: Int = 0

    /** Pir duration */
    var duration: Int = 0

    /** Notification switch for this device */
    lateinit var mSwitchMotion: Switch

    /** Motion settings, hidden for devices without pir */
    lateinit var mMotionSettingViews: RelativeLayout

    /** Divider before motion section */
    lateinit var motionDivider: TextView

    /** Sensitivity bar */
    lateinit var mArcSeekBar: EBubbleSeekBar

    /** Used to skip the next onCheckedChanged event */
    private var ignoreCheckChange: Boolean = false

    /**
     * Sensitivity from the bar. savedNnSensitivity is the last loaded or sent value, and a
     * difference between the two makes commitPirValue send.
     */
    var nnSensitivity = 25
    private var savedNnSensitivity = 25

    /**
     * 0/1 flags cached in preferences. loadSettings copies each into its switch.
     */
    private var cNightMode = 0
    private var bsTrackMode = 0
    private var nnLabel = 0
    private var motionEnable = 0
    private var reverseVideo = 0
    private var guardPosition = 0

    /** Set shortly after the settings are loaded; offline warnings are shown only afterwards */
    private var ready = false

    private var enabled = true

    /** Is main notification switch active */
    private var mainNotifyChecked = false

    /** Is detection active */
    private var detectionChecked = false

    /**
     * Switch property awaiting a result. The receiver only calls DeviceApi.setProperty for the six
     * switch keys, and that call's callback clears it back to empty.
     */
    var propertyKey = ""
    private var handler = Handler { handleMessage(it) }
    /**
     * Runs the delayed notification request, the detection sync and the 5 s PIR resend. onDestroy
     * and every non-empty result broadcast clear all of them.
     */
    private val delayHandler = Handler()
    /**
     * Used only to set ready 300 ms after a load.
     */
    private var timerHandler = Handler()

    lateinit var mDevice: Device
    private var receiver = SetPropertyBroadcastReceiver()
    /**
     * Called when the settings screen confirms. commitPirValue has already copied nnSensitivity
     * into savedNnSensitivity if it sent, and pirValue changes only when the success broadcast
     * arrives. So the check mostly compares pirValue with pirValueToSet. Example: pirValue 1 with
     * detection off gives pirValueToSet 0, so track mode is saved too.
     */
    val listener: DeviceSettingActivity.ConfirmCallback? = DeviceSettingActivity.ConfirmCallback {

        commitPirValue()

        if ((pirValue != pirValueToSet || savedNnSensitivity != nnSensitivity)
                && !detection_switch.isChecked && mDevice.bsTrackModeEnabled == 1 && bsTrackMode == 1) {
            saveBsTrackMode()
        }
    }

    /**
     * Reads every cached value and rebinds all listeners; rebinding replaces the earlier ones. The
     * device switches use click listeners, so setting isChecked here sends nothing. Keys are
     * "DEVICE_PIR_" plus the sn plus a suffix. pirValue falls back to the device's motionValue,
     * and sensitivity falls back to the current saved value (25 on first load).
     */
    private fun loadSettings() {
        pirValue =
            PrefsHelper.getInt(activity, "DEVICE_PIR_" + mDevice.sn, mDevice.motionValue)

        savedDuration =
            PrefsHelper.getInt(activity!!, "DEVICE_PIR_DURATION_" + mDevice.sn, 0)
        duration = savedDuration

        // With no difference between the two, commitPirValue sends nothing until the user changes
        // something.
        pirValueToSet = pirValue

        savedNnSensitivity =
            PrefsHelper.getInt(activity!!, "DEVICE_PIR_" + mDevice.sn + "nn_sens", savedNnSensitivity)
        nnSensitivity = savedNnSensitivity

        cNightMode =
            PrefsHelper.getInt(activity!!, "DEVICE_PIR_" + mDevice.sn + "c_night_mode", 0)
        bsTrackMode =
            PrefsHelper.getInt(activity!!, "DEVICE_PIR_" + mDevice.sn + "bs_track_mode", 0)
        nnLabel =
            PrefsHelper.getInt(activity!!, "DEVICE_PIR_" + mDevice.sn + "nn_label", 0)
        motionEnable =
            PrefsHelper.getInt(activity!!, "DEVICE_PIR_" + mDevice.sn + "motion_enable", 0)
        reverseVideo =
            PrefsHelper.getInt(activity!!, "DEVICE_PIR_" + mDevice.sn + "reverse_video", 0)
        guardPosition =
            PrefsHelper.getInt(activity!!, "DEVICE_PIR_" + mDevice.sn + "guard_position", 0)

        c_night_mode.isChecked = cNightMode == 1
        bs_track_mode.isChecked = bsTrackMode == 1
        nn_mode.isChecked = nnLabel == 1
        motion_mode.isChecked = motionEnable == 1
        reverse_video_mode.isChecked = reverseVideo == 1
        guard_position_mode.isChecked = guardPosition == 1

        // Multiplying and then dividing by 100 leaves the value as it is; it is then clamped to
        // 15..50. Example: 25 stays 25, 10 becomes 15 and 80 becomes 50.
        var progress = savedNnSensitivity * 100 / 100
        // param wValue = 15-50
        val MINVALUE = 15
        val MAXVALUE = 50
        when {
            progress < MINVALUE -> {
                progress = MINVALUE
            }
            progress > MAXVALUE -> {
                progress = MAXVALUE
            }
        }
        mArcSeekBar.progress = progress

        // ignoreCheckChange swallows the one event caused by revertSwitchOnFailure. Any other
        // toggle maps the mode. Turning on: 0→2, 1→3, 2 and 3 stay, 255→3. Turning off: 2→0, 3 and
        // 255→1, 0 and 1 stay. Values outside these cases are left unchanged.
        mSwitchMotion.setOnCheckedChangeListener { _, isChecked ->
            if (ignoreCheckChange) {
                ignoreCheckChange = false
            } else {
                previousNotification = notification

                if (isChecked) {
                    when (notification) {
                        0 -> notification = 2

                        1 -> notification = 3

                        2 -> notification = 2

                        255, 3 -> notification = 3
                    }
                } else {
                    when (notification) {
                        0 -> notification = 0

                        1 -> notification = 1

                        2 -> notification = 0

                        255, 3 -> notification = 1
                    }
                }

                // Captured so the delayed request sends the value chosen now. The request is
                // posted 1000 ms later on delayHandler, so clearing that handler first cancels it.
                val notificationToSet = notification
                DialogUtils2.showProgressDialog(
                    activity,
                    R.string.please_wait
                )
                delayHandler.postDelayed({
                    val activity = activity
                    if (activity != null) {
                        DeviceApi.getInstance().setNotification(
                            activity,
                            mDevice.sn,
                            notificationToSet,
                            object : ResultCallback {
                                override fun onResult(code: Int, data: Any?) {
                                    // The callback may arrive after the fragment is detached. In
                                    // that case activity is null and the reply is dropped.
                                    val host = this@SetPIRForHumanDetectionMonitorType6.activity ?: return
                                    host.runOnUiThread {
                                        DialogUtils2.dismissProgressDialog()
                                        // Code 0 means success: the change is broadcast to the app
                                        // and a toast confirms it. Any other code restores the
                                        // previous mode.
                                        if (code == 0) {
                                            val intent =
                                                Intent("ACTION_SET_NOTIFICATION")
                                            intent.putExtra("sn", mDevice.sn)
                                            intent.putExtra("notification", notification)
                                            host.sendBroadcast(intent)
                                            ToastUtils.show(
                                                this@SetPIRForHumanDetectionMonitorType6.activity,
                                                R.string.operation_succeed,
                                                1
                                            )
                                        } else {
                                            revertSwitchOnFailure()
                                        }
                                    }
                                }
                            })
                    }
                }, 1000)
            }
        }
        // While offline, once ready, a change is reverted with a warning. Before ready, the
        // programmatic set from scheduleDetectionSync passes through.
        detection_switch.setOnCheckedChangeListener { _, isChecked ->
            if (mDevice.status == 0 && ready) {
                detection_switch.isChecked = !isChecked
                ToastUtils.show(activity, R.string.operation_offline, 0)
                return@setOnCheckedChangeListener
            }
            detectionChecked = isChecked
            // Turning detection on also turns the main switch on. Turning it off clears the track
            // switch only on screen; nothing is sent, because that switch uses a click listener.
            if (isChecked) {
                main_notify_switch.isChecked = isChecked
            } else if (mDevice.bsTrackModeEnabled == 1 && bs_track_mode.isChecked) {
                bs_track_mode.isChecked = false
            }
        }

        // isPressed limits this listener to user touches, so changes from code such as
        // updateNnSensitivity never update mainNotifyChecked here.
        main_notify_switch.setOnCheckedChangeListener { buttonView, isChecked ->
            if (!buttonView.isPressed) {
                // Skip in case of call from code
                return@setOnCheckedChangeListener
            }
            if (mDevice.status == 0 && ready) {
                main_notify_switch.isChecked = !isChecked
                ToastUtils.show(activity, R.string.operation_offline, 0)
                return@setOnCheckedChangeListener
            }
            mainNotifyChecked = isChecked
            if (isChecked) {
                if (notifyLevel == 0) {
                    notifyLevel = 15
                }
                notifyLevel = 1
            } else {
                // Turning the main switch off also turns detection off, which runs the detection
                // listener.
                detection_switch.isChecked = isChecked
            }
        }

        // Disable the sensitivity bar while the device is offline
        if (mDevice.status == 0) {
            // Offline devices cannot change sensitivity; initViews also blocks the bar for
            // non-owners.
            mArcSeekBar.setTouchable(false)
        }
        // Only the start and end of a drag record the value; intermediate progress is ignored.
        mArcSeekBar.setOnProgressChangedListener(object :
            EBubbleSeekBar.OnProgressChangedListener {
            override fun onProgressChanged(
                seekBar: EBubbleSeekBar?,
                progress: Int,
                progressFloat: Float,
                fromUser: Boolean
            ) {
            }

            override fun onStartTrackingTouch(
                seekBar: EBubbleSeekBar?,
                progress: Int,
                progressFloat: Float
            ) {
                updateNnSensitivity(seekBar!!.progress)
            }

            override fun onStopTrackingTouch(
                seekBar: EBubbleSeekBar?,
                progress: Int,
                progressFloat: Float,
                fromUser: Boolean
            ) {
                updateNnSensitivity(seekBar!!.progress)
            }
        })

        // night mode
        c_night_mode.setOnClickListener { saveNightMode() }
        bs_track_mode.setOnClickListener { saveBsTrackMode() }
        // nn mode
        nn_mode.setOnClickListener { saveNnLabel() }
        motion_mode.setOnClickListener { saveMotionEnable() }
        // Opens the live view that covers the two detection modes for this device.
        switch_detection_views.setOnClickListener { openLiveView() }
        reverse_video_mode.setOnClickListener { saveReverseVideo() }
        guard_position_mode.setOnClickListener { saveGuardPosition() }

        // Sync the detection switch with the cached value
        mainNotifyChecked = pirValue != 0
        scheduleDetectionSync()

        // Each load posts this again. ready is never reset, so offline warnings stay active after
        // the first load.
        timerHandler.postDelayed({
            ready = true
        }, 300)

    }

    /**
     * Sets ignoreCheckChange before changing the switch, so the listener skips the change it
     * causes and does not send a new request.
     */
    fun revertSwitchOnFailure() {
        activity!!.runOnUiThread {
            DialogUtils2.dismissProgressDialog()
            ignoreCheckChange = true
            notification = previousNotification
            mSwitchMotion.isChecked = previousNotification == 2 ||
                    previousNotification == 3 ||
                    previousNotification == 255
            ToastUtils.show(activity, R.string.operation_failed, 1)
        }
    }

    /**
     * Sets the pir value to send from the state of the detection switch
     */
    fun updatePirValueFromDetection() {
        // Uses the detectionChecked field, which the detection listener and saveBsTrackMode keep,
        // not the switch itself.
        pirValueToSet = when {
            (detectionChecked) -> 1
            else -> {
                0
            }
        }
    }

    /**
     * Ensure detection switch is enabled and store the new sensitivity
     */
    fun updateNnSensitivity(progress: Int) {
        // First update detection main switch
        if (!detection_switch.isChecked) {
            detection_switch.isChecked = true
        }
        if (!mainNotifyChecked && detectionChecked) {
            main_notify_switch.isChecked = true
        }

        nnSensitivity = progress
    }

    /**
     * The Device must come from the host intent as "DEVICE_EXTRA", and the `!!` assertions fail if
     * it or the activity is missing. The capability flags, each compared with 1, show rows, and
     * switch_type_views is shown as soon as any row needs it. loadSettings runs last because it
     * uses mDevice and these views.
     */
    private fun initViews() {
        mDevice = activity!!.intent.getParcelableExtra("DEVICE_EXTRA")!!


        if(!mDevice.isHasPir){
            mMotionSettingViews.visibility = View.GONE
        }

        ScreenUtils.adjustForScreen(activity)
        registerReceivers()

        notification = mDevice.notification
        mSwitchMotion.isChecked =
            notification == 2 ||
                    notification == 3 ||
                    notification == 255

        // Non-owners get the detection, night and track switches disabled and the bar locked. The
        // main and nn switches are only dimmed.
        if (!mDevice.isOwner) { //共享账户
            main_notify_switch.alpha = 0.4f
            detection_switch.isEnabled = false
            c_night_mode.isEnabled = false
            bs_track_mode.isEnabled = false
            mArcSeekBar.setTouchable(false)
            nn_mode.alpha = 0.4f
        }

        if (mDevice.pantiltDeviceEnabled == 1) {
            switch_views.visibility = View.VISIBLE
        }

        if (mDevice.cNightModeEnabled == 1) {
            if (switch_type_views.visibility == View.GONE) switch_type_views.visibility =
                View.VISIBLE
            c_night_mode_switch_views.visibility = View.VISIBLE
        }

        if (mDevice.bsTrackModeEnabled == 1) {
            if (switch_type_views.visibility == View.GONE) switch_type_views.visibility =
                View.VISIBLE

            // The track divider appears only when the night row above it is hidden.
            if (c_night_mode_switch_views.visibility == View.GONE) bs_track_mode_divider.visibility =
                View.VISIBLE
            bs_track_mode_views.visibility = View.VISIBLE
        }

        if (mDevice.nnLabelEnabled == 1) {
            if (switch_type_views.visibility == View.GONE) switch_type_views.visibility =
                View.VISIBLE

            // The nn divider appears when the night or track row above it is visible.
            if (c_night_mode_switch_views.visibility == View.VISIBLE || bs_track_mode_views.visibility == View.VISIBLE) nn_mode_divider.visibility =
                View.VISIBLE
            nn_mode_views.visibility = View.VISIBLE
        }

        // These devices only reveal the container; no row of their own is shown here.
        if (AppConstants.isMotionEnableDevices(mDevice.oem)) {
            if (switch_type_views.visibility == View.GONE) switch_type_views.visibility =
                View.VISIBLE
        }

        if (mDevice.detetionDeviceEnabled == 1) {
            if (switch_type_views.visibility == View.GONE) switch_type_views.visibility =
                View.VISIBLE
            switch_detection_views.visibility = View.VISIBLE
        }

        if (mDevice.reverseVideoEnabled == 1) {
            if (switch_type_views.visibility == View.GONE) switch_type_views.visibility =
                View.VISIBLE
            reverse_video_divider.visibility = View.VISIBLE
            reverse_video_switch_views.visibility = View.VISIBLE
        }

        if (mDevice.guardPositionEnabled == 1) {
            if (switch_type_views.visibility == View.GONE) switch_type_views.visibility =
                View.VISIBLE
            guard_position_divider.visibility = View.VISIBLE
            guard_position_switch_views.visibility = View.VISIBLE
        }

        loadSettings()
    }

    /**
     * Post an update of the detection switch based on the pir value.
     */
    private fun scheduleDetectionSync() {
        delayHandler.post(Runnable {
            if (AppConstants.isPir130Devices(mDevice.oem)) {
                if (pirValue != 0) {
                    detection_switch.isChecked = true
                } else {
                    detection_switch.isChecked = false
                }
            } else {
                detection_switch.isChecked = pirValue == 1
            }
        })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated without a parent. Only these four views are stored; the others are reached
        // through the synthetic view accessors.
        val view: View = inflater.inflate(R.layout.fragment_set_pir_for_human_detection_monitor_type_6, null)
        mSwitchMotion = view.findViewById(R.id.main_notify_motion)
        mMotionSettingViews = view.findViewById(R.id.motion_setting_views)
        motionDivider = view.findViewById(R.id.main_notify_motion_divider)
        mArcSeekBar = view.findViewById(R.id.arc_seek_bar)
        return view
    }

    /**
     * initViews needs the host activity's intent and the inflated views, so it runs here.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initViews()
    }

    /**
     * Clears pending delayed work and unregisters the receiver that initViews registered.
     */
    override fun onDestroy() {
        super.onDestroy()
        delayHandler.removeCallbacksAndMessages(null)
        activity!!.unregisterReceiver(receiver)
    }

    /**
     * On first start this reloads right after initViews has loaded; later it refreshes from
     * preferences.
     */
    override fun onResume() {
        super.onResume()
        loadSettings()
    }

    /*
   * night mode
   * */
    fun saveNightMode() {
        tempValue = if (c_night_mode.isChecked) (1) else (0)
        cNightMode = tempValue
        propertyKey = "c_night_mode"

        DialogUtils2.showProgressDialog(activity!!, R.string.please_wait)
        DeviceCommands.setSwitchProperty(mDevice.sn, propertyKey, tempValue)
    }

    /*
    * nn mode
    * */
    fun saveNnLabel() {
        tempValue = if (nn_mode.isChecked) (1) else (0)
        nnLabel = tempValue
        propertyKey = "nn_label"

        DialogUtils2.showProgressDialog(activity!!, R.string.please_wait)
        DeviceCommands.setSwitchProperty(mDevice.sn, propertyKey, tempValue)
    }

    /*
     * motion mode
     * */
    fun saveMotionEnable() {
        tempValue = if (motion_mode.isChecked) (1) else (0)
        motionEnable = tempValue
        propertyKey = "motion_enable"

        DialogUtils2.showProgressDialog(activity!!, R.string.please_wait)
        DeviceCommands.setSwitchProperty(mDevice.sn, propertyKey, tempValue)
    }

    /*
    * reverse video
    * */
    fun saveReverseVideo() {
        tempValue = if (reverse_video_mode.isChecked) (1) else (0)
        motionEnable = tempValue
        propertyKey = "reverse_video"

        DialogUtils2.showProgressDialog(activity!!, R.string.please_wait)
        DeviceCommands.setSwitchProperty(mDevice.sn, propertyKey, tempValue)
    }

    /*
   * guard position
   * */
    fun saveGuardPosition() {
        tempValue = if (guard_position_mode.isChecked) (1) else (0)
        motionEnable = tempValue
        propertyKey = "guard_position"

        DialogUtils2.showProgressDialog(activity!!, R.string.please_wait)
        DeviceCommands.setSwitchProperty(mDevice.sn, propertyKey, tempValue)
    }

    /*
    * bs track mode
    * */
    fun saveBsTrackMode() {
        tempValue = if (bs_track_mode.isChecked) (1) else (0)
        bsTrackMode = tempValue
        propertyKey = "bs_track_mode"

        if (bs_track_mode.isChecked && (!detection_switch.isChecked || pirValue == 0)) {
            detection_switch.isChecked = true
            detectionChecked = true
            commitPirValue()
        }

        DialogUtils2.showProgressDialog(activity!!, R.string.please_wait)
        DeviceCommands.setSwitchProperty(mDevice.sn, propertyKey, tempValue)
    }

    /**
     * Sends only when the PIR value or the sensitivity differs from what is saved. The request is
     * sent now and again after 5 s; the resend is cancelled if any non-empty result broadcast
     * arrives first. savedNnSensitivity updates at once, but pirValue updates only on a success
     * result. Example: pirValue 0 with detection on sends 1.
     */
    fun commitPirValue() {
        // Derive the value to send from the detection switch
        updatePirValueFromDetection()
        Logger.d(">>>valueToSet", "valueToSet=" + pirValueToSet)
        if (pirValue != pirValueToSet || savedNnSensitivity != nnSensitivity) {
            DialogUtils2.showProgressDialog(activity!!, R.string.please_wait)
            DeviceCommands.setPirProperty(
                mDevice.sn, "PIR", pirValueToSet, "nn_sens", nnSensitivity
            )
            savedNnSensitivity = nnSensitivity
            delayHandler.postDelayed({
                DeviceCommands.setPirProperty(
                    mDevice.sn, "PIR", pirValueToSet, "nn_sens", nnSensitivity
                )
            }, 5000)
        }
    }

    /**
     * Passes the same device to the live view under the same extra key.
     */
    fun openLiveView() {
        val intent = Intent()
        intent.setClass(activity!!, LiveViewForTwoDetection::class.java)
        intent.putExtra("DEVICE_EXTRA", mDevice)
        startActivity(intent)
    }

    /**
     * Listens for device updates, property results and refreshes.
     */
    fun registerReceivers() {
        val filter = IntentFilter()
        filter.addAction(AppConstants.ACTION_UPDATE_DEVICE)
        filter.addAction(AppConstants.ACTION_SET_PROPERTY_RESULT)
        filter.addAction(AppConstants.ACTION_DEVICE_REFRESH)

        // Not exporting the receiver limits these actions to broadcasts from within the app on
        // every API level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            activity!!.registerReceiver(
                receiver, filter, Context.RECEIVER_NOT_EXPORTED
            )
        } else {
            ContextCompat.registerReceiver(
                activity!!, receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED
            )
        }
    }

    companion object {
        /**
         * Returning false lets Handler fall back to its own handleMessage.
         */
        private fun handleMessage(msg: Message): Boolean {
            return false
        }
    }

    /**
     * Refresh broadcasts for this device reload the screen. Other actions carry a "result" JSON
     * reply. On a set-property reply with err_no 0, pirValue takes pirValueToSet and both PIR and
     * duration are saved; this happens whatever property the reply was for.
     */
    inner class SetPropertyBroadcastReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {

            val result = intent.getStringExtra("result")

            if (AppConstants.ACTION_DEVICE_REFRESH == intent.action) {
                val sn = intent.getStringExtra("sn")
                // Refreshes for other devices or without an sn are ignored.
                if (!TextUtils.isEmpty(sn) && mDevice.sn.equals(sn)) {
                    loadSettings()
                }
            } else {

                if (!TextUtils.isEmpty(result)) {
                    try {
                        val json = JSONObject(result!!)

                        if (json.has("cmd")) {

                            if (json.get("cmd") == "set-property") {
                                DialogUtils2.dismissProgressDialog()

                                if (json.getInt("err_no") == 0) {
                                    pirValue = pirValueToSet
                                    PrefsHelper.putInt(
                                        activity!!,
                                        "DEVICE_PIR_" + mDevice.sn,
                                        pirValueToSet
                                    )
                                    PrefsHelper.putInt(
                                        activity!!,
                                        "DEVICE_PIR_DURATION_" + mDevice.sn,
                                        duration
                                    )
                                    ToastUtils.show(
                                        activity!!,
                                        R.string.operation_succeed,
                                        1
                                    )
                                } else {
                                    ToastUtils.show(
                                        activity!!,
                                        R.string.operation_failed,
                                        1
                                    )
                                }
                            } else if (json.get("cmd") == "save-property") {
                                // A save-property reply triggers a savePirProperty with the
                                // current values.
                                DeviceCommands.savePirProperty(
                                    mDevice.sn, "PIR", pirValueToSet, "nn_sens", nnSensitivity
                                )
                            }

                            // A pending switch property is also sent through DeviceApi with
                            // tempValue. The callback clears propertyKey whatever the code, so
                            // this runs once per save.
                            if (propertyKey == "c_night_mode" || propertyKey == "bs_track_mode" || propertyKey == "nn_label" || propertyKey == "motion_enable" || propertyKey == "reverse_video" || propertyKey == "guard_position") {
                                val activity = activity
                                if (activity != null) {
                                    DeviceApi.getInstance().setProperty(
                                        activity,
                                        mDevice.sn,
                                        propertyKey,
                                        tempValue.toString(),
                                        object : ResultCallback {
                                            override fun onResult(code: Int, data: Any?) {
                                                propertyKey = ""
                                            }
                                        })
                                }
                            }
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                    // Runs for every non-empty result, even one that fails to parse, cancelling
                    // the PIR resend and any queued notification request.
                    delayHandler.removeCallbacksAndMessages(null)
                }
            }

        }
    }

}
