/*
 * Drives a settings screen for one device's detection and notification options. It reads the
 * device from the host activity's intent, shows or hides option rows by that device's capability
 * flags, and fills the switches and seek bars from per-device preference values. Toggle changes
 * are stored in preferences at once. The full property set is built by buildPropertyJson and sent
 * only when the confirm callback runs applyPirSettings, and device replies come back as broadcasts
 * to SetPropertyBroadcastReceiver. The two notification switches instead save one flag value
 * straight through DeviceApi and roll back on failure. Views are bound in onCreateView, initViews
 * runs in onActivityCreated, loadSettings runs again on each onResume, and onDestroy clears
 * pending posts and unregisters the receiver.
 */
package com.fenrovio.doorbell.fragment

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.os.Parcelable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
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
import com.fenrovio.doorbell.widget.ELightSensSeekBar
import com.fenrovio.doorbell.widget.ToastUtils
import d4.PrefsHelper
import d4.ScreenUtils
import h4.DialogUtils2
import r3.DeviceCommands
import t4.DeviceApi
import t4.ResultCallback
import org.json.JSONException
import org.json.JSONObject

class SetPIRForHumanDetectionTriangleBostonTypeFrag2New : Fragment() {

    companion object

    /**
     * Set from the activity intent in initViews; loadSettings, the receiver and buildPropertyJson
     * all read it, so none of them may run before initViews.
     */
    lateinit var device: Device
    /**
     * False while loadSettings fills the screen and for 300 ms after. The sleep checks in the
     * switch listeners only revert a change once it is true, so the programmatic updates made
     * during setup pass through.
     */
    private var setupDone = false
    /**
     * Carries the sensitivity tip text and the scheduleSwitchSync post; the receiver empties it on
     * every non-empty result.
     */
    val handler: Handler = Handler()
    /**
     * These six hold 0 or 1 and mirror preferences stored under "DEVICE_PIR_" plus the serial plus
     * the matching suffix, for example "DEVICE_PIR_" + sn + "c_night_mode"; loadSettings sets the
     * switches from them.
     */
    private var cNightMode = 0
    private var bsTrackMode = 0
    private var nnLabel = 0
    private var motionEnable = 0
    private var reverseVideo = 0
    private var guardPosition = 0
    /**
     * Read from preferences only on light-sensing devices whose mobileTriggerLightEnabled is 1;
     * otherwise they keep the default 1.
     */
    private var lightLevel = 1
    private var bulbSensor = 1
    /**
     * Set after loadSettings sends its light_leve property; while true, the receiver shows no
     * toast for the next set-property reply.
     */
    var lightSensingSet: Boolean = false

    /**
     * Packs both notification switches into one value: 1 turns on the door switch, 2 the motion
     * switch, 3 and 255 both, and 0 neither.
     */
    var notification: Int = 0
        private set
    private var detectionState: Int = 1
    /**
     * Clamped to [15,50] in loadSettings before it goes on the seek bar and out as nn_sens.
     */
    private var nnSensitivity: Int = 35      //[15,50]
    /**
     * applyPirSettings sets it to 1 or 0 from main_notify_switch. It is written to the base
     * preference key only when the device reports success, and scheduleSwitchSync turns
     * main_notify_switch on for any nonzero value.
     */
    var pirValue: Int = 0
        private set

    /**
     * Holds the 300 ms setupDone post and the one-second notification save. Because it is separate
     * from handler, the receiver clearing handler does not cancel these.
     */
    private var delayHandler: Handler = Handler()

    /**
     * Runs from initViews, from each onResume and from an ACTION_PIR_UPDATE broadcast for this
     * serial. Each run reads the stored values, sets the switches, then attaches the listeners
     * again, so later listeners replace earlier ones. On runs after the first, the c_night_mode
     * and bs_track_mode listeners from the earlier run are still attached while those switches are
     * set, so any of them whose state changes saves again.
     */
    private fun loadSettings() {
        setupDone = false
        // The base key holds the last pirValue the device confirmed; device.motionValue is the
        // fallback when none is stored.
        pirValue = PrefsHelper.getInt(activity, "DEVICE_PIR_" + device.sn, device.motionValue)
        nnSensitivity = PrefsHelper.getInt(
            requireActivity(),
            "DEVICE_PIR_" + device.sn + "nn_sens",
            nnSensitivity
        )
        cNightMode = PrefsHelper.getInt(
            requireActivity(),
            "DEVICE_PIR_" + device.sn + "c_night_mode",
            0
        )

        bsTrackMode = PrefsHelper.getInt(
            requireActivity(),
            "DEVICE_PIR_" + device.sn + "bs_track_mode",
            0
        )

        nnLabel = PrefsHelper.getInt(
            requireActivity(),
            "DEVICE_PIR_" + device.sn + "nn_label",
            0
        )

        motionEnable = PrefsHelper.getInt(
            requireActivity(),
            "DEVICE_PIR_" + device.sn + "motion_enable",
            0
        )

        reverseVideo = PrefsHelper.getInt(
            requireActivity(),
            "DEVICE_PIR_" + device.sn + "reverse_video",
            0
        )

        guardPosition = PrefsHelper.getInt(
            requireActivity(),
            "DEVICE_PIR_" + device.sn + "guard_position",
            0
        )


        // light sensing
        if (AppConstants.isLightSensingDevices(device.oem)
            && device.mobileTriggerLightEnabled == 1
        ) {
            // The fallbacks here are 0, unlike the field defaults of 1.
            bulbSensor =
                PrefsHelper.getInt(requireActivity(), "DEVICE_PIR_"+device.sn+"bulb_sensor", 0)
            lightLevel =
                PrefsHelper.getInt(requireActivity(), "DEVICE_PIR_"+device.sn+"light_leve", 0)
            lightSensSeekBar.progress = bulbSensor
            lightSensSeekBar.setCycleProgress(lightLevel.toFloat())
            // lightSensingSet is set right after this send, so the receiver takes the next
            // set-property reply as the answer to it and shows no toast.
            DeviceCommands.sendProperty(device.sn, "light_leve", 1)
            lightSensingSet = true
        }

        // The switch states are set before the listeners further down are attached, so on the
        // first run these assignments save nothing.
        if(cNightMode == 1) {
            requireView().findViewById<Switch>(R.id.c_night_mode).isChecked = true
        } else {
            requireView().findViewById<Switch>(R.id.c_night_mode).isChecked = false
        }

        if(bsTrackMode == 1) {
            requireView().findViewById<Switch>(R.id.bs_track_mode).isChecked = true
        } else {
            requireView().findViewById<Switch>(R.id.bs_track_mode).isChecked = false
        }

        if(nnLabel == 1) {
            requireView().findViewById<Switch>(R.id.nn_mode).isChecked = true
        } else {
            requireView().findViewById<Switch>(R.id.nn_mode).isChecked = false
        }

        if(motionEnable == 1) {
            requireView().findViewById<Switch>(R.id.motion_mode).isChecked = true
        } else {
            requireView().findViewById<Switch>(R.id.motion_mode).isChecked = false
        }

        if(reverseVideo == 1) {
            requireView().findViewById<Switch>(R.id.reverse_video_mode).isChecked = true
        } else {
            requireView().findViewById<Switch>(R.id.reverse_video_mode).isChecked = false
        }

        if(guardPosition == 1) {
            requireView().findViewById<Switch>(R.id.guard_position_mode).isChecked = true
        } else {
            requireView().findViewById<Switch>(R.id.guard_position_mode).isChecked = false
        }

        // Example: a stored 60 becomes 50 and a stored 10 becomes 15; values inside the range stay
        // as they are.
        if (nnSensitivity < 15) {
            nnSensitivity = 15
        } else if (nnSensitivity > 50) {
            nnSensitivity = 50
        }


        arcSeekBar.progress = nnSensitivity
        // Maps the motion switch onto the flag and keeps the door part. Turning it on from 0 gives
        // 2 and from 1 gives 3; turning it off from 2 gives 0 and from 3 or 255 gives 1. Values
        // other than 0 to 3 and 255 stay unchanged. The suppress flag skips the one event caused
        // by the rollback in showNotificationSaveError.
        requireView().findViewById<Switch>(R.id.main_notify_motion).setOnCheckedChangeListener { button, isChecked ->
            if (suppressNotifyEvent) {
                suppressNotifyEvent = false
                return@setOnCheckedChangeListener
            }
            if (isChecked) notification =
                if (notification == 0) 2 else if (notification == 1) 3 else if (notification == 2) 2 else if (notification == 255 || notification == 3) 3 else notification else notification =
                if (notification == 0) 0 else if (notification == 1) 1 else if (notification == 2) 0 else if (notification == 255 || notification == 3) 1 else notification
            saveNotification(notification)
        }
        // The door part follows the same scheme. On from 0 gives 1 and from 2 gives 3; off from 1
        // gives 0 and from 3 or 255 gives 2. Any other value falls through the when unchanged but
        // is still sent.
        requireView().findViewById<Switch>(R.id.main_notify_door2).setOnCheckedChangeListener { button, isChecked ->
            if (suppressNotifyEvent) {
                suppressNotifyEvent = false
                return@setOnCheckedChangeListener
            }
            if (isChecked) {
                when (notification) {
                    0 -> notification = 1
                    1 -> {}
                    2 -> notification = 3
                    255, 3 -> notification = 3
                }
            } else {
                when (notification) {
                    0 -> notification = 0
                    1 -> notification = 0
                    2 -> notification = 2
                    255, 3 -> notification = 2
                }
            }
            saveNotification(notification)
        }
        // Reacts only to touches, since isPressed is false for programmatic changes such as those
        // in scheduleSwitchSync. For non-owners the change is reverted with a toast. For a
        // sleeping device it is also reverted with a toast, but only after setup. Turning the
        // switch off also turns detection_switch off.
        requireView().findViewById<Switch>(R.id.main_notify_switch).setOnCheckedChangeListener { compoundButton, isChecked ->
            if (compoundButton.isPressed) {
                if (!device.isOwner) {
                    view!!.findViewById<Switch>(R.id.main_notify_switch).setChecked(!isChecked)
                    ToastUtils.showToast(activity, R.string.doorbell_owner_only_setting, 1)
                    return@setOnCheckedChangeListener
                }
                if (device.status == 0 && setupDone) {
                    requireView().findViewById<Switch>(R.id.main_notify_switch).isChecked = !isChecked
                    ToastUtils.showToast(activity, R.string.doorbell_status_sleep, 0)
                    return@setOnCheckedChangeListener
                }
                if (isChecked) {
                    if (detectionState == 0) {
                        detectionState = 15
                    }
                    detectionState = 1
                } else {
                    requireView().findViewById<Switch>(R.id.detection_switch).isChecked = isChecked
                }
            }
        }
        // There is no isPressed check, so programmatic changes land here too. Turning detection on
        // forces main_notify_switch on. Turning it off after setup, on devices with
        // bsTrackModeEnabled, clears bs_track_mode, whose listener then stores 0 through
        // saveBsTrackMode.
        requireView().findViewById<Switch>(R.id.detection_switch).setOnCheckedChangeListener { compoundButton, isChecked ->
            if (device.status == 0 && setupDone) {
                requireView().findViewById<Switch>(R.id.detection_switch).isChecked = !isChecked
                ToastUtils.showToast(activity, R.string.doorbell_status_sleep, 0)
            } else {
                if (isChecked) {
                    requireView().findViewById<Switch>(R.id.main_notify_switch).isChecked = isChecked
                } else {
                    if ((device.bsTrackModeEnabled == 1) && setupDone) {
                        if (requireView().findViewById<Switch>(R.id.bs_track_mode).isChecked) {
                            requireView().findViewById<Switch>(R.id.bs_track_mode).isChecked = false
                        }
                    }
                }
            }
        }


        // 设备为sleep 状态设置界面为disable
        if (device.status == 0) {
            arcSeekBar.setTouchable(false)
            requireView().findViewById<Switch>(R.id.detection_switch).isEnabled = false
            requireView().findViewById<Switch>(R.id.c_night_mode).isEnabled = false
            requireView().findViewById<Switch>(R.id.bs_track_mode).isEnabled = false
            requireView().findViewById<Switch>(R.id.nn_mode).isEnabled = false
            requireView().findViewById<Switch>(R.id.motion_mode).isEnabled = false
            requireView().findViewById<Switch>(R.id.reverse_video_mode).isEnabled = false
            requireView().findViewById<Switch>(R.id.guard_position_mode).isEnabled = false
        }
        // Below 27 the low tip shows, 27 through 38 the middle tip, and above 38 the high tip; for
        // example, 30 shows the middle tip. onProgressChanged stops the scroll view from
        // intercepting the drag. The start and stop callbacks allow interception again after
        // passing the progress to updateSensitivity.
        arcSeekBar.setOnProgressChangedListener(object : EBubbleSeekBar.OnProgressChangedListener {
            override fun onProgressChanged(
                bubbleSeekBar: EBubbleSeekBar?,
                progress: Int,
                progressFloat: Float,
                fromUser: Boolean
            ) {
                scrollView.requestDisallowInterceptTouchEvent(true)

                //通过Handler更新灵敏度提示文字
                this@SetPIRForHumanDetectionTriangleBostonTypeFrag2New.handler.post {
                    if (progress < 27) {
                        humanContent.setText(resources.getText(R.string.doorbell_notification_center_pirTips_low))
                    } else if (progress in 27..38) {
                        humanContent.setText(resources.getText(R.string.doorbell_notification_center_pirTips_middle))
                    } else {
                        humanContent.setText(resources.getText(R.string.doorbell_notification_center_pirTips_high))
                    }
                }

            }

            override fun onStartTrackingTouch(
                bubbleSeekBar: EBubbleSeekBar?,
                progress: Int,
                progressFloat: Float
            ) {
                updateSensitivity(bubbleSeekBar!!.progress)
                scrollView.requestDisallowInterceptTouchEvent(false)
            }

            override fun onStopTrackingTouch(
                bubbleSeekBar: EBubbleSeekBar?,
                progress: Int,
                progressFloat: Float,
                fromUser: Boolean
            ) {
                updateSensitivity(bubbleSeekBar!!.progress)
                scrollView.requestDisallowInterceptTouchEvent(false)
            }
        })

        // Posted, so it runs after this method returns with all listeners in place. setupDone is
        // still false then, so the detection listener neither reverts for sleep nor touches
        // bs_track_mode.
        scheduleSwitchSync()
        // Ends the setup window 300 ms later; until then, changes skip the sleep checks in the
        // switch listeners.
        delayHandler.postDelayed({ setupDone = true }, 300L)



        // The checked-change listeners here and on bs_track_mode save on any change, including
        // changes made by other listeners and by loadSettings.
        requireView().findViewById<Switch>(R.id.c_night_mode).setOnCheckedChangeListener { compoundButton, isChecked ->
            saveCNightMode()
        }


        requireView().findViewById<Switch>(R.id.bs_track_mode).setOnCheckedChangeListener { compoundButton, isChecked ->
            saveBsTrackMode()
        }


        // Acts only on touches; owners store the state through saveNnLabel.
        requireView().findViewById<Switch>(R.id.nn_mode).setOnCheckedChangeListener { button, isChecked ->
            if (button.isPressed) {
                if (device.isOwner) {
                    saveNnLabel()

                }else{
                    view!!.findViewById<Switch>(R.id.nn_mode).setChecked(view!!.findViewById<Switch>(R.id.nn_mode).isChecked)
                    ToastUtils.showToast(activity, R.string.doorbell_owner_only_setting, 1)
                }
            }
        }


        // The click listeners on this switch and the next two fire only for taps, not for changes
        // made in code.
        requireView().findViewById<Switch>(R.id.motion_mode).setOnClickListener() {
            saveMotionEnable()
        }

        requireView().findViewById<RelativeLayout>(R.id.switch_detection_views).setOnClickListener() {
            openLiveView()
        }


        requireView().findViewById<Switch>(R.id.reverse_video_mode).setOnClickListener() {
            saveReverseVideo()
        }

        requireView().findViewById<Switch>(R.id.guard_position_mode).setOnClickListener() {
            saveGuardPosition()
        }
    }

    /**
     * Shows the loading dialog, waits one second, then sends the flag through
     * DeviceApi.setProperty; nothing is sent if the fragment has lost its activity by then. The
     * callback moves to the UI thread, hides the dialog and stops if the fragment is detached. On
     * resultCode 0 it records the value, broadcasts ACTION_SET_NOTIFICATION with the serial and
     * value, and shows a success toast. Any other code rolls the switches back.
     */
    private fun saveNotification(notification: Int) {
        DialogUtils2.showLoading(activity, R.string.doorbell_doing_something)
        delayHandler.postDelayed({
            if (activity == null) {
                return@postDelayed
            }
            DeviceApi.getApi().setProperty(
                activity!!,
                device.sn,
                notification,
                object : ResultCallback {
                    override fun onResult(resultCode: Int, result: Any?) {
                        val act = activity ?: return
                        act.runOnUiThread {
                            DialogUtils2.hideLoading()
                            if (!isAdded) return@runOnUiThread
                            if (resultCode == 0) {
                                // showNotificationSaveError restores this value after a later
                                // failure.
                                lastSavedNotification = notification
                                val intent = Intent("ACTION_SET_NOTIFICATION")
                                intent.putExtra("sn", device.sn)
                                intent.putExtra("notification", this@SetPIRForHumanDetectionTriangleBostonTypeFrag2New.notification)
                                requireActivity().sendBroadcast(intent)
                                ToastUtils.showToast(activity, R.string.doorbell_setting_property_success, 1)
                                return@runOnUiThread
                            }
                            showNotificationSaveError()
                        }
                    }
                })
        }, 1000L)
    }

    /**
     * Restores notification to lastSavedNotification. For example, a failed move from 1 to 3
     * returns to 1, with motion off and door on. A switch that already matches sets no suppress
     * flag, so no later user event is swallowed.
     */
    fun showNotificationSaveError() {
        requireActivity().runOnUiThread {
            DialogUtils2.hideLoading()
            notification = lastSavedNotification
            // Puts both switches back to match the stored flag value. The suppress flag swallows
            // the check event each change causes.
            val motionOn = notification == 2 || notification == 3 || notification == 255
            val doorOn = notification == 1 || notification == 3 || notification == 255
            val motionSwitch = requireView().findViewById<Switch>(R.id.main_notify_motion)
            val doorSwitch = requireView().findViewById<Switch>(R.id.main_notify_door2)
            if (motionSwitch.isChecked != motionOn) {
                suppressNotifyEvent = true
                motionSwitch.isChecked = motionOn
            }
            if (doorSwitch.isChecked != doorOn) {
                suppressNotifyEvent = true
                doorSwitch.isChecked = doorOn
            }
            ToastUtils.showToast(activity, R.string.doorbell_setting_property_error, 1)
        }
    }

    /**
     * applyPirSettings posts message 1 here. After ten seconds it hides the loading dialog, unless
     * the receiver removes it on a successful reply.
     */
    var timeoutHandler: Handler = TimeoutHandler()
        private set

    private class TimeoutHandler : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                1 -> DialogUtils2.hideLoading()
            }
        }
    }

    /**
     * Rebuilds both switches from stored values. It first turns both off, then turns
     * main_notify_switch on for a nonzero pirValue, and turns detection_switch on only when
     * motionEnable is also nonzero. Example: pirValue 1 with motionEnable 0 leaves notify on and
     * detection off; pirValue 0 leaves both off whatever motionEnable is.
     */
    private fun scheduleSwitchSync() {
        handler.post {
            requireView().findViewById<Switch>(R.id.detection_switch).isChecked = false
            requireView().findViewById<Switch>(R.id.main_notify_switch).isChecked = false
            if (pirValue != 0) {
                requireView().findViewById<Switch>(R.id.main_notify_switch).isChecked = true
                if (motionEnable != 0) {
                    requireView().findViewById<Switch>(R.id.detection_switch).isChecked = true
                }
            }
        }
    }

    /**
     * Handed out through getCallback; each invocation runs applyPirSettings, which builds and
     * sends the full property set.
     */
    private var confirmCallback = DeviceSettingActivity.ConfirmCallback {
        applyPirSettings()
    }

    fun getCallback(): DeviceSettingActivity.ConfirmCallback? {
        return confirmCallback
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initViews() {
        // The activity must carry a Device under "DEVICE_EXTRA"; if the extra is missing, the cast
        // throws.
        device = requireActivity().intent.getParcelableExtra<Parcelable>("DEVICE_EXTRA") as Device


        if (!device.isHasPir) {
            motionSettingViews!!.visibility = View.GONE
        }
        ScreenUtils.setFullScreen(activity)
        // Registered before loadSettings sends anything, so replies to those sends reach the
        // receiver.
        registerPropertyReceiver()
        // Seeds both the flag and the rollback value from the device, then derives the two
        // switches: 2 turns on only motion, 1 only door, and 3 or 255 both. The listeners are not
        // attached yet, so nothing is saved here.
        notification = device.notification
        lastSavedNotification = notification
        requireView()
            .findViewById<Switch>(R.id.main_notify_motion).isChecked = notification == 2 || notification == 3 || notification == 255
        requireView().findViewById<Switch>(R.id.main_notify_door2).isChecked = notification == 1 || notification == 3 || notification == 255
        // Non-owners get these controls disabled and the notify switch dimmed. The notify switch
        // stays enabled, and its listener reverts touches instead.
        if (!(device.isOwner)) {
            view!!.findViewById<Switch>(R.id.main_notify_switch).setAlpha(0.6f)
            view!!.findViewById<Switch>(R.id.detection_switch).setEnabled(false)
            view!!.findViewById<Switch>(R.id.c_night_mode).setEnabled(false)
            view!!.findViewById<Switch>(R.id.bs_track_mode).setEnabled(false)
            view!!.findViewById<Switch>(R.id.nn_mode).setEnabled(false)
            view!!.findViewById<Switch>(R.id.motion_mode).setEnabled(false)
            view!!.findViewById<Switch>(R.id.reverse_video_mode).setEnabled(false)
            view!!.findViewById<Switch>(R.id.guard_position_mode).setEnabled(false)
            arcSeekBar!!.setTouchable(false)
        }
        if (device.motionBtnEnable == 1) {
            requireView().findViewById<LinearLayout>(R.id.switch_views).visibility = View.VISIBLE
        } else {
            requireView().findViewById<LinearLayout>(R.id.switch_views).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.main_notify_motion_divider).visibility = View.GONE
        }
        // Without a ring button, the door row is hidden. The first child of the first row in
        // switch_views is detached and added back after that row gets new layout params.
        if (device.isHasRingButton) {
            requireView().findViewById<LinearLayout>(R.id.ring_layout2).visibility = View.VISIBLE
        } else {
            val linearLayout: LinearLayout =
                view!!.findViewById<LinearLayout>(R.id.switch_views).getChildAt(0) as LinearLayout
            val childAt: View = linearLayout.getChildAt(0)
            val parent: ViewGroup = childAt.getParent() as ViewGroup
            parent.removeView(childAt)
            val layoutParams: LinearLayout.LayoutParams =
                LinearLayout.LayoutParams(-2, -2)
            layoutParams.gravity = 8388613
            linearLayout.setLayoutParams(layoutParams)
            linearLayout.addView(childAt)
            requireView().findViewById<TextView>(R.id.ring_divider_tx2).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.ring_layout2).visibility = View.GONE
        }
        val isBallNotifyProduct: Boolean = AppConstants.isBallNotifyDevices(device.oem)
        if (isBallNotifyProduct) {
            requireView().findViewById<TextView>(R.id.main_notify_motion_tip)
                .setText(R.string.doorbell_door2door_check)
        }

        // switch_type_views is the shared container. Each enabled option below makes it visible
        // and then shows its own row, so the container appears if any of these options is enabled.
        if (device.cNightModeEnabled == 1) {
            if (requireView().findViewById<LinearLayout>(R.id.switch_type_views).visibility == View.GONE) {
                requireView().findViewById<LinearLayout>(R.id.switch_type_views).visibility = View.VISIBLE
            }
            requireView().findViewById<LinearLayout>(R.id.c_night_mode_switch_views).visibility = View.VISIBLE

        }

        if (device.bsTrackModeEnabled == 1) {
            if (requireView().findViewById<LinearLayout>(R.id.switch_type_views).visibility == View.GONE) {
                requireView().findViewById<LinearLayout>(R.id.switch_type_views).visibility = View.VISIBLE
            }
            if (requireView().findViewById<LinearLayout>(R.id.c_night_mode_switch_views).visibility == View.VISIBLE) {
            }
            requireView().findViewById<LinearLayout>(R.id.bs_track_mode_views).visibility = View.VISIBLE
        }

        if (device.nnLabelEnabled == 1) {
            if (requireView().findViewById<LinearLayout>(R.id.switch_type_views).visibility == View.GONE) {
                requireView().findViewById<LinearLayout>(R.id.switch_type_views).visibility = View.VISIBLE
            }
            if (requireView().findViewById<LinearLayout>(R.id.c_night_mode_switch_views).visibility == View.VISIBLE) {
            }
            if (requireView().findViewById<LinearLayout>(R.id.bs_track_mode_views).visibility == View.VISIBLE) {
            }
            requireView().findViewById<LinearLayout>(R.id.nn_mode_views).visibility = View.VISIBLE

        }

        // Motion-enable products only make the container visible here; this block shows no row of
        // their own.
        val isMotionEnableProduct: Boolean = AppConstants.isMotionEnableDevices(device.oem)

        if (isMotionEnableProduct) {
            if (requireView().findViewById<LinearLayout>(R.id.switch_type_views).visibility == View.GONE) {
                requireView().findViewById<LinearLayout>(R.id.switch_type_views).visibility = View.VISIBLE
            }

        }

        if (device.detetionDeviceEnabled == 1) {
            requireView().findViewById<RelativeLayout>(R.id.switch_detection_views).visibility = View.VISIBLE
        }

        if (device.reverseVideoEnabled == 1) {
            if (requireView().findViewById<LinearLayout>(R.id.switch_type_views).visibility == View.GONE) {
                requireView().findViewById<LinearLayout>(R.id.switch_type_views).visibility = View.VISIBLE
            }
            requireView().findViewById<LinearLayout>(R.id.reverse_video_switch_views).visibility = View.VISIBLE
        }

        if (device.guardPositionEnabled == 1) {
            if (requireView().findViewById<LinearLayout>(R.id.switch_type_views).visibility == View.GONE) {
                requireView().findViewById<LinearLayout>(R.id.switch_type_views).visibility = View.VISIBLE
            }
            requireView().findViewById<LinearLayout>(R.id.guard_position_switch_views).visibility = View.VISIBLE
        }

        // light sensing
        if (AppConstants.isLightSensingDevices(device.oem)
            && device.getMobileTriggerLightEnabled() == 1
        ) {
            view!!.findViewById<RelativeLayout>(R.id.light_sensing_view).visibility = View.VISIBLE
            // 判断固件版本号来显示光感布局
            try {
                // Strips the dots and compares the result as a number: 2.4.9 becomes 249 and hides
                // the row, while 2.5.0 becomes 250 and keeps it. A version that does not parse
                // throws NumberFormatException, which the empty catch swallows, so the row stays
                // visible.
                if (AppConstants.isFirmwareCheckDevices(device.oem)) {
                    val currentFirmwareVer = device.currentFirmwareVer
                    if (currentFirmwareVer != null && currentFirmwareVer.length > 0) {
                        val tmpFirmwareVerStr =
                            currentFirmwareVer.replace(".", "")
                        val tmpFirmwareVer = tmpFirmwareVerStr.toInt()
                        if (tmpFirmwareVer < 250) {
                            view!!.findViewById<RelativeLayout>(R.id.light_sensing_view).visibility = View.GONE
                        }
                    }
                }
            } catch (e: Exception) {
            }
            if (!device.isOwner) {
                lightSensSeekBar!!.setEnabled(false)
            }
        } else {
            view!!.findViewById<RelativeLayout>(R.id.light_sensing_view).visibility = View.GONE
        }


        // Needs the device and the bound views set above, so it stays last.
        loadSettings()
    }

    /**
     * These five are bound in onCreateView and must be set before initViews or loadSettings use
     * them.
     */
    lateinit var motionSettingViews: RelativeLayout

    lateinit var scrollView: ScrollView

    lateinit var arcSeekBar: EBubbleSeekBar

    lateinit var humanContent: TextView

    lateinit var lightSensSeekBar: ELightSensSeekBar

    /**
     * Clears currentProperty on any reply, whatever the result code.
     */
    private class SetPropertyCallback() : ResultCallback {
        private var mParentFrag: SetPIRForHumanDetectionTriangleBostonTypeFrag2New? = null

        constructor(pFragment: SetPIRForHumanDetectionTriangleBostonTypeFrag2New) : this() {
            mParentFrag = pFragment
        }

        override fun onResult(resultCode: Int, result: Any?) {
            mParentFrag?.currentProperty = ""
        }
    }

    /**
     * mParentFrag is set only through the one-argument constructor, which is how this file creates
     * the receiver; every branch dereferences it with !!.
     */
    class SetPropertyBroadcastReceiver() : BroadcastReceiver() {
        private var mParentFrag: SetPIRForHumanDetectionTriangleBostonTypeFrag2New? = null

        constructor(pFragment: SetPIRForHumanDetectionTriangleBostonTypeFrag2New) : this() {
            mParentFrag = pFragment
        }

        /**
         * The PIR update and light level actions are handled by name and return early. Every other
         * registered action, including the device update and status ones, is read through its
         * result extra as JSON.
         */
        override fun onReceive(context: Context, intent: Intent) {
            val result = intent.getStringExtra("result")
            if (AppConstants.ACTION_PIR_UPDATE == intent.action) {
                val sn = intent.getStringExtra("sn")
                // A matching serial reloads every setting from preferences.
                if (!TextUtils.isEmpty(sn) && mParentFrag!!.device.sn == sn) {
                    mParentFrag!!.loadSettings()
                }
                return
            } else if (AppConstants.ACTION_LIGHT_LEVEL == intent.action) {
                val sn = intent.getStringExtra("sn")
                if (sn != null && sn.equals(mParentFrag!!.device.sn) && AppConstants.isLightSensingDevices(
                        mParentFrag!!.device.oem
                    )
                    && mParentFrag!!.device!!.mobileTriggerLightEnabled == 1
                ) {
                    // ToastUtils.lightLevelToProgress converts the level to seek-bar progress
                    // before it is shown.
                    val light_level = intent.getIntExtra("light_leve", 0)
                    val progress = ToastUtils.lightLevelToProgress(light_level)
                    mParentFrag!!.lightSensSeekBar.setCycleProgress(progress)
                }
                return
            }

            // set-property replies get a toast only when lightSensingSet is false, and a reply
            // with err_no 0 but another udid shows nothing. A missing err_no throws JSONException,
            // which is caught below, and the handler is still cleared.
            if (!TextUtils.isEmpty(result)) {
                try {
                    val json = JSONObject(result)
                    if (json.has("cmd")) {
                        if (json.get("cmd").equals("set-property")) {
                            if (!mParentFrag!!.lightSensingSet) {
                                val errNo = json.getInt("err_no")
                                if (errNo == 0) {
                                    if (json.has("udid") && json.get("udid").toString()
                                            .equals(mParentFrag!!.device.sn)
                                    ) {
                                        // Success cancels the ten-second timeout message and
                                        // stores pirValue under the base key that loadSettings
                                        // reads.
                                        mParentFrag!!.timeoutHandler.removeMessages(1)
                                        DialogUtils2.hideLoading()
                                        PrefsHelper.putInt(
                                            mParentFrag!!.requireActivity(), "DEVICE_PIR_" + mParentFrag!!.device.sn, mParentFrag!!.pirValue
                                        )
                                        ToastUtils.showToast(
                                            mParentFrag!!.requireActivity(), R.string.doorbell_setting_property_success, 1
                                        )
                                    }
                                } else {
                                    ToastUtils.showToast(
                                        mParentFrag!!.requireActivity(), R.string.doorbell_setting_property_error, 1
                                    )
                                }
                            }
                            // Cleared for every set-property reply, so only the first reply after
                            // the light_leve send goes without a toast.
                            mParentFrag!!.lightSensingSet = false
                        } else {
                            // A save-property request is answered by sending the current property
                            // set twice: once through DeviceCommands and, if the fragment still
                            // has an activity, once through DeviceApi with a SetPropertyCallback.
                            if (json.get("cmd").equals("save-property")) {
                                DeviceCommands.saveProperties(
                                    mParentFrag!!.device.sn, mParentFrag!!.buildPropertyJson()
                                )
                                if (mParentFrag!!.activity != null) {
                                    DeviceApi.getApi().saveProperties(
                                        mParentFrag!!.activity!!, mParentFrag!!.device.sn,
                                        mParentFrag!!.buildPropertyJson(), SetPropertyCallback(mParentFrag!!)
                                    )
                                }
                            }
                        }
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                // Any non-empty result clears every pending post on the fragment handler.
                mParentFrag!!.handler.removeCallbacksAndMessages(null)
            }
        }
    }

    /**
     * Set just before a programmatic switch change in showNotificationSaveError. The next notify
     * listener call clears it and does nothing else.
     */
    private var suppressNotifyEvent: Boolean = false

    /**
     * The last flag value the server accepted, or the device's value at start.
     */
    private var lastSavedNotification: Int = 0

    /**
     * Created with this fragment and registered in registerPropertyReceiver; onDestroy unregisters
     * this same instance.
     */
    private var propertyReceiver = SetPropertyBroadcastReceiver(this)




    /**
     * Always writes PIR, motion_enable and nn_sens; every other key appears only when its device
     * flag is 1. motion_enable follows detection_switch, not motion_mode, and is 0 whenever
     * motionBtnEnable is not 1. Example: pirValue 1, detection on, motionBtnEnable 1, sensitivity
     * 35 and no other flags gives PIR 1, motion_enable 1 and nn_sens 35.
     */
    fun buildPropertyJson(): JSONObject {
        val jsonObject = JSONObject()
        jsonObject.put("PIR", pirValue)

        if (device.motionBtnEnable == 1) {
            if (requireView().findViewById<Switch>(R.id.detection_switch).isChecked) {
                jsonObject.put("motion_enable", 1)
            } else {
                jsonObject.put("motion_enable", 0)
            }
        } else {
            jsonObject.put("motion_enable", 0)
        }

        if (device.cNightModeEnabled == 1) {
            if (requireView().findViewById<Switch>(R.id.c_night_mode).isChecked) {
                jsonObject.put("c_night_mode", 1)
            } else {
                jsonObject.put("c_night_mode", 0)
            }

        }

        jsonObject.put("nn_sens", nnSensitivity)

        if (device.bsTrackModeEnabled == 1) {
            if (requireView().findViewById<Switch>(R.id.bs_track_mode).isChecked) {
                jsonObject.put("bs_track_mode", 1)
            } else {
                jsonObject.put("bs_track_mode", 0)
            }
        }

        if (device.nnLabelEnabled == 1) {
            if (requireView().findViewById<Switch>(R.id.nn_mode).isChecked) {
                jsonObject.put("nn_label", 1)
            } else {
                jsonObject.put("nn_label", 0)
            }
        }
        if (device.reverseVideoEnabled == 1) {
            if (requireView().findViewById<Switch>(R.id.reverse_video_mode).isChecked) {
                jsonObject.put("reverse_video", 1)
            } else {
                jsonObject.put("reverse_video", 0)
            }
        }

        if (device.guardPositionEnabled == 1) {
            if (requireView().findViewById<Switch>(R.id.guard_position_mode).isChecked) {
                jsonObject.put("guard_position", 1)
            } else {
                jsonObject.put("guard_position", 0)
            }
        }

        // light sensing
        if (AppConstants.isLightSensingDevices(device.oem)
            && device.mobileTriggerLightEnabled == 1
        ) {
            // bulb_sensor carries the seek-bar progress after conversion by
            // ToastUtils.progressToLightLevel.
            val light_sens = lightSensSeekBar!!.progress
            val light_level = ToastUtils.progressToLightLevel(light_sens)
            jsonObject.put("bulb_sensor", light_level)
        }

        return jsonObject
    }

    /**
     * Holds the preference-key suffix last written by a save method; SetPropertyCallback resets it
     * to empty.
     */
    var currentProperty: String = ""

    /**
     * Stores the switch state as 0 or 1 under the guard_position suffix, the key loadSettings
     * reads back; nothing is sent to the device until applyPirSettings runs.
     */
    fun saveGuardPosition() {
        if (requireView().findViewById<Switch>(R.id.guard_position_mode).isChecked) {
            toggleValue = 1
        } else {
            toggleValue = 0
        }
        motionEnable=toggleValue
        currentProperty = "guard_position"
        PrefsHelper.putInt(
            requireActivity(), "DEVICE_PIR_" + device.sn + currentProperty,
            toggleValue
        )

    }

    /**
     * Stores motion_mode under the motion_enable suffix; motionEnable then decides in
     * scheduleSwitchSync whether detection_switch starts on.
     */
    fun saveMotionEnable() {
        if (requireView().findViewById<Switch>(R.id.motion_mode).isChecked) {
            toggleValue = 1
        } else {
            toggleValue = 0
        }
        motionEnable=toggleValue
        currentProperty = "motion_enable"
        PrefsHelper.putInt(
            requireActivity(), "DEVICE_PIR_" + device.sn + currentProperty,
            toggleValue
        )

    }

    /**
     * Stores nn_mode under the nn_label suffix; it runs only for owners, through the touch-gated
     * listener.
     */
    fun saveNnLabel() {
        if (requireView().findViewById<Switch>(R.id.nn_mode).isChecked) {
            toggleValue = 1
        } else {
            toggleValue = 0
        }
        nnLabel=toggleValue
        currentProperty = "nn_label"
        PrefsHelper.putInt(
            requireActivity(), "DEVICE_PIR_" + device.sn + currentProperty,
            toggleValue
        )
    }


    /**
     * A scratch 0 or 1 shared by the save methods; each sets it before using it, so no value
     * carries from one to another.
     */
    private var toggleValue = 0
    fun registerPropertyReceiver() {
        // The device update and status actions have no branch of their own in onReceive and go
        // through its result JSON path.
        val intentFilter = IntentFilter()
        intentFilter.addAction(AppConstants.ACTION_DEVICE_UPDATE)
        intentFilter.addAction(AppConstants.ACTION_DEVICE_STATUS)
        intentFilter.addAction(AppConstants.ACTION_PIR_UPDATE)
        intentFilter.addAction(AppConstants.ACTION_LIGHT_LEVEL)
        // The receiver is registered as not exported on every API level. The same receiver is
        // unregistered in onDestroy.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requireActivity().registerReceiver(propertyReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            ContextCompat.registerReceiver(requireActivity(), propertyReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED)
        }
    }

    /**
     * Stores reverse_video_mode under the reverse_video suffix, the key loadSettings reads back.
     */
    fun saveReverseVideo() {
        if (requireView().findViewById<Switch>(R.id.reverse_video_mode).isChecked) {
            toggleValue = 1
        } else {
            toggleValue = 0
        }
        motionEnable=toggleValue
        currentProperty = "reverse_video"
        PrefsHelper.putInt(
            requireActivity(), "DEVICE_PIR_" + device.sn + currentProperty,
            toggleValue
        )
    }

    fun openLiveView() {
        val intent = Intent()
        intent.setClass(requireActivity(), LiveViewForTwoDetection::class.java)
        intent.putExtra("DEVICE_EXTRA", device)
        startActivity(intent)
    }

    /**
     * Keeps the seek-bar progress as nnSensitivity for nn_sens. Checking detection_switch here
     * runs its listener, which also checks main_notify_switch.
     */
    fun updateSensitivity(newPirValue: Int) {
        nnSensitivity = newPirValue
        // 正常情况下，重新设定灵敏度，那么对应的PIR的值就肯定需要是非0的。
        if (!requireView().findViewById<Switch>(R.id.detection_switch).isChecked) {
            requireView().findViewById<Switch>(R.id.detection_switch).isChecked = true
        }
        if (!requireView().findViewById<Switch>(R.id.main_notify_switch).isChecked) {
            requireView().findViewById<Switch>(R.id.main_notify_switch).isChecked = true
        }
    }

    /**
     * Turning bs_track_mode on also turns detection_switch on, and through its listener
     * main_notify_switch. On an awake device, a later applyPirSettings then sends PIR 1, and
     * motion_enable 1 where motionBtnEnable is 1.
     */
    fun saveBsTrackMode() {
        if (requireView().findViewById<Switch>(R.id.bs_track_mode).isChecked) {
            toggleValue = 1
            if (!requireView().findViewById<Switch>(R.id.detection_switch).isChecked) {
                requireView().findViewById<Switch>(R.id.detection_switch).isChecked = true

            }
            if (pirValue == 0) {
                requireView().findViewById<Switch>(R.id.detection_switch).isChecked = true
            }
        } else {
            toggleValue = 0
        }
        bsTrackMode=toggleValue
        currentProperty = "bs_track_mode"
        PrefsHelper.putInt(
            requireActivity(), "DEVICE_PIR_" + device.sn + currentProperty,
            toggleValue
        )
    }

    /**
     * A sleeping device gets a toast and nothing is stored.
     */
    fun saveCNightMode() {
        if (device.status == 0) {
            ToastUtils.showToast(activity, R.string.doorbell_status_sleep, 0)
            return
        }
        if (requireView().findViewById<Switch>(R.id.c_night_mode).isChecked) {
            toggleValue = 1
        } else {
            toggleValue = 0
        }
        cNightMode=toggleValue
        currentProperty = "c_night_mode"
        PrefsHelper.putInt(
            requireActivity(), "DEVICE_PIR_" + device.sn + currentProperty,
            toggleValue
        )
    }

    /**
     * Schedules the ten-second timeout first, then derives pirValue from main_notify_switch so
     * buildPropertyJson sends the current value. The result arrives later as a set-property
     * broadcast, which stores pirValue on success.
     */
    fun applyPirSettings() {
        timeoutHandler.sendEmptyMessageDelayed(1, 10000)
        if (requireView().findViewById<Switch>(R.id.main_notify_switch).isChecked) {
            pirValue = 1
        } else {
            pirValue = 0
        }
        val jsonObject = buildPropertyJson()

        DialogUtils2.showLoading(requireActivity(), R.string.doorbell_doing_something)
        DeviceCommands.sendProperties(device.sn, jsonObject)
    }

    /**
     * initViews needs both the view from onCreateView and the activity intent, and both are
     * available here.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initViews()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated with no parent; the five lateinit views are bound here, before initViews runs.
        val v = inflater.inflate(R.layout.setting_motion_alarm_for_human_detection_triangle_boston_frag_view2, null)
        motionSettingViews = v.findViewById(R.id.motion_setting_views)

        scrollView = v.findViewById(R.id.main_scroll)

        arcSeekBar = v.findViewById(R.id.arc_seek_bar)

        humanContent = v.findViewById(R.id.human_content)

        lightSensSeekBar = v.findViewById(R.id.light_sens_bar)


        return v
    }

    /**
     * Both handlers are emptied so no pending post calls requireView after the view is gone; the
     * receiver registered in initViews is removed here.
     */
    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacksAndMessages(null)
        delayHandler.removeCallbacksAndMessages(null)
        requireActivity().unregisterReceiver(propertyReceiver)

    }

    /**
     * Re-reads the stored values each time the screen returns, which also attaches every listener
     * again and restarts the 300 ms setup window.
     */
    override fun onResume() {
        super.onResume()
        loadSettings()
    }


}
