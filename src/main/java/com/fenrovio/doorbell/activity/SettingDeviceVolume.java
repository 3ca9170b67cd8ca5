/*
 * Shows the device's ring volume on a seek bar, lets the owner move it, and on save sends it with
 * setRingVolume while a progress dialog waits. The answer arrives as an ACTION_COMMAND_RESULT
 * broadcast whose JSON the receiver matches to this device and to ring_volume before it closes the
 * dialog. The volume field is written by the seek bar listener and read both by save and by the
 * change broadcast.
 */
package com.fenrovio.doorbell.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.fenrovio.doorbell.AppConstants;
import com.fenrovio.doorbell.R;
import com.fenrovio.doorbell.bean.Device;
import com.fenrovio.doorbell.communication.AddCMDUtils;
import com.fenrovio.doorbell.sth.BaseActivity;
import com.fenrovio.doorbell.widget.EUtils;
import com.fenrovio.doorbell.widget.ProgressDialog;
import com.fenrovio.doorbell.widget.VoiceBubbleSeekBar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The ring volume of the device (DEVICE_EXTRA), 0 to 100. Save sends it to the device over the
 * command socket; once the device confirms the set-property, the other screens are told
 * (ACTION_RING_VOLUME_CHANGED with "ringVolume") and the screen closes.
 */
public class SettingDeviceVolume extends BaseActivity {

    Device device;
    VoiceBubbleSeekBar volumeBar;
    TextView volumeValue;
    /**
     * Starts at the device's stored value and tracks the bar; the broadcast sends whatever it
     * holds when the answer comes.
     */
    int volume;

    final BroadcastReceiver resultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // A result that is not valid JSON ends in the catch below and nothing changes.
                JSONObject result = new JSONObject(intent.getStringExtra("result"));
                // The property test looks at the whole JSON text, so any result for this serial
                // that mentions ring_volume is taken as the answer.
                if (!device.getSn().equals(result.optString("udid")) || !result.toString().contains("ring_volume")) return;
                // Closed before the error check so the dialog goes away on success and on failure
                // alike.
                ProgressDialog.dismissDialog();
                // A missing err_no throws and is swallowed after the dialog is closed; a nonzero
                // one keeps the screen open so the user can save again.
                if (result.getInt("err_no") != 0) {
                    EUtils.showToastRes(SettingDeviceVolume.this, R.string.save_failed, Toast.LENGTH_LONG);
                    return;
                }
                Intent changed = new Intent(AppConstants.ACTION_RING_VOLUME_CHANGED);
                changed.putExtra("sn", device.getSn());
                changed.putExtra("ringVolume", volume);
                sendBroadcast(changed);
                // The screen only closes after the device confirmed the value.
                finish();
            } catch (JSONException ignored) {
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_device_volume);
        device = getIntent().getParcelableExtra("DEVICE_EXTRA");
        titleBar(R.string.ring_volume_title);
        volumeValue = findViewById(R.id.ring_volume_value);
        volumeBar = findViewById(R.id.ring_volume);
        volume = device.getRingVolume();
        volumeBar.setProgress(volume);
        volumeValue.setText(volume + "%");
        // Non-owners cannot drag the bar; save refuses them as well.
        volumeBar.setTouchable(device.isOwner());
        volumeBar.setOnProgressChangedListener(new VoiceBubbleSeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(VoiceBubbleSeekBar seekBar, int progress, float progressFloat, boolean fromUser) {
                volume = progress;
                volumeValue.setText(progress + "%");
            }

            @Override
            public void onStopTrackingTouch(VoiceBubbleSeekBar seekBar, int progress, float progressFloat) {
            }

            @Override
            public void onStartTrackingTouch(VoiceBubbleSeekBar seekBar, int progress, float progressFloat, boolean fromUser) {
            }
        });
        findViewById(R.id.btn_right).setOnClickListener(v -> save());
        // Not exported, so only the app's own command results arrive here.
        ContextCompat.registerReceiver(this, resultReceiver, new IntentFilter(AppConstants.ACTION_COMMAND_RESULT), ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    void save() {
        if (!device.isOwner()) {
            EUtils.showToastRes(this, R.string.owner_only_setting, Toast.LENGTH_LONG);
            return;
        }
        // The dialog stays until a matching result arrives; this class sets no timeout.
        ProgressDialog.showWithMessage(this, R.string.loading);
        AddCMDUtils.setRingVolume(device.getSn(), volume);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        unregisterReceiver(resultReceiver);
    }
}
