/*
 * Shows a device's current firmware, settles on an offered upgrade from the launching intent or,
 * when the intent has no download URL, from the server's OTA info, and sends an ota-download
 * command when the user taps upgrade. A receiver registered in onCreate and removed in onDestroy
 * turns ota-state broadcasts for this device's serial into progress bar and status text updates.
 * The fields firmwareVersion, mcuVersion and downloadUrl are shared by the offer, the command and
 * the success state, so a server offer that arrives later replaces the intent's values. The same
 * fields are what get written into the device object after a success.
 */
package com.fenrovio.doorbell.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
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
import com.fenrovio.onlinehelp.net.RequestManager;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The firmware upgrade of a device (DEVICE_EXTRA): the firmware the server offers it
 * (FIRMWARE_VER_EXTRA, MCU_VER_EXTRA, DOWNLOAD_URL_EXTRA, else asked of the server), sent to the
 * device over the command socket (ota-download), then followed through the device's ota-state
 * reports: state 3 downloading with its progress, 4 installing, 16 or 18 done; an ota-state with
 * an error ends it as failed.
 */
public class OTAUpgrade extends BaseActivity {

    /**
     * Parcelled in from the intent and used without a null check, so the screen needs DEVICE_EXTRA
     * to open.
     */
    Device device;
    String mcuVersion, firmwareVersion, downloadUrl;
    TextView newVersion, statusText;
    ProgressBar progressBar;
    Button upgradeBtn;

    /**
     * Each report is matched to this screen's device by serial before it is read.
     */
    final BroadcastReceiver otaReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A report for another device, or one with no udid extra (null), fails this test and
            // is dropped.
            if (!device.getSn().equals(intent.getStringExtra("udid"))) return;
            // Any nonzero err_no ends the upgrade as failed whatever its state; a report with no
            // err_no defaults to 0.
            if (intent.getIntExtra("err_no", 0) != 0) {
                showFailed();
                return;
            }
            int state = intent.getIntExtra("state", 0);
            int progress = intent.getIntExtra("progress", 0);
            // The bar is made visible for every state, including states not matched below, which
            // leave the text unchanged.
            progressBar.setVisibility(View.VISIBLE);
            // Example: state 3 with progress 42 sets the bar to 42 and the text to the upgrading
            // string followed by " 42%".
            if (state == 3) {
                progressBar.setProgress(progress);
                statusText.setText(getString(R.string.firmware_upgrading) + " " + progress + "%");
            } else if (state == 4) {
                progressBar.setProgress(100);
                statusText.setText(R.string.ota_installing);
            } else if (state == 16 || state == 18) {
                progressBar.setProgress(100);
                statusText.setText(R.string.ota_done);
                // The new versions come from this screen's offer fields, not from the report.
                device.setCurrentFirmwareVer(firmwareVersion);
                device.setCurrentMCUVer(mcuVersion);
                ((TextView) findViewById(R.id.current_version)).setText(firmwareVersion);
                // Hiding the button leaves no way to send the same download again from this
                // screen.
                upgradeBtn.setVisibility(View.GONE);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ota_upgrade);
        device = getIntent().getParcelableExtra("DEVICE_EXTRA");
        mcuVersion = getIntent().getStringExtra("MCU_VER_EXTRA");
        firmwareVersion = getIntent().getStringExtra("FIRMWARE_VER_EXTRA");
        downloadUrl = getIntent().getStringExtra("DOWNLOAD_URL_EXTRA");
        titleBar(R.string.upgrade_firmware);
        ((TextView) findViewById(R.id.current_version)).setText(device.getCurrentFirmwareVer());
        newVersion = findViewById(R.id.new_version);
        statusText = findViewById(R.id.ota_status);
        progressBar = findViewById(R.id.ota_progress);
        upgradeBtn = findViewById(R.id.btn_upgrade);
        upgradeBtn.setOnClickListener(v -> upgrade());
        // Registered before any command can be sent, so no report from this screen's own upgrade
        // is missed; not exported, so only broadcasts from inside the app reach it.
        ContextCompat.registerReceiver(this, otaReceiver, new IntentFilter(DoorbellApplication.actionOtaState), ContextCompat.RECEIVER_NOT_EXPORTED);
        // The callback hops to the UI thread because onOffer touches views.
        if (TextUtils.isEmpty(downloadUrl)) {
            RequestManager.Companion.getInstance().getDeviceOTAInfo(this, device.getSn(), (code, response) -> runOnUiThread(() -> onOffer(code, response)));
        }
        // Shows the intent's offer at once, or the up-to-date text until a server answer arrives.
        showOffer();
    }

    void onOffer(int code, Object response) {
        // Only code 0 is read, and the first entry of "content" is taken as the offer.
        JSONArray list = code == 0 ? ((JSONObject) response).optJSONArray("content") : null;
        JSONObject offer = list != null ? list.optJSONObject(0) : null;
        // A failed call, a missing array or an empty array leaves the fields as they were.
        if (offer != null) {
            firmwareVersion = offer.optString("firmware_ver");
            mcuVersion = offer.optString("mcu_ver");
            downloadUrl = offer.optString("download_url");
        }
        showOffer();
    }

    /** The offered version and the upgrade button; without an offer the device is up to date. */
    void showOffer() {
        // Both the URL and the version are needed; optString gives "" for a missing key, so an
        // offer with a URL but no firmware_ver counts as none.
        boolean offered = !TextUtils.isEmpty(downloadUrl) && !TextUtils.isEmpty(firmwareVersion);
        newVersion.setText(offered ? firmwareVersion : getString(R.string.ota_up_to_date));
        upgradeBtn.setVisibility(offered ? View.VISIBLE : View.GONE);
    }

    void upgrade() {
        // A device whose status is 0 gets a toast and no command; the button stays enabled.
        if (device.getStatus() == 0) {
            EUtils.showToastRes(this, R.string.operation_failed_for_power_msg2, Toast.LENGTH_LONG);
            return;
        }
        // Stays disabled until showFailed re-enables it or a success hides the button.
        upgradeBtn.setEnabled(false);
        progressBar.setProgress(0);
        progressBar.setVisibility(View.VISIBLE);
        statusText.setText(R.string.firmware_upgrading);
        // The second and third arguments are constants here; the session id comes from preferences
        // and is "" when none is stored.
        AddCMDUtils.sendOtaDownload(device.getSn(), "firmware", "1.0.0", downloadUrl,
                PreferencesUtils.getString(this, "session_id", ""), mcuVersion, firmwareVersion);
    }

    void showFailed() {
        statusText.setText(R.string.ota_failed);
        upgradeBtn.setEnabled(true);
        // Carries the serial so receivers of this action can tell which device failed.
        Intent error = new Intent("ACTION_DEVICE_UPDATE_ERROR");
        error.putExtra("udid", device.getSn());
        sendBroadcast(error);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        unregisterReceiver(otaReceiver);
    }
}
