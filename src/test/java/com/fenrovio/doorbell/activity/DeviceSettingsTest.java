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
import android.app.AlertDialog;
import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrovio.doorbell.DoorbellApplication;
import com.fenrovio.doorbell.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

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

    /** The settings of a device opened from My devices, the first row of the settings header over the home list. */
    private static DeviceSettingNewActivity settingsFromMyDevices(String email, String sn) {
        Activity home = open(signedIn(email), Devices.class);
        assertTrue(waitFor(() -> DoorbellApplication.getDeviceBySn(sn) != null));
        tap(home, settingsRows(home).getChildAt(0));
        MyDevicesActivity mine = open(home, MyDevicesActivity.class);
        idle();
        ((RecyclerView) mine.findViewById(R.id.recycle_view)).getChildAt(0).performClick();
        DeviceSettingNewActivity settings = open(mine, DeviceSettingNewActivity.class);
        idle();
        return settings;
    }

    @Test
    public void theOfferedFirmwareIsSentToTheDeviceAndFollowedToTheEnd() throws Exception {
        String email = "settings2@example.com";
        server.addDevice(email, "SET-2", "Porch");
        server.deviceProp("SET-2", "firmware_ver", "1.0.4");
        server.deviceProp("SET-2", "latest", 1);
        server.deviceProp("SET-2", "state", 1);
        server.publishFirmware("SET-2", "2.0.0", "1.1.0", "http://127.0.0.1/fw.bin", false);
        DeviceSettingNewActivity settings = settingsFromMyDevices(email, "SET-2");
        assertTrue(waitFor(() -> settings.findViewById(R.id.upgradeBtn).getVisibility() == View.VISIBLE));
        assertEquals("Upgrade 2.0.0", text(settings, R.id.upgradeBtn));
        click(settings, R.id.upgradeBtn);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        OTAUpgrade upgrade = open(settings, OTAUpgrade.class);
        assertEquals("1.0.4", text(upgrade, R.id.current_version));
        assertEquals("2.0.0", text(upgrade, R.id.new_version));
        click(upgrade, R.id.btn_upgrade);
        assertTrue(waitFor(() -> upgrade.getString(R.string.ota_done).equals(text(upgrade, R.id.ota_status))));
        assertEquals(100, ((ProgressBar) upgrade.findViewById(R.id.ota_progress)).getProgress());
        assertEquals("2.0.0", text(upgrade, R.id.current_version));
        assertEquals("2.0.0", server.prop("SET-2", "firmware_ver"));
    }
}
