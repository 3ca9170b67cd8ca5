/*
 * Drives adding a camera by QR code and supplies two helpers that AddDevicesByAr reuses:
 * wifiPayload, the text the camera reads, and backToDevices. onCreate fills the Wi-Fi name with
 * the current network and lists the scanned networks. confirmWifi checks the input, asks for a
 * register key behind a confirm dialog, and hands the answer to showQrCode, which draws the code
 * and starts the askRegisterResult loop on the main handler. Both the loop's answers and the
 * register broadcast end in onRegistered, which the registered flag makes run once. onDestroy
 * stops the loop and unregisters the receiver that onCreate registered.
 */
package com.fenrovio.doorbell.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.core.content.ContextCompat;

import com.fenrovio.doorbell.DoorbellApplication;
import com.fenrovio.doorbell.R;
import com.fenrovio.doorbell.add.adpter.OperateWifiAdapter;
import com.fenrovio.doorbell.sth.BaseActivity;
import com.fenrovio.doorbell.sth.CommentUtils;
import com.fenrovio.doorbell.sth.DensityUtils;
import com.fenrovio.doorbell.sth.Zxing;
import com.fenrovio.doorbell.widget.ShowConfirmWiFiInfoDialog;
import com.fenrovio.doorbell.widget.ToastUtils;
import com.fenrovio.onlinehelp.net.RequestManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The Wi-Fi step: the user picks or types the Wi-Fi name and its password and confirms them;
 * the app gets the account's register key from the server and shows a QR code of the Wi-Fi and
 * the key for the camera's lens. The camera joins the Wi-Fi and registers; the server's register
 * result (asked every few seconds) or the command socket says when, and Done goes back to the
 * device list, which shows the new camera.
 */
public class AddDeviceConnectWiFi extends BaseActivity {
    /**
     * Runs the askRegisterResult loop on the main thread; onRegistered and onDestroy clear it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Stays null until a key is shown, so the receiver ignores register broadcasts that arrive
     * before that.
     */
    private String qrKey;
    /**
     * Starts at REGISTER_SECONDS (120) and drops by 3 for each ask, giving 40 asks.
     */
    private int secondsLeft;
    private boolean registered;

    /** What the camera reads from the QR code or over Bluetooth: the Wi-Fi and the register key. */
    static String wifiPayload(String ssid, String password, String key) {
        try {
            // With ssid "Home" and password "abc" this gives
            // {"ssid":"Home","pwd":"abc","key":...}. JSONObject.put only throws for a null key or
            // a non-finite number, and neither can occur with these literal keys.
            return new JSONObject().put("ssid", ssid).put("pwd", password).put("key", key).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private final BroadcastReceiver registerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The default of -1 keeps a broadcast without err_no from counting as success.
            if (qrKey != null && intent.getIntExtra("err_no", -1) == 0) onRegistered();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.add_device_connect_wifi);
        findViewById(R.id.btn_left).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.wifi_name)).setText(CommentUtils.getWifiSsid(this));
        RecyclerView networks = findViewById(R.id.wifi_list);
        networks.setLayoutManager(new LinearLayoutManager(this));
        // The network list is taken once, when the screen is created, and is not refreshed.
        OperateWifiAdapter adapter = new OperateWifiAdapter(scanResults());
        // Tapping a network only replaces the name; the password field keeps what was typed.
        adapter.setClickCallBack(result -> ((TextView) findViewById(R.id.wifi_name)).setText(result.SSID));
        networks.setAdapter(adapter);
        findViewById(R.id.btn_next).setOnClickListener(v -> confirmWifi());
        findViewById(R.id.btn_done).setOnClickListener(v -> backToDevices(this));
        IntentFilter filter = new IntentFilter(DoorbellApplication.qrKeyToDoorbellResAction);
        // Android 13 (API 33) takes the not-exported flag directly; older versions go through
        // ContextCompat.
        if (Build.VERSION.SDK_INT >= 33) registerReceiver(registerReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        else ContextCompat.registerReceiver(this, registerReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @SuppressLint("MissingPermission")
    private List<ScanResult> scanResults() {
        try {
            WifiManager wifi = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            List<ScanResult> results = new ArrayList<>();
            List<ScanResult> found = wifi.getScanResults();
            // Hidden networks, which have an empty SSID, are left out, and a null scan list gives
            // an empty list.
            for (int i = 0; found != null && i < found.size(); i++) if (!TextUtils.isEmpty(found.get(i).SSID)) results.add(found.get(i));
            return results;
        } catch (SecurityException e) {
            return new ArrayList<>();
        }
    }

    private void confirmWifi() {
        String ssid = ((TextView) findViewById(R.id.wifi_name)).getText().toString().trim();
        // Unlike the name, the password is not trimmed, because spaces can be part of it.
        String password = ((TextView) findViewById(R.id.wifi_password)).getText().toString();
        if (TextUtils.isEmpty(ssid)) {
            ToastUtils.showToast(this, R.string.add_device_wifi_name_empty, Toast.LENGTH_LONG);
            return;
        }
        ShowConfirmWiFiInfoDialog.showWiFiInfo(this, ssid, password, () -> {
            ShowConfirmWiFiInfoDialog.dismissDialog();
            RequestManager.Companion.getInstance().getQrKeyDeviceRegister(this, "", "",
                    (code, data) -> runOnUiThread(() -> showQrCode(ssid, password, code == 0 ? (JSONObject) data : null)));
        });
    }

    private void showQrCode(String ssid, String password, JSONObject answer) {
        JSONObject content = answer == null ? null : answer.optJSONObject("content");
        if (content == null || TextUtils.isEmpty(content.optString("qrKey"))) {
            ToastUtils.showToast(this, R.string.error_network, Toast.LENGTH_LONG);
            return;
        }
        qrKey = content.optString("qrKey");
        // Sizes the code at 240 dp, converted to pixels for this screen's density.
        Bitmap code = Zxing.encodeQrCode(wifiPayload(ssid, password, qrKey), DensityUtils.dp2px(this, 240));
        ((ImageView) findViewById(R.id.qr_image)).setImageBitmap(code);
        findViewById(R.id.wifi_views).setVisibility(View.GONE);
        findViewById(R.id.qr_views).setVisibility(View.VISIBLE);
        secondsLeft = AddDevicesByAr.REGISTER_SECONDS;
        // Posting rather than calling runs the first ask on the next turn of the main loop.
        handler.post(this::askRegisterResult);
    }

    /** Asks the server every 3 s whether the camera registered, until it did or the time is up. */
    private void askRegisterResult() {
        if (registered || isFinishing()) return;
        // Once time is up the loop shows the timeout and schedules nothing more.
        if (secondsLeft <= 0) {
            ((TextView) findViewById(R.id.qr_state)).setText(R.string.add_device_register_timeout);
            return;
        }
        // Decrementing before asking means the ask made at 3 leaves 0, and the next turn reports
        // the timeout.
        secondsLeft -= 3;
        RequestManager.Companion.getInstance().getDeviceRegisterResult(this, qrKey, (code, data) -> runOnUiThread(() -> {
            // An answer without resultCode counts as -1, so it is not treated as registered.
            if (code == 0 && ((JSONObject) data).optInt("resultCode", -1) == 0) onRegistered();
        }));
        // The next ask is scheduled without waiting for this answer, so a late answer and the
        // broadcast can both reach onRegistered.
        handler.postDelayed(this::askRegisterResult, 3000);
    }

    private void onRegistered() {
        if (registered) return;
        registered = true;
        // Drops the ask that is already scheduled.
        handler.removeCallbacksAndMessages(null);
        ((TextView) findViewById(R.id.qr_state)).setText(R.string.register_success);
        findViewById(R.id.btn_done).setVisibility(View.VISIBLE);
    }

    /** Back to the device list, closing the add-device screens above it (the QR and the Bluetooth setup). */
    static void backToDevices(android.app.Activity screen) {
        screen.sendBroadcast(new Intent("TO_UPDATE_DEVICES_LIST"));
        // CLEAR_TOP with SINGLE_TOP reuses the device list already in the task and closes the
        // screens above it, instead of opening a second list.
        screen.startActivity(new Intent(screen, Devices.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        screen.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this, a scheduled ask would still run after the screen is gone.
        handler.removeCallbacksAndMessages(null);
        unregisterReceiver(registerReceiver);
        ShowConfirmWiFiInfoDialog.dismissDialog();
    }
}
