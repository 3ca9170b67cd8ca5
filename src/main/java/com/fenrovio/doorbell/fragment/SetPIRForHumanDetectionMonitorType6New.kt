/*
 * Lets the user view and change a doorbell's human detection settings. bindDeviceViews reads the
 * Device from the activity intent and shows only the rows that device supports, and loadSettings
 * restores switch and slider states from per-device preferences on each resume. When the host
 * calls refreshCallback, sendSetProperty sends buildSettingsJson through DeviceCommands.
 * SetPropertyBroadcastReceiver handles the reply: it closes the dialog, stores pirValue and passes
 * settings on to DeviceApi when needed. The motion-notification switch goes instead through
 * onNotificationToggled to DeviceApi and rolls back on failure. The flags ready, pendingUpdate,
 * pendingKey and suppressNextSwitch decide how listeners and replies react to programmatic changes
 * and outstanding requests.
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
import com.fenrovio.doorbell.widget.ELightSensSeekBar
import com.fenrovio.doorbell.widget.ToastUtils

import com.fenrovio.doorbell.sth.CommentUtils as AppUtils
import com.fenrovio.doorbell.sth.PreferencesUtils as PrefsHelper

import com.fenrovio.doorbell.widget.ProgressDialog as DialogUtils2

import org.json.JSONException
import org.json.JSONObject

import com.fenrovio.doorbell.communication.AddCMDUtils as DeviceCommands

import com.fenrovio.onlinehelp.net.DeviceApi
import com.fenrovio.onlinehelp.net.RequestCallBack as ResultCallback

class SetPIRForHumanDetectionMonitorType6New : Fragment() {

    /**
     * These views are bound in onCreateView, and any access before that throws.
     */
    lateinit var motionSettingViews: RelativeLayout
    lateinit var arcSeekBar: EBubbleSeekBar
    lateinit var lightSensSeekBar: ELightSensSeekBar
    lateinit var humanContent: TextView
    lateinit var scrollView: ScrollView
    /**
     * Read from the activity intent in bindDeviceViews. loadSettings and every listener depend on
     * it, so nothing may touch it before onActivityCreated.
     */
    lateinit var device: Device
    /**
     * Holds posted work: the deferred applySwitchStates and the sensitivity label updates.
     * onDestroy clears it, and so does every JSON reply that reaches the receiver.
     */
    val uiHandler: Handler = Handler()
    /**
     * Sent as "PIR". It is loaded from preferences, falling back to device.motionValue, and reset
     * to 1 or 0 from main_notify_switch in sendSetProperty. It is written back to preferences only
     * on a successful set-property reply for this device.
     */
    var pirValue = 0
        private set
    private var mFakeMajor = 1
    /**
     * Current notification mode, seeded from device.notification. The motion switch shows as
     * checked for 2, 3 and 255.
     */
    var notification = 0
        private set
    /**
     * notifyNotificationFailed sets this when its rollback will flip the switch.
     * onNotificationToggled then ignores that one programmatic change instead of sending it again.
     */
    private var suppressNextSwitch = false
    /**
     * The mode before the last toggle, which is restored when the request fails.
     */
    private var previousNotification = 0
    /**
     * Holds the one-second delayed notification send. It is kept apart from uiHandler, so the
     * clearing of uiHandler on device replies does not drop it.
     */
    private val notifyHandler: Handler = Handler()
    private var cNightMode = 0
    private var bsTrackMode = 0
    private var nnLabel = 0
    private var motionEnable = 0
    private var reverseVideo = 0
    private var guardPosition = 0
    /**
     * Human detection sensitivity, sent as "nn_sens". loadSettings clamps it to 15..50, and
     * applySensitivity overwrites it from the slider.
     */
    private var nnSens = 35
    private var bulbSensorValue = 1
    private var lightLeveValue = 1
    /**
     * True after loadSettings sends its light_leve command. The next set-property reply then skips
     * the success and failure handling and clears the flag.
     */
    var pendingUpdate = false
    /**
     * False while loadSettings applies stored states and for 300 ms after. The offline revert and
     * the bs_track_mode coupling in the switch listeners act only once it is true.
     */
    private var ready = false
    /**
     * Scratch 1 or 0 taken from the switch last saved, shared by all the save methods.
     */
    private var mPirStateTemp = 0
    /**
     * Preference suffix of the last mode switch saved. While it names one of the six mode keys,
     * each JSON reply with a cmd field also pushes the full settings through DeviceApi.
     * ModeSaveCallback or SavePropertyCallback empties it.
     */
    var pendingKey = ""
    /**
     * Used only to set ready after the 300 ms delay.
     */
    private var fakeHandler: Handler = Handler()

    /**
     * registerPropertyReceiver registers it, and onDestroy unregisters it.
     */
    private var mAcceptor: SetPropertyBroadcastReceiver = SetPropertyBroadcastReceiver()
    /**
     * Receives message 1 ten seconds after sendSetProperty starts and dismisses the loading
     * dialog. A successful reply for this device removes the message first.
     */
    var handler1: Handler = TimeoutHandler()
        private set

    /**
     * uiHandler and notifyHandler are emptied so that a queued label update or notification send
     * does not run after destroy. unregisterReceiver pairs with the registration made from
     * bindDeviceViews.
     */
    override fun onDestroy() {
        super.onDestroy()
        uiHandler.removeCallbacksAndMessages(null)
        notifyHandler.removeCallbacksAndMessages(null)
        activity!!.unregisterReceiver(mAcceptor)
    }

    /**
     * This runs after onCreateView has bound the views, so bindDeviceViews can use requireView().
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        bindDeviceViews()
    }

    /**
     * Decides which rows are shown and which are enabled for this device. It runs once per view
     * creation, while loadSettings restores values on every resume.
     */
    private fun bindDeviceViews() {
        // The !! throws if the intent has no DEVICE_EXTRA, so the host activity must always pass
        // one.
        device = activity!!.intent.getParcelableExtra<Device>("DEVICE_EXTRA")!!
        if (!device.isHasPir) motionSettingViews.visibility = View.GONE

        registerPropertyReceiver()

        notification =
            device.notification
        val com = requireView().findViewById<Switch>(R.id.main_notify_motion)
        // The switch is set before onResume attaches its listener, so this initial state does not
        // reach onNotificationToggled.
        com.isChecked = notification == 2 || notification == 3 || notification== 255

        // English labels are replaced in code. The oem check that follows runs later and overrides
        // the tip text for its devices.
        if(AppUtils.getLanguageCode() == "en"){
            requireView().findViewById<TextView>(R.id.main_notify_motion_tip).setText("Human Detection Alert")
            requireView().findViewById<TextView>(R.id.humanoid_tracking).setText("Human Tracking")
        }
        if (AppConstants.isBallNotifyDevice(device.oem)) {
            requireView().findViewById<TextView>(R.id.main_notify_motion_tip)
                .setText(R.string.How_to_Push_Messages)
        }

        // Non-owners see the tip and cannot change any switch or the sensitivity slider. The light
        // slider is disabled further down.
        if(!device.isOwner){
            requireView().findViewById<TextView>(R.id.setting_tips).setVisibility(View.VISIBLE)
            requireView().findViewById<Switch>(R.id.main_notify_switch).setEnabled(false)
            requireView().findViewById<Switch>(R.id.detection_switch).setEnabled(false)
            requireView().findViewById<Switch>(R.id.c_night_mode).setEnabled(false)
            requireView().findViewById<Switch>(R.id.bs_track_mode).setEnabled(false)
            requireView().findViewById<Switch>(R.id.nn_mode).setEnabled(false)
            requireView().findViewById<Switch>(R.id.motion_mode).setEnabled(false)
            requireView().findViewById<Switch>(R.id.reverse_video_mode).setEnabled(false)
            requireView().findViewById<Switch>(R.id.guard_position_mode).setEnabled(false)
            arcSeekBar.setTouchable(false)
        }

        // The light-sensing row needs both oem support and the device flag. loadSettings,
        // buildSettingsJson and the light-level broadcast use the same test.
        if (AppConstants.supportsLightSensing(device.oem) && device.mobileTriggerLightEnabled == 1) {
            requireView().findViewById<RelativeLayout>(R.id.light_sensing_view).setVisibility(View.VISIBLE)
            try {
                if (AppConstants.isFirmwareCheckDevice(device.oem)) {
                    val currentFirmwareVer = device.currentFirmwareVer
                    // Dots are stripped and the rest is read as a number: "2.4.9" gives 249 and
                    // hides the row, while "2.5.0" gives 250 and keeps it. A version that does not
                    // parse throws, the catch swallows it, and the row stays visible.
                    if (!currentFirmwareVer.isNullOrEmpty() && currentFirmwareVer.replace(".","").toInt() < 250) {
                            requireView().findViewById<RelativeLayout>(R.id.light_sensing_view).setVisibility(View.GONE)
                    }
                }
            } catch (e: Exception) {
            }
            if(!device.isOwner){
                lightSensSeekBar.setEnabled(false)
            }
        } else {
            requireView().findViewById<RelativeLayout>(R.id.light_sensing_view).setVisibility(View.GONE)
        }

        // Without the motion button, both the switch group and its divider are hidden, and
        // buildSettingsJson then always sends motion_enable 0.
        if(device.motionBtnEnable==1){
            requireView().findViewById<LinearLayout>(R.id.switch_views).visibility = View.VISIBLE
        }else{
            requireView().findViewById<LinearLayout>(R.id.switch_views).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.main_notify_motion_divider).visibility = View.GONE
        }

        // Each optional mode below shows its own row and may also reveal the shared
        // switch_type_views container if it is still hidden.
        if(device.getcNightModeEnabled()==1){
            if(requireView().findViewById<LinearLayout>(R.id.switch_type_views).getVisibility()==View.GONE){
                requireView().findViewById<LinearLayout>(R.id.switch_type_views).visibility = View.VISIBLE
            }
            requireView().findViewById<LinearLayout>(R.id.c_night_mode_switch_views).visibility = View.VISIBLE
        }
        if(device.bsTrackModeEnabled==1){
            if(requireView().findViewById<LinearLayout>(R.id.switch_type_views).getVisibility()==View.GONE
                &&requireView().findViewById<LinearLayout>(R.id.c_night_mode_switch_views).getVisibility()==View.VISIBLE){
                requireView().findViewById<LinearLayout>(R.id.switch_type_views).visibility = View.VISIBLE
            }
            requireView().findViewById<LinearLayout>(R.id.bs_track_mode_views).visibility = View.VISIBLE
        }
        if(device.nnLabelEnabled==1){
            if(requireView().findViewById<LinearLayout>(R.id.switch_type_views).getVisibility()==View.GONE
            ){
                requireView().findViewById<LinearLayout>(R.id.switch_type_views).visibility = View.VISIBLE
            }
            if(requireView().findViewById<LinearLayout>(R.id.c_night_mode_switch_views).getVisibility()==View.VISIBLE
                ||requireView().findViewById<LinearLayout>(R.id.bs_track_mode_views).getVisibility()==View.VISIBLE){
            }
            requireView().findViewById<LinearLayout>(R.id.nn_mode_views).visibility = View.VISIBLE
        }

        if(AppConstants.isMotionEnableDevice(device.oem)){
            if(requireView().findViewById<LinearLayout>(R.id.switch_type_views).getVisibility()==View.GONE){
                requireView().findViewById<LinearLayout>(R.id.switch_type_views).visibility = View.VISIBLE
            }
        }

        // Tapping this row opens LiveViewForTwoDetection through the click listener set in
        // loadSettings.
        if(device.detetionDeviceEnabled==1){
            requireView().findViewById<RelativeLayout>(R.id.switch_detection_views).visibility = View.VISIBLE
        }
        if(device.reverseVideoEnabled==1){
            if(requireView().findViewById<LinearLayout>(R.id.switch_type_views).getVisibility()==View.GONE){
                requireView().findViewById<LinearLayout>(R.id.switch_type_views).visibility = View.VISIBLE
            }
            requireView().findViewById<LinearLayout>(R.id.reverse_video_switch_views).visibility = View.VISIBLE
        }
        if(device.guardPositionEnabled==1){
            if(requireView().findViewById<LinearLayout>(R.id.switch_type_views).getVisibility()==View.GONE){
                requireView().findViewById<LinearLayout>(R.id.switch_type_views).visibility = View.VISIBLE
            }
            requireView().findViewById<LinearLayout>(R.id.guard_position_switch_views).visibility = View.VISIBLE
        }
    }

    // Sends the current settings to the device when invoked
    var refreshCallback: DeviceSettingActivity.ConfirmCallback? = object : DeviceSettingActivity.ConfirmCallback {
        // A confirm and a tick from the host both end in sendSetProperty.
        override fun onConfirm() = onTick()

        override fun onTick() {
            sendSetProperty()
        }
    }
        private set

    /**
     * Maps the current notification mode to its on or off counterpart and sends it to the device.
     */
    private fun onNotificationToggled(turningOn: Boolean) {
        // The first change after a failed request's rollback is swallowed here, and the flag is
        // cleared.
        if (suppressNextSwitch) {
            suppressNextSwitch = false
            return
        }
        // Saved before mapping so that notifyNotificationFailed can restore it.
        previousNotification = notification
        // Turning on maps 0 to 2, 1 to 3 and 255 to 3. Turning off maps 2 to 0 and 3 or 255 to 1.
        // Any other value stays as it is but is still sent.
        when {
            turningOn -> {
                when (notification) {
                    0 -> notification = 2
                    1 -> notification = 3
                    2 -> notification = 2
                    255, 3 -> notification = 3
                }
            }

            else -> {
                when (notification) {
                    0 -> notification = 0
                    1 -> notification = 1
                    2 -> notification = 0
                    255, 3 -> notification = 1
                }
            }
        }
        postNotificationChange(notification)
        return

    }

    /**
     * Shows the loading dialog at once. The reply handler or the rollback in
     * notifyNotificationFailed closes it.
     */
    private fun postNotificationChange(newNotification: Int) {
        DialogUtils2.showWithMessage(activity, R.string.Are_Synchronizing)
        // The request is sent one second after the loading dialog appears. onDestroy clears
        // notifyHandler, so a pending send is dropped when the fragment goes away.
        notifyHandler.postDelayed({
            dispatchNotificationSet(newNotification)
        }, (1000))
    }

    /**
     * Sends the mode through DeviceApi. The reply is handled on the UI thread, and only while an
     * activity is still attached.
     */
    private fun dispatchNotificationSet(newNotification: Int) {
        val act = activity ?: return
        DeviceApi.get().setNotification(act, device.sn, newNotification, object : ResultCallback {
            override fun onResult(errCode: Int, extra: Any?) {
                val host = activity ?: return
                host.runOnUiThread {
                    DialogUtils2.dismissDialog()
                    // On success the new mode is broadcast as ACTION_SET_NOTIFICATION with sn and
                    // notification. Any non-zero code rolls back.
                    if (errCode == 0) {
                        val intent = Intent("ACTION_SET_NOTIFICATION")
                        intent.putExtra("sn", device.sn)
                        intent.putExtra("notification", notification)
                        host.sendBroadcast(intent)
                        ToastUtils.show(activity, R.string.Set_Notification_Successfully, Toast.LENGTH_LONG)
                    } else {
                        notifyNotificationFailed()
                    }
                }
            }
        })
    }

    /**
     * Restores the previous mode and makes the switch match it. Example: 0 is toggled on to 2 and
     * the request fails. notification returns to 0, but the switch is still checked, so
     * suppressNextSwitch becomes true. setChecked(false) then fires a listener call that is
     * ignored.
     */
    fun notifyNotificationFailed() {
        activity!!.runOnUiThread {
            DialogUtils2.dismissDialog()
            notification = previousNotification
            val notifySwitch = requireView().findViewById<Switch>(R.id.main_notify_motion)
            // The flag is armed only when setChecked will change the state. An unchanged switch
            // fires no listener, so the flag would otherwise swallow the user's next tap.
            suppressNextSwitch = notifySwitch.isChecked != (notification == 2 || notification == 3 || notification== 255)
            notifySwitch.setChecked(notification == 2 || notification == 3 || notification== 255)
            ToastUtils.show(activity, R.string.Set_Notification_Failed, Toast.LENGTH_LONG)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // This only binds views. Setup that depends on the device waits for onActivityCreated.
        val view = inflater.inflate(R.layout. set_pir_for_human_detection_monitor_layout_6_new, null)
        motionSettingViews = view.findViewById<RelativeLayout>(R.id.motion_setting_views)
        scrollView = view.findViewById<ScrollView>(R.id.main_scroll)
        arcSeekBar = view.findViewById<EBubbleSeekBar>(R.id.arc_seek_bar)
        lightSensSeekBar = view.findViewById<ELightSensSeekBar>(R.id.light_sens_bar)
        humanContent = view.findViewById<TextView>(R.id.human_content)


        return view
    }

    override fun onResume() {
        super.onResume()
        loadSettings()
    }

    /**
     * Runs on every resume and whenever a set-property result broadcast for this device arrives.
     * Values are read from preferences keyed "DEVICE_PIR_" + sn plus a suffix, and the suffixes
     * match the pendingKey values the save methods write.
     */
    private fun loadSettings() {
        ready = false

        // Falls back to device.motionValue when nothing is stored yet. nnSens falls back to its
        // current value.
        pirValue = PrefsHelper.getInt(activity, "DEVICE_PIR_" + device.sn, device.motionValue)
        nnSens = PrefsHelper.getInt(activity!!, "DEVICE_PIR_" + device.sn + "nn_sens", nnSens)
        cNightMode = PrefsHelper.getInt(activity!!, "DEVICE_PIR_" + device.sn + "c_night_mode", 0)
        bsTrackMode =
            PrefsHelper.getInt(activity!!, "DEVICE_PIR_" + device.sn + "bs_track_mode", 0)
        nnLabel =
            PrefsHelper.getInt(activity!!, "DEVICE_PIR_" + device.sn + "nn_label", 0)
        motionEnable =
            PrefsHelper.getInt(activity!!, "DEVICE_PIR_" + device.sn + "motion_enable", 0)
        reverseVideo =
            PrefsHelper.getInt(activity!!, "DEVICE_PIR_" + device.sn + "reverse_video", 0)
        guardPosition =
            PrefsHelper.getInt(activity!!, "DEVICE_PIR_" + device.sn + "guard_position", 0)
        // Also sends light_leve through DeviceCommands.setIntProperty and sets pendingUpdate, so
        // the next set-property reply skips the success and failure handling.
        if(AppConstants.supportsLightSensing(device.oem) && device.mobileTriggerLightEnabled == 1){
            bulbSensorValue =
                PrefsHelper.getInt(activity!!, "DEVICE_PIR_" + device.sn + "bulb_sensor", 0)
            lightLeveValue =
                PrefsHelper.getInt(activity!!, "DEVICE_PIR_" + device.sn + "light_leve", 0)
            lightSensSeekBar.setProgress(bulbSensorValue)
            lightSensSeekBar.setCycleProgress(lightLeveValue)
            DeviceCommands.setIntProperty(device.sn, "light_leve",1)
            pendingUpdate = true
        }
        // These states are applied before the checked-change listeners are attached further down,
        // so the first run does not call the save methods.
        if(cNightMode==1){
            requireView().findViewById<Switch>(R.id.c_night_mode).setChecked(true)
        }else{
            requireView().findViewById<Switch>(R.id.c_night_mode).setChecked(false)
        }

        if(bsTrackMode==1){
            requireView().findViewById<Switch>(R.id.bs_track_mode).setChecked(true)
        }else{
            requireView().findViewById<Switch>(R.id.bs_track_mode).setChecked(false)
        }
        if(nnLabel==1){
            requireView().findViewById<Switch>(R.id.nn_mode).setChecked(true)
        }else{
            requireView().findViewById<Switch>(R.id.nn_mode).setChecked(false)
        }
        if(motionEnable==1){
            requireView().findViewById<Switch>(R.id.motion_mode).setChecked(true)
        }else{
            requireView().findViewById<Switch>(R.id.motion_mode).setChecked(false)
        }
        if(reverseVideo==1){
            requireView().findViewById<Switch>(R.id.reverse_video_mode).setChecked(true)
        }else{
            requireView().findViewById<Switch>(R.id.reverse_video_mode).setChecked(false)
        }
        if(guardPosition==1){
            requireView().findViewById<Switch>(R.id.guard_position_mode).setChecked(true)
        }else{
            requireView().findViewById<Switch>(R.id.guard_position_mode).setChecked(false)
        }
        // Stored sensitivity is clamped to 15..50: 60 becomes 50, 10 becomes 15, and 35 stays.
        if (nnSens < 15) nnSens = 15
        else if (nnSens > 50) nnSens = 50
        arcSeekBar.setProgress(nnSens)

        // Attached after bindDeviceViews set the initial state, so only later changes reach
        // onNotificationToggled.
        requireView().findViewById<Switch>(R.id.main_notify_motion)
            .setOnCheckedChangeListener { buttonView, isChecked ->
                onNotificationToggled(isChecked)
            }
        // Keeps detection_switch tied to main_notify_switch. Turning main off also turns detection
        // off, and turning detection on (below) turns main on.
        requireView().findViewById<Switch>(R.id.main_notify_switch)
            .setOnCheckedChangeListener{ b, isChecked ->
                if (device.status == 0 && ready) {
                    requireView().findViewById<Switch>(R.id.main_notify_switch).setChecked(!isChecked)
                    ToastUtils.show(activity, R.string.device_is_offline, Toast.LENGTH_SHORT)
                } else if (isChecked) {
                    if (mFakeMajor == 0) {
                        mFakeMajor = 15
                    }
                    mFakeMajor = 1
                } else {
                    requireView().findViewById<Switch>(R.id.detection_switch).setChecked(isChecked)
                }
            }
        requireView().findViewById<Switch>(R.id.detection_switch)
            .setOnCheckedChangeListener{ b, isChecked ->
                if (device.status == 0 && ready) {
                    requireView().findViewById<Switch>(R.id.detection_switch).setChecked(!isChecked)
                    ToastUtils.show(activity, R.string.device_is_offline, Toast.LENGTH_SHORT)
                } else if (isChecked) {
                    requireView().findViewById<Switch>(R.id.main_notify_switch).setChecked(isChecked)
                } else {
                    // Turning detection off also clears bs_track_mode when that mode is enabled
                    // and ready is true. The checked listener of bs_track_mode then saves 0.
                    if (device.bsTrackModeEnabled == 1 && ready && requireView().findViewById<Switch>(R.id.bs_track_mode).isChecked()) {
                        requireView().findViewById<Switch>(R.id.bs_track_mode).setChecked(false)
                    }
                }
            }
        // Offline devices cannot be configured
        if (device.status == 0) {
            arcSeekBar.setTouchable(false)
            requireView().findViewById<Switch>(R.id.main_notify_switch).setEnabled(false)
            requireView().findViewById<Switch>(R.id.detection_switch).setEnabled(false)
            requireView().findViewById<Switch>(R.id.c_night_mode).setEnabled(false)
            requireView().findViewById<Switch>(R.id.bs_track_mode).setEnabled(false)
            requireView().findViewById<Switch>(R.id.nn_mode).setEnabled(false)
            requireView().findViewById<Switch>(R.id.motion_mode).setEnabled(false)
            requireView().findViewById<Switch>(R.id.reverse_video_mode).setEnabled(false)
            requireView().findViewById<Switch>(R.id.guard_position_mode).setEnabled(false)
        }

        arcSeekBar.setOnProgressChangedListener(object : EBubbleSeekBar.OnProgressChangedListener {
            private fun updateSensitivityText(progress: Int) {
                // Label bands are: below 27 low, 27 to 38 medium, above 38 high. For example, 30
                // shows medium.
                if (progress < 27) {
                    humanContent.text=resources.getText(R.string.HD_humanoid_tracking_sensitivity_low)
                } else if (progress in 27..38) {
                    humanContent.text=resources.getText(R.string.HD_humanoid_tracking_sensitivity_medium)
                } else {
                    humanContent.text=resources.getText(R.string.HD_humanoid_tracking_sensitivity_high)
                }
            }
            override fun onProgressChanged(
                bubbleSeekBar: EBubbleSeekBar?,
                progress: Int,
                progressFloat: Float,
                fromUser: Boolean
            ) {
                // While the thumb moves, the ScrollView is kept from taking the drag. The label
                // update is posted to uiHandler, so a device reply that clears uiHandler can drop
                // one that is still queued.
                scrollView.requestDisallowInterceptTouchEvent(true)
                uiHandler.post { updateSensitivityText(progress) }
            }

            // Touch start and touch stop both store the progress through applySensitivity and let
            // the ScrollView intercept again.
            override fun onStartTrackingTouch(seekBar: EBubbleSeekBar?,
                                              progress: Int,
                                              progressFloat: Float) {
                applySensitivity(seekBar!!.progress)
                scrollView.requestDisallowInterceptTouchEvent(false)
            }

            override fun onStopTrackingTouch(seekBar: EBubbleSeekBar?,
                                             progress: Int,
                                             progressFloat: Float,
                                             fromUser: Boolean) {
                applySensitivity(seekBar!!.progress)
                scrollView.requestDisallowInterceptTouchEvent(false)
            }
        })

        // applySwitchStates runs from the queue, while ready becomes true only after a 300 ms
        // delay.
        postApplySwitchStates()
        fakeHandler.postDelayed({
            ready = true
        },300)
        // Checked-change listeners fire on any state change, including programmatic ones. So a
        // setChecked from a later loadSettings run, or the bs_track_mode coupling, also saves.
        requireView().findViewById<Switch>(R.id.c_night_mode)
            .setOnCheckedChangeListener { buttonView, isChecked ->
                saveCNightMode()
            }
        requireView().findViewById<Switch>(R.id.bs_track_mode)
            .setOnCheckedChangeListener { buttonView, isChecked ->
                saveBsTrackMode()
            }
        requireView().findViewById<Switch>(R.id.nn_mode)
            .setOnCheckedChangeListener { buttonView, isChecked ->
                saveNnLabel()
            }
        // Click listeners fire only on taps and not on setChecked, so restoring these three states
        // never saves them.
        requireView().findViewById<Switch>(R.id.motion_mode).setOnClickListener(View.OnClickListener {
            saveMotionEnable()
        })
        requireView().findViewById<RelativeLayout>(R.id.switch_detection_views).setOnClickListener(View.OnClickListener {
            openLiveView()
        })
        requireView().findViewById<Switch>(R.id.reverse_video_mode).setOnClickListener(View.OnClickListener {
            saveReverseVideo()
        })
        requireView().findViewById<Switch>(R.id.guard_position_mode).setOnClickListener(View.OnClickListener {
            saveGuardPosition()
        })
    }

    /**
     * Moving the sensitivity slider turns both detection_switch and main_notify_switch on. The
     * value itself reaches the device only with the next sendSetProperty or a reply that rebuilds
     * the settings.
     */
    fun applySensitivity(progress: Int) {
        nnSens = progress
        if (!requireView().findViewById<Switch>(R.id.detection_switch).isChecked) {
            requireView().findViewById<Switch>(R.id.detection_switch).setChecked(true)
        }
        if (!requireView().findViewById<Switch>(R.id.main_notify_switch).isChecked) {
            requireView().findViewById<Switch>(R.id.main_notify_switch).setChecked(true)
        }
    }

    fun openLiveView() {
        val intent = Intent()
        intent.setClass(
            activity!!,
            LiveViewForTwoDetection::class.java
        )
        // Passes the same Device on under DEVICE_EXTRA, the key that bindDeviceViews reads.
        intent.putExtra("DEVICE_EXTRA", device)
        startActivity(intent)
    }

    private fun postApplySwitchStates() {
        uiHandler.post { applySwitchStates() }
    }

    /**
     * Both switches are cleared first and then rebuilt. pirValue 0 leaves both off. pirValue 1
     * with motionEnable 0 turns only main_notify_switch on. Both non-zero turns both on.
     */
    private fun applySwitchStates() {
        requireView().findViewById<Switch>(R.id.detection_switch).setChecked(false)
        requireView().findViewById<Switch>(R.id.main_notify_switch).setChecked(false)
        if (pirValue != 0) {
            requireView().findViewById<Switch>(R.id.main_notify_switch).setChecked(true)
            if (motionEnable != 0) {
                requireView().findViewById<Switch>(R.id.detection_switch).setChecked(true)
            }
        }
    }

    /**
     * Each save method reads its switch as 1 or 0, records the suffix in pendingKey and stores the
     * value under "DEVICE_PIR_" + sn + suffix, which loadSettings reads back. The device gets the
     * value only through buildSettingsJson on a later send or reply.
     */
    fun saveReverseVideo() {
        val sw = requireView().findViewById<Switch>(R.id.reverse_video_mode)
        mPirStateTemp = if (sw.isChecked) 1 else 0
        motionEnable = mPirStateTemp
        pendingKey = "reverse_video"
        PrefsHelper.putInt2(activity!!, "DEVICE_PIR_" + device.sn+ pendingKey, mPirStateTemp)
    }

    fun saveGuardPosition() {
        val sw = requireView().findViewById<Switch>(R.id.guard_position_mode)
        mPirStateTemp = if (sw.isChecked) 1 else 0
        motionEnable = mPirStateTemp
        pendingKey = "guard_position"
        PrefsHelper.putInt2(activity!!, "DEVICE_PIR_" + device.sn+ pendingKey, mPirStateTemp)
    }

    fun saveMotionEnable() {
        val sw = requireView().findViewById<Switch>(R.id.motion_mode)
        mPirStateTemp = if (sw.isChecked) 1 else 0
        motionEnable = mPirStateTemp
        pendingKey = "motion_enable"
        PrefsHelper.putInt2(activity!!, "DEVICE_PIR_" + device.sn+ pendingKey, mPirStateTemp)
    }

    fun saveNnLabel() {
        val sw = requireView().findViewById<Switch>(R.id.nn_mode)
        mPirStateTemp = if (sw.isChecked) 1 else 0
        nnLabel = mPirStateTemp
        pendingKey = "nn_label"
        PrefsHelper.putInt2(activity!!, "DEVICE_PIR_" + device.sn+ pendingKey, mPirStateTemp)
    }

    fun saveBsTrackMode() {
        val sw = requireView().findViewById<Switch>(R.id.bs_track_mode)
        mPirStateTemp = if (sw.isChecked) {
            1
        } else {
            0
        }
        bsTrackMode = mPirStateTemp
        pendingKey = "bs_track_mode"
        // Turning tracking on also forces detection_switch on when it is off or pirValue is 0. The
        // listener of that switch in turn turns main_notify_switch on.
        if (mPirStateTemp == 1 && (!requireView().findViewById<Switch>(R.id.detection_switch).isChecked
            || pirValue == 0)
        ) {
            requireView().findViewById<Switch>(R.id.detection_switch).setChecked(true)
        }
        PrefsHelper.putInt2(activity!!, "DEVICE_PIR_" + device.sn+ pendingKey, mPirStateTemp)
    }

    fun saveCNightMode() {
        val sw = requireView().findViewById<Switch>(R.id.c_night_mode)
        mPirStateTemp = if (sw.isChecked) 1 else 0
        cNightMode = mPirStateTemp
        pendingKey = "c_night_mode"
        PrefsHelper.putInt2(activity!!, "DEVICE_PIR_" + device.sn+ pendingKey, mPirStateTemp)
    }


    fun registerPropertyReceiver() {
        // Listens for exactly the four actions that SetPropertyBroadcastReceiver branches on.
        val filter = IntentFilter()
        filter.addAction(AppConstants.ACTION_PIR_CHANGED)
        filter.addAction(AppConstants.ACTION_NOTIFICATION_CHANGED)
        filter.addAction(AppConstants.ACTION_SET_PROPERTY_RESULT)
        filter.addAction(AppConstants.ACTION_LIGHT_LEVEL)
        // The receiver is registered as not exported on every API level, so only this app's
        // broadcasts reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            activity!!.registerReceiver(mAcceptor, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            ContextCompat.registerReceiver(activity!!, mAcceptor, filter, ContextCompat.RECEIVER_NOT_EXPORTED)
        }
    }

    /**
     * Reads the live switch states, so it needs the view. PIR, motion_enable and nn_sens are
     * always present, and every other key appears only when its device flag is 1. For example, a
     * device with only c_night_mode enabled and that switch on gives PIR, motion_enable,
     * c_night_mode 1 and nn_sens.
     */
    fun buildSettingsJson(): JSONObject {
        val settings = JSONObject()
        settings.put("PIR", pirValue)

        // motion_enable follows detection_switch and is 0 whenever the device has no motion
        // button.
        if(device.motionBtnEnable==1){
            if (requireView().findViewById<Switch>(R.id.detection_switch).isChecked) {
                settings.put("motion_enable", 1)
            } else {
                settings.put("motion_enable", 0)
            }
        }else{
            settings.put("motion_enable", 0)
        }

        if(device.getcNightModeEnabled()==1){
            if (requireView().findViewById<Switch>(R.id.c_night_mode).isChecked) {
                settings.put("c_night_mode", 1)
            } else {
                settings.put("c_night_mode", 0)
            }
        }

        settings.put("nn_sens", nnSens)
        if(device.bsTrackModeEnabled==1){
            if (requireView().findViewById<Switch>(R.id.bs_track_mode).isChecked) {
                settings.put("bs_track_mode", 1)
            } else {
                settings.put("bs_track_mode", 0)
            }
        }
        if(device.nnLabelEnabled==1){
            if (requireView().findViewById<Switch>(R.id.nn_mode).isChecked) {
                settings.put("nn_label", 1)
            } else {
                settings.put("nn_label", 0)
            }
        }
        if(device.reverseVideoEnabled==1){
            if (requireView().findViewById<Switch>(R.id.reverse_video_mode).isChecked) {
                settings.put("reverse_video", 1)
            } else {
                settings.put("reverse_video", 0)
            }
        }
        if(device.guardPositionEnabled==1){
            if (requireView().findViewById<Switch>(R.id.guard_position_mode).isChecked) {
                settings.put("guard_position", 1)
            } else {
                settings.put("guard_position", 0)
            }
        }
        if(AppConstants.supportsLightSensing(device.oem) && device.mobileTriggerLightEnabled == 1){
            val srsProgress = lightSensSeekBar.progress
            // ToastUtils.progressToLevel converts the slider position before it is sent. Incoming
            // light levels use levelToProgress in the receiver.
            settings.put("bulb_sensor", ToastUtils.progressToLevel(srsProgress))
        }
        return settings
    }

    fun sendSetProperty() {
        // The 10 s timeout is queued first, so the dialog shown below still closes if no reply
        // arrives. pirValue is refreshed from main_notify_switch before buildSettingsJson reads
        // it.
        handler1.sendEmptyMessageDelayed(1, 10000)
        if (requireView().findViewById<Switch>(R.id.main_notify_switch).isChecked) {
            pirValue = 1
        } else {
            pirValue = 0
        }
        val settings = buildSettingsJson()
        DialogUtils2.showWithMessage(activity!!, R.string.Are_Synchronizing)
        DeviceCommands.setProperties(device.sn, settings)
    }

    inner class SetPropertyBroadcastReceiver: BroadcastReceiver() {
        /**
         * A set-property result for this sn reloads the settings, and a light level updates the
         * light slider. The two other registered actions carry a JSON "result" whose cmd drives
         * the rest.
         */
        override fun onReceive(context: Context, intent: Intent) {
            // Read for every action but used only in the JSON branch.
            val command = intent.getStringExtra("result")
            if (AppConstants.ACTION_SET_PROPERTY_RESULT == intent.action) {
                val sn = intent.getStringExtra("sn")
                // Reloads only for this device's sn. An empty or missing sn is ignored.
                if (!TextUtils.isEmpty(sn) && device.sn!!.equals(
                        sn
                    )
                ) {
                    loadSettings()
                }
            } else if(AppConstants.ACTION_LIGHT_LEVEL == intent.action) {
                val sn = intent.getStringExtra("sn")
                if (sn != null && sn.equals(device.sn) && AppConstants.supportsLightSensing(device.oem) && device.mobileTriggerLightEnabled == 1) {
                    val lightValue=intent.getIntExtra("light_leve", 0)
                    val lightProgress = ToastUtils.levelToProgress(lightValue)
                    lightSensSeekBar.setCycleProgress(lightProgress)
                }
            } else {
                // Only ACTION_PIR_CHANGED and ACTION_NOTIFICATION_CHANGED reach this branch.
                if (!TextUtils.isEmpty(command)) {
                    try {
                        val obj = JSONObject(command)
                        if (obj.has("cmd")) {
                            if (obj["cmd"] == "set-property") {
                                // A reply that follows the light_leve command in loadSettings is
                                // skipped. pendingUpdate is cleared below for every set-property
                                // reply.
                                if (!pendingUpdate) {
                                    if (obj.getInt("err_no") == 0) {
                                        if (obj.has("udid")) {
                                            // Success is handled only for this device's udid: the
                                            // timeout is cancelled, the dialog closed, and
                                            // pirValue stored so that loadSettings shows it next
                                            // time.
                                            if (obj["udid"].toString() == device.sn) {
                                                handler1.removeMessages(1)
                                                DialogUtils2.dismissDialog()
                                                PrefsHelper.putInt2(
                                                    activity!!,
                                                    "DEVICE_PIR_" + device.sn,
                                                    pirValue
                                                )
                                                ToastUtils.show(
                                                    activity!!,
                                                    R.string.Set_Notification_Successfully,
                                                    Toast.LENGTH_LONG
                                                )
                                            }
                                        }
                                    } else {
                                        // A non-zero err_no shows the failure toast without
                                        // checking udid.
                                        ToastUtils.show(
                                            activity!!,
                                            R.string.Set_Notification_Failed,
                                            Toast.LENGTH_LONG
                                        )
                                    }
                                }
                                pendingUpdate = false
                            } else if (obj["cmd"] == "save-property") {
                                // On save-property, the current settings go both to the device and
                                // to DeviceApi, and SavePropertyCallback clears pendingKey.
                                val settings2 = buildSettingsJson()
                                DeviceCommands.sendSaveProperty(device.sn, settings2)
                                val act = activity
                                if (act != null) {
                                    val settings3 = buildSettingsJson()
                                    DeviceApi.get().setProperty(
                                        act,
                                        device.sn,
                                        settings3,
                                        SavePropertyCallback(this@SetPIRForHumanDetectionMonitorType6New)
                                    )
                                }
                            }
                            // Runs for any reply with a cmd field while a mode switch is pending,
                            // and pushes the full settings through DeviceApi.
                            if (pendingKey == "c_night_mode" || pendingKey == "bs_track_mode" || pendingKey == "nn_label" || pendingKey == "motion_enable" || pendingKey == "reverse_video" || pendingKey == "guard_position" ) {
                                val act2 = activity
                                if (act2 != null) {
                                    val settings4 = buildSettingsJson()
                                    DeviceApi.get().setProperty(
                                        act2,
                                        device.sn,
                                        settings4,
                                        ModeSaveCallback(this@SetPIRForHumanDetectionMonitorType6New)
                                    )
                                }
                            }
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                    // This clears posts still waiting on uiHandler; notification sends from
                    // postNotificationChange wait on notifyHandler instead.
                    uiHandler.removeCallbacksAndMessages(null)
                }
            }
        }
    }

    companion object
}
