/*
 * Lets the user set the doorbell's PIR detection level and its ring/motion notification mode, and
 * sends each setting to the device. Each toggle of a notification switch recomputes a numeric mode
 * and sends it after a 1 s delay through DeviceApi. A non-zero reply reverts both switches. The
 * detection switch and SB only change the page; the level is derived from them and sent with
 * AddCMDUtils when the exit callback is confirmed. Replies then arrive as broadcasts that commit
 * pirLevel, store it in preferences and cancel pending resends.
 */
package com.fenrovio.doorbell.fragment;

import android.app.Activity;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenrovio.doorbell.AppConstants;
import com.fenrovio.doorbell.R;
import com.fenrovio.doorbell.activity.DeviceSettingActivity;
import com.fenrovio.doorbell.bean.Device;
import com.fenrovio.doorbell.bean.DeviceInfo;
import com.fenrovio.doorbell.widget.ToastUtils;

import com.fenrovio.doorbell.sth.PlayJSONAndObject;
import com.fenrovio.doorbell.sth.PreferencesUtils;

import com.fenrovio.doorbell.widget.ProgressDialog;

import org.json.JSONException;
import org.json.JSONObject;

import com.fenrovio.doorbell.communication.AddCMDUtils;

import com.fenrovio.onlinehelp.net.DeviceApi;

/**
 * The lifecycle sets the order of work: onCreate registers the receiver, onCreateView binds the
 * views, onActivityCreated runs setupViews, onResume loads the PIR state, and onDestroy cancels
 * handler work and unregisters the receiver.
 */
public class SetPIRForHumenDetectionTriangleV55Frag extends Fragment {

    /** Raw value last committed to (or read from) the device. Compared against
     *  {@link #pendingPirLevel} on exit to decide whether to push a change. */
    int pirLevel = 0;

    /** Level chosen on this page; derived from the switch and SB on exit via
     *  {@link #updatePendingLevel()}. */
    int pendingPirLevel = 0;

    /**
     * Read from the activity intent in setupViews; loadPirState, the listeners and the receiver
     * all dereference it, so none of them may run before setupViews.
     */
    Device device;
    /**
     * Shared by the delayed notification sends and the 5 s PIR resend; the receiver and onDestroy
     * clear it wholesale.
     */
    private Handler handler = new Handler();
    @BindView(R.id.status_txt)
    TextView mTips;
    @BindView(R.id.tip_views)
    LinearLayout mTipViews;
    @BindView(R.id.main_views)
    RelativeLayout mActionViews;
    @BindView(R.id.motion_settings)
    RelativeLayout mMotionSettingViews;
    @BindView(R.id.notify_setting)
    RelativeLayout mNotifyViews;
    @BindView(R.id.auto_detection_text)
    TextView mDetectionValueTV;

    @BindView(R.id.level1_img)
    ImageView mImgLevel1;
    @BindView(R.id.level2_img)
    ImageView mImgLevel2;
    @BindView(R.id.level3_img)
    ImageView mImgLevel3;
    @BindView(R.id.level1Des)
    TextView mTVDes1;
    @BindView(R.id.level2Des)
    TextView mTVDes2;
    @BindView(R.id.level3Des)
    TextView mTVDes3;
    @BindView(R.id.switch_ring)
    Switch mSwitchRing;
    @BindView(R.id.switch_motion)
    Switch mSwitchMotion;
    @BindView(R.id.switch_detection)
    Switch mSwitchDetection;
    @BindView(R.id.motion_divider)
    TextView notifyMotionDivider;
    @BindView(R.id.sb)
    SeekBar mSB;

    /** Notification mode: 0=off, 1=ring, 2=motion, 3=both, 255=all. */
    int notification = 0;
    /** Snapshot of {@link #notification} before the last user toggle; restored
     *  if the server rejects the save. */
    int previousNotification = 0;
    /** One-shot gate: set by {@link #revertSwitches()} so the resulting
     *  {@code setOnCheckedChangeListener} callback for the reverted switch
     *  doesn't recompute {@link #notification} and re-send another request. */
    boolean suppressListener = false;

    /** Set 300 ms after setup; until then the offline check on the detection
     *  switch and the SB is skipped. */
    private boolean ready = false;
    /**
     * Kept apart from handler, so the receiver's removeCallbacksAndMessages cannot cancel the
     * timer that sets ready.
     */
    private Handler readyHandler = new Handler();

    /**
     * Shows the wait dialog and sends the notification mode after 1 s.
     */
    private void scheduleNotificationSend(final int notification) {
        ProgressDialog.showWithMessage(getActivity(), R.string.app_wait);
        // The mode is passed in at scheduling time, so two toggles within the same second schedule
        // two separate sends, each with its own value.
        handler.postDelayed(() -> sendNotification(notification), 1000);
    }

    /**
     * Registered in onCreate and unregistered in onDestroy, so it lives exactly as long as the
     * fragment.
     */
    PropertyResultReceiver receiver = new PropertyResultReceiver();

    /**
     * On exit, sends the PIR level if it changed and sends it once more after
     * 5 s unless a reply from the device cancels the pending resend first.
     */
    DeviceSettingActivity.ConfirmCallback exitCallback = new DeviceSettingActivity.ConfirmCallback() {
        @Override
        public void onConfirm() {
            updatePendingLevel();
            // Nothing is sent when the page left the level unchanged; e.g. level 2 loads the SB at
            // 50, and 50 derives 2 again.
            if (pirLevel != pendingPirLevel) {
                ProgressDialog.showWithMessage(getActivity(), R.string.app_wait);
                AddCMDUtils.setIntProperty(device.getSn(), "PIR", pendingPirLevel);
                // The resend reads pendingPirLevel when it runs. Any parsed property reply cancels
                // it through removeCallbacksAndMessages, and so does onDestroy.
                handler.postDelayed(
                        new Runnable() {
                            @Override
                            public void run() {
                                AddCMDUtils.setIntProperty(device.getSn(), "PIR", pendingPirLevel);
                            }
                        },
                        5000);
            }
        }
    };

    /** Loads the stored PIR level of the device and updates the views. */
    private void loadPirState() {
        DeviceInfo detail = PlayJSONAndObject.getDeviceInfo(getActivity(), device.getSn());
        // With no stored info, pirLevel and the views keep their previous state, but
        // pendingPirLevel is still reset below.
        if (detail != null) {
            pirLevel = detail.getPIR();
            // Level 0 means detection is off; the level views are then hidden.
            if (pirLevel == 0) {
                mSwitchDetection.setChecked(false);
                mActionViews.setVisibility(View.GONE);
            } else {
                mSwitchDetection.setChecked(true);
                mActionViews.setVisibility(View.VISIBLE);
                // Levels map to SB positions: 1→0 (high), 2→50 (mid), and 3 or any other non-zero
                // value →100 (low).
                if (pirLevel == 1) {
                    updateDetectionLevel(0, true);
                } else if (pirLevel == 2) {
                    updateDetectionLevel(50, true);
                } else {
                    updateDetectionLevel(100, true);
                }
            }
        }
        // Resetting here means an exit with no user change sends nothing.
        pendingPirLevel = pirLevel;
    }

    // mapping int value to a friendly description for user
    private void updateDetectionLevel(int progress, boolean updateSB) {

        // Bands are ≤33, 34–65 and ≥66. With updateSB the bar snaps to 0, 50 or 100; e.g. 40 shows
        // "mid" and moves the bar to 50.
        if (progress <= 33) {
            mDetectionValueTV.setText(R.string.high);
            mImgLevel1.setVisibility(View.VISIBLE);
            mImgLevel2.setVisibility(View.GONE);
            mImgLevel3.setVisibility(View.GONE);
            mTVDes1.setTextColor(getResources().getColor(R.color.blue));
            mTVDes2.setTextColor(getResources().getColor(R.color.gray));
            mTVDes3.setTextColor(getResources().getColor(R.color.gray));
            if (updateSB) {
                mSB.setProgress(0);
            }
        } else if (progress > 33 && progress < 66) {
            mDetectionValueTV.setText(R.string.mid);
            mImgLevel1.setVisibility(View.GONE);
            mImgLevel2.setVisibility(View.VISIBLE);
            mImgLevel3.setVisibility(View.GONE);
            mTVDes1.setTextColor(getResources().getColor(R.color.gray));
            mTVDes2.setTextColor(getResources().getColor(R.color.blue));
            mTVDes3.setTextColor(getResources().getColor(R.color.gray));
            if (updateSB) {
                mSB.setProgress(50);
            }
        } else {
            mDetectionValueTV.setText(R.string.low);
            mImgLevel1.setVisibility(View.GONE);
            mImgLevel2.setVisibility(View.GONE);
            mImgLevel3.setVisibility(View.VISIBLE);
            mTVDes1.setTextColor(getResources().getColor(R.color.gray));
            mTVDes2.setTextColor(getResources().getColor(R.color.gray));
            mTVDes3.setTextColor(getResources().getColor(R.color.blue));
            if (updateSB) {
                mSB.setProgress(100);
            }
        }
    }

    /**
     * Must run after the views are bound, and before loadPirState, which needs device.
     */
    private void setupViews() {
        Intent intent = getActivity().getIntent();
        device = (Device) intent.getParcelableExtra("DEVICE_EXTRA");


        // Non-owners see the mTips notice and cannot change the detection switch or the SB.
        if (!device.isOwner()) {
            mTips.setVisibility(View.VISIBLE);
            mSwitchDetection.setEnabled(false);
            mSB.setEnabled(false);
        } else {
            mTips.setVisibility(View.GONE);
            mSwitchDetection.setEnabled(true);
            mSB.setEnabled(true);
        }
        //no pir, means no pir level setting
        if(!device.isHasPir()){
            mMotionSettingViews.setVisibility(View.GONE);
            notifyMotionDivider.setVisibility(View.GONE);
        }

        // A device without a ring button loses the whole notification section, along with the
        // divider.
        if(!device.isHasRingButton()) {
            mNotifyViews.setVisibility(View.GONE);
            notifyMotionDivider.setVisibility(View.GONE);
        }

        // Modes decode as: ring is on for 1, 3 and 255; motion is on for 2, 3 and 255.
        notification = device.getNotification();
        if(notification== 1 || notification == 3 || notification == 255) {
            mSwitchRing.setChecked(true);
        }
        else {
            mSwitchRing.setChecked(false);
        }

        if(notification== 2 || notification == 3 || notification == 255) {
            mSwitchMotion.setChecked(true);
        }
        else {
            mSwitchMotion.setChecked(false);
        }

        // The listeners are attached after the switches are seeded above, so seeding does not send
        // anything.
        mSwitchRing.setOnCheckedChangeListener(
                (buttonView, isChecked) -> {
                    // Set by revertSwitches; it swallows one callback and then clears itself.
                    if (suppressListener) {
                        suppressListener = false;
                        return;
                    }
                    // Captured before the change so that a failed save can restore it.
                    previousNotification = notification;
                    if (isChecked) {
                        // Turning ring on adds ring to the mode, e.g. 2 (motion) becomes 3. 255
                        // also collapses to 3.
                        switch (notification) {
                            case 0:
                                notification = 1; // Ring only
                                break;
                            case 1:
                                // Already on
                                break;
                            case 2:
                                notification = 3; // Motion + Ring
                                break;
                            case 3:
                                // Already on
                                break;
                            case 255:
                                notification = 3; // Both
                                break;
                        }
                    } else {
                        // Turning ring off removes ring: 1→0, 3→2, 255→2.
                        switch (notification) {
                            case 0:
                                // Already off
                                break;
                            case 1:
                                notification = 0; // Turn off ring
                                break;
                            case 2:
                                // Already off
                                break;
                            case 3:
                                notification = 2; // Motion only
                                break;
                            case 255:
                                notification = 2; // Motion only
                                break;
                        }
                    }
                    // Sent even when the mode did not change, e.g. ring on while already at 1.
                    scheduleNotificationSend(notification);
                });

        mSwitchMotion.setOnCheckedChangeListener(
                (buttonView, isChecked) -> {
                    if (suppressListener) {
                        suppressListener = false;
                        return;
                    }
                    previousNotification = notification;
                    if (isChecked) {
                        // Turning motion on: 0→2, 1→3, 255→3.
                        switch (notification) {
                            case 0:
                                notification = 2; // Motion only
                                break;
                            case 1:
                                notification = 3; // Ring + Motion
                                break;
                            case 2:
                                // Already on
                                break;
                            case 3:
                                // Already on
                                break;
                            case 255:
                                notification = 3; // Both
                                break;
                        }
                    } else {
                        // Turning motion off: 2→0, 3→1, 255→1. 1 stays 1.
                        switch (notification) {
                            case 0:
                                // Already off
                                break;
                            case 1:
                                notification = 1; // Ring only
                                break;
                            case 2:
                                notification = 0; // Turn off motion
                                break;
                            case 3:
                                notification = 1; // Ring only
                                break;
                            case 255:
                                notification = 1; // Ring only
                                break;
                        }
                    }
                    scheduleNotificationSend(notification);
                });

        mSwitchDetection.setOnCheckedChangeListener((buttonView, isOpen) -> {
            // When the device is offline (status 0) after the ready delay, the switch is flipped
            // back and a toast shown. Before the delay, programmatic checks from loadPirState only
            // update visibility.
            if(device.getStatus() == 0 && ready) {
                mSwitchDetection.setChecked(!isOpen);
                ToastUtils.show(getActivity(), R.string.offline, Toast.LENGTH_SHORT);
            }
            else {
                if (isOpen) {
                    mActionViews.setVisibility(View.VISIBLE);
                } else {
                    mActionViews.setVisibility(View.GONE);
                }
            }
        });

        mSB.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Passing false avoids calling setProgress from inside the bar's own progress
                // callback.
                updateDetectionLevel(progress, false);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // When offline, only a toast is shown. The bar stays where it was dragged, and
                // exit still derives a level from it.
                if(device.getStatus() == 0 && ready) {
                    ToastUtils.show(getActivity(), R.string.offline, Toast.LENGTH_SHORT);
                }
                else {
                    int progress = seekBar.getProgress();
                    // Snaps the bar on release, e.g. released at 70 → 100.
                    updateDetectionLevel(progress, true);
                }
            }
        });

        // Opens the offline checks 300 ms after setup.
        readyHandler.postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        ready = true;
                    }
                },
                300);
    }

    /** Handles the reply to a notification change; reverts the switches on failure. */
    private void onNotificationSaved(int retMsg) {
        ProgressDialog.dismissDialog();
        // On success, other screens are told the new mode through an ACTION_SET_NOTIFICATION
        // broadcast carrying sn and notification.
        if (retMsg == 0) {
            Intent intent = new Intent("ACTION_SET_NOTIFICATION");
            intent.putExtra("sn", device.getSn());
            intent.putExtra("notification", notification);
            getActivity().sendBroadcast(intent);
            ToastUtils.show(getActivity(), R.string.success, Toast.LENGTH_LONG);
        } else {
            revertSwitches();
        }
    }

    private void onNotificationResult(int retMsg, Object retObj) {
        Activity activity = getActivity();
        // The callback may arrive off the UI thread, so the work is posted to it. The activity is
        // checked again inside because the fragment can detach between posting and running.
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> {
            if (getActivity() != null) {
                onNotificationSaved(retMsg);
            }
        });
    }

    private void sendNotification(int value) {
        // Its reply is handled by onNotificationResult.
        DeviceApi.INSTANCE.getInstance().setNotification(
                getActivity(),
                device.getSn(),
                value,
                this::onNotificationResult
        );
    }

    /**
     * Reverts both switches + {@link #notification} to
     * {@link #previousNotification} and plays the failure toast.
     * <p>
     * Sets {@link #suppressListener} so the programmatic
     * {@link Switch#setChecked(boolean)} doesn't re-enter the listener and
     * recurse. Safe to call from any thread — wraps UI work in
     * {@code runOnUiThread}.
     */
    void revertSwitches() {
        getActivity()
                .runOnUiThread(
                        new Runnable() {
                            @Override
                            public void run() {
                                ProgressDialog.dismissDialog();
                                // Set before the setChecked calls so the listener they trigger
                                // returns early.
                                suppressListener = true;
                                // Restores both the field and the switch states from the snapshot,
                                // using the same decoding as setupViews.
                                notification = previousNotification;

                                if(previousNotification== 1 || previousNotification== 3 || previousNotification == 255) {
                                    mSwitchRing.setChecked(true);
                                }
                                else {
                                    mSwitchRing.setChecked(false);
                                }

                                if(previousNotification== 2 || previousNotification == 3 || previousNotification == 255) {
                                    mSwitchMotion.setChecked(true);
                                }
                                else {
                                    mSwitchMotion.setChecked(false);
                                }
                                ToastUtils.show(getActivity(), R.string.failed, Toast.LENGTH_LONG);
                            }
                        });
    }

    @Override
    public void onActivityCreated(@androidx.annotation.Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs here because the views were bound in onCreateView and the host activity's intent is
        // available.
        setupViews();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerReceiver2();
    }

    @androidx.annotation.Nullable
    @Override
    public View onCreateView(
            @androidx.annotation.NonNull LayoutInflater inflater,
            @androidx.annotation.Nullable ViewGroup container,
            @androidx.annotation.Nullable Bundle savedInstanceState) {
        // Inflated without a parent, then bound, which fills every @BindView field.
        View view = inflater.inflate(R.layout.frag_pir_triangle_v5ss, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any notification send or PIR resend not yet run.
        handler.removeCallbacksAndMessages(null);
        getActivity().unregisterReceiver(receiver);
    }

    //when back to this page, always reload the PIR state
    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, which also resets pendingPirLevel to the stored level.
        loadPirState();
    }

    /** Derives {@link #pendingPirLevel} from current switch + SB; called when
     *  leaving the page. */
    void updatePendingLevel() {
        // A switched-off detector always derives level 0, whatever the SB shows.
        if(!mSwitchDetection.isChecked()){
            pendingPirLevel = 0;
        }
        else {
            int progress = mSB.getProgress();
            // Same bands as updateDetectionLevel, e.g. 40 → 2 and 70 → 3.
            if (progress <= 33) {
                pendingPirLevel = 1;
            } else if (progress > 33 && progress < 66) {
                pendingPirLevel = 2;
            } else {
                pendingPirLevel = 3;
            }
        }
    }

    /**
     * The caller invokes onConfirm when the user leaves the page; that is the only place the PIR
     * level is sent.
     */
    public DeviceSettingActivity.ConfirmCallback getExitCallback() {
        return exitCallback;
    }

    void registerReceiver2() {
        // Listens for property results, device status and device updates; every action except
        // UPDATE_DEVICE goes through the JSON branch below.
        IntentFilter filter = new IntentFilter();
        filter.addAction(AppConstants.CMD_SET_PROPERTY_RESULT);
        filter.addAction(AppConstants.SHOW_DEVICE_STATUS);
        filter.addAction(AppConstants.UPDATE_DEVICE);

        // The receiver is marked not exported on every API level, so only broadcasts from this app
        // reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getActivity().registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            ContextCompat.registerReceiver(getActivity(), receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        }

    }

    class PropertyResultReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reloads only for this device's sn; an empty sn is ignored.
            if (intent.getAction().equals(AppConstants.UPDATE_DEVICE)) {
                String sn = intent.getStringExtra("sn");
                if (!TextUtils.isEmpty(sn) && device.getSn().equals(sn)) {
                    loadPirState();
                }
            } else {
                String result = intent.getStringExtra("result");
                // Intents without a "result" extra, such as plain status updates, are ignored.
                if (TextUtils.isEmpty(result)) return;

                try {
                    JSONObject retObj = new JSONObject(result);
                    // A missing err_no throws here and is caught below, so pending handler
                    // callbacks stay scheduled.
                    int retMsg = retObj.getInt("err_no");
                    if (retObj.has("cmd")) {
                        // This is the reply to the PIR set sent on exit: dismiss the wait dialog,
                        // then commit only on err_no 0.
                        if (retObj.get("cmd").equals("set-property")) {
                            ProgressDialog.dismissDialog();
                            if (retMsg == 0) {
                                pirLevel = pendingPirLevel;
                            }
                            if (retMsg == 0) {
                                // Stores the level under "DEVICE_PIR_" plus the sn.
                                PreferencesUtils.putInt2(
                                        getActivity(),
                                        "DEVICE_PIR_" + device.getSn(),
                                        pendingPirLevel);
                                ToastUtils.show(getActivity(), R.string.success, Toast.LENGTH_LONG);
                            } else {
                                ToastUtils.show(getActivity(), R.string.failed, Toast.LENGTH_LONG);
                            }
                        } else if (retObj.get("cmd").equals("save-property")) {
                            // A save-property reply triggers a save-property command for PIR with
                            // the pending level.
                            AddCMDUtils.sendSaveProperty(device.getSn(), "PIR", pendingPirLevel);
                        }
                    }
                    // Clears every pending callback on handler, including the 5 s resend and any
                    // notification send not yet fired.
                    handler.removeCallbacksAndMessages(null);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
