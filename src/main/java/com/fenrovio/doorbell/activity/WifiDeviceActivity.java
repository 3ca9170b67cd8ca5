/*
 * Opens a fresh socket to the camera and waits on one receiver for two broadcasts: a
 * connected-state notice, answered by asking for device info, and a device-info report, which
 * hides the spinner and shows the serial, battery level and setup buttons. onCreate stores the
 * SSID and registers the receiver before it creates and connects the socket, so neither broadcast
 * can come before the screen listens. Start setup sends the phone's date and time, then a local
 * broadcast, then closes.
 */
package com.fenrovio.doorbell.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.core.content.ContextCompat;

import com.fenrovio.doorbell.R;
import com.fenrovio.doorbell.bean.DateTime;
import com.fenrovio.doorbell.bean.Device;
import com.fenrovio.doorbell.communication.SocketClient;
import com.fenrovio.doorbell.databinding.ActivityWifiDeviceBinding;
import com.fenrovio.doorbell.sth.BaseActivity;
import com.fenrovio.doorbell.sth.CommentUtils;
import com.fenrovio.doorbell.sth.PreferencesUtils;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * The camera with its own Wi-Fi, once the phone joined that Wi-Fi: the app connects to the
 * camera's socket (communication.SocketClient), asks for its information and shows it; Start
 * setup gives the camera the phone's clock and closes the setup screens.
 */
public class WifiDeviceActivity extends BaseActivity {
    private ActivityWifiDeviceBinding binding;

    private final BroadcastReceiver cameraReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("action.intent.connected_state".equals(intent.getAction())) {
                // Each connected notice sends a new info request.
                SocketClient.Companion.getInstance().requestDeviceInfo();
            } else if ("q80_update_device_info".equals(intent.getAction())) {
                // Used without a null check, so the report must carry a Device.
                Device device = intent.getParcelableExtra("deviceInfo");
                binding.progressBar.setVisibility(View.GONE);
                // The string resource is filled with the serial and the battery level.
                binding.tvStatus.setText(getString(R.string.add_device_ap_found, device.getSn(), device.getBatteryLevel()));
                // The setup buttons only show once the camera's info came in.
                binding.llConfigRoot.setVisibility(View.VISIBLE);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_wifi_device);
        binding.ivClose.setOnClickListener(v -> finish());
        binding.btnCancel.setOnClickListener(v -> finish());
        binding.btnStartSetup.setOnClickListener(v -> startSetup());
        // The camera's hotspot name ends in its MAC address; the socket's device report reads it.
        PreferencesUtils.putString2(this, "q80_wifi_name", CommentUtils.getWifiSsid(this));
        IntentFilter filter = new IntentFilter("action.intent.connected_state");
        filter.addAction("q80_update_device_info");
        // 33 is Android 13, where the platform call takes the export flag.
        if (Build.VERSION.SDK_INT >= 33) registerReceiver(cameraReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        else ContextCompat.registerReceiver(this, cameraReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        // A new socket is made before connecting.
        SocketClient.Companion.getInstance().newSocket();
        SocketClient.Companion.getInstance().connect();
    }

    private void startSetup() {
        Calendar now = Calendar.getInstance();
        // Calendar months are 0-based, hence the +1; the zone offset is milliseconds turned into
        // seconds, so UTC+8 gives 28800000 / 1000 = 28800, with daylight saving as it is at this
        // moment.
        SocketClient.Companion.getInstance().sendDateTime(new DateTime(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1,
                now.get(Calendar.DAY_OF_MONTH), now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), now.get(Calendar.SECOND),
                TimeZone.getDefault().getOffset(now.getTimeInMillis()) / 1000));
        // Sent through LocalBroadcastManager, so only receivers registered there get it, not the
        // global receivers above.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("action_dismiss_window"));
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        unregisterReceiver(cameraReceiver);
    }
}
