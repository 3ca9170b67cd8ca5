/*
 * Lists every time-zone ID the phone knows as a single-choice list, then checks and scrolls to the
 * device's current zone. A zone is saved the moment it is tapped, and the server's answer is
 * handled on the UI thread.
 */
package com.fenrovio.doorbell.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.fenrovio.doorbell.DoorbellApplication;
import com.fenrovio.doorbell.R;
import com.fenrovio.doorbell.bean.Device;
import com.fenrovio.doorbell.sth.BaseActivity;
import com.fenrovio.doorbell.widget.EUtils;
import com.fenrovio.doorbell.widget.ProgressDialog;
import com.fenrovio.onlinehelp.net.RequestManager;

import java.util.TimeZone;

/**
 * The device's (DEVICE_EXTRA) time zone, picked from the phone's list of zones with the device's
 * own checked; the pick is saved on the server, told to the other screens (changeTimeZoneAction
 * with "sn" and "timezone") and the screen closes.
 */
public class SettingDeviceTimeZone extends BaseActivity {

    Device device;
    /**
     * Filled when the activity is built. The list rows and the tap handler index the same array,
     * so a row position maps straight to its ID.
     */
    String[] zones = TimeZone.getAvailableIDs();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_device_time_zone);
        device = getIntent().getParcelableExtra("DEVICE_EXTRA");
        titleBar(R.string.device_time_zone);
        ListView list = findViewById(R.id.time_zone_list);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, zones));
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // Zone IDs are unique, so at most one row matches. If the device's zone is not in the
        // list, or is null, nothing is checked and the list starts at the top.
        for (int i = 0; i < zones.length; i++) {
            if (zones[i].equals(device.getTimezone())) {
                list.setItemChecked(i, true);
                list.setSelection(i);
            }
        }
        // A tap saves at once with no separate confirm step; tapping the row "Europe/Paris", for
        // example, sends that ID.
        list.setOnItemClickListener((parent, view, position, id) -> save(zones[position]));
    }

    void save(String timezone) {
        ProgressDialog.showWithMessage(this, R.string.loading);
        RequestManager.Companion.getInstance().updateDeviceTimeZone(this, device.getSn(), timezone, (code, response) -> runOnUiThread(() -> {
            ProgressDialog.dismissDialog();
            // A non-zero code shows a network error and keeps the screen open, with the tapped row
            // still checked.
            if (code != 0) {
                EUtils.showToastRes(this, R.string.net_error, Toast.LENGTH_LONG);
                return;
            }
            Intent intent = new Intent(DoorbellApplication.changeTimeZoneAction);
            intent.putExtra("sn", device.getSn());
            intent.putExtra("timezone", timezone);
            sendBroadcast(intent);
            EUtils.showToastRes(this, R.string.saved_successfully, Toast.LENGTH_SHORT);
            finish();
        }));
    }
}
