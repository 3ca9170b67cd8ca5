/*
 * Shows and edits a doorbell's motion detection range and its ring and motion notification
 * switches. initViews reads the Device from the host activity's intent, builds one zone per level
 * and wires the vertical scale so each drag redraws the zone view. loadPirSetting restores the
 * applied level on every resume and on a device-changed broadcast for this device. Switch toggles
 * recompute a notification code and send it to DeviceApi after one second, and both switches are
 * restored if that fails. The PIR level is sent only when the host activity calls onConfirm, and
 * its result arrives through the broadcast receiver, which stores and saves the value.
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
import com.fenrovio.doorbell.widget.SectorZoneView.MotionDetectionZoneView;
import com.fenrovio.doorbell.widget.ToastUtils;
import com.fenrovio.doorbell.widget.VerticalScaleView;

import com.fenrovio.doorbell.sth.PreferencesUtils;
import com.fenrovio.doorbell.sth.DensityUtils;

import com.fenrovio.doorbell.widget.ProgressDialog;

import com.fenrovio.doorbell.helper.DeviceHelper;

import org.json.JSONException;
import org.json.JSONObject;

import com.fenrovio.doorbell.communication.AddCMDUtils;

import com.fenrovio.onlinehelp.net.DeviceApi;

public class SetPIRForSemicircleAndScaleFrag extends Fragment {

    @BindView(R.id.sv_set_pir)
    RelativeLayout mSetViews;
    @BindView(R.id.tv_pir_title)
    TextView mDetectLevelTitle;
    @BindView(R.id.tv_pir_tips)
    TextView mTips;
    @BindView(R.id.tv_pir_des)
    TextView mTVDes1;
    @BindView(R.id.rl_action)
    RelativeLayout mActionViews;
    @BindView(R.id.mdzv_lockalarm_detect_range_for_semicircle)
    MotionDetectionZoneView mZoneView;
    @BindView(R.id.sv_pir)
    VerticalScaleView mScaleView;
    @BindView(R.id.tv_scale_start)
    TextView mScaleViewStartTips;
    @BindView(R.id.tv_scale_end)
    TextView mScaleViewEndTips;
    @BindView(R.id.switch_rb)
    Switch mSwitchRing;
    @BindView(R.id.switch_motion)
    Switch mSwitchMotion;
    @BindView(R.id.pir_rl)
    RelativeLayout mMotionSettingViews;
    @BindView(R.id.notify_motion_divider)
    TextView notifyMotionDivider;
    @BindView(R.id.notify_type_rl)
    RelativeLayout mNotifyViews;
    /**
     * Set in initViews from the intent extra, and every later method dereferences it, so initViews
     * must run before loadPirSetting, the switch listeners or onConfirm.
     */
    Device device;
    /**
     * Holds the delayed notification sends and the delayed PIR resend; onDestroy clears it, and so
     * does the receiver after it handles a non-empty result.
     */
    private Handler handler = new Handler();
    /**
     * Entry level - 1 holds the zone drawn for that level; it has maxLevel entries, so indexes 0
     * to maxLevel - 1 are valid.
     */
    DeviceHelper.ZoneRange[] motionZones;
    /**
     * Level last loaded or confirmed by the device; onConfirm compares against it so an unchanged
     * level is not sent.
     */
    int appliedLevel = 0;
    int level = 0;
    int maxLevel = 26;
    /**
     * Ring is on for codes 1, 3 and 255, and motion is on for codes 2, 3 and 255.
     */
    int notification = 0;
    /**
     * Code before the latest toggle, which revertSwitches restores when the send fails.
     */
    int previousNotification = 0;
    /**
     * Set by revertSwitches so that the listener fired by its own setChecked call returns without
     * sending again; the first listener that sees it clears it.
     */
    boolean ignoreSwitchChange = false;
    /**
     * Level shifted into bits 8 and up, shared by onConfirm, its delayed resend and the receiver
     * that persists it.
     */
    int pirValue = 0;

    SettingResultReceiver resultReceiver = new SettingResultReceiver();

    public SetPIRForSemicircleAndScaleFrag() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.set_pir_semi_v3, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and unregistered in onDestroy, so results are still received
        // while the view is being recreated.
        registerResultReceiver();
    }

    private void initViews() {
        Intent intent = getActivity().getIntent();
        device = intent.getParcelableExtra("DEVICE_EXTRA");
        if (AppConstants.isKnownOem(device.getOem())) {
            maxLevel = 26;
        }

        mScaleViewStartTips.setText(String.format(getResources().getString(R.string.tv_pir_scale_tips_plus), "1"));
        mScaleViewEndTips.setText(String.format(getResources().getString(R.string.tv_pir_scale_tips_plus), maxLevel + ""));

        DeviceHelper deviceHelper = new DeviceHelper();
        motionZones = deviceHelper.buildZones(maxLevel);
        int[] screenSize = DensityUtils.getScreenSize(getActivity());
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mZoneView.getLayoutParams();
        // Zone view size comes from the screen width: a 1080 px wide screen gives 486 px wide and
        // 972 px tall.
        layoutParams.width = (int) (screenSize[0] * 0.45);
        layoutParams.height = (int) (screenSize[0] * 0.90);
        mZoneView.setLayoutParams(layoutParams);
        if (!device.isHasPir()) {
            mMotionSettingViews.setVisibility(View.GONE);
            notifyMotionDivider.setVisibility(View.GONE);
        }
        if (!device.isHasRingButton()) {
            mNotifyViews.setVisibility(View.GONE);
            notifyMotionDivider.setVisibility(View.GONE);
        }
        // Non-owners cannot drag the scale and see the tips text; an owner's device with status 0
        // is drawn as offline.
        if (!device.isOwner()) {
            mScaleView.setTouchable(false);
            mTips.setVisibility(View.VISIBLE);
        } else if (device.getStatus() == 0)
            mScaleView.setDeviceOffline(true);
        // Each scale change goes through applyLevel, which only updates the zone view and the
        // text; nothing is sent until onConfirm.
        mScaleView.setSetValueCallBack(level -> {
            applyLevel(level);
        });

        notification = device.getNotification();
        if (notification == 1 || notification == 3 || notification == 255) {
            mSwitchRing.setChecked(true);
        } else {
            mSwitchRing.setChecked(false);
        }
        if (notification == 2 || notification == 3 || notification == 255) {
            mSwitchMotion.setChecked(true);
        } else {
            mSwitchMotion.setChecked(false);
        }
        // Listeners are attached after the initial setChecked calls, so restoring the stored state
        // does not trigger a send.
        mSwitchRing.setOnCheckedChangeListener((buttonView, isChecked) -> onRingSwitchChanged(buttonView, isChecked));
        mSwitchMotion.setOnCheckedChangeListener((buttonView, isChecked) -> onMotionSwitchChanged(buttonView, isChecked));
    }

    /**
     * Clamps to 1..maxLevel so the zone index is in range: 0 becomes 1 and uses motionZones[0],
     * and 30 with maxLevel 26 becomes 26 and uses motionZones[25].
     */
    private void applyLevel(int level) {
        if (level < 1) {
            level = 1;
        }
        if (level > maxLevel) {
            level = maxLevel;
        }
        mZoneView.setRange(motionZones[level - 1].start, motionZones[level - 1].end);
        this.level = level;
        updateDetectLevelText(this.level);
    }

    /**
     * Ring on moves 0 to 1, 2 to 3 and 3 or 255 to 3; ring off moves 1 to 0 and 3 or 255 to 2, so
     * the motion part is kept. Any other code is left unchanged but still sent.
     */
    private void onRingSwitchChanged(CompoundButton buttonView, boolean isChecked) {
        if (ignoreSwitchChange) {
            ignoreSwitchChange = false;
            return;
        }
        previousNotification = notification;
        if (isChecked) {
            if (notification == 0) {
                notification = 1;
            } else if (notification == 1) {
                // do nothing
            } else if (notification == 2) {
                notification = 3;
            } else if (notification == 255 || notification == 3) {
                notification = 3;
            }
        } else {
            // switch changed to off state
            if (notification == 0) {
                notification = 0;
            } else if (notification == 1) {
                notification = 0;
            } else if (notification == 2) {
                notification = 2;
            } else if (notification == 255 || notification == 3) {
                notification = 2;
            }
        }
        scheduleSend(notification);
    }

    /**
     * Motion on moves 0 to 2, 1 to 3 and 3 or 255 to 3; motion off moves 2 to 0 and 3 or 255 to 1,
     * so the ring part is kept.
     */
    private void onMotionSwitchChanged(CompoundButton buttonView, boolean isChecked) {
        if (ignoreSwitchChange) {
            ignoreSwitchChange = false;
            return;
        }
        previousNotification = notification;
        if (isChecked) {
            if (notification == 0) {
                notification = 2;
            } else if (notification == 1) {
                notification = 3;
            } else if (notification == 2) {
                // do nothing
            } else if (notification == 255 || notification == 3) {
                notification = 3;
            }
        } else {
            // switch changed to off state
            if (notification == 0) {
                notification = 0;
            } else if (notification == 1) {
                notification = 1;
            } else if (notification == 2) {
                notification = 0;
            } else if (notification == 255 || notification == 3) {
                notification = 1;
            }
        }
        scheduleSend(notification);
    }

    /**
     * On error number 0, broadcasts the new code with the device's sn so other screens can update;
     * any other number restores the previous code and switches.
     */
    private void onSetPropertyResult(int errorNo) {
        ProgressDialog.dismissDialog();
        if (errorNo == 0) {
            Intent intent = new Intent("ACTION_SET_NOTIFICATION");
            intent.putExtra("sn", device.getSn());
            intent.putExtra("notification", notification);
            getActivity().sendBroadcast(intent);
            ToastUtils.showToast(getActivity(), R.string.set_ok, Toast.LENGTH_LONG);
        } else {
            revertSwitches();
        }
    }

    /**
     * The API callback may arrive off the main thread, so handling is moved to the UI thread. A
     * result that arrives after the fragment has left its activity is dropped.
     */
    private void postSetPropertyResult(int errorNo, Object data) {
        if (getActivity() != null) getActivity().runOnUiThread(() -> onSetPropertyResult(errorNo));
    }

    private void sendPirValue(int value) {
        // Sends the notification code for this device's sn; the callback's result is handed to the
        // UI thread by postSetPropertyResult.
        DeviceApi.INSTANCE.getInstance().setNotification(getActivity(), device.getSn(), value, (errorNumber, responseBody) -> postSetPropertyResult(errorNumber, responseBody));
    }

    private void scheduleSend(int value) {
        // The dialog shows at once and the request goes 1000 ms later; each toggle posts its own
        // send with the code it captured.
        ProgressDialog.showWithMessage(getActivity(), R.string.seting_text);
        handler.postDelayed(() -> sendPirValue(value), 1000);
    }

    @Override
    public void onResume() {
        super.onResume();
        loadPirSetting();
    }

    /**
     * The host activity obtains this through getPirCallback and calls onConfirm to apply the scale
     * level.
     */
    DeviceSettingActivity.SettingChangeListener pirCallback = new DeviceSettingActivity.SettingChangeListener() {

        @Override
        public void onConfirm() {
            // The top level is sent as 0, which loadPirSetting shows again as the top level, so 26
            // with maxLevel 26 goes out as 0.
            if (level == maxLevel) level = 0;
            if (appliedLevel != level) {
                ProgressDialog.showWithMessage(getActivity(), R.string.seting_text);
                // Level 10 gives 10 << 8 = 2560.
                pirValue = level << 8;
                AddCMDUtils.setProperty(device.getSn(), "PIR", pirValue);
                // The same property is sent again after 5000 ms unless a result broadcast removes
                // the handler's callbacks first.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AddCMDUtils.setProperty(device.getSn(), "PIR", pirValue);
                    }
                }, 5000);
            }
        }
    };

    public DeviceSettingActivity.SettingChangeListener getPirCallback() {
        return pirCallback;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending sends and the resend so none runs after the fragment is gone.
        handler.removeCallbacksAndMessages(null);
        getActivity().unregisterReceiver(resultReceiver);
    }

    void registerResultReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(AppConstants.ACTION_COMMAND_RESULT);
        filter.addAction(AppConstants.ACTION_PROPERTY_RESULT);
        filter.addAction(AppConstants.ACTION_DEVICE_CHANGED);
        // The receiver is not exported on any Android version, so only the app's own broadcasts
        // are delivered.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getActivity().registerReceiver(resultReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            ContextCompat.registerReceiver(getActivity(), resultReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        }
    }

    class SettingResultReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A device-changed broadcast only reloads the setting when its sn matches this device;
            // it never touches the dialog.
            if (intent.getAction().equals(AppConstants.ACTION_DEVICE_CHANGED)) {
                String sn = intent.getStringExtra("sn");
                if (!TextUtils.isEmpty(sn) && device.getSn().equals(sn)) {
                    loadPirSetting();
                }
                return;
            }
            String result = intent.getStringExtra("result");
            // Every command or property result dismisses the dialog, even one with an empty
            // result.
            ProgressDialog.dismissDialog();
            if (!TextUtils.isEmpty(result)) {
                try {
                    JSONObject response = new JSONObject(result);
                    int errCode = response.getInt("err_no");
                    if (response.has("cmd")) {
                        // On success the scale level becomes the applied level, pirValue is stored
                        // under the key that loadPirSetting reads, and a save-property command
                        // follows.
                        if (response.get("cmd").equals("set-property")) {
                            ProgressDialog.dismissDialog();
                            if (errCode == 0) {
                                appliedLevel = level;
                                PreferencesUtils.putInt2(getActivity(), "DEVICE_PIR_" + device.getSn(), pirValue);
                                AddCMDUtils.sendSaveProperty(device.getSn(), "PIR", pirValue);
                                ToastUtils.showToast(getActivity(), R.string.set_ok, Toast.LENGTH_LONG);
                            } else
                                ToastUtils.showToast(getActivity(), R.string.set_failed, Toast.LENGTH_LONG);
                        } else if (response.get("cmd").equals("save-property")) {
                            // The save-property result needs no further command.
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Removes every pending callback on the handler, including the 5000 ms resend and
                // any notification send still waiting.
                handler.removeCallbacksAndMessages(null);
            }
        }
    }

    /**
     * Runs on the UI thread and sets ignoreSwitchChange before setChecked, so the listener that
     * setChecked fires does not send the restored code.
     */
    void revertSwitches() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ProgressDialog.dismissDialog();
                ignoreSwitchChange = true;
                notification = previousNotification;
                if (notification == 1 || notification == 3 || notification == 255) {
                    mSwitchRing.setChecked(true);
                } else {
                    mSwitchRing.setChecked(false);
                }
                if (previousNotification == 2 || previousNotification == 3 || previousNotification == 255) {
                    mSwitchMotion.setChecked(true);
                } else {
                    mSwitchMotion.setChecked(false);
                }
                ToastUtils.showToast(getActivity(), R.string.set_failed, Toast.LENGTH_LONG);
            }
        });
    }

    private void loadPirSetting() {
        // Without a stored value, the device's motion value is shifted into bits 8 and up to match
        // the stored format.
        int value = PreferencesUtils.getInt(getActivity(), "DEVICE_PIR_" + device.getSn(), device.getMotionValue() << 8);
        // Values 1, 2 and 3 map to thirds of the scale, so with maxLevel 26 they give 8, 17 and
        // 26; any other value is read from bits 8 and up, so 2560 gives 10.
        if (value == 1) {
            appliedLevel = maxLevel / 3;
        } else if (value == 2) {
            appliedLevel = maxLevel * 2 / 3;
        } else if (value == 3) {
            appliedLevel = maxLevel;
        } else {
            appliedLevel = value >> 8;
        }
        // The scale level keeps the decoded value before clamping, and only appliedLevel is
        // limited to 0..maxLevel.
        level = appliedLevel;
        if (level > maxLevel) {
            appliedLevel = maxLevel;
        }
        if (appliedLevel < 0) {
            appliedLevel = 0;
        }
        // Level 10 draws zone index 9; level 0 means the full range, so it is shown as maxLevel
        // with the last zone.
        int mLevel = (appliedLevel - 1) >= 0 ? (appliedLevel - 1) : 0;
        if (appliedLevel == 0) {
            appliedLevel = maxLevel;
            mLevel = maxLevel - 1;
        }
        mZoneView.setRange(motionZones[mLevel].start, motionZones[mLevel].end);
        // The scale runs from 0 to maxLevel with marks every 5 steps.
        mScaleView.setMin(0);
        mScaleView.setMax(maxLevel);
        mScaleView.setValue(appliedLevel);
        mScaleView.setInterval(5);
        mScaleView.setTextOffset(20);
        updateDetectLevelText(level);
    }

    // Level 0 or the maximum level stands for the full detection range
    private void updateDetectLevelText(int level) {
        // With maxLevel 26, levels 1 to 8 read as short, 9 to 15 as middle and 16 to 25 as long.
        if (level >= maxLevel || level == 0) {
            mTVDes1.setText(R.string.detect_range);
            mDetectLevelTitle.setText("");
        } else if (level <= 8) {
            mTVDes1.setText(R.string.pir_des11);
            mDetectLevelTitle.setText(getResources().getString(R.string.short_dist_level) + " - ");
        } else if (level <= 15) {
            mTVDes1.setText(R.string.pir_des14);
            mDetectLevelTitle.setText(getResources().getString(R.string.middle_dist_level) + " - ");
        } else {
            mTVDes1.setText(R.string.pir_des12);
            mDetectLevelTitle.setText(getResources().getString(R.string.long_dist_level) + " - ");
        }
    }

}
