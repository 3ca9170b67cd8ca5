/*
 * Walks from the settings header on the home screen to the My devices list, and from there to a
 * device's settings. The first test checks that the list holds only the signed-in account's
 * devices, in the order they were added. It also checks that tapping a row starts the settings
 * with that device. The second test checks that a device with a forced firmware upgrade gets a
 * dialog that cannot be dismissed, and that the dialog leads to the upgrade screen instead.
 */
package com.fenrovio.doorbell.activity;

import static com.fenrovio.doorbell.UserSteps.idle;
import static com.fenrovio.doorbell.UserSteps.open;
import static com.fenrovio.doorbell.UserSteps.signedIn;
import static com.fenrovio.doorbell.UserSteps.started;
import static com.fenrovio.doorbell.UserSteps.waitFor;
import static com.fenrovio.doorbell.UserSteps.settingsRows;
import static com.fenrovio.doorbell.UserSteps.tap;
import static com.fenrovio.doorbell.activity.HomeSteps.rowTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrovio.doorbell.DoorbellApplication;
import com.fenrovio.doorbell.R;
import com.fenrovio.doorbell.StartApp;
import com.fenrovio.doorbell.bean.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MyDevicesActivityTest {

    @Test
    public void myDevicesListsTheAccountsDevicesAndOpensTheirSettings() throws Exception {
        String email = "mydevices1@example.com";
        Activity login = signedIn(email);
        StartApp.server.addDevice(email, "SN-1", "Porch");
        StartApp.server.addDevice(email, "SN-2", "Yard");
        // A device of another account, which must not appear in this account's list.
        StartApp.server.addDevice("someone@example.com", "SN-3", "Not mine");
        Activity home = open(login, Devices.class);
        // Waiting until the application knows SN-2 makes sure the home screen has loaded the
        // account's devices before the menu is used.
        assertTrue(waitFor(() -> DoorbellApplication.getDeviceBySn("SN-2") != null));

        // Row 0 of the settings header is My devices, in the order SettingConfigFragmentTest
        // checks.
        tap(home, settingsRows(home).getChildAt(0));
        MyDevicesActivity mine = open(home, MyDevicesActivity.class);
        RecyclerView list = mine.findViewById(R.id.recycle_view);
        // idle lets the RecyclerView lay out its rows before they are read or clicked.
        idle();
        assertEquals(Arrays.asList("Porch", "Yard"), rowTexts(list));

        list.getChildAt(1).performClick();
        idle();
        // started returns the intent the list started, and the second row must carry SN-2 as
        // DEVICE_EXTRA.
        Device picked = started(mine).getParcelableExtra("DEVICE_EXTRA");
        assertEquals("SN-2", picked.getSn());
        open(mine, DeviceSettingNewActivity.class);
    }

    @Test
    public void aForcedFirmwareUpgradeIsAskedInsteadOfTheSettings() throws Exception {
        String email = "mydevices2@example.com";
        Activity login = signedIn(email);
        StartApp.server.addDevice(email, "SN-4", "Porch");
        StartApp.server.deviceProp("SN-4", "latest", 1);
        // The true flag makes this firmware a forced upgrade, which the home list then records as
        // getIsForce() == 1. The returned address is compared later with the upgrade intent.
        String url = StartApp.server.publishFirmware("SN-4", "2.0.0", "1.1.0", new byte[]{1, 2, 3}, true);
        Activity home = open(login, Devices.class);
        // The home list asks for the firmware of its devices and keeps the answer with them.
        assertTrue(waitFor(() -> DoorbellApplication.getDeviceBySn("SN-4") != null && DoorbellApplication.getDeviceBySn("SN-4").getIsForce() == 1));

        tap(home, settingsRows(home).getChildAt(0));
        MyDevicesActivity mine = open(home, MyDevicesActivity.class);
        RecyclerView list = mine.findViewById(R.id.recycle_view);
        idle();
        list.getChildAt(0).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(mine.getString(R.string.device_need_upgrade), shadowOf(ask).getTitle().toString());
        // The dialog cannot be cancelled, so back or a touch outside it does not dismiss it.
        assertFalse(shadowOf(ask).isCancelable());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // The positive button starts OTAUpgrade with the device, the offered version and the
        // download address as extras.
        Intent upgrade = started(mine);
        assertEquals(OTAUpgrade.class.getName(), upgrade.getComponent().getClassName());
        assertEquals("SN-4", ((Device) upgrade.getParcelableExtra("DEVICE_EXTRA")).getSn());
        assertEquals("2.0.0", upgrade.getStringExtra("FIRMWARE_VER_EXTRA"));
        assertEquals(url, upgrade.getStringExtra("DOWNLOAD_URL_EXTRA"));
    }
}
