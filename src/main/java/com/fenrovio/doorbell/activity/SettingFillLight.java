/*
 * Opens with the LED switch taken from the app's device copy and the brightness from a preference,
 * and sends each change straight to the device: the switch on every toggle, the brightness when
 * the finger lifts. One receiver serves two actions: light-level reports, rescaled and stored
 * under the same preference key onCreate reads, and set-property results, which update the device
 * copy's LED state. The serial from UUID_EXTRA ties the lookups, commands, preference key and
 * filtering together.
 */
package com.fenrovio.doorbell.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.fenrovio.doorbell.DoorbellApplication;
import com.fenrovio.doorbell.R;
import com.fenrovio.doorbell.bean.Device;
import com.fenrovio.doorbell.communication.AddCMDUtils;
import com.fenrovio.doorbell.sth.BaseActivity;
import com.fenrovio.doorbell.sth.PreferencesUtils;
import com.fenrovio.doorbell.widget.EUtils;
import com.fenrovio.doorbell.widget.ToastUtils;

/**
 * The fill light of the device whose serial is UUID_EXTRA: its LED mode (on or off, a
 * set-property of "led_mode") and its brightness (shown 0 to 100, sent as the device's 0 to 255
 * in a led-set of "light_leve"; the page last loaded by the info page is shown first). Each
 * change goes to the device at once; the device's answers (set-property, led-info) confirm it.
 */
public class SettingFillLight extends BaseActivity {

    String sn;
    Switch modeSwitch;
    SeekBar brightness;
    TextView brightnessValue;

    /**
     * Tells the two registered actions apart by getAction.
     */
    final BroadcastReceiver answerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (DoorbellApplication.actionLightLevel.equals(intent.getAction())) {
                // Reports for other serials, or with no "sn" extra, are dropped.
                if (!sn.equals(intent.getStringExtra("sn"))) return;
                // The raw report value goes through ToastUtils.scaleLevel and is floored to an
                // int; a missing extra reads as 0.
                int level = (int) Math.floor(ToastUtils.scaleLevel(intent.getIntExtra("light_leve", 0)));
                // Same key onCreate reads, so the next opening starts from this level.
                PreferencesUtils.putInt2(SettingFillLight.this, "DEVICE_PIR_" + sn + "light_leve", level);
                // Only the label changes; the seek bar keeps its position.
                brightnessValue.setText(level + "%");
                EUtils.showToastRes(SettingFillLight.this, R.string.saved_successfully, Toast.LENGTH_SHORT);
            } else {
                String result = intent.getStringExtra("result");
                // Matched as plain text: the result must mention this serial, led_mode and an
                // err_no of 0; failed results give no toast.
                if (result != null && result.contains(sn) && result.contains("led_mode") && result.contains("\"err_no\":0")) {
                    Device device = DoorbellApplication.getDeviceBySn(sn); // the app's copy, which this page opens with
                    // The state written is the switch's current one, not a value read from the
                    // result.
                    if (device != null) device.setLedState(modeSwitch.isChecked() ? 1 : 0);
                    EUtils.showToastRes(SettingFillLight.this, R.string.saved_successfully, Toast.LENGTH_SHORT);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_fill_light);
        sn = getIntent().getStringExtra("UUID_EXTRA");
        // May be null; the switch then starts off.
        Device device = DoorbellApplication.getDeviceBySn(sn);
        titleBar(R.string.fill_light_title);
        modeSwitch = findViewById(R.id.led_mode_switch);
        brightness = findViewById(R.id.light_level_seekbar);
        brightnessValue = findViewById(R.id.light_level_value);
        // Set before the listener is attached below, so the starting state sends no command.
        modeSwitch.setChecked(device != null && device.getLedState() == 1);
        // Defaults to 0 when no level was ever stored.
        int level = PreferencesUtils.getInt(this, "DEVICE_PIR_" + sn + "light_leve", 0);
        // 100 steps so the bar matches the percent label.
        brightness.setMax(100);
        brightness.setProgress(level);
        brightnessValue.setText(level + "%");
        // Every toggle sends at once; the confirmation comes back through the receiver.
        modeSwitch.setOnCheckedChangeListener((button, checked) -> AddCMDUtils.setLedMode(sn, checked ? 1 : 0));
        brightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                brightnessValue.setText(progress + "%");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Percent to the device's 0 to 255 scale: 50 gives 50 * 255 / 100 = 127.5, rounded
                // to 128; 100 gives 255.
                AddCMDUtils.setLedValue(sn, "light_leve", Math.round(seekBar.getProgress() * 255 / 100f));
            }
        });
        // Both actions share one receiver.
        IntentFilter filter = new IntentFilter(DoorbellApplication.actionLightLevel);
        filter.addAction(DoorbellApplication.actionSetProperty);
        ContextCompat.registerReceiver(this, answerReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        unregisterReceiver(answerReceiver);
    }
}
