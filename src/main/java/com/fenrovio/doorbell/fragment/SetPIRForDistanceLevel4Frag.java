/*
 * Shows and edits one doorbell's PIR detection distance level and its ring and motion notification
 * mode. The level is read from preferences, falling back to a value derived from the device's
 * motion setting, and is shown on the scale and zone views. It is sent as the "PIR" property only
 * when the hosting activity fires the confirm callback, and the command's result arrives by
 * broadcast and is then stored. Each notification switch computes a new mode, waits one second
 * behind a progress dialog, calls the device API, and restores the previous mode on failure.
 */
package com.fenrovio.doorbell.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenrovio.doorbell.AppConstants;
import com.fenrovio.doorbell.R;
import com.fenrovio.doorbell.activity.DeviceSettingActivity;
import com.fenrovio.doorbell.bean.Device;
import com.fenrovio.doorbell.widget.SectorZoneView.MotionDetectionZoneViewForDistance;
import com.fenrovio.doorbell.widget.ToastUtils;
import com.fenrovio.doorbell.widget.VerticalScaleViewNew;

import com.fenrovio.doorbell.sth.PreferencesUtils;
import com.fenrovio.doorbell.sth.DensityUtils;

import com.fenrovio.doorbell.widget.ProgressDialog;

import com.fenrovio.doorbell.communication.AddCMDUtils;
import com.fenrovio.onlinehelp.net.DeviceApi;

import org.json.JSONException;
import org.json.JSONObject;

public class SetPIRForDistanceLevel4Frag extends Fragment {

    /**
     * Set from the activity's intent in initData, and every handler below reads it.
     */
    Device mDevice;//传值进来

    @BindView(R.id.set_views)
    RelativeLayout mSetViews;

    @BindView(R.id.detect_level_title)
    TextView mDetectLevelTitle;

    @BindView(R.id.tips)
    TextView mTips;

    @BindView(R.id.tvDes1)
    TextView mTVDes1;

    @BindView(R.id.action_views)
    RelativeLayout mActionViews;

    @BindView(R.id.zone)
    MotionDetectionZoneViewForDistance mZoneView;

    @BindView(R.id.scale)
    VerticalScaleViewNew mScaleView;

    @BindView(R.id.switch_detection)
    Switch mSwitchDetection;

    @BindView(R.id.switch_ring)
    Switch mSwitchRing;

    @BindView(R.id.switch_motion)
    Switch mSwitchMotion;

    @BindView(R.id.motion_setting_views)
    RelativeLayout mMotionSettingViews;

    @BindView(R.id.notify_motion_divider)
    TextView notifyMotionDivider;

    @BindView(R.id.notify_views)
    RelativeLayout mNotifyViews;


    /**
     * Holds both the one-second delayed notification save and the five-second PIR resend; clearing
     * it, as a command result and onDestroy do, drops whichever of them is pending.
     */
    private Handler timeoutHandler = new Handler();
    /**
     * Level the device is known to hold: loaded from preferences, or set after a successful
     * set-property result. Confirm sends only when this differs from level.
     */
    int savedLevel = 0;
    /**
     * Level currently on screen, 0 to 15 after loadSettings; detection switch and scale change
     * only this value.
     */
    int level = 0;
    /**
     * Stays false for the first 300 ms after initData, so switch and scale changes made while the
     * screen is set up skip the offline check.
     */
    private boolean ready = false;

    private Handler initHandler = new Handler();

    /**
     * Switching on sets level 15 (scale touchable only for the owner), switching off sets 0. Both
     * update only the screen and level, so nothing reaches the device until confirm. When the
     * device status is 0 after setup, the switch is flipped back instead.
     */
    CompoundButton.OnCheckedChangeListener detectionListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if(mDevice.getStatus() == 0 && ready){
                mSwitchDetection.setChecked(!isChecked);
                ToastUtils.showToast(getActivity(), R.string.device_offline, Toast.LENGTH_SHORT);
            }else {
                if (isChecked){
                    level = 15;
                    if(mDevice.isOwner()) {
                        mScaleView.setTouchable(true);
                    }
                }else {
                    level = 0;
                    mScaleView.setTouchable(false);
                }
                mScaleView.setValue(level);
                mZoneView.setPIRDistanceValue(level);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_set_pir_level4,null);
        // Fills the @BindView fields through the generated binding class; they are null before
        // this call.
        ButterKnife.bind(this,view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs here because it needs both the bound views and the activity's intent.
        initData();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and unregistered in onDestroy, so the receiver lives as long as
        // the fragment, not only its view.
        registerResultReceiver();
    }

    private void initData(){
        mDevice = getActivity().getIntent().getParcelableExtra("DEVICE_EXTRA");
        int[] screenSize = DensityUtils.getScreenSize(getActivity());
        int w = screenSize[0];
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mZoneView.getLayoutParams();
        // The zone view is sized from screen width: a width of 1080 px gives 486 px wide and 972
        // px high.
        lp.width = (int)(w * 0.45);
        lp.height = (int)(w * 0.9);
        mZoneView.setLayoutParams(lp);

        if(!mDevice.isOwner()) {
            //如果是分享给别人的设备，屏蔽一切操作
            mScaleView.setTouchable(false);
            mTips.setVisibility(View.VISIBLE);
            mSwitchDetection.setEnabled(false);
        }

        mScaleView.setSetValueCallBack(position -> onScaleChanged(position));

        if(!mDevice.isHasPir()) {
            mMotionSettingViews.setVisibility(View.GONE);
            notifyMotionDivider.setVisibility(View.GONE);
        }
        if(!mDevice.isHasRingButton()) {
            mNotifyViews.setVisibility(View.GONE);
            notifyMotionDivider.setVisibility(View.GONE);
        }
        // Ring is on for modes 1, 3 and 255, motion for 2, 3 and 255; 0 or any other value leaves
        // both off. The listeners are attached only after this, so the initial state does not
        // trigger a save.
        notificationMode = mDevice.getNotification();
        if(notificationMode == 1 || notificationMode == 3 || notificationMode == 255) {
            mSwitchRing.setChecked(true);
        }else {
            mSwitchRing.setChecked(false);
        }
        if(notificationMode == 2 || notificationMode == 3 || notificationMode == 255) {
            mSwitchMotion.setChecked(true);
        }else {
            mSwitchMotion.setChecked(false);
        }
        mSwitchRing.setOnCheckedChangeListener((buttonView, isChecked) -> {
            onRingChanged(buttonView, isChecked);
        });
        mSwitchMotion.setOnCheckedChangeListener((buttonView, isChecked) -> {
            onMotionChanged(buttonView, isChecked);
        });

        loadSettings();

        // Ends the setup window that suppresses the offline check.
        initHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ready = true;
            }
        }, 300);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so the first resume repeats the load initData just did.
        loadSettings();
    }

    private void loadSettings() {
        int defaultLevel = 0;
        // Fallback level from the device's motion value: 4 gives 1, 3 gives 5, 2 gives 10, 1 gives
        // 15, anything else 0.
        if(mDevice.getMotionValue() == 4) {
            defaultLevel = 1;
        }else if(mDevice.getMotionValue() == 3) {
            defaultLevel = 5;
        }else if(mDevice.getMotionValue() == 2) {
            defaultLevel = 10;
        }else if(mDevice.getMotionValue() == 1) {
            defaultLevel = 15;
        }
        // The stored int keeps the level above bit 8, so the default is shifted up by 8 before the
        // shared decode. A stored 2560 gives level 10, and the result is clamped to 0 to 15.
        savedLevel = PreferencesUtils.getInt(getActivity(), "DEVICE_PIR_" + mDevice.getSn(),defaultLevel << 8) >> 8;
        if(savedLevel > 15) {
            savedLevel = 15;
        }
        if (savedLevel < 0) {
            savedLevel = 0;
        }
        level = savedLevel;

        mZoneView.setPIRDistanceValue(level);
        // Scale positions run 0 to 3, which onScaleChanged maps to levels 1, 5, 10 and 15.
        mScaleView.setMin(0);
        mScaleView.setMax(3);
        mSwitchDetection.setOnCheckedChangeListener(null);
        if (savedLevel == 0) {
            mSwitchDetection.setChecked(false);
            mScaleView.setTouchable(false);
        } else {
            mSwitchDetection.setChecked(true);
            if(mDevice.isOwner()) {
                mScaleView.setTouchable(true);
            }
        }
        mScaleView.setValue(savedLevel);
        // The listener is detached while the switch is set, so loading does not trigger the
        // listener.
        mSwitchDetection.setOnCheckedChangeListener(detectionListener);

        updateDescription(level);
    }

    /**
     * Level 0 shows the off text, 1 the low tip, 5 or 10 the middle tip, and any other value,
     * including 15, the high tip.
     */
    private void updateDescription(int position) {
        if (position == 0) {
            mTVDes1.setText(R.string.set_distance_pir_off_text);
        }else if (position == 1) {
            mTVDes1.setText(R.string.set_pir_tips);
        } else {
            if(position == 5 || position == 10) {
                mTVDes1.setText(R.string.set_distance_pir_middle_tips);
            }else {
                mTVDes1.setText(R.string.set_distance_pir_high_tips);
            }
        }
    }

    /**
     * Clamps the scale position to 0 to 3 and maps it to a level; position 2 gives level 10 and
     * the middle text. Only level and the screen change here, so the device is updated on confirm.
     * Ignored with a toast when the device status is 0 after setup.
     */
    private void onScaleChanged(int position) {
        if(mDevice.getStatus() == 0 && ready){
            ToastUtils.showToast(getActivity(), R.string.device_offline, Toast.LENGTH_SHORT);
        }else {
            if(position < 0) {
                position = 0;
            }
            if(position > 3) {
                position = 3;
            }
            if(position == 0) {
                level = 1;
            }else if(position == 1) {
                level = 5;
            }else if(position == 2) {
                level = 10;
            }else if(position == 3) {
                level = 15;
            }else if(position == 4) {
                level = 0;
            }
            mZoneView.setPIRDistanceValue(level);
            updateDescription(level);
        }
    }

    /**
     * Last value sent by confirm, level shifted left by 8; on success it is written to preferences
     * in the same form loadSettings decodes.
     */
    int pirValue = 0;
    SettingResultReceiver resultReceiver = new SettingResultReceiver();
    /**
     * Handles two kinds of broadcast: a property change for this device reloads the screen, and
     * command or property results finish a pending PIR set.
     */
    class SettingResultReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(AppConstants.ACTION_DEVICE_PROPERTY_CHANGED)) {
                //其他地方设置了设备的属性
                String sn = intent.getStringExtra("sn");
                // A broadcast with a missing or empty sn, or another device's sn, is ignored.
                if(!TextUtils.isEmpty(sn) && mDevice.getSn().equals(sn)) {
                    //重新加载
                    loadSettings();
                }

            }else {
                // Results carry a JSON string in "result"; the dialog is dismissed before parsing,
                // even for an empty result.
                String jsonString = intent.getStringExtra("result");
                ProgressDialog.dismissDialog();
                if (!TextUtils.isEmpty(jsonString)) {
                    try {
                        JSONObject jsonObject = new JSONObject(jsonString);
                        // A missing err_no throws JSONException, which is caught and printed.
                        int err_no = jsonObject.getInt("err_no");
                        if(jsonObject.has("cmd")){
                            if(jsonObject.get("cmd").equals("set-property")) {
                                ProgressDialog.dismissDialog();
                                // On success the new level becomes savedLevel, so a second confirm
                                // with no change sends nothing. The stored value is followed by a
                                // save-property command.
                                if(err_no == 0){
                                    savedLevel = level;
                                    PreferencesUtils.putInt2(getActivity(),"DEVICE_PIR_" + mDevice.getSn(),pirValue);
                                    AddCMDUtils.sendSaveProperty(mDevice.getSn(), "PIR", pirValue);
                                    ToastUtils.showToast(getActivity(), R.string.device_setting_success_1, Toast.LENGTH_LONG);
                                }else{
                                    ToastUtils.showToast(getActivity(), R.string.device_setting_fail_1, Toast.LENGTH_LONG);
                                }
                            }else if(jsonObject.get("cmd").equals("save-property")) {
                                // The save-property result needs no further command.
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Any non-empty result, even one that failed to parse, clears every pending
                    // callback on timeoutHandler, including the five-second resend.
                    timeoutHandler.removeCallbacksAndMessages(null);
                }
            }
        }
    }

    /*
    notification setting
     */
    int notificationMode = 0; //0 no 1 ring 2 motion 3 ring and motion 255 ring and motion
    /**
     * Mode before the latest switch change, restored by revertSwitches when the API reports an
     * error.
     */
    int previousNotification = 0;
    /**
     * When true, the next switch callback is swallowed and the flag reset, so a programmatic
     * setChecked does not start another save.
     */
    boolean suppressCallback = false;
    /**
     * Runs on the UI thread: dismisses the dialog, sets the mode back to previousNotification,
     * re-checks both switches to match it and shows the failure toast.
     */
    void revertSwitches() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ProgressDialog.dismissDialog();
                suppressCallback = true;
                notificationMode = previousNotification;
                if(notificationMode == 1 || notificationMode == 3 || notificationMode == 255) {
                    mSwitchRing.setChecked(true);
                }else {
                    mSwitchRing.setChecked(false);
                }
                if(previousNotification == 2 || previousNotification == 3 || previousNotification == 255) {
                    mSwitchMotion.setChecked(true);
                }else {
                    mSwitchMotion.setChecked(false);
                }
                ToastUtils.showToast(getActivity(), R.string.device_setting_fail_1, Toast.LENGTH_LONG);
            }
        });
    }

    /**
     * Checking ring adds it to the mode (0 to 1, 2 to 3, 3 or 255 to 3); unchecking removes it (1
     * to 0, 3 or 255 to 2). Other values stay as they are. The old mode is kept for a revert
     * before the new one is scheduled.
     */
    private void onRingChanged(CompoundButton buttonView, boolean isChecked) {
        if(suppressCallback) {
            suppressCallback = false;
            return;
        }
        int tempMode = notificationMode;
        previousNotification = notificationMode;
        if(isChecked) {
            if(notificationMode == 0) {
                tempMode = 1;
            }else if(notificationMode == 1) {
                tempMode = 1;
            }else if(notificationMode == 2) {
                tempMode = 3;
            }else if(notificationMode == 255 || notificationMode == 3) {
                tempMode = 3;
            }
        }else {
            if(notificationMode == 0) {
                tempMode = 0;
            }else if(notificationMode == 1) {
                tempMode = 0;
            }else if(notificationMode == 2) {
                tempMode = 2;
            }else if(notificationMode == 255 || notificationMode == 3) {
                tempMode = 2;
            }
        }
        notificationMode = tempMode;
        scheduleSave(notificationMode);
    }

    /**
     * Checking motion adds it (0 to 2, 1 to 3, 3 or 255 to 3); unchecking removes it (2 to 0, 3 or
     * 255 to 1). Any other value is kept unchanged.
     */
    private void onMotionChanged(CompoundButton buttonView, boolean isChecked) {
        if(suppressCallback) {
            suppressCallback = false;
            return;
        }
        int tempMode = notificationMode;
        previousNotification = notificationMode;
        if(isChecked) {
            if(notificationMode == 0) {
                tempMode = 2;
            }else if(notificationMode == 1) {
                tempMode = 3;
            }else if(notificationMode == 2) {
                tempMode = 2;
            }else if(notificationMode == 255 || notificationMode == 3) {
                tempMode = 3;
            }
        }else {
            if(notificationMode == 0) {
                tempMode = 0;
            }else if(notificationMode == 1) {
                tempMode = 1;
            }else if(notificationMode == 2) {
                tempMode = 0;
            }else if(notificationMode == 255 || notificationMode == 3) {
                tempMode = 1;
            }
        }
        notificationMode = tempMode;
        scheduleSave(notificationMode);
    }

    /**
     * On success, broadcasts ACTION_SET_NOTIFICATION with this device's sn and the new mode; any
     * non-zero errNo reverts the switches.
     */
    private void onSetResult(int errNo) {
        ProgressDialog.dismissDialog();
        if(errNo == 0){
            Intent intent = new Intent("ACTION_SET_NOTIFICATION");
            intent.putExtra("sn", mDevice.getSn());
            intent.putExtra("notification", notificationMode);
            getActivity().sendBroadcast(intent);
            ToastUtils.showToast(getActivity(), R.string.device_setting_success_1, Toast.LENGTH_LONG);
        }else{
            revertSwitches();
        }
    }

    private void postSetResult(int errNo, Object object) {
        // The API callback may run off the main thread. Switches, dialogs and toasts must be
        // touched on the UI thread. A result after the fragment has left its activity is dropped.
        if (getActivity() != null) getActivity().runOnUiThread(() -> onSetResult(errNo));
    }

    private void sendNotificationSetting(int notificationMode) {
        // Sends the mode captured when the save was scheduled, not the field's current value.
        DeviceApi.INSTANCE.get().setNotification(getActivity(), mDevice.getSn(), notificationMode, (errNo, object) -> postSetResult(errNo, object));
    }

    /**
     * Shows the wait dialog, then sends after 1000 ms; each switch change schedules its own
     * request.
     */
    private void scheduleSave(int notificationMode) {
        ProgressDialog.showWithMessage(getActivity(), R.string.please_wait);
        timeoutHandler.postDelayed(() -> sendNotificationSetting(notificationMode),1000);
    }

    /**
     * Lets the hosting activity run this fragment's save when the user confirms.
     */
    public DeviceSettingActivity.ConfirmCallback getSaveCallback() {
        return saveCallback;
    }

    DeviceSettingActivity.ConfirmCallback saveCallback = new DeviceSettingActivity.ConfirmCallback() {
        @Override
        public void onConfirm() {
            // Does nothing when level equals savedLevel. Level 10, for example, is sent as
            // pirValue 2560 and sent once more after 5 s unless a result clears the handler first.
            if (savedLevel != level){
                pirValue = (level << 8);
                ProgressDialog.showWithMessage(getActivity(), R.string.please_wait);
                AddCMDUtils.setProperty(mDevice.getSn(), "PIR", pirValue);
                timeoutHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //再多发一次
                        AddCMDUtils.setProperty(mDevice.getSn(), "PIR", pirValue);
                    }
                }, 5000);
            }
        }
    };
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears any pending resend or notification save before the activity reference is used to
        // unregister.
        timeoutHandler.removeCallbacksAndMessages(null);
        getActivity().unregisterReceiver(resultReceiver);
    }

    /*
  广播接收器
   */
    void registerResultReceiver(){
        // Covers command and property results plus property changes made elsewhere for any device.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(AppConstants.ACTION_COMMAND_RESULT);
        intentFilter.addAction(AppConstants.ACTION_PROPERTY_RESULT);
        intentFilter.addAction(AppConstants.ACTION_DEVICE_PROPERTY_CHANGED);
        // RECEIVER_NOT_EXPORTED keeps other apps' broadcasts from reaching this receiver on every
        // API level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getActivity().registerReceiver(resultReceiver, intentFilter,Context.RECEIVER_NOT_EXPORTED);
        } else {
            ContextCompat.registerReceiver(getActivity(), resultReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        }
    }
}
