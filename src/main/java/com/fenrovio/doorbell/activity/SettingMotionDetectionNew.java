/*
 * Shows a device's motion detection level on a vertical scale, draws the zone for the chosen
 * level, and sends a new level to the device. onCreate reads the device extra and settles
 * maxLevel; initViews then decodes the stored level, sets up the scale and zone and hooks the
 * scale callback, and only after that is the receiver registered. Dragging the scale goes through
 * onScaleChanged, which updates selectedLevel, the zone and the text. saveProperty sends the level
 * shifted left by 8 bits and sets savePending. PirResultReceiver clears savePending on the next
 * result and, on err_no 0, stores the value.
 */
package com.fenrovio.doorbell.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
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
import com.fenrovio.doorbell.widget.SectorZoneView.MotionDetectionZoneView;
import com.fenrovio.doorbell.widget.ToastUtils;
import com.fenrovio.doorbell.widget.VerticalScaleView;

import com.fenrovio.doorbell.sth.BaseActivity;
import com.fenrovio.doorbell.sth.PreferencesUtils;
import com.fenrovio.doorbell.sth.DensityUtils;

import com.fenrovio.doorbell.widget.ProgressDialog;

import com.fenrovio.doorbell.helper.DeviceHelper;

import org.json.JSONException;
import org.json.JSONObject;

import com.fenrovio.doorbell.communication.AddCMDUtils;

public class SettingMotionDetectionNew extends BaseActivity {
    @BindView(R.id.right)
    Button mBtnRight;

    @BindView(R.id.setViews)
    RelativeLayout mSetViews;

    @BindView(R.id.detectLevelTitle)
    TextView mDetectLevelTitle;

    @BindView(R.id.title)
    TextView title;

    @BindView(R.id.tips)
    TextView mTips;

    @BindView(R.id.detectTvDes1)
    TextView mTVDes1;

    @BindView(R.id.actionViews)
    RelativeLayout mActionViews;

    @BindView(R.id.zoneView)
    MotionDetectionZoneView mZoneView;

    @BindView(R.id.scaleView)
    VerticalScaleView mScaleView;

    @BindView(R.id.scaleViewStartTips)
    TextView mScaleViewStartTips;

    @BindView(R.id.scaleViewEndTips)
    TextView mScaleViewEndTips;

    /**
     * Filled once in initViews for maxLevel levels and read at index level - 1, so levels 1 to
     * maxLevel use indexes 0 to maxLevel - 1.
     */
    DeviceHelper.ZoneRange[] zoneRanges;

    Device device;

    /**
     * The level last known to be on the device, from preferences at start or from a result with
     * err_no 0; saveProperty sends nothing while the selection equals it.
     */
    int savedLevel = 0;

    /**
     * The level picked on the scale; saveProperty turns maxLevel into 0 before sending.
     */
    int selectedLevel = 0;

    int maxLevel = 26;

    /**
     * The encoded value of the save in flight, kept so the receiver stores exactly what was sent.
     */
    int pendingValue = 0;

    /** True from a sent save until its result arrives; other results are not this save's. */
    boolean savePending;

    PirResultReceiver resultReceiver = new PirResultReceiver();

    private void initViews() {
        title.setText(R.string.device_setting_title_motion_detection);
        mScaleViewStartTips.setText(String.format(getResources().getString(R.string.devices_level), "1"));
        mScaleViewEndTips.setText(String.format(getResources().getString(R.string.devices_level), "" + maxLevel));
        DeviceHelper helper=new DeviceHelper();
        zoneRanges = helper.getZoneRanges(maxLevel);
        int screenWidth[] = DensityUtils.getScreenSize(this);
        // The zone view is sized from element 0 of the size array: half of it wide and all of it
        // tall.
        RelativeLayout.LayoutParams vp = (RelativeLayout.LayoutParams) mZoneView.getLayoutParams();
        vp.width = screenWidth[0] / 2;
        vp.height = screenWidth[0];
        mZoneView.setLayoutParams(vp);
        // Values 1-3 are coarse presets; any other value holds the level shifted left by 8 bits
        savedLevel = PreferencesUtils.getInt(this, "DEVICE_PIR_" + device.getSn(), device.getMotionValue() << 8);
        // Worked cases with maxLevel 26: stored 1 gives 26 / 3 = 8, stored 2 gives 52 / 3 = 17,
        // stored 3 gives 26, and stored 2560 gives 2560 >> 8 = 10. With no stored entry the
        // default is the motion value shifted up, so shifting back returns it.
        if (savedLevel == 1) {
            savedLevel = maxLevel / 3;
        } else if (savedLevel == 2) {
            savedLevel =  maxLevel * 2 / 3;
        } else if (savedLevel == 3) {
            savedLevel =  maxLevel;
        } else {
            savedLevel = savedLevel >> 8;
        }
        // selectedLevel takes the decoded value before the clamps below, so only savedLevel is
        // limited to 0..maxLevel.
        selectedLevel = savedLevel;
        if(savedLevel > maxLevel)
            savedLevel = maxLevel;
        if(savedLevel < 0)
            savedLevel = 0;
        // Level L uses zone index L - 1, and level 0 is shown as the top level. For example, 0
        // becomes savedLevel 26 with index 25, matching saveProperty, which sends the top level as
        // 0.
        int idx = 0;
        if(savedLevel - 1 >= 0){
            idx = savedLevel - 1;
        } else {
            idx = 0;
        }
        if(savedLevel == 0) {
            savedLevel = maxLevel;
            idx = maxLevel - 1;
        }
        mZoneView.setZone(zoneRanges[idx].start, zoneRanges[idx].end);
        mScaleView.setMin(0);
        mScaleView.setMax(maxLevel);
        mScaleView.setValue(savedLevel);
        mScaleView.setInterval(5);
        mScaleView.setTextOffset(20);
        // Non-owners see the level but cannot drag the scale; they get no save button and see the
        // tips text instead.
        if (!device.isOwner()) {
            mScaleView.setTouchable(false);
            mBtnRight.setVisibility(View.GONE);
            mTips.setVisibility(View.VISIBLE);
        }
        // The text follows selectedLevel, so a stored 0 shows the switch-on text rather than a
        // band.
        updateLevelText(selectedLevel);
        mScaleView.setSetValueCallBack((int select) -> {
            onScaleChanged(select);
        });
        mBtnRight.setText(R.string.btn_save);
    }

    /**
     * Clamps the callback value to 1..maxLevel before indexing. With maxLevel 26, 0 selects index
     * 0 and 27 selects index 25; nothing is sent until save.
     */
    private void onScaleChanged(int select)
    {
        if (select < 1)
            select = 1;

        if (select > maxLevel)
            select = maxLevel;
        mZoneView.setZone(zoneRanges[select - 1].start, zoneRanges[select - 1].end);
        selectedLevel = select;
        updateLevelText(selectedLevel);
    }

    /**
     * Level 0 or maxLevel and above shows the switch-on text with an empty title. Levels 1-8 are
     * low, 9-15 medium and the rest high, so 12 gives medium.
     */
    private void updateLevelText(int level)
    {
        if((level >= maxLevel) || (level == 0) ) {
            mTVDes1.setText(R.string.device_setting_switch_on);
            mDetectLevelTitle.setText("");
        } else if(level <= 8) {
            mTVDes1.setText(R.string.device_setting_description_level_4_8);
            mDetectLevelTitle.setText(getResources().getString(R.string.devices_low) + " - ");
        } else if(level <= 15) {
            mTVDes1.setText(R.string.device_setting_description_level_9_15);
            mDetectLevelTitle.setText(getResources().getString(R.string.devices_medium) + " - ");
        } else {
            mTVDes1.setText(R.string.device_setting_description_level_16_20);
            mDetectLevelTitle.setText(getResources().getString(R.string.devices_high) + " - ");
        }
    }

    /**
     * The receiver is registered as not exported on every API level, so only broadcasts from within
     * the app reach it.
     */
    void registerResultReceiver () {
        IntentFilter intentFilter = new IntentFilter();
        // Results are not matched to a property, so savePending alone decides whether a broadcast
        // belongs to this screen's save.
        intentFilter.addAction(AppConstants.ACTION_PROPERTY_RESULT);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
            registerReceiver(resultReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            ContextCompat.registerReceiver(this, resultReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        }
    }

    /**
     * Closes without saving, so a pick not yet saved is dropped.
     */
    @OnClick(R.id.left)
    void back() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_setting_motion_detection);
        ButterKnife.bind(this);
        // The DEVICE_EXTRA parcelable is required: without it device is null and the next line
        // throws. initViews also reads its serial number, motion value and owner flag.
        device = getIntent().getParcelableExtra("DEVICE_EXTRA");
        // maxLevel must be final before initViews, which sizes the zone ranges, scale and labels
        // from it.
        if(AppConstants.isCustomOem(device.getOem())) {
            maxLevel = 26;
        }
        initViews();
        registerResultReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerResultReceiver in onCreate; results that arrive after this no longer
        // reach the receiver.
        unregisterReceiver(resultReceiver);
    }

    @OnClick(R.id.right)
    void saveProperty() {
        // The top level is encoded as 0, so with maxLevel 26 a pick of 26 is compared and sent as
        // 0.
        if(selectedLevel == maxLevel) {
            selectedLevel = 0;
        }
        // An unchanged level shows no dialog and sends nothing.
        if (savedLevel != selectedLevel) {
            ProgressDialog.showWithMessage(this, R.string.dialog_message_waiting);
            // For example, level 10 becomes 10 << 8 = 2560, the form that initViews decodes with
            // >> 8.
            pendingValue = selectedLevel << 8;
            // Set before sending so that the result broadcast for this save is accepted.
            savePending = true;
            AddCMDUtils.setProperty(device.getSn(), "PIR", pendingValue);
        }
    }

    class PirResultReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The loading dialog is dismissed on the first broadcast after a save, but an empty
            // result shows neither a success nor a failure toast.
            String result = intent.getStringExtra("result");
            // A broadcast with no save in flight is ignored.
            if (!savePending) {
                return;
            }
            savePending = false;
            ProgressDialog.dismissDialog();
            if (!TextUtils.isEmpty(result)) {
                // errNo stays -1 when the result is not JSON or lacks an integer err_no, since
                // either case throws JSONException; that counts as a failure.
                int errNo = -1;
                try {
                    JSONObject jObject = new JSONObject(result);
                    errNo = jObject.getInt("err_no");
                    if (errNo == 0) {
                        // Updating savedLevel makes a repeated save of the same pick send nothing.
                        savedLevel = selectedLevel;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (errNo == 0) {
                    // Stores the sent value under the same key initViews reads, then passes it to
                    // sendSaveProperty; a stored 0 is later read back as the top level.
                    PreferencesUtils.putInt2(SettingMotionDetectionNew.this, "DEVICE_PIR_" + device.getSn(), pendingValue);
                    AddCMDUtils.sendSaveProperty(device.getSn(), "PIR", pendingValue);
                    ToastUtils.showToast(SettingMotionDetectionNew.this, R.string.set_success, Toast.LENGTH_LONG);
                } else {
                    ToastUtils.showToast(SettingMotionDetectionNew.this, R.string.set_fail, Toast.LENGTH_LONG);
                }
            }
        }
    }
}
