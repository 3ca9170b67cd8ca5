/*
 * Runs the hub's whole flow from AddDevicesByAr: the Bluetooth search, the Wi-Fi fields, the setup
 * dialog and the register timers. After super.onCreate has built that screen, it only changes the
 * title and hides the hub's three buttons for the other ways of adding a camera.
 */
package com.fenrovio.doorbell.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fenrovio.doorbell.R;

/**
 * Wi-Fi setup over Bluetooth of a camera picked from the catalogue: the hub's search for cameras
 * nearby and its setup, without the hub's other ways of adding one.
 */
public class AddDeviceBLEForScan extends AddDevicesByAr {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.title)).setText(R.string.add_device_ble_title);
        // These run after super.onCreate, so the hub's click listeners are still set, but the
        // hidden buttons can't be tapped.
        findViewById(R.id.add_by_menu).setVisibility(View.GONE);
        findViewById(R.id.add_by_list).setVisibility(View.GONE);
        findViewById(R.id.add_by_ap).setVisibility(View.GONE);
    }
}
