/*
 * Shows and edits a doorbell device's motion and human-detection settings, reading the Device from
 * the host activity's intent under DEVICE_EXTRA. Rows are shown or hidden from the device's
 * capability flags and OEM lists, and switch states come from preferences keyed "DEVICE_PIR_" +
 * serial number. The two notification switches send a notification code through
 * setNotificationMode, and onSaveFailed rolls them back if the server rejects it. Feature toggles
 * store 0/1 in preferences and record a pendingCommand. pushSettings and the broadcast receiver
 * then send buildSettingsJson to the device and handle its set-property and save-property replies.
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
import android.os.Parcelable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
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
import com.fenrovio.doorbell.widget.ToastUtils
import com.fenrovio.doorbell.sth.PreferencesUtils as PrefsHelper
import com.fenrovio.doorbell.widget.ProgressDialog as DialogUtils2
import com.fenrovio.doorbell.communication.AddCMDUtils as DeviceCommands
import com.fenrovio.onlinehelp.net.DeviceApi
import com.fenrovio.onlinehelp.net.RequestCallBack as ResultCallback
import org.json.JSONException
import org.json.JSONObject

class SetPIRForHumanDetectionMonitorType7 : Fragment() {
    /**
     * Cached 0/1 state of the optional feature switches, filled from preferences by loadSettings
     * and updated by the save methods.
     */
    private var bsTrackMode = 0
    private var cNightMode = 0
    /**
     * Created with the looper of the thread that builds the fragment. It posts seek-bar label
     * updates, the switch sync and the delayed notification request, and it is emptied in
     * onDestroy and after every handled property broadcast.
     */
    val handler = Handler()
    private var reverseVideo = 0
    private var guardPosition = 0
    /**
     * Used only to set initialized 300 ms after loadSettings has queued its switch restore.
     */
    private var delayHandler = Handler()
    /**
     * False while loadSettings restores switches and for 300 ms afterwards. The main-notify and
     * detection listeners only revert a change on an offline device once this is true, so
     * programmatic restores are not undone.
     */
    private var initialized = false
    /**
     * One-shot flag that the next call of either notification switch listener consumes and clears,
     * skipping that one change.
     */
    private var ignoreNextChange = false
    /**
     * Notification code the server last accepted; onSaveFailed restores it.
     */
    private var lastSavedNotification = 0
    lateinit var human_content: TextView
    lateinit var mScrollView: ScrollView
    lateinit var mSwitchRing: Switch
    /**
     * Human-detection sensitivity from the arc seek bar, clamped to 15..50 on load and sent as
     * nn_sens.
     */
    private var sensitivity = 25
    /**
     * Bit field sent as PIR. On detection-motion OEMs it is 1 or 0; otherwise bit 128 means
     * detection and bit 2 means main notify.
     */
    var pirValue = 0
        private set
    /**
     * Notification code: the ring switch is checked for 1, 3 or 255, the motion switch for 2, 3 or
     * 255, and 0 checks neither.
     */
    var notification = 0
        private set
    lateinit var mDevice: Device
    lateinit var mArcSeekBar: EBubbleSeekBar
    /**
     * 0/1 value last written by one of the save methods.
     */
    private var pendingValue = 0
    /**
     * Name of the last toggled feature. While it holds one of the six feature names, any
     * set-property or save-property broadcast pushes the full settings, and the request callback
     * empties it.
     */
    var pendingCommand = ""
    private var mainNotifyMode = 1
    /**
     * Message 1, posted 10 s ahead by pushSettings, closes the loading dialog if no set-property
     * reply cancels it first.
     */
    var timeoutHandler: Handler = TimeoutHandler()
        private set
    private var motionEnable = 0
    private var nnLabel = 0

    /**
     * Registered in registerProperty and unregistered in onDestroy.
     */
    private var propertyReceiver = SetPropertyBroadcastReceiver()

    /**
     * Callback that re-sends the current settings through pushSettings when invoked.
     */
    var exceptionCallback: DeviceSettingActivity.ConfirmCallback? = DeviceSettingActivity.ConfirmCallback { pushSettings() }
        private set

    lateinit var mMotionSettingViews: RelativeLayout

    /**
     * Only inflates and caches views; all state is filled in onActivityCreated, once the
     * activity's intent is readable.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(R.layout.fragment_set_pir_for_human_detection_monitor_type_7, null)
        mMotionSettingViews = rootView.findViewById(R.id.motion_setting_views)
        mScrollView = rootView.findViewById(R.id.main_scroll)
        mArcSeekBar = rootView.findViewById(R.id.arc_seek_bar)
        human_content = rootView.findViewById(R.id.human_content)
        mSwitchRing = rootView.findViewById(R.id.main_notify_door)
        return rootView
    }

    /**
     * Reads the device and configures visibility and listeners. The host must put a Device under
     * DEVICE_EXTRA, or the !! throws.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val intent = getActivity()!!.intent
        mDevice = intent.getParcelableExtra<Parcelable>("DEVICE_EXTRA")!! as Device
        if (!mDevice.isHasPir) {
            mMotionSettingViews.visibility = View.GONE
        }
        // Registered before any state is loaded, so PIR-update and property broadcasts reach this
        // fragment from the start.
        registerProperty()
        notification = mDevice.notification
        lastSavedNotification = notification
        // Motion switch reflects codes 2, 3 and 255; the ring switch below reflects 1, 3 and 255.
        requireView().findViewById<Switch>(R.id.main_notify_motion).setChecked(
            notification == 2 || notification == 3 || notification == 255
        )
        mSwitchRing.setChecked(notification == 1 || notification == 3 || notification == 255)
        val isBallDevice = AppConstants.isBallNotifyDevices(mDevice.oem)
        if (isBallDevice) {
            val notifyTip = requireView().findViewById<TextView>(R.id.main_notify_motion_tip)
            notifyTip.setText(R.string.ball_device_notify_tip)
        }
        // Non-owners see a tip and cannot change detection, feature switches or sensitivity. The
        // two notification switches stay enabled.
        if (!mDevice.isOwner) {
            requireView().findViewById<TextView>(R.id.setting_tips).visibility = View.VISIBLE
            requireView().findViewById<Switch>(R.id.main_notify_switch).isEnabled = false
            requireView().findViewById<Switch>(R.id.detection_switch).isEnabled = false
            requireView().findViewById<Switch>(R.id.c_night_mode).isEnabled = false
            requireView().findViewById<Switch>(R.id.bs_track_mode).isEnabled = false
            requireView().findViewById<Switch>(R.id.nn_mode).isEnabled = false
            requireView().findViewById<Switch>(R.id.motion_mode).isEnabled = false
            requireView().findViewById<Switch>(R.id.reverse_video_mode).isEnabled = false
            requireView().findViewById<Switch>(R.id.guard_position_mode).isEnabled = false
            mArcSeekBar.setTouchable(false)
        }
        // Adds or removes the ring part of the code. Examples: checked with 2 gives 3, unchecked
        // with 3 or 255 gives 2, unchecked with 1 gives 0. Every call sends a request, even when
        // the code is unchanged, such as checked at 1.
        mSwitchRing.setOnCheckedChangeListener { buttonView, isChecked ->
            if (ignoreNextChange) {
                ignoreNextChange = false
                return@setOnCheckedChangeListener
            }
            if (isChecked) {
                if (notification == 0) {
                    notification = 1
                } else if (notification == 1) {
                } else if (notification == 2) {
                    notification = 3
                } else if (notification == 255 || notification == 3) {
                    notification = 3
                }
            } else {
                if (notification == 0) {
                    notification = 0
                } else if (notification == 1) {
                    notification = 0
                } else if (notification == 2) {
                    notification = 2
                } else if (notification == 255 || notification == 3) {
                    notification = 2
                }
            }
            setNotificationMode(notification)
        }
        // The motionBtnEnable check right after sets the final visibility, so a detection-motion
        // OEM with motionBtnEnable 0 still ends hidden.
        if (AppConstants.isDetectionMotionDevices(mDevice.oem)) {
            requireView().findViewById<LinearLayout>(R.id.switch_views).visibility = View.VISIBLE
        }
        if (mDevice.motionBtnEnable == 1) {
            requireView().findViewById<LinearLayout>(R.id.switch_views).visibility = View.VISIBLE
        } else {
            requireView().findViewById<LinearLayout>(R.id.switch_views).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.main_notify_motion_divider).visibility =
                View.GONE
        }
        // switch_type_views is the shared container; each supported feature makes it visible
        // before showing its own row.
        if (mDevice.getcNightModeEnabled() == 1) {
            if (requireView().findViewById<LinearLayout>(R.id.switch_type_views).visibility == View.GONE) {
                requireView().findViewById<LinearLayout>(R.id.switch_type_views).visibility =
                    View.VISIBLE
            }
            requireView().findViewById<LinearLayout>(R.id.c_night_mode_switch_views).visibility =
                View.VISIBLE
        }
        if (mDevice.bsTrackModeEnabled == 1) {
            if (requireView().findViewById<LinearLayout>(R.id.switch_type_views).visibility == View.GONE) {
                requireView().findViewById<LinearLayout>(R.id.switch_type_views).visibility =
                    View.VISIBLE
            }
            requireView().findViewById<LinearLayout>(R.id.bs_track_mode_views).visibility =
                View.VISIBLE
        }
        if (mDevice.nnLabelEnabled == 1) {
            if (requireView().findViewById<LinearLayout>(R.id.switch_type_views).visibility == View.GONE) {
                requireView().findViewById<LinearLayout>(R.id.switch_type_views).visibility =
                    View.VISIBLE
            }
            if (requireView().findViewById<LinearLayout>(R.id.c_night_mode_switch_views).visibility != View.VISIBLE) {
                requireView().findViewById<LinearLayout>(R.id.bs_track_mode_views).visibility
            }
            requireView().findViewById<LinearLayout>(R.id.nn_mode_views).visibility =
                View.VISIBLE
        }
        // Motion-enable OEMs get the container shown but no specific row here.
        if (AppConstants.isMotionEnableDevices(mDevice.oem)) {
            if (requireView().findViewById<LinearLayout>(R.id.switch_type_views).visibility == View.GONE) {
                requireView().findViewById<LinearLayout>(R.id.switch_type_views).visibility =
                    View.VISIBLE
            }
        }
        // Tapping this row opens the live view used for detection setup.
        if (mDevice.detetionDeviceEnabled == 1) {
            requireView().findViewById<RelativeLayout>(R.id.switch_detection_views).visibility =
                View.VISIBLE
        }
        if (mDevice.reverseVideoEnabled == 1) {
            if (requireView().findViewById<LinearLayout>(R.id.switch_type_views).visibility == View.GONE) {
                requireView().findViewById<LinearLayout>(R.id.switch_type_views).visibility =
                    View.VISIBLE
            }
            requireView().findViewById<LinearLayout>(R.id.reverse_video_switch_views).visibility =
                View.VISIBLE
        }
        if (mDevice.guardPositionEnabled == 1) {
            if (requireView().findViewById<LinearLayout>(R.id.switch_type_views).visibility == View.GONE) {
                requireView().findViewById<LinearLayout>(R.id.switch_type_views).visibility =
                    View.VISIBLE
            }
            requireView().findViewById<LinearLayout>(R.id.guard_position_switch_views).visibility =
                View.VISIBLE
        }
        // Runs once the listeners above exist. onResume calls it again, so on first display it
        // runs twice.
        loadSettings()
    }

    /**
     * Restores cached values and switches from preferences, then attaches the control listeners.
     * It is called on creation, on resume and on a PIR-update broadcast for this device. On repeat
     * calls the earlier listeners are still attached. A restore that changes c_night_mode,
     * bs_track_mode or nn_mode therefore runs its save method. motion_mode, reverse_video_mode and
     * guard_position_mode use click listeners, which setChecked does not fire.
     */
    private fun loadSettings() {
        // Reset so listener reactions caused by this restore skip the offline revert.
        initialized = false
        // Falls back to the device's reported motionValue when no PIR value was stored for this
        // serial.
        pirValue = PrefsHelper.getInt(getActivity(), "DEVICE_PIR_" + mDevice.sn, mDevice.motionValue)
        // Keys append a suffix to the same "DEVICE_PIR_" + serial prefix; the save methods write
        // these keys.
        sensitivity = PrefsHelper.getInt(getActivity()!!, "DEVICE_PIR_" + mDevice.sn + "nn_sens", sensitivity)
        cNightMode = PrefsHelper.getInt(getActivity()!!, "DEVICE_PIR_" + mDevice.sn + "c_night_mode", 0)
        bsTrackMode = PrefsHelper.getInt(getActivity()!!, "DEVICE_PIR_" + mDevice.sn + "bs_track_mode", 0)
        nnLabel = PrefsHelper.getInt(getActivity()!!, "DEVICE_PIR_" + mDevice.sn + "nn_label", 0)
        motionEnable = PrefsHelper.getInt(getActivity()!!, "DEVICE_PIR_" + mDevice.sn + "motion_enable", 0)
        reverseVideo = PrefsHelper.getInt(getActivity()!!, "DEVICE_PIR_" + mDevice.sn + "reverse_video", 0)
        guardPosition = PrefsHelper.getInt(getActivity()!!, "DEVICE_PIR_" + mDevice.sn + "guard_position", 0)

        if (cNightMode == 1) {
            requireView().findViewById<Switch>(R.id.c_night_mode).isChecked = true
        } else {
            requireView().findViewById<Switch>(R.id.c_night_mode).isChecked = false
        }
        if (bsTrackMode == 1) {
            requireView().findViewById<Switch>(R.id.bs_track_mode).isChecked = true
        } else {
            requireView().findViewById<Switch>(R.id.bs_track_mode).isChecked = false
        }
        if (nnLabel == 1) {
            requireView().findViewById<Switch>(R.id.nn_mode).isChecked = true
        } else {
            requireView().findViewById<Switch>(R.id.nn_mode).isChecked = false
        }
        if (motionEnable == 1) {
            requireView().findViewById<Switch>(R.id.motion_mode).isChecked = true
        } else {
            requireView().findViewById<Switch>(R.id.motion_mode).isChecked = false
        }

        if (reverseVideo == 1) {
            requireView().findViewById<Switch>(R.id.reverse_video_mode).isChecked = true
        } else {
            requireView().findViewById<Switch>(R.id.reverse_video_mode).isChecked = false
        }

        if (guardPosition == 1) {
            requireView().findViewById<Switch>(R.id.guard_position_mode).isChecked = true
        } else {
            requireView().findViewById<Switch>(R.id.guard_position_mode).isChecked = false
        }

        // Keeps the stored value inside the slider range, e.g. 10 becomes 15 and 60 becomes 50.
        if (sensitivity < 15) {
            sensitivity = 15
        } else if (sensitivity > 50) {
            sensitivity = 50
        }
        mArcSeekBar.setProgress(sensitivity)
        // Adds or removes the motion part of the code. Examples: checked with 0 gives 2, checked
        // with 1 gives 3, unchecked with 2 gives 0, unchecked with 3 or 255 gives 1.
        requireView().findViewById<Switch>(R.id.main_notify_motion).setOnCheckedChangeListener(
            object : CompoundButton.OnCheckedChangeListener {
                override fun onCheckedChanged(
                    buttonView: CompoundButton,
                    isChecked: Boolean
                ) {
                    if (ignoreNextChange) {
                        ignoreNextChange = false
                        return
                    }
                    if (isChecked) {
                        if (notification == 0) {
                            notification = 2
                        } else if (notification == 1) {
                            notification = 3
                        } else if (notification == 2) {
                            notification = 2
                        } else if (notification == 255 || notification == 3) {
                            notification = 3
                        }
                    } else {
                        if (notification == 0) {
                            notification = 0
                        } else if (notification == 1) {
                            notification = 1
                        } else if (notification == 2) {
                            notification = 0
                        } else if (notification == 255 || notification == 3) {
                            notification = 1
                        }
                    }
                    setNotificationMode(notification)
                }
            }
        )
        // Main-notify switch. Changes on an offline device are reverted with a toast once
        // initialization is over, and turning it off also turns detection off.
        requireView().findViewById<Switch>(R.id.main_notify_switch)
            .setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
                override fun onCheckedChanged(
                    buttonView: CompoundButton,
                    isChecked: Boolean
                ) {
                    if (mDevice.status == 0 && initialized) {
                        requireView().findViewById<Switch>(R.id.main_notify_switch)
                            .setChecked(!isChecked)
                        ToastUtils.showToast(
                            getActivity(),
                            R.string.device_not_online,
                            Toast.LENGTH_SHORT
                        )
                    } else {
                        if (isChecked) {
                            if (mainNotifyMode == 0) mainNotifyMode = 15
                            mainNotifyMode = 1
                        } else {
                            requireView().findViewById<Switch>(R.id.detection_switch)
                                .setChecked(isChecked)
                        }
                    }
                }
            })
        // Detection switch. Turning it on also turns on main notify, except on no-main-notify and
        // detection-motion OEMs. Turning it off clears body tracking where supported, which in
        // turn runs saveBsTrackMode through that switch's listener.
        requireView().findViewById<Switch>(R.id.detection_switch)
            .setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
                override fun onCheckedChanged(
                    buttonView: CompoundButton,
                    isChecked: Boolean
                ) {
                    if (mDevice.status == 0 && initialized) {
                        requireView().findViewById<Switch>(R.id.detection_switch)
                            .setChecked(!isChecked)
                        ToastUtils.showToast(
                            getActivity(),
                            R.string.device_not_online,
                            Toast.LENGTH_SHORT
                        )
                    } else if (isChecked) {
                        if (!AppConstants.isNoMainNotifyDevices(mDevice.oem) && !AppConstants.isDetectionMotionDevices(
                                mDevice.oem
                            )
                        ) {
                            requireView().findViewById<Switch>(R.id.main_notify_switch)
                                .setChecked(isChecked)
                        }
                    } else {
                        if (mDevice.bsTrackModeEnabled == 1 && initialized) {
                            if (requireView().findViewById<Switch>(R.id.bs_track_mode).isChecked) {
                                requireView().findViewById<Switch>(R.id.bs_track_mode)
                                    .setChecked(false)
                            }
                        }
                    }
                }
            })
        // Offline devices get every setting control disabled; the notification switches stay
        // enabled.
        if (mDevice.status == 0) {
            mArcSeekBar.setTouchable(false)
            requireView().findViewById<Switch>(R.id.main_notify_switch).setEnabled(false)
            requireView().findViewById<Switch>(R.id.detection_switch).setEnabled(false)
            requireView().findViewById<Switch>(R.id.c_night_mode).setEnabled(false)
            requireView().findViewById<Switch>(R.id.bs_track_mode).setEnabled(false)
            requireView().findViewById<Switch>(R.id.nn_mode).setEnabled(false)
            requireView().findViewById<Switch>(R.id.motion_mode).setEnabled(false)
            requireView().findViewById<Switch>(R.id.reverse_video_mode).setEnabled(false)
            requireView().findViewById<Switch>(R.id.guard_position_mode).setEnabled(false)
        }
        // Only the label follows the drag; sensitivity itself is taken on touch start and stop.
        mArcSeekBar.setOnProgressChangedListener(object : EBubbleSeekBar.OnProgressChangedListener {
            override fun onProgressChanged(
                bubbleSeekBar: EBubbleSeekBar?,
                progress: Int,
                progressFloat: Float,
                fromUser: Boolean
            ) {
                // Keeps the scroll view from taking over the gesture while the arc is dragged.
                mScrollView.requestDisallowInterceptTouchEvent(true)
                // Label bands: below 27 is near, 27..38 is middle, 39 and above is far. For
                // example, 30 shows the middle text.
                handler.post(Runnable {
                    if (progress < 27) {
                        human_content.text = resources.getText(R.string.human_detect_range_near)
                    } else if (progress >= 27 && progress < 39) {
                        human_content.text = resources.getText(R.string.human_detect_range_middle)
                    } else {
                        human_content.text = resources.getText(R.string.human_detect_range_far)
                    }
                })
            }

            override fun onStartTrackingTouch(
                arcSeekBar: EBubbleSeekBar?,
                progress: Int,
                progressFloat: Float
            ) {
                // Records sensitivity and forces detection on as soon as a drag begins, and again
                // when it ends.
                onSensitivityChanged(arcSeekBar!!.progress)
                mScrollView.requestDisallowInterceptTouchEvent(false)
            }

            override fun onStopTrackingTouch(
                arcSeekBar: EBubbleSeekBar?,
                progress: Int,
                progressFloat: Float,
                fromUser: Boolean
            ) {
                onSensitivityChanged(arcSeekBar!!.progress)
                mScrollView.requestDisallowInterceptTouchEvent(false)
            }
        })
        // The restore is posted and normally runs before the 300 ms delay sets initialized. Its
        // setChecked calls therefore skip the offline revert.
        syncSwitchStates()
        delayHandler.postDelayed({
            initialized = true
        }, 300)
        // On first load these listeners are attached after the restore above, so restoring from
        // preferences does not save again.
        requireView().findViewById<Switch>(R.id.c_night_mode).setOnCheckedChangeListener { buttonView, isChecked ->
            saveCNightMode()
        }
        requireView().findViewById<Switch>(R.id.bs_track_mode).setOnCheckedChangeListener { buttonView, isChecked ->
            saveBsTrackMode()
        }
        requireView().findViewById<Switch>(R.id.nn_mode).setOnCheckedChangeListener { buttonView, isChecked ->
            saveNnLabel()
        }
        requireView().findViewById<Switch>(R.id.motion_mode).setOnClickListener {
            saveMotionEnable()
        }
        requireView().findViewById<RelativeLayout>(R.id.switch_detection_views).setOnClickListener {
            openLiveView()
        }
        requireView().findViewById<Switch>(R.id.reverse_video_mode).setOnClickListener {
            saveReverseVideo()
        }
        requireView().findViewById<Switch>(R.id.guard_position_mode).setOnClickListener {
            saveGuardPosition()
        }
    }

    /**
     * Derives the main-notify and detection switches from pirValue after clearing both. Examples
     * on other OEMs: 130 (128+2) turns both on, 128 turns detection on and then main notify, and 4
     * leaves both off. Detection-motion OEMs use motionEnable for main notify and any non-zero
     * pirValue for detection.
     */
    private fun syncSwitchStates() {
        handler.post(Runnable {
            requireView().findViewById<Switch>(R.id.detection_switch).setChecked(false)
            requireView().findViewById<Switch>(R.id.main_notify_switch).setChecked(false)

            if (AppConstants.isDetectionMotionDevices(mDevice.oem)) {
                if (motionEnable != 0) {
                    requireView().findViewById<Switch>(R.id.main_notify_switch).setChecked(true)
                }
                if (pirValue != 0) {
                    requireView().findViewById<Switch>(R.id.detection_switch).setChecked(true)
                }
            } else {
                // Bit test: OR-ing 128 changes nothing only when bit 128 is already set.
                if (((pirValue or 128) == pirValue)) {
                    requireView().findViewById<Switch>(R.id.detection_switch).setChecked(true)
                    if (!requireView().findViewById<Switch>(R.id.main_notify_switch)
                            .isChecked && requireView().findViewById<Switch>(R.id.detection_switch)
                            .isChecked
                    ) {
                        requireView().findViewById<Switch>(R.id.main_notify_switch).setChecked(true)
                    }
                }

                if (pirValue != 0) {
                    // True when bit 1 or bit 2 is set; the OR-with-3 test adds nothing beyond the
                    // other two.
                    if (((pirValue or 3) == pirValue) || ((pirValue or 2) == pirValue) || ((pirValue or 1) == pirValue)) {
                        requireView().findViewById<Switch>(R.id.main_notify_switch)
                            .setChecked(true)
                        mainNotifyMode = 1
                    }
                } else {
                    requireView().findViewById<Switch>(R.id.main_notify_switch).setChecked(false)
                }
            }
        })
    }

    /**
     * Passes the same Device along so the live view works on this device.
     */
    fun openLiveView() {
        val intent = Intent()
        intent.setClass(getActivity()!!, LiveViewForTwoDetection::class.java)
        intent.putExtra("DEVICE_EXTRA", mDevice)
        startActivity(intent)
    }

    /**
     * Reads the current switch states rather than the cached fields, so the JSON follows the UI.
     * PIR and nn_sens are always present; each optional key appears only when the device's flag
     * for it is 1.
     */
    fun buildSettingsJson(): JSONObject {
        val settings = JSONObject()
        settings.put("PIR", pirValue)
        // motion_enable is taken from the detection switch on detection-motion OEMs and is always
        // 1 on motion-enable OEMs. It is 0 when the button is unsupported and the OEM is not a
        // no-motion-mode OEM, and absent otherwise.
        if (mDevice.motionBtnEnable == 1) {
            if (AppConstants.isDetectionMotionDevices(mDevice.oem)) {
                if (requireView().findViewById<Switch>(R.id.detection_switch).isChecked) {
                    settings.put("motion_enable", 1)
                } else {
                    settings.put("motion_enable", 0)
                }
            } else if (AppConstants.isMotionEnableDevices(mDevice.oem)) {
                settings.put("motion_enable", 1)
            }
        } else if (!AppConstants.isNoMotionModeDevices(mDevice.oem)) {
            settings.put("motion_enable", 0)
        }

        if (mDevice.getcNightModeEnabled() == 1) {
            if (requireView().findViewById<Switch>(R.id.c_night_mode).isChecked) {
                settings.put("c_night_mode", 1)
            } else {
                settings.put("c_night_mode", 0)
            }
        }
        settings.put("nn_sens", sensitivity)
        if (mDevice.bsTrackModeEnabled == 1) {
            if (requireView().findViewById<Switch>(R.id.bs_track_mode).isChecked) {
                settings.put("bs_track_mode", 1)
            } else {
                settings.put("bs_track_mode", 0)
            }
        }
        if (mDevice.nnLabelEnabled == 1) {
            if (requireView().findViewById<Switch>(R.id.nn_mode).isChecked) {
                settings.put("nn_label", 1)
            } else {
                settings.put("nn_label", 0)
            }
        }
        if (mDevice.reverseVideoEnabled == 1) {
            if (requireView().findViewById<Switch>(R.id.reverse_video_mode).isChecked) {
                settings.put("reverse_video", 1)
            } else {
                settings.put("reverse_video", 0)
            }
        }
        if (mDevice.guardPositionEnabled == 1) {
            if (requireView().findViewById<Switch>(R.id.guard_position_mode).isChecked) {
                settings.put("guard_position", 1)
            } else {
                settings.put("guard_position", 0)
            }
        }
        return settings
    }

    /**
     * Stores the guard-position toggle under the key loadSettings reads. It marks guard_position
     * pending so the next property broadcast sends it.
     */
    fun saveGuardPosition() {
        if (requireView().findViewById<Switch>(R.id.guard_position_mode).isChecked) {
            pendingValue = 1
        } else {
            pendingValue = 0
        }
        motionEnable = pendingValue
        pendingCommand = "guard_position"
        PrefsHelper.putInt2(
            getActivity()!!,
            "DEVICE_PIR_" + mDevice.sn + pendingCommand,
            pendingValue
        )
    }

    /**
     * Same pattern as the other toggles, for motion_enable; it runs on click rather than on
     * checked change.
     */
    fun saveMotionEnable() {
        if (requireView().findViewById<Switch>(R.id.motion_mode).isChecked) {
            pendingValue = 1
        } else {
            pendingValue = 0
        }
        motionEnable = pendingValue
        pendingCommand = "motion_enable"
        PrefsHelper.putInt2(
            getActivity()!!,
            "DEVICE_PIR_" + mDevice.sn + pendingCommand,
            pendingValue
        )
    }

    /**
     * Stores the neural-label toggle and marks nn_label pending for the receiver to push.
     */
    fun saveNnLabel() {
        if (requireView().findViewById<Switch>(R.id.nn_mode).isChecked) {
            pendingValue = 1
        } else {
            pendingValue = 0
        }
        nnLabel = pendingValue
        pendingCommand = "nn_label"
        PrefsHelper.putInt2(
            getActivity()!!,
            "DEVICE_PIR_" + mDevice.sn + pendingCommand,
            pendingValue
        )
    }

    /**
     * Listens for device updates, device settings replies and PIR updates; the receiver tells them
     * apart by action and by the JSON in the result extra.
     */
    fun registerProperty() {
        val intentFilter = IntentFilter()
        intentFilter.addAction(AppConstants.ACTION_DEVICE_UPDATE)
        intentFilter.addAction(AppConstants.ACTION_DEVICE_SETTING)
        intentFilter.addAction(AppConstants.ACTION_PIR_UPDATE)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // The receiver is registered as not exported on every API level; below 33 only
            // ContextCompat keeps it so.
            getActivity()!!.registerReceiver(propertyReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            ContextCompat.registerReceiver(getActivity()!!, propertyReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED)
        }
    }

    /**
     * Stores the reverse-video toggle and marks reverse_video pending for the next property
     * broadcast.
     */
    fun saveReverseVideo() {
        if (requireView().findViewById<Switch>(R.id.reverse_video_mode).isChecked) {
            pendingValue = 1
        } else {
            pendingValue = 0
        }
        motionEnable = pendingValue
        pendingCommand = "reverse_video"
        PrefsHelper.putInt2(
            getActivity()!!,
            "DEVICE_PIR_" + mDevice.sn + pendingCommand,
            pendingValue
        )
    }

    /**
     * Sends PIR and all other settings to the device. The 10 s timeout is queued first, so the
     * dialog closes even if no reply arrives. A matching set-property broadcast cancels it and
     * stores pirValue.
     */
    fun pushSettings() {
        timeoutHandler.sendEmptyMessageDelayed(1, 10000)
        if (AppConstants.isDetectionMotionDevices(mDevice.oem)) {
            if (requireView().findViewById<Switch>(R.id.main_notify_switch).isChecked) {
                pirValue = 1
            } else {
                pirValue = 0
            }
        } else {
            val mainNotify =
                if (requireView().findViewById<Switch>(R.id.main_notify_switch).isChecked) 2 else 0
            val detectionSwitch =
                if (requireView().findViewById<Switch>(R.id.detection_switch).isChecked) 128 else 0
            // Examples: both switches on gives 130, detection only gives 128, main notify only
            // gives 2.
            pirValue = mainNotify + 0 + detectionSwitch
        }
        val settings = buildSettingsJson()
        DialogUtils2.showWithMessage(getActivity()!!, R.string.loading_please_wait)
        DeviceCommands.setProperties(mDevice.sn, settings)
    }

    /**
     * The receiver was registered on the activity in onActivityCreated, so it is unregistered from
     * that same activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacksAndMessages(null)
        getActivity()!!.unregisterReceiver(propertyReceiver)
    }
    /**
     * Re-reads preferences so values changed elsewhere, such as in the live view, show up on
     * return.
     */
    override fun onResume() {
        super.onResume()
        loadSettings()
    }

    /**
     * Shows the loading dialog and sends the code to the server one second later. If the fragment
     * has no activity by then, nothing is sent. A handled property broadcast empties the handler
     * and drops any request still waiting.
     */
    private fun setNotificationMode(mode: Int) {
        DialogUtils2.showWithMessage(getActivity(), R.string.loading_please_wait)
        handler.postDelayed({
            val activity = getActivity()
            if (activity != null) {
                DeviceApi.instance().setNotification(
                    activity,
                    mDevice.sn,
                    mode,
                    object : ResultCallback {
                        override fun onResult(code: Int, obj: Any?) {
                            // The result may arrive after the fragment is detached; with no
                            // activity the reply is ignored.
                            val act = getActivity() ?: return
                            act.runOnUiThread {
                                DialogUtils2.dismissDialog()
                                // The dialog is closed first, so it does not outlive a detached
                                // fragment.
                                if (!isAdded) return@runOnUiThread
                                if (code == 0) {
                                    // On success the accepted code becomes the rollback point.
                                    // Other screens are told through ACTION_SET_NOTIFICATION with
                                    // the serial and code.
                                    lastSavedNotification = mode
                                    val intent = Intent("ACTION_SET_NOTIFICATION")
                                    intent.putExtra("sn", mDevice.sn)
                                    intent.putExtra("notification", notification)
                                    act.sendBroadcast(intent)
                                    ToastUtils.showToast(
                                        getActivity(),
                                        R.string.notification_set_success,
                                        Toast.LENGTH_LONG
                                    )
                                } else {
                                    onSaveFailed()
                                }
                            }
                        }
                    }
                )
            }
        }, 1000)
    }

    /**
     * Example: last accepted 1 and the user checks motion, giving 3. On failure the code returns
     * to 1 and the motion switch is unchecked without another request. setChecked calls the
     * listener at once, so each flag is consumed before the next one is set.
     */
    fun onSaveFailed() {
        getActivity()!!.runOnUiThread {
            DialogUtils2.dismissDialog()
            // notification goes back to the last value the server accepted. Each switch whose
            // state differs is reset, with ignoreNextChange set just before so the listener skips
            // the change this reset fires, instead of calling setNotificationMode again.
            notification = lastSavedNotification
            val currentChecked =
                notification == 2 || notification == 3 || notification == 255
            val motionSwitch = requireView().findViewById<Switch>(R.id.main_notify_motion)
            if (motionSwitch.isChecked != currentChecked) {
                ignoreNextChange = true
                motionSwitch.setChecked(currentChecked)
            }
            val ringChecked = notification == 1 || notification == 3 || notification == 255
            if (mSwitchRing.isChecked != ringChecked) {
                ignoreNextChange = true
                mSwitchRing.setChecked(ringChecked)
            }
            ToastUtils.showToast(getActivity(), R.string.notification_set_failed, Toast.LENGTH_LONG)
        }
    }

    /**
     * Stores the colour-night toggle and marks c_night_mode pending for the receiver to push.
     */
    fun saveCNightMode() {
        if (requireView().findViewById<Switch>(R.id.c_night_mode).isChecked) {
            pendingValue = 1
        } else {
            pendingValue = 0
        }
        cNightMode = pendingValue
        pendingCommand = "c_night_mode"
        PrefsHelper.putInt2(
            getActivity()!!,
            "DEVICE_PIR_" + mDevice.sn + pendingCommand,
            pendingValue
        )
    }

    /**
     * Sensitivity is not stored here; it reaches the device as nn_sens in the next settings JSON.
     * Moving the slider implies detection, and on other than detection-motion OEMs also main
     * notify.
     */
    fun onSensitivityChanged(progress: Int) {
        sensitivity = progress
        if (!requireView().findViewById<Switch>(R.id.detection_switch).isChecked) {
            requireView().findViewById<Switch>(R.id.detection_switch).setChecked(true)
        }
        if (!AppConstants.isDetectionMotionDevices(mDevice.oem)) {
            if (!requireView().findViewById<Switch>(R.id.main_notify_switch).isChecked && requireView().findViewById<Switch>(
                    R.id.detection_switch
                ).isChecked
            ) {
                requireView().findViewById<Switch>(R.id.main_notify_switch).setChecked(true)
            }
        }
    }

    /**
     * Stores the body-tracking toggle and marks it pending. Turning it off leaves detection
     * unchanged.
     */
    fun saveBsTrackMode() {
        if (requireView().findViewById<Switch>(R.id.bs_track_mode).isChecked) {
            pendingValue = 1
            // Tracking relies on detection, so switch detection on as well
            if (!requireView().findViewById<Switch>(R.id.detection_switch).isChecked || pirValue == 0
            ) {
                // Switching detection on runs its listener, which may also turn main notify on. If
                // detection is already checked, the call changes nothing.
                requireView().findViewById<Switch>(R.id.detection_switch).setChecked(true)
            }
        } else {
            pendingValue = 0
        }
        bsTrackMode = pendingValue
        pendingCommand = "bs_track_mode"
        PrefsHelper.putInt2(
            getActivity()!!,
            "DEVICE_PIR_" + mDevice.sn + pendingCommand,
            pendingValue
        )
    }

    /**
     * Only message 1 is handled; the timeout closes the dialog without any toast.
     */
    internal class TimeoutHandler : Handler() {
        override fun handleMessage(msg: Message) {
            if (msg.what == 1) {
                DialogUtils2.dismissDialog()
            }
        }
    }

    /**
     * PIR updates for this serial reload the settings. Other broadcasts carry a JSON result whose
     * cmd picks the handling, and afterwards the fragment's handler is emptied.
     */
    inner class SetPropertyBroadcastReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val stringExtra = intent.getStringExtra("result")
            if (AppConstants.ACTION_PIR_UPDATE == intent.action) {
                val dev = intent.getStringExtra("sn")
                // Updates for other devices, or without a serial, are ignored.
                if (!TextUtils.isEmpty(dev) && mDevice.sn == dev) {
                    loadSettings()
                }
            } else if (!TextUtils.isEmpty(stringExtra)) {
                try {
                    val jSONObject = JSONObject(stringExtra)
                    if (jSONObject.has("cmd")) {
                        if (jSONObject["cmd"] == "set-property") {
                            // A missing err_no throws JSONException, which the catch below logs,
                            // and the handler is then still emptied.
                            val result = jSONObject.getInt("err_no")
                            if (result == 0) {
                                // Only a successful reply for this serial cancels the timeout and
                                // stores pirValue. A failure toast is shown for any non-zero
                                // err_no, whatever its udid.
                                if (jSONObject.has("udid") && jSONObject["udid"].toString() == mDevice.sn) {
                                    timeoutHandler.removeMessages(1)
                                    DialogUtils2.dismissDialog()
                                    PrefsHelper.putInt2(
                                        getActivity()!!,
                                        "DEVICE_PIR_" + mDevice.sn, pirValue
                                    )
                                    ToastUtils.showToast(
                                        getActivity()!!,
                                        R.string.notification_set_success,
                                        Toast.LENGTH_LONG
                                    )
                                }
                            } else {
                                ToastUtils.showToast(
                                    getActivity()!!,
                                    R.string.notification_set_failed,
                                    Toast.LENGTH_LONG
                                )
                            }
                        } else if (jSONObject["cmd"] == "save-property") {
                            // On save-property the current settings go both to the device command
                            // channel and to the server API.
                            val confirmJson = buildSettingsJson()
                            DeviceCommands.sendSaveProperty(mDevice.sn, confirmJson)
                            val activity = getActivity()
                            if (activity != null) {
                                val settingsJson = buildSettingsJson()
                                DeviceApi.instance().setProperties(
                                    activity,
                                    mDevice.sn,
                                    settingsJson,
                                    object : ResultCallback {
                                        override fun onResult(code: Int, obj: Any?) {
                                            pendingCommand = ""
                                        }
                                    }
                                )
                            }
                        }
                        // Runs after whichever cmd branch matched. With a toggle pending, a
                        // save-property reply therefore leads to two setProperties requests.
                        if (pendingCommand == "c_night_mode" || pendingCommand == "bs_track_mode" || pendingCommand == "nn_label" || pendingCommand == "motion_enable" || pendingCommand == "reverse_video" || pendingCommand == "guard_position") {
                            val activity = getActivity()
                            if (activity != null) {
                                val pushJson = buildSettingsJson()
                                DeviceApi.instance().setProperties(
                                    activity,
                                    mDevice.sn,
                                    pushJson,
                                    object : ResultCallback {
                                        override fun onResult(code: Int, obj: Any?) {
                                            // Cleared whatever the result code, so a failed push
                                            // is not retried by later broadcasts.
                                            pendingCommand = ""
                                        }
                                    }
                                )
                            }
                        }
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                // Also drops pending label updates and any delayed notification request queued on
                // this handler.
                handler.removeCallbacksAndMessages(null)
            }
        }
    }


    companion object
}
