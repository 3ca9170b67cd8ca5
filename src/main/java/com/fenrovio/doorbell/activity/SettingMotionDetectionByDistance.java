/*
 * Lets the owner of a device choose a motion detection distance on a four-step vertical scale and
 * an alert duration from a bottom panel, then sends the distance to the device and stores both
 * locally. initViews seeds savedLevel and loadedDuration from preferences keyed by the device
 * serial; when no distance is stored, it falls back to one derived from the device's motion value.
 * Scale moves change only pendingLevel, the sector zone view and the description text.
 * saveProperty sends the level packed into the upper bits of an int and sets savePending.
 * MotionResultReceiver then takes the next ACTION_RESULT broadcast, and only on err_no 0 does it
 * adopt the pending values, write both preferences and send the save command.
 */
package com.fenrovio.doorbell.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenrovio.doorbell.AppConstants;
import com.fenrovio.doorbell.R;
import com.fenrovio.doorbell.bean.Device;
import com.fenrovio.doorbell.widget.SectorZoneView.MotionDetectionZoneViewForDistance;
import com.fenrovio.doorbell.widget.ToastUtils;
import com.fenrovio.doorbell.widget.VerticalScaleViewNew;

import com.fenrovio.doorbell.sth.BaseActivity;
import com.fenrovio.doorbell.sth.LogUtil;
import com.fenrovio.doorbell.sth.PreferencesUtils;
import com.fenrovio.doorbell.sth.DensityUtils;

import com.fenrovio.doorbell.widget.ProgressDialog;

import com.fenrovio.doorbell.helper.DeviceHelper;

import com.fenrovio.doorbell.communication.AddCMDUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingMotionDetectionByDistance extends BaseActivity {
    /**
     * Parcelable read from the DEVICE_EXTRA extra in onCreate and used without a null check by
     * initViews and the receiver, so the launching Intent must carry it.
     */
    Device device;

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.rl_action_views)
    RelativeLayout mActionViews;
    @BindView(R.id.tv_tips)
    TextView mTips;


    @BindView(R.id.tips_start)
    TextView mScaleViewStartTips;

    @BindView(R.id.tips_end)
    TextView mScaleViewEndTips;

    @BindView(R.id.vertical_scaleview)
    VerticalScaleViewNew mScaleView;

    @BindView(R.id.btn)
    Button mBtnRight;

    @BindView(R.id.tv_des1)
    TextView mTVDes1;

    @BindView(R.id.tv_detect_level_title)
    TextView mDetectLevelTitle;

    @BindView(R.id.rl_set_views)
    RelativeLayout mSetViews;

    @BindView(R.id.zone_view)
    MotionDetectionZoneViewForDistance mZoneView;

    /**
     * savedLevel is the distance the device is known to hold, and pendingLevel is the one
     * currently chosen on screen. Saving is sent when the two differ or the alert duration has
     * changed.
     */
    int savedLevel = 0;
    /**
     * Duration as last read from or confirmed into preferences; comparing it with alertDuration
     * lets a duration-only change enable a save.
     */
    int loadedDuration = 0;
    int pendingLevel = 0;

    @BindView(R.id.rl_security_alert_switch_view)
    RelativeLayout mRelativeLayoutAlertSwitch;

    @BindView(R.id.tv_alert_views_value)
    TextView mAlertViewsValue;

    @BindView(R.id.iv_alert_views_closed)
    ImageView mAlertViewsClosed;
    @BindView(R.id.iv_alert_views2)
    ImageView mAlertViews2;
    @BindView(R.id.iv_alert_views5)
    ImageView mAlertViews5;
    @BindView(R.id.iv_alert_views10)
    ImageView mAlertViews10;

    @BindView(R.id.rl_alert_views)
    RelativeLayout mRelativeLayoutAlertViews;

    @BindView(R.id.rl_alert_views_content)
    RelativeLayout mRelativeLayoutAlertViewsContent;

    /**
     * Seconds chosen in the alert panel: the click handlers set 0 for off, 120, 300 or 600, but a
     * stored preference may hold any int.
     */
    private int alertDuration = 0;

    /**
     * Packed value actually sent, pendingLevel shifted left by 8, kept so the receiver writes to
     * preferences the same form that initViews unpacks with >> 8.
     */
    int levelToSave = 0;
    /** True from a sent save until its result arrives; other results are not this save's. */
    boolean savePending;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.local_activity_setting_pir);
        // Binding must follow setContentView because the @BindView fields are looked up in the
        // inflated layout, and initViews dereferences them straight away.
        ButterKnife.bind(this);

        device = getIntent().getParcelableExtra("DEVICE_EXTRA");

        initViews();
        registerResultReceiver();
    }

    private void initViews() {
        title.setText(R.string.arm_motion_detect);
        // End labels of the scale show the nearest and farthest distances that onLevelChanged can
        // produce, 1 and 15, through the d_meters format string.
        mScaleViewStartTips.setText(String.format(getResources().getString(R.string.d_meters), "1"));
        mScaleViewEndTips.setText(String.format(getResources().getString(R.string.d_meters), "15"));

        new DeviceHelper();

        int w_h[] = DensityUtils.getScreenSize(this);
        // The zone view is sized from screen width only: half the width across and the full width
        // tall. For example, a 1080 px wide screen gives 540 by 1080.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mZoneView.getLayoutParams();
        lp.width = w_h[0] / 2;
        lp.height = w_h[0];
        mZoneView.setLayoutParams(lp);

        // Fallback distance used when no preference is stored: motion value 4, 3, 2 or 1 gives 1,
        // 5, 10 or 15, and any other value gives 0.
        int defaultPIDValue = 0;
        if (device.getMotionValue() == 4) {
            defaultPIDValue = 1;
        } else if (device.getMotionValue() == 3) {
            defaultPIDValue = 5;
        } else if (device.getMotionValue() == 2) {
            defaultPIDValue = 10;
        } else if (device.getMotionValue() == 1) {
            defaultPIDValue = 15;
        }
        // The stored int keeps the distance in bits 8 and up, so the default is shifted the same
        // way. For example, default 10 becomes 2560, and 2560 >> 8 gives back 10.
        int pirLevel = PreferencesUtils.getInt(this, "DEVICE_PIR_" + device.getSn(), defaultPIDValue << 8);
        alertDuration = loadedDuration = PreferencesUtils.getInt(this, "DEVICE_PIR_DURATION_" + device.getSn(), 0);

        // Clamped to 0..15 so an out-of-range stored value still yields a distance the zone view
        // and description can handle. For example, 4096 >> 8 = 16 becomes 15.
        savedLevel = pirLevel >> 8;
        if (savedLevel > 15) {
            savedLevel = 15;
        }
        if (savedLevel < 0) {
            savedLevel = 0;
        }
        pendingLevel = savedLevel;
        mZoneView.setPIRDistanceValue(pendingLevel);

        // Four scale positions, steps 0 to 3, which onLevelChanged turns into distances 1, 5, 10
        // and 15.
        int totalSection = 3;
        mScaleView.setMin(0);
        mScaleView.setMax(totalSection);
        LogUtil.debug(">>>>>OriginalPIR:", savedLevel + "_mPIRDurationToSet=" + alertDuration);
        mScaleView.setValue(savedLevel);

        // For non-owners the scale ignores touch, the save button is removed and the tip text is
        // shown, so saveProperty cannot be reached from this screen.
        if (!device.isOwner()) {
            mScaleView.setTouchable(false);
            mBtnRight.setVisibility(View.GONE);
            mTips.setVisibility(View.VISIBLE);
        }

        updateLevelDescription(pendingLevel);
        // Each scale move only updates pendingLevel and the visuals through onLevelChanged;
        // nothing reaches the device until the save button is pressed.
        mScaleView.setSetValueCallBack(level -> {

            onLevelChanged(level);
        });

        mBtnRight.setText(R.string.save);

        // Draws the check mark and label for the duration just loaded, before the panel is ever
        // opened.
        updateAlertValue();
    }

    /**
     * Turns a scale step into a distance by clamping to 0..3, then mapping steps 0, 1, 2 and 3 to
     * 1, 5, 10 and 15. For example, step 2 sets pendingLevel to 10, redraws the zone at 10 and
     * shows the low-level text.
     */
    private void onLevelChanged(int level) {
        if (level < 0) {
            level = 0;
        }
        if (level > 3) {
            level = 3;
        }

        if (level == 0) {
            pendingLevel = 1;
        } else if (level == 1) {
            pendingLevel = 5;
        } else if (level == 2) {
            pendingLevel = 10;
        } else if (level == 3) {
            pendingLevel = 15;
        } else if (level == 4) {
            pendingLevel = 0;
        }

        mZoneView.setPIRDistanceValue(pendingLevel);

        updateLevelDescription(pendingLevel);
    }

    @OnClick(R.id.back)
    void back() {
        finish();
    }

    /**
     * 保存
     */
    @OnClick(R.id.btn)
    void saveProperty() {

        // When neither value changed, nothing is sent and no dialog appears. Only the packed level
        // goes to the device; the duration is written to preferences by the receiver after
        // confirmation. For example, pendingLevel 5 sends 5 << 8 = 1280.
        if (savedLevel != pendingLevel || alertDuration != loadedDuration) {
            int pirValue = (pendingLevel << 8);
            levelToSave = pirValue;
            // Set before the command goes out so the reply broadcast is accepted; the progress
            // dialog shown next stays up until that broadcast arrives.
            savePending = true;
            ProgressDialog.showWithMessage(this, R.string.operating);
            AddCMDUtils.setIntProperty(device.getSn(), "PIR", pirValue);
        }
    }


    /**
     * Takes a distance, not a scale step: 0 gives the high text, 1 the middle text, 5 or 10 the
     * low text, and anything else, including 15, the disarm text.
     */
    private void updateLevelDescription(int level) {
        if (level == 0) {
            mTVDes1.setText(R.string.pir_level_high_desc);
        } else if (level == 1) {
            mTVDes1.setText(R.string.pir_level_middle_desc);
        } else if (level == 5 || level == 10) {
            mTVDes1.setText(R.string.pir_level_low_desc);
        } else {
            mTVDes1.setText(R.string.pir_level_disarm_desc);
        }
    }


    /**
     * Handles the device's reply to a save. The loading dialog is dismissed on the first broadcast
     * after a save, even an empty one.
     */
    class MotionResultReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            String result = intent.getStringExtra("result");
            // The flag is cleared before anything else, so a second broadcast after the same save
            // finds it false and is dropped.
            if (!savePending) {
                return;
            }
            savePending = false;
            ProgressDialog.dismissDialog();

            // An empty result ends the wait with no toast and leaves savedLevel unchanged, so
            // pressing save again resends the same value.
            if (TextUtils.isEmpty(result)) {
                return;
            }

            // Stays -1 when the JSON cannot be parsed or has no int err_no, since getInt then
            // throws; that path ends in the failure toast.
            int errNo = -1;
            try {
                JSONObject jsonObject = new JSONObject(result);
                errNo = jsonObject.getInt("err_no");
                if (errNo == 0) {
                    // Adopting the pending values makes a further press with nothing changed a
                    // no-op in saveProperty.
                    savedLevel = pendingLevel;
                    loadedDuration = alertDuration;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Both preferences are written only after err_no 0, and they are what initViews reads
            // on the next visit. The save command then carries the same packed value that was set.
            if (errNo == 0) {
                PreferencesUtils.putInt2(SettingMotionDetectionByDistance.this, "DEVICE_PIR_" + device.getSn(), levelToSave);
                PreferencesUtils.putInt2(SettingMotionDetectionByDistance.this, "DEVICE_PIR_DURATION_" + device.getSn(), alertDuration);

                AddCMDUtils.sendSaveProperty(device.getSn(), "PIR", levelToSave);
                ToastUtils.showToast(SettingMotionDetectionByDistance.this, R.string.operating_success, Toast.LENGTH_LONG);
            } else {
                ToastUtils.showToast(SettingMotionDetectionByDistance.this, R.string.operating_failed, Toast.LENGTH_LONG);
            }
        }
    }


    /**
     * A single instance, created with the activity, so onDestroy unregisters the very object that
     * registerResultReceiver registered.
     */
    MotionResultReceiver resultReceiver = new MotionResultReceiver();

    void registerResultReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(AppConstants.ACTION_RESULT);

        // The receiver is registered as not exported on every API level, so only this app's
        // broadcasts reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(resultReceiver, intentFilter, android.content.Context.RECEIVER_NOT_EXPORTED);
        } else {
            ContextCompat.registerReceiver(this, resultReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration made in onCreate; broadcasts after this point are no longer
        // delivered to the receiver.
        unregisterReceiver(resultReceiver);
    }


    @OnClick(R.id.rl_security_alert_switch_view)
    void clickAlertSwitchView() {

        // The backdrop's visibility is the open or closed state. Because hideAlertPanel sets it to
        // GONE only when its 200 ms slide ends, a tap during that slide counts as open and starts
        // another hide.
        if (mRelativeLayoutAlertViews.getVisibility() == View.VISIBLE) {
            hideAlertPanel();
        } else {
            showAlertPanel();
        }
    }

    /**
     * 周期
     */
    @OnClick(R.id.rl_alert_views)
    void clickAlertViewsBG() {

        hideAlertPanel();
    }


    @OnClick(R.id.ll_alert_close)
    void clickAlertClosed() {

        // Each option sets the duration in seconds, redraws the check mark and label, and closes
        // the panel. The choice changes only alertDuration until a save is confirmed.
        alertDuration = 0;
        updateAlertValue();
        hideAlertPanel();
    }

    @OnClick(R.id.ll_alert_views2)
    void clickAlert2() {

        alertDuration = 120;
        updateAlertValue();
        hideAlertPanel();
    }

    @OnClick(R.id.ll_alert_views5)
    void clickAlert5() {

        alertDuration = 300;
        updateAlertValue();
        hideAlertPanel();
    }

    @OnClick(R.id.ll_alert_views10)
    void clickAlert10() {

        alertDuration = 600;
        updateAlertValue();
        hideAlertPanel();
    }


    @OnClick(R.id.tv_alert_cancel)
    void clickAlertCancel() {

        hideAlertPanel();
    }


    private void hideAlertPanel() {

        ObjectAnimator objectAnimatorTrans = new ObjectAnimator();
        // Slides the content 330 dp below its resting place over 200 ms. The listener is added
        // after start but still gets onAnimationEnd, because frames run later on the main thread,
        // and it hides the backdrop then.
        objectAnimatorTrans = ObjectAnimator.ofFloat(mRelativeLayoutAlertViewsContent, "translationY", 0f, DensityUtils.dp2px(this, 330));
        objectAnimatorTrans.setDuration(200);
        objectAnimatorTrans.start();
        objectAnimatorTrans.addListener(new Animator.AnimatorListener() {
                                            @Override
                                            public void onAnimationStart(Animator animation) {

                                            }

                                            @Override
                                            public void onAnimationEnd(Animator animation) {

                                                mRelativeLayoutAlertViews.setVisibility(View.GONE);
                                            }

                                            @Override
                                            public void onAnimationCancel(Animator animation) {

                                            }

                                            @Override
                                            public void onAnimationRepeat(Animator animation) {

                                            }
                                        }
        );

        ObjectAnimator objectAnimatorAlpha = new ObjectAnimator();
        // The backdrop fades from full opacity to 0.2 over the same 200 ms; the visibility change
        // happens in the slide's end listener, not here.
        objectAnimatorAlpha = ObjectAnimator.ofFloat(mRelativeLayoutAlertViews, "alpha", 1, 0.2f);
        objectAnimatorAlpha.addListener(new Animator.AnimatorListener() {
                                            @Override
                                            public void onAnimationStart(Animator animation) {

                                            }

                                            @Override
                                            public void onAnimationEnd(Animator animation) {

                                            }

                                            @Override
                                            public void onAnimationCancel(Animator animation) {

                                            }

                                            @Override
                                            public void onAnimationRepeat(Animator animation) {

                                            }
                                        }
        );
        objectAnimatorAlpha.setDuration(200);
        objectAnimatorAlpha.start();
    }

    private void showAlertPanel() {

        ObjectAnimator objectAnimatorTrans = new ObjectAnimator();
        // Unlike the hide path, the backdrop becomes visible at once. The content then slides up
        // from 330 dp to 0 while the backdrop fades from 0.2 back to 1.
        objectAnimatorTrans = ObjectAnimator.ofFloat(mRelativeLayoutAlertViewsContent, "translationY", DensityUtils.dp2px(this, 330), 0);
        objectAnimatorTrans.setDuration(200);
        objectAnimatorTrans.start();

        mRelativeLayoutAlertViews.setVisibility(View.VISIBLE);

        ObjectAnimator objectAnimatorAlpha = new ObjectAnimator();
        objectAnimatorAlpha = ObjectAnimator.ofFloat(mRelativeLayoutAlertViews, "alpha", 0.2f, 1);
        objectAnimatorAlpha.addListener(new Animator.AnimatorListener() {
                                            @Override
                                            public void onAnimationStart(Animator animation) {

                                            }

                                            @Override
                                            public void onAnimationEnd(Animator animation) {

                                            }

                                            @Override
                                            public void onAnimationCancel(Animator animation) {

                                            }

                                            @Override
                                            public void onAnimationRepeat(Animator animation) {

                                            }
                                        }
        );
        objectAnimatorAlpha.setDuration(200);
        objectAnimatorAlpha.start();
    }

    private void updateAlertValue() {

        // One check mark shows for exactly 0, 120, 300 or 600; any other stored value shows none.
        mAlertViewsClosed.setVisibility(alertDuration == 0 ? View.VISIBLE : View.GONE);
        mAlertViews2.setVisibility(alertDuration == 120 ? View.VISIBLE : View.GONE);
        mAlertViews5.setVisibility(alertDuration == 300 ? View.VISIBLE : View.GONE);
        mAlertViews10.setVisibility(alertDuration == 600 ? View.VISIBLE : View.GONE);

        // Starts from the off text, so every duration other than 120, 300 or 600 reads as off. For
        // example, a stored 90 shows off with no check mark.
        String name = "关闭";

        if (alertDuration == 600) {
            name = "10分钟";
        } else if (alertDuration == 300) {
            name = "5分钟";
        } else if (alertDuration == 120) {
            name = "2分钟";
        }
        mAlertViewsValue.setText(name);
    }
}
