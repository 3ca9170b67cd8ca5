package com.fenrovio.doorbell.activity;

import static com.fenrovio.doorbell.StartApp.server;
import static com.fenrovio.doorbell.UserSteps.click;
import static com.fenrovio.doorbell.UserSteps.idle;
import static com.fenrovio.doorbell.UserSteps.open;
import static com.fenrovio.doorbell.UserSteps.row;
import static com.fenrovio.doorbell.UserSteps.settingsRows;
import static com.fenrovio.doorbell.UserSteps.signedIn;
import static com.fenrovio.doorbell.UserSteps.tap;
import static com.fenrovio.doorbell.UserSteps.text;
import static com.fenrovio.doorbell.UserSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrovio.doorbell.DoorbellApplication;
import com.fenrovio.doorbell.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeviceSettingsTest {

    /** The settings of the account's one device, opened with the Setting button of its card on the home list. */
    private static DeviceSettingNewActivity settingsFromCard(String email, String sn) {
        Activity home = open(signedIn(email), Devices.class);
        assertTrue(waitFor(() -> DoorbellApplication.getDeviceBySn(sn) != null));
        RecyclerView list = home.findViewById(R.id.recyclerview);
        View card = null;
        for (int i = 0; card == null; i++) card = row(list, i).findViewById(R.id.item_more);
        tap(home, card);
        DeviceSettingNewActivity settings = open(home, DeviceSettingNewActivity.class);
        idle();
        return settings;
    }

    @Test
    public void theHomeCardsSettingOpensTheDevicesInfoPage() throws Exception {
        String email = "settings1@example.com";
        server.addDevice(email, "SET-1", "Porch");
        server.deviceProp("SET-1", "firmware_ver", "1.0.4");
        server.deviceProp("SET-1", "mac", "AA:BB:CC:00:11:22");
        server.deviceProp("SET-1", "device_cname", "CN-0001");
        DeviceSettingNewActivity settings = settingsFromCard(email, "SET-1");
        assertEquals("Porch", text(settings, R.id.tv_title_content));
        assertEquals("Porch", text(settings, R.id.deviceName));
        assertEquals("CN-0001", text(settings, R.id.uuidNum));
        assertTrue(waitFor(() -> "1.0.4".equals(text(settings, R.id.firmwareVersion))));
        assertEquals("AA:BB:CC:00:11:22", text(settings, R.id.macAddressValue));
    }
}
