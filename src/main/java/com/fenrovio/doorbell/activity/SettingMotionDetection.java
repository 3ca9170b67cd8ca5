/*
 * Preselects the stored level, or the device's motion value when none is stored, and on save sends
 * a PIR property only when the choice differs from savedLevel. pendingLevel is the handshake
 * between saveProperty and the receiver: nonzero means an answer is awaited, and the receiver
 * takes it, clears it and, on err_no 0, makes it the saved level, stores it in preferences and
 * sends sendSaveProperty. Non-owners get disabled choices, no save button and a tip.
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
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.fenrovio.doorbell.AppConstants;
import com.fenrovio.doorbell.R;
import com.fenrovio.doorbell.bean.Device;
import com.fenrovio.doorbell.communication.AddCMDUtils;
import com.fenrovio.doorbell.sth.BaseActivity;
import com.fenrovio.doorbell.sth.PreferencesUtils;
import com.fenrovio.doorbell.widget.ProgressDialog;
import com.fenrovio.doorbell.widget.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Motion detection of the models with three sensitivity steps (motion type 1), opened from
 * DeviceProperties: Low, Medium or High, sent to the device as its PIR property 1, 2 or 3 (the
 * presets that SettingMotionDetectionNew reads as a third, two thirds and all of its scale) and
 * kept once the device has applied it.
 */
public class SettingMotionDetection extends BaseActivity {

    /** The choices for PIR 1, 2 and 3. */
    static final int[] LEVELS = {R.id.level_low, R.id.level_medium, R.id.level_high};

    Device device;
    RadioGroup levels;
    /**
     * The level the device is known to hold; compared against on save.
     */
    int savedLevel;
    /**
     * 0 when no answer is awaited, else 1, 2 or 3.
     */
    int pendingLevel;

    final BroadcastReceiver resultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String result = intent.getStringExtra("result");
            // Results that arrive with nothing pending are ignored; the result is not checked for
            // this device's serial.
            if (pendingLevel == 0) {
                return;
            }
            int level = pendingLevel;
            // Cleared first, so a second result cannot apply the same level twice.
            pendingLevel = 0;
            ProgressDialog.dismissDialog();
            // An empty result closes the dialog but saves nothing and shows no toast.
            if (TextUtils.isEmpty(result)) {
                return;
            }
            // Stays -1 when the JSON is bad or has no err_no, which shows the failure toast.
            int errNo = -1;
            try {
                errNo = new JSONObject(result).getInt("err_no");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (errNo == 0) {
                savedLevel = level;
                // Same key onCreate reads, so the next opening preselects this level.
                PreferencesUtils.putInt2(SettingMotionDetection.this, "DEVICE_PIR_" + device.getSn(), level);
                AddCMDUtils.sendSaveProperty(device.getSn(), "PIR", level);
                ToastUtils.showToast(SettingMotionDetection.this, R.string.set_success, Toast.LENGTH_LONG);
            } else {
                ToastUtils.showToast(SettingMotionDetection.this, R.string.set_fail, Toast.LENGTH_LONG);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_setting_motion_level);
        device = getIntent().getParcelableExtra("DEVICE_EXTRA");
        ((TextView) findViewById(R.id.title)).setText(R.string.device_setting_title_motion_detection);
        findViewById(R.id.left).setOnClickListener(v -> finish());
        findViewById(R.id.right).setOnClickListener(v -> saveProperty());
        levels = findViewById(R.id.motion_levels);
        // A stored value wins; device.getMotionValue() is only the default.
        savedLevel = PreferencesUtils.getInt(this, "DEVICE_PIR_" + device.getSn(), device.getMotionValue());
        // Values outside 1 to 3 leave no button checked, e.g. a stored 0.
        if (savedLevel >= 1 && savedLevel <= LEVELS.length) {
            levels.check(LEVELS[savedLevel - 1]);
        }
        // Only the owner changes the level.
        if (!device.isOwner()) {
            // Disables each radio button, since the group itself does not block its children.
            for (int i = 0; i < levels.getChildCount(); i++) {
                levels.getChildAt(i).setEnabled(false);
            }
            findViewById(R.id.right).setVisibility(View.GONE);
            findViewById(R.id.tips).setVisibility(View.VISIBLE);
        }
        IntentFilter filter = new IntentFilter(AppConstants.ACTION_PROPERTY_RESULT);
        // On API 33 and up the platform call takes the flag directly; older versions go through
        // ContextCompat.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(resultReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            ContextCompat.registerReceiver(this, resultReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        unregisterReceiver(resultReceiver);
    }

    /** Sends the chosen level when it differs from the one the device holds. */
    void saveProperty() {
        // Reset first, so the loop below sets it only on a match.
        pendingLevel = 0;
        for (int i = 0; i < LEVELS.length; i++) {
            // Maps the checked id to its index plus one, e.g. Medium gives 2; with nothing checked
            // the id is -1 and no entry matches.
            if (LEVELS[i] == levels.getCheckedRadioButtonId()) {
                pendingLevel = i + 1;
            }
        }
        // Example: saved 2 and chosen 2 sends nothing and shows no dialog.
        if (pendingLevel != 0 && pendingLevel != savedLevel) {
            ProgressDialog.showWithMessage(this, R.string.dialog_message_waiting);
            AddCMDUtils.setIntProperty(device.getSn(), "PIR", pendingLevel);
        } else {
            // Back to 0 so the receiver ignores any result that arrives now.
            pendingLevel = 0;
        }
    }
}
