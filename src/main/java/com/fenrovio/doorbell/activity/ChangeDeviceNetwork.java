/*
 * Reuses the whole Wi-Fi and QR flow of AddDeviceConnectWiFi, including the key request, the
 * register poll and the way back to the list. It only retitles the form with the camera's name
 * from the "DEVICE_EXTRA" parcel.
 */
package com.fenrovio.doorbell.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.fenrovio.doorbell.R;
import com.fenrovio.doorbell.bean.Device;

/**
 * A camera of the list moving to another Wi-Fi (from its settings, "DEVICE_EXTRA"): the same
 * Wi-Fi and QR code steps as adding it; the camera registers again with the new register key.
 */
public class ChangeDeviceNetwork extends AddDeviceConnectWiFi {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Device device = getIntent().getParcelableExtra("DEVICE_EXTRA");
        // Without the extra, the title stays as the layout set it.
        if (device != null) ((TextView) findViewById(R.id.wifi_title)).setText(getString(R.string.change_network_title, device.getName()));
    }
}
