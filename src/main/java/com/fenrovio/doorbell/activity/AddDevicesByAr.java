/*
 * Runs Bluetooth setup with two main-thread handlers that share state with setUpOverBle and
 * stopRegisterTimers. setUpOverBle resets setupDevice, registered and timersStopped, opens the
 * dialog and starts the one-second countdown. It then asks the server for a key and, only after
 * that, connects, waits for the MTU callback and writes the payload. setupHandler runs the
 * countdown and the reads of the camera's state, passing this activity to the reader.
 * wifiErrorHandler turns the result messages into dialog states. stopRegisterTimers ends a setup,
 * and the timersStopped flag keeps late reads and failure messages from changing a final state.
 */
package com.fenrovio.doorbell.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.fenrovio.doorbell.DoorbellApplication;
import com.fenrovio.doorbell.R;
import com.fenrovio.doorbell.ble.EKBLESmart;
import com.fenrovio.doorbell.ble.EKXDevice;
import com.fenrovio.doorbell.ble.callback.EKBluetoothCallBack;
import com.fenrovio.doorbell.sth.BaseActivity;
import com.fenrovio.doorbell.sth.CommentUtils;
import com.fenrovio.doorbell.sth.PermissionUtil;
import com.fenrovio.doorbell.widget.ShowConfirmWiFiInfoByBleDialog;
import com.fenrovio.doorbell.widget.ToastUtils;
import com.fenrovio.onlinehelp.net.RequestManager;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.ConcurrentLinkedDeque;

/**
 * The add-device hub that the device list's add button opens: the ways to add a camera (the
 * catalogue of device types, the fixed model list, a camera with its own Wi-Fi), and the cameras
 * nearby found over Bluetooth. A tapped camera gets the Wi-Fi name and password and the account's
 * register key (asked for with the phone's location, kept fresh while the hub is open) over Bluetooth; its answers (AddDevicesByArReadBleData) and the register-result
 * timers drive the progress dialog until the camera has registered, failed, or the time ran out.
 */
public class AddDevicesByAr extends BaseActivity {
    /** How long a camera has to join the Wi-Fi and register, in seconds. */
    static final int REGISTER_SECONDS = 120;

    /**
     * These are instance fields, so code that holds this activity can send them; wifiErrorHandler
     * maps 2→6, 3→7, 4→1, 5→2, 6→3, 7→4, 8→5 and 9→9, while 1 is handled by setupHandler.
     */
    public final int msgSetupTimeout = 1, msgRegisterFailed = 2, msgRegister1009 = 3, msgWrongPassword = 4,
            msgWifiConnectFailed = 5, msgWrongSsid = 6, msgAuthError = 7, msgTimeout = 8, msgWifiRegisterSuccess = 9;
    /**
     * Must differ from msgSetupTimeout, because setupHandler handles both.
     */
    private static final int msgCountdown = 10;

    /**
     * Registered in onResume and removed in onPause.
     */
    private final AddDevicesByArLocationListener locationListener = new AddDevicesByArLocationListener();
    /**
     * Non-null only while a setup runs; onResume searches and the receiver reacts according to it.
     */
    private EKXDevice setupDevice;
    private ShowConfirmWiFiInfoByBleDialog setupDialog;
    /**
     * Decides whether closing the dialog goes back to the device list.
     */
    private boolean registered;
    /** Set once stopRegisterTimers ran: a state read answered after that changes nothing. */
    private boolean timersStopped;
    private int secondsLeft;

    /** The register timers: the next read of the camera's state, and the countdown. */
    public final Handler setupHandler = new Handler(Looper.getMainLooper(), msg -> {
        // The reader gets this activity so it can report through the handlers; no read starts once
        // the timers have stopped.
        if (msg.what == msgSetupTimeout && setupDevice != null && !timersStopped) {
            EKBLESmart.getInstance(this).readData(setupDevice, new AddDevicesByArReadBleData(setupDevice, this));
        } else if (msg.what == msgCountdown) {
            // The pre-decrement means that from 120 the first tick shows 119, and the 120th tick
            // reaches 0 and ends the countdown.
            if (--secondsLeft <= 0) {
                // The timeout goes through wifiErrorHandler, which stops the timers and shows
                // state 5.
                this.wifiErrorHandler.sendEmptyMessage(msgTimeout);
            } else {
                setupDialog.showDelaySeconds(secondsLeft);
                this.setupHandler.sendEmptyMessageDelayed(msgCountdown, 1000);
            }
        }
        return true;
    });

    /** The camera's state, shown in the progress dialog. */
    public final Handler wifiErrorHandler = new Handler(Looper.getMainLooper(), msg -> {
        // The && binds tighter than ||, so after the timers stop only the failure messages (2 and
        // 3) are dropped and a final timeout or success stays on screen; other states still show.
        if (setupDialog == null || timersStopped && (msg.what == msgRegisterFailed || msg.what == msgRegister1009)) return true;
        if (msg.what == msgRegisterFailed) setupDialog.updateState(6);
        else if (msg.what == msgRegister1009) setupDialog.updateState(7);
        else if (msg.what == msgWrongPassword) setupDialog.updateState(1);
        else if (msg.what == msgWifiConnectFailed) setupDialog.updateState(2);
        else if (msg.what == msgWrongSsid) setupDialog.updateState(3);
        else if (msg.what == msgAuthError) setupDialog.updateState(4);
        else if (msg.what == msgTimeout) {
            stopRegisterTimers();
            setupDialog.updateState(5);
        } else if (msg.what == msgWifiRegisterSuccess) {
            stopRegisterTimers();
            registered = true;
            // Set after the timers stop, so closing the dialog now leads back to the device list.
            setupDialog.updateState(9);
        }
        return true;
    });

    /** The command socket telling that a camera registered to this account. */
    private final BroadcastReceiver registerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Goes through wifiErrorHandler so that success takes the same path as the Bluetooth
            // results; it is ignored when no setup runs.
            if (setupDevice != null && intent.getIntExtra("err_no", -1) == 0) wifiErrorHandler.sendEmptyMessage(msgWifiRegisterSuccess);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.add_devices_by_ar);
        findViewById(R.id.btn_left).setOnClickListener(v -> finish());
        findViewById(R.id.add_by_menu).setOnClickListener(v -> startActivity(new Intent(this, AddDevicesMenu.class)));
        findViewById(R.id.add_by_list).setOnClickListener(v -> startActivity(new Intent(this, AddDeviceList.class)));
        findViewById(R.id.add_by_ap).setOnClickListener(v -> startActivity(new Intent(this, DeviceConfigNetActivity.class)));
        findViewById(R.id.ble_scan_state).setOnClickListener(v -> startBleSearch());
        ((TextView) findViewById(R.id.ble_wifi_ssid)).setText(CommentUtils.getWifiSsid(this));
        // The Bluetooth helper is set up here, before onResume's first search.
        EKBLESmart.getInstance(this).initialize(getApplication());
        EKBLESmart.getInstance(this).initScanRule();
        IntentFilter filter = new IntentFilter(DoorbellApplication.qrKeyToDoorbellResAction);
        if (Build.VERSION.SDK_INT >= 33) registerReceiver(registerReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        else ContextCompat.registerReceiver(this, registerReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @SuppressLint("MissingPermission")
    @Override
    protected void onResume() {
        super.onResume();
        // Asks for network fixes every second with no minimum distance, only with the permission
        // and the network provider on, so lastLocation finds a recent fix.
        if (!PermissionUtil.Companion.isPermissionDenied(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            LocationManager locations = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            if (locations.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                locations.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 0, locationListener);
            }
        }
        // Each return to this screen searches again unless a setup is running.
        if (setupDevice == null) startBleSearch();
    }

    @Override
    protected void onPause() {
        super.onPause();
        ((LocationManager) getSystemService(Context.LOCATION_SERVICE)).removeUpdates(locationListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown and reads so no delayed message touches the closed screen.
        stopRegisterTimers();
        unregisterReceiver(registerReceiver);
        EKBLESmart.getInstance(this).stopScan();
        if (setupDevice != null) EKBLESmart.getInstance(this).disconnect(setupDevice);
    }

    /**
     * Android 12 (API 31) and later also need the Bluetooth scan and connect permissions.
     */
    private static final String[] BLE_PERMISSIONS = Build.VERSION.SDK_INT >= 31
            ? new String[]{Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION}
            : new String[]{Manifest.permission.ACCESS_FINE_LOCATION};

    /** Looks for cameras nearby; asks for the Bluetooth permissions first where they are missing. */
    void startBleSearch() {
        TextView state = findViewById(R.id.ble_scan_state);
        // If any permission is missing, all of them are requested together;
        // onRequestPermissionsResult calls this method again.
        for (String permission : BLE_PERMISSIONS) {
            if (PermissionUtil.Companion.isPermissionDenied(this, permission)) {
                state.setText(R.string.add_device_ble_permission);
                ActivityCompat.requestPermissions(this, BLE_PERMISSIONS, 21);
                return;
            }
        }
        state.setText(R.string.add_device_ble_searching);
        EKBLESmart.getInstance(this).startScan(new EKBluetoothCallBack() {
            @Override
            public void onDevicesFound(ConcurrentLinkedDeque<EKXDevice> devices) {
                // The list is built on the UI thread, because the found callback may arrive on
                // another thread.
                runOnUiThread(() -> showBleDevices(devices));
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 21) startBleSearch();
    }

    /**
     * The list is rebuilt from scratch on every report; an empty one also hides the Wi-Fi fields.
     */
    private void showBleDevices(ConcurrentLinkedDeque<EKXDevice> devices) {
        LinearLayout list = findViewById(R.id.ble_devices);
        list.removeAllViews();
        ((TextView) findViewById(R.id.ble_scan_state)).setText(devices.isEmpty() ? R.string.add_device_ble_none : R.string.add_device_ble_found);
        findViewById(R.id.ble_wifi_views).setVisibility(devices.isEmpty() ? View.GONE : View.VISIBLE);
        for (EKXDevice device : devices) {
            TextView row = (TextView) getLayoutInflater().inflate(R.layout.item_ble_device, list, false);
            row.setText(device.getName());
            row.setOnClickListener(v -> setUpOverBle(device));
            list.addView(row);
        }
    }

    /** Asks the server for this account's register key, then hands the camera the Wi-Fi and the key. */
    private void setUpOverBle(EKXDevice device) {
        String ssid = ((TextView) findViewById(R.id.ble_wifi_ssid)).getText().toString().trim();
        String password = ((TextView) findViewById(R.id.ble_wifi_password)).getText().toString();
        if (TextUtils.isEmpty(ssid)) {
            ToastUtils.showToast(this, R.string.add_device_wifi_name_empty, Toast.LENGTH_LONG);
            return;
        }
        setupDevice = device;
        // Resets the state left by an earlier attempt, so the same hub can try another camera.
        registered = false;
        timersStopped = false;
        setupDialog = new ShowConfirmWiFiInfoByBleDialog(this, this::onSetupDialogClosed);
        setupDialog.showDialog();
        setupDialog.updateState(0);
        // The 120 seconds start before the key request, so the server call counts against them.
        secondsLeft = REGISTER_SECONDS;
        setupDialog.showDelaySeconds(secondsLeft);
        setupHandler.sendEmptyMessageDelayed(msgCountdown, 1000);
        Location here = lastLocation();
        // Without a location, empty strings are sent.
        String lat = here == null ? "" : String.valueOf(here.getLatitude());
        String lng = here == null ? "" : String.valueOf(here.getLongitude());
        RequestManager.Companion.getInstance().getQrKeyDeviceRegister(this, lat, lng, (code, data) -> runOnUiThread(() -> {
            String key = code == 0 ? ((JSONObject) data).optJSONObject("content").optString("qrKey") : "";
            if (TextUtils.isEmpty(key)) {
                // These two are queued in order: the first shows state 6 while the timers still
                // run, then the timeout stops them and shows state 5.
                wifiErrorHandler.sendEmptyMessage(msgRegisterFailed);
                wifiErrorHandler.sendEmptyMessage(msgTimeout);
                return;
            }
            // The same JSON as the QR code, sent as UTF-8 bytes.
            byte[] payload = AddDeviceConnectWiFi.wifiPayload(ssid, password, key).getBytes(StandardCharsets.UTF_8);
            EKBLESmart.getInstance(this).connect(device, new EKBluetoothCallBack() {
                @Override
                public void onMtuSet() {
                    // The write waits until the connection's MTU callback.
                    EKBLESmart.getInstance(AddDevicesByAr.this).writeData(device, payload, new EKBluetoothCallBack() {
                        @Override
                        public void onWriteSuccess() {
                            wifiErrorHandler.sendEmptyMessage(msgRegisterFailed);
                            // The first read of the camera's state comes one second after the
                            // write.
                            setupHandler.sendEmptyMessageDelayed(msgSetupTimeout, 1000);
                        }

                        @Override
                        public void onWriteFail(String message) {
                            // The dialog shows state 2 and the countdown stops; the dialog stays
                            // open so the user can close it and retry.
                            wifiErrorHandler.sendEmptyMessage(msgWifiConnectFailed);
                            stopRegisterTimers();
                        }
                    });
                }

                @Override
                public void onConnectFail(String message) {
                    wifiErrorHandler.sendEmptyMessage(msgWifiConnectFailed);
                    stopRegisterTimers();
                }
            });
        }));
    }

    /** Where the phone is (the camera's time zone), from the network or GPS; null without the permission or a fix. */
    @SuppressLint("MissingPermission")
    private Location lastLocation() {
        if (PermissionUtil.Companion.isPermissionDenied(this, Manifest.permission.ACCESS_FINE_LOCATION)) return null;
        LocationManager locations = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // A network fix is preferred, and GPS's last fix is used only when there is none.
        Location here = locations.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        return here != null ? here : locations.getLastKnownLocation(LocationManager.GPS_PROVIDER);
    }

    /** The dialog's button: after a registration back to the device list; after a failure the camera may be tried again. */
    private void onSetupDialogClosed() {
        stopRegisterTimers();
        EKBLESmart.getInstance(this).disconnect(setupDevice);
        // Clearing the device lets onResume search again and makes the receiver ignore broadcasts.
        setupDevice = null;
        if (registered) AddDeviceConnectWiFi.backToDevices(this);
    }

    /** Stops reading the camera's state and the countdown. */
    public void stopRegisterTimers() {
        // Removes only setupHandler's pending countdown and reads; wifiErrorHandler's queued
        // messages still run, and the flag stops reads that the reader schedules later.
        setupHandler.removeCallbacksAndMessages(null);
        timersStopped = true;
    }
}
