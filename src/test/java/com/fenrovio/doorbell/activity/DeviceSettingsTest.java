/*
 * Robolectric tests that drive the device settings screen the way a user would, against the
 * in-process test server from StartApp. Each test seeds the server with a device and its
 * properties, signs in, and opens the settings page from the home card or from My devices. It then
 * acts through clicks, dialogs and child screens, and asserts both what the page shows and what
 * the server now stores. Tests that change a setting on the device first wait for
 * commandSocketReady, because those changes go over the command socket rather than over HTTP. Each
 * test uses its own account and serial, so tests don't see each other's devices.
 */
package com.fenrovio.doorbell.activity;

import static com.fenrovio.doorbell.StartApp.commands;
import static com.fenrovio.doorbell.StartApp.server;
import static com.fenrovio.doorbell.UserSteps.answeredSince;
import static com.fenrovio.doorbell.UserSteps.click;
import static com.fenrovio.doorbell.UserSteps.commandSocketReady;
import static com.fenrovio.doorbell.UserSteps.idle;
import static com.fenrovio.doorbell.UserSteps.open;
import static com.fenrovio.doorbell.UserSteps.runningRequests;
import static com.fenrovio.doorbell.UserSteps.settingsRows;
import static com.fenrovio.doorbell.UserSteps.signedIn;
import static com.fenrovio.doorbell.UserSteps.signedInWithShare;
import static com.fenrovio.doorbell.UserSteps.tap;
import static com.fenrovio.doorbell.UserSteps.text;
import static com.fenrovio.doorbell.UserSteps.type;
import static com.fenrovio.doorbell.UserSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrovio.doorbell.DoorbellApplication;
import com.fenrovio.doorbell.R;
import com.fenrovio.doorbell.UserSteps;
import com.fenrovio.doorbell.bean.Device;

import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.Call;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DeviceSettingsTest {

    /** The settings of the account's one device, opened with the Setting button of its card on the home list. */
    private static DeviceSettingNewActivity settingsFromCard(String email, String sn) {
        // Opens the home list for a freshly signed-in account and hands it to the shared step that
        // taps the card's Setting button for this serial.
        return UserSteps.settingsFromCard(open(signedIn(email), Devices.class), sn);
    }

    @Test
    public void theHomeCardsSettingOpensTheDevicesInfoPage() throws Exception {
        String email = "devicesettings1@example.com";
        // The properties are stored on the server before the page opens, so the page reads them on
        // its first load.
        server.addDevice(email, "SET-1", "Porch");
        server.deviceProp("SET-1", "firmware_ver", "1.0.4");
        server.deviceProp("SET-1", "mac", "AA:BB:CC:00:11:22");
        server.deviceProp("SET-1", "device_cname", "CN-0001");
        DeviceSettingNewActivity settings = settingsFromCard(email, "SET-1");
        assertEquals("Porch", text(settings, R.id.tv_title_content));
        assertEquals("Porch", text(settings, R.id.deviceName));
        assertEquals("CN-0001", text(settings, R.id.uuidNum));
        // The firmware version is awaited while the other fields are read at once, since it
        // reaches the page later than the name and identifiers.
        assertTrue(waitFor(() -> "1.0.4".equals(text(settings, R.id.firmwareVersion))));
        assertEquals("AA:BB:CC:00:11:22", text(settings, R.id.macAddressValue));
        // The copy button copies the device_cname value shown as the UUID, not the serial, so the
        // clipboard must hold CN-0001.
        click(settings, R.id.toCopyDeviceSNView);
        ClipboardManager clipboard = (ClipboardManager) settings.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("CN-0001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // The redeem tab redeems a code for this device.
        click(settings, R.id.rl_device_redeem_tab);
        // The redeem screen receives the Device as a parcelable extra; its serial proves the right
        // device was passed on.
        assertEquals("SET-1", ((Device) open(settings, ExchangeCDKEY.class).getIntent().getParcelableExtra("DEVICE_EXTRA")).getSn());
    }

    /** waitFor with room for a busy machine (about 15 s). */
    private static boolean patiently(BooleanSupplier done) {
        // The calls are joined with ||, so the waiting stops at the first success and false comes
        // back only after all three waits have timed out.
        return waitFor(done) || waitFor(done) || waitFor(done);
    }

    /** The settings of a device opened from My devices, the first row of the settings header over the home list. */
    private static DeviceSettingNewActivity settingsFromMyDevices(String email, String sn) {
        Activity home = open(signedIn(email), Devices.class);
        // The row click below needs the app to have loaded this device first, so that My devices
        // has a row to click.
        assertTrue(patiently(() -> DoorbellApplication.getDeviceBySn(sn) != null));
        // Row 0 of the settings header is My devices.
        tap(home, settingsRows(home).getChildAt(0));
        MyDevicesActivity mine = open(home, MyDevicesActivity.class);
        // Lets the My devices screen settle so its list has a child at position 0 before it is
        // clicked.
        idle();
        // The requests already running before the click become the baseline for answeredSince, so
        // only the settings page's own loads are awaited.
        List<Call> before = runningRequests(home);
        ((RecyclerView) mine.findViewById(R.id.recycle_view)).getChildAt(0).performClick();
        DeviceSettingNewActivity settings = open(home, DeviceSettingNewActivity.class);
        // The info page has loaded the device's properties: the app's requests are all answered.
        assertTrue(answeredSince(settings, before));
        return settings;
    }

    @Test
    public void theOfferedFirmwareIsSentToTheDeviceAndFollowedToTheEnd() throws Exception {
        String email = "devicesettings2@example.com";
        server.addDevice(email, "SET-2", "Porch");
        server.deviceProp("SET-2", "firmware_ver", "1.0.4");
        server.deviceProp("SET-2", "latest", 1);
        server.deviceProp("SET-2", "state", 1);
        // This firmware is published for SET-2 while the device reports 1.0.4 with latest and
        // state set, which the test expects to make the page offer 2.0.0.
        server.publishFirmware("SET-2", "2.0.0", "1.1.0", new byte[]{1, 2, 3}, false);
        DeviceSettingNewActivity settings = settingsFromMyDevices(email, "SET-2");
        // The upgrade offer and the transfer go over the command socket, so the test waits for it
        // to be connected first.
        commandSocketReady(email);
        assertTrue(waitFor(() -> settings.findViewById(R.id.upgradeBtn).getVisibility() == View.VISIBLE));
        assertEquals("Upgrade 2.0.0", text(settings, R.id.upgradeBtn));
        click(settings, R.id.upgradeBtn);
        // The Upgrade button only asks first; the dialog's positive button is what opens the OTA
        // screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        OTAUpgrade upgrade = open(settings, OTAUpgrade.class);
        assertEquals("1.0.4", text(upgrade, R.id.current_version));
        assertEquals("2.0.0", text(upgrade, R.id.new_version));
        click(upgrade, R.id.btn_upgrade);
        // The status text reaches ota_done only at the end of the transfer. The test then checks
        // that the bar is full, that the screen shows the new version as current and that the
        // server records it.
        assertTrue(waitFor(() -> upgrade.getString(R.string.ota_done).equals(text(upgrade, R.id.ota_status))));
        assertEquals(100, ((ProgressBar) upgrade.findViewById(R.id.ota_progress)).getProgress());
        assertEquals("2.0.0", text(upgrade, R.id.current_version));
        assertEquals("2.0.0", server.prop("SET-2", "firmware_ver"));
    }

    @Test
    public void renamingKeepsTheNewNameAndRefusesAnEmptyOne() throws Exception {
        String email = "devicesettings3@example.com";
        server.addDevice(email, "SET-3", "Porch");
        DeviceSettingNewActivity settings = settingsFromCard(email, "SET-3");
        click(settings, R.id.buttonDeviceName);
        RenameDevice rename = open(settings, RenameDevice.class);
        assertEquals("Porch", text(rename, R.id.edit_text));
        // A name of only a space must count as empty: the screen stays open and shows the
        // rename_device_empty toast.
        type(rename, R.id.edit_text, " ");
        click(rename, R.id.btn_right);
        assertEquals(rename.getString(R.string.rename_device_empty), ShadowToast.getTextOfLatestToast());
        type(rename, R.id.edit_text, "Front porch");
        click(rename, R.id.btn_right);
        // A saved name closes the rename screen. The new name must then show in the settings
        // header, in the page title and in the home list's device.
        assertTrue(waitFor(rename::isFinishing));
        assertEquals("Front porch", text(settings, R.id.deviceName));
        assertEquals("Front porch", text(settings, R.id.tv_title_content));
        assertEquals("Front porch", HomeSteps.homeDevices().get(0).getName());
    }

    @Test
    public void theRingVolumeIsSetOnTheDeviceAndKept() throws Exception {
        String email = "devicesettings4@example.com";
        // Registers a model with ring set to 1 and gives the device that oem below. The test
        // expects this to show the ring volume row, filled from ring_volume, 40 here.
        server.projectAttributes.put(new JSONObject().put("oem", "DB-RING").put("pir", 0).put("card", 0).put("ring", 1).put("cloud_storage", 0));
        server.addDevice(email, "SET-4", "Porch");
        server.deviceProp("SET-4", "oem", "DB-RING");
        server.deviceProp("SET-4", "ring_volume", 40);
        DeviceSettingNewActivity settings = settingsFromCard(email, "SET-4");
        commandSocketReady(email);
        assertEquals(View.VISIBLE, settings.findViewById(R.id.ringVolumeViewLayout).getVisibility());
        assertEquals(40, ((SeekBar) settings.findViewById(R.id.ringVolume)).getProgress());
        click(settings, R.id.ringVolumeViews);
        SettingDeviceVolume volume = open(settings, SettingDeviceVolume.class);
        ((SeekBar) volume.findViewById(R.id.ring_volume)).setProgress(75);
        click(volume, R.id.btn_right);
        assertTrue(waitFor(volume::isFinishing));
        assertEquals("75%", text(settings, R.id.ringVolumeValue));
        assertEquals(75, server.prop("SET-4", "ring_volume"));
    }

    @Test
    public void thePickedTimeZoneIsKept() throws Exception {
        String email = "devicesettings5@example.com";
        server.addDevice(email, "SET-5", "Porch");
        server.deviceProp("SET-5", "timezone", "Europe/Paris");
        DeviceSettingNewActivity settings = settingsFromCard(email, "SET-5");
        assertEquals("Europe/Paris", text(settings, R.id.timezoneValue));
        click(settings, R.id.timezoneViews);
        SettingDeviceTimeZone zones = open(settings, SettingDeviceTimeZone.class);
        ListView list = zones.findViewById(R.id.time_zone_list);
        // The picker opens with the device's current zone already checked.
        assertEquals("Europe/Paris", list.getItemAtPosition(list.getCheckedItemPosition()));
        // The zone list must hold Asia/Tokyo; otherwise indexOf gives -1 and the click below would
        // not pick it.
        int tokyo = java.util.Arrays.asList(zones.zones).indexOf("Asia/Tokyo");
        // Picking a row saves at once, with no confirm button: the screen closes and the new zone
        // is shown and stored on the server.
        list.performItemClick(null, tokyo, tokyo);
        assertTrue(waitFor(zones::isFinishing));
        assertEquals("Asia/Tokyo", text(settings, R.id.timezoneValue));
        assertEquals("Asia/Tokyo", server.prop("SET-5", "timezone"));
    }

    @Test
    public void theFillLightsModeAndBrightnessAreSetOnTheDevice() throws Exception {
        String email = "devicesettings6@example.com";
        server.addDevice(email, "SET-6", "Porch");
        DeviceSettingNewActivity settings = settingsFromCard(email, "SET-6");
        commandSocketReady(email);
        click(settings, R.id.toSetFillLightView);
        SettingFillLight light = open(settings, SettingFillLight.class);
        // Turning on the mode switch sends the mode to the device. The saved_successfully toast
        // appears only once the device's answer arrives, and the server then holds led_state 1.
        click(light, R.id.led_mode_switch);
        // The device's set-property answer confirms the mode.
        assertTrue(waitFor(() -> light.getString(R.string.saved_successfully).equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(1, server.prop("SET-6", "led_state"));
        SeekBar brightness = light.findViewById(R.id.light_level_seekbar);
        // Clears the first toast so the second wait can only be satisfied by the toast for the
        // brightness change.
        ShadowToast.reset();
        tap(light, brightness);
        // The bar runs 0 to 100 and the device takes 0 to 255, so the sent level is round(progress
        // × 255 / 100). For example, progress 50 becomes round(127.5) = 128.
        int level = Math.round(brightness.getProgress() * 255 / 100f);
        assertTrue(waitFor(() -> Integer.valueOf(level).equals(server.prop("SET-6", "light_leve"))));
        // The device's led-info confirms the level.
        assertTrue(waitFor(() -> light.getString(R.string.saved_successfully).equals(ShadowToast.getTextOfLatestToast())));
        // The page turns the level back with floor(level × 100 / 255). This need not give back the
        // bar's progress: 33 goes out as round(84.15) = 84 and comes back as floor(32.94) = 32.
        // That is why the test compares with the converted level.
        assertEquals((int) Math.floor(level * 100 / 255f) + "%", text(light, R.id.light_level_value));
        click(settings, R.id.toSetFillLightView);
        // Opening the screen a second time must show the stored level and mode, not defaults.
        SettingFillLight again = open(settings, SettingFillLight.class);
        assertEquals((int) Math.floor(level * 100 / 255f), ((SeekBar) again.findViewById(R.id.light_level_seekbar)).getProgress());
        assertTrue(((Switch) again.findViewById(R.id.led_mode_switch)).isChecked());
    }

    @Test
    public void theOwnerRemovesTheDeviceWithAReason() throws Exception {
        String email = "devicesettings7@example.com";
        server.addDevice(email, "SET-7", "Porch");
        DeviceSettingNewActivity settings = settingsFromCard(email, "SET-7");
        click(settings, R.id.tv_title_right_btn);
        DeleteDeviceActivity remove = open(settings, DeleteDeviceActivity.class);
        // A reason is picked before confirming the plain removal; both the removal screen and the
        // settings page under it must close.
        click(remove, R.id.reason_1);
        click(remove, R.id.btn_right);
        assertTrue(waitFor(remove::isFinishing));
        assertTrue(settings.isFinishing());
        assertFalse(server.hasDevice("SET-7"));

        // A model with cloud storage and a plan: the removal asks about its cloud videos; kept, they stay.
        server.projectAttributes.put(new JSONObject().put("oem", "DB-CLOUD").put("pir", 0).put("card", 0).put("ring", 0).put("cloud_storage", 1));
        server.addDevice("devicesettings7c@example.com", "SET-7C", "Garage");
        server.deviceProp("SET-7C", "oem", "DB-CLOUD");
        server.cloudPlan("SET-7C", "sub_set7c");
        server.recordEvent("SET-7C", "pir", false, new java.util.Date(), 5000, -1);
        DeviceSettingNewActivity cloud = settingsFromCard("devicesettings7c@example.com", "SET-7C");
        click(cloud, R.id.tv_title_right_btn);
        DeleteDeviceActivity removeCloud = open(cloud, DeleteDeviceActivity.class);
        // No reason is picked here, yet confirming still brings up the dialog about the cloud
        // videos.
        click(removeCloud, R.id.btn_right);
        android.app.Dialog keep = ShadowDialog.getLatestDialog();
        assertTrue(keep.isShowing());
        // Answering no keeps the recordings: the device is gone from the server while its
        // recordings stay.
        keep.findViewById(R.id.rb_delete_videos_no).performClick();
        keep.findViewById(R.id.confirm_button).performClick();
        assertTrue(waitFor(removeCloud::isFinishing));
        assertFalse(server.hasDevice("SET-7C"));
        assertTrue(server.hasRecordings("SET-7C"));
    }

    @Test
    public void theSdCardPlanMovesToCloudStorageOnceTheNoticeIsTicked() throws Exception {
        String email = "devicesettings8@example.com";
        server.addDevice(email, "SET-8", "Porch");
        // With upgrade_cloud set to 1, the page shows the top banner that leads to the move from
        // SD card to cloud storage.
        server.deviceProp("SET-8", "upgrade_cloud", 1);
        DeviceSettingNewActivity settings = settingsFromCard(email, "SET-8");
        assertEquals(View.VISIBLE, settings.findViewById(R.id.topADViews).getVisibility());
        click(settings, R.id.topADGo);
        UpgradeSDCardToCloudStorage upgrade = open(settings, UpgradeSDCardToCloudStorage.class);
        // Upgrading before the notice is ticked is refused with the upgrade_tips_not_checked toast
        // and the screen stays open.
        click(upgrade, R.id.upgrade_now);
        assertEquals(upgrade.getString(R.string.upgrade_tips_not_checked), ShadowToast.getTextOfLatestToast());
        click(upgrade, R.id.upgrade_ck_tips);
        click(upgrade, R.id.upgrade_now);
        assertTrue(waitFor(upgrade::isFinishing));
        // Once the move is done, the server clears upgrade_cloud back to 0.
        assertEquals(0, server.prop("SET-8", "upgrade_cloud"));
    }

    @Test
    public void theOwnerFormatsTheSdCard() throws Exception {
        String email = "devicesettings9@example.com";
        // A model with card set to 1; the device reports its card size and free space in MB.
        server.projectAttributes.put(new JSONObject().put("oem", "DB-SD").put("pir", 0).put("card", 1).put("ring", 0).put("cloud_storage", 0));
        server.addDevice(email, "SET-9", "Porch");
        server.deviceProp("SET-9", "oem", "DB-SD");
        server.deviceProp("SET-9", "state", 2);
        server.deviceProp("SET-9", "sd_size", 32768);
        server.deviceProp("SET-9", "sd_free_size", 512);
        DeviceSettingNewActivity settings = settingsFromCard(email, "SET-9");
        commandSocketReady(email);
        // 32768 MB is shown as 32768 / 1024 = 32.000 GB with a leading slash, and the 512 MB free
        // stays in MB.
        assertTrue(waitFor(() -> "/32.000GB".equals(text(settings, R.id.SDCardTotal))));
        assertEquals("512MB", text(settings, R.id.SDCardRemain));
        click(settings, R.id.formatSDCardViews);
        // Formatting waits for this confirmation; afterwards the free space equals the full size,
        // again shown as 32.000GB, and the server stores 32768 free.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(waitFor(() -> "32.000GB".equals(text(settings, R.id.SDCardRemain))));
        assertEquals(settings.getString(R.string.sd_format_success), ShadowToast.getTextOfLatestToast());
        assertEquals(32768, server.prop("SET-9", "sd_free_size"));
    }

    @Test
    public void theRingNotificationSwitchKeepsTheMotionAlerts() throws Exception {
        String email = "devicesettings10@example.com";
        server.projectAttributes.put(new JSONObject().put("oem", "DB-NOTE").put("pir", 0).put("card", 0).put("ring", 0).put("cloud_storage", 0)
                .put("nn_label_value", 1));
        server.addDevice(email, "SET-10", "Porch");
        server.deviceProp("SET-10", "oem", "DB-NOTE");
        server.deviceProp("SET-10", "notice_type", 2); // motion alerts only
        DeviceSettingNewActivity settings = settingsFromCard(email, "SET-10");
        Switch ring = settings.findViewById(R.id.switchRing);
        assertEquals(View.VISIBLE, settings.findViewById(R.id.notifyViews).getVisibility());
        // With only motion alerts on, the ring switch starts unchecked.
        assertFalse(ring.isChecked());
        ring.performClick();
        // Ring and motion (3); off again leaves motion (2).
        assertTrue(waitFor(() -> Integer.valueOf(3).equals(server.prop("SET-10", "notice_type"))));
        ring.performClick();
        assertTrue(waitFor(() -> Integer.valueOf(2).equals(server.prop("SET-10", "notice_type"))));
    }

    @Test
    public void aSharedDeviceIsDroppedFromThisAccountOnly() throws Exception {
        // The device belongs to another account; the signed-in account only has it through a
        // share.
        server.addDevice("devicesettings11owner@example.com", "SET-11", "Neighbour's porch");
        Activity login = signedInWithShare("devicesettings11@example.com", "SET-11");
        DeviceSettingNewActivity settings = UserSteps.settingsFromCard(open(login, Devices.class), "SET-11");
        // For a shared device this row asks to drop it instead of opening the removal screen.
        click(settings, R.id.ll_deviceinfo);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(settings.getString(R.string.to_delete_device_message), shadowOf(ask).getTitle().toString());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(waitFor(settings::isFinishing));
        // Confirming clears the device from this account's home list, while the server still has
        // it for its owner.
        assertTrue(HomeSteps.homeDevices().isEmpty());
        assertTrue(server.hasDevice("SET-11"));
    }

    @Test
    public void theHomeCardsSettingOffersTheFirmwareToo() throws Exception {
        String email = "devicesettings12@example.com";
        server.addDevice(email, "SET-12", "Door One");
        server.deviceProp("SET-12", "latest", 1);
        server.deviceProp("SET-12", "state", 1);
        server.publishFirmware("SET-12", "3.2.1", "1.1.0", new byte[]{1, 2, 3}, false);
        Activity home = open(signedIn(email), Devices.class);
        // Waits until the app's own copy of the device returns 3.2.1 from getFirmwareVer before
        // the settings page is opened from the card.
        assertTrue(patiently(() -> DoorbellApplication.getDeviceBySn("SET-12") != null
                && "3.2.1".equals(DoorbellApplication.getDeviceBySn("SET-12").getFirmwareVer())));
        DeviceSettingNewActivity settings = UserSteps.settingsFromCard(home, "SET-12");
        assertTrue(waitFor(() -> settings.findViewById(R.id.upgradeBtn).getVisibility() == View.VISIBLE));
        assertEquals("Upgrade 3.2.1", text(settings, R.id.upgradeBtn));
    }

    @Test
    public void theInfoPageShowsTheBatteryTheDeviceLastReported() throws Exception {
        String email = "devicesettings13@example.com";
        server.addDevice(email, "SET-13", "Porch");
        server.deviceProp("SET-13", "battery_level", 64);
        Activity home = open(signedIn(email), Devices.class);
        commandSocketReady(email);
        // The server holds battery 64, but the device reports 37 over the command socket before
        // the page opens, and the page must show the reported 37%.
        commands.deviceReport(email, new JSONObject().put("cmd", "device-info").put("udid", "SET-13").put("state", 1).put("mode", 0)
                .put("info", new JSONObject().put("battery_level", 37).put("tf_volume", 0).put("tf_free_space", 0)
                        .put("led_day_night", 0).put("led_mode", 0).put("ap_nat_type", 0)));
        DeviceSettingNewActivity settings = UserSteps.settingsFromCard(home, "SET-13");
        idle();
        assertEquals("37%", text(settings, R.id.batteryLevel));
    }

    @Test
    public void theInfoPageShowsTheCloudPlansOfTheDevice() throws Exception {
        String email = "devicesettings14@example.com";
        // This account signs in before its device and plan are added, so both must be fetched when
        // the home list opens.
        Activity login = signedIn(email);
        server.addDevice(email, "SET-14", "Porch");
        // A plan that is waiting, not running: the queue lists it and the page counts 0 days of
        // storage.
        server.waitingPlan("SET-14", "cloud_30");
        DeviceSettingNewActivity settings = UserSteps.settingsFromCard(open(login, Devices.class), "SET-14");
        idle();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.icloud_service_layout).getVisibility());
        RecyclerView queue = settings.findViewById(R.id.recycle_view);
        assertEquals(1, queue.getAdapter().getItemCount());
        // The queued plan's row reads Redeem code.
        assertEquals("Redeem code", ((TextView) UserSteps.row(queue, 0).findViewById(R.id.queue_info)).getText().toString());
        assertEquals("0", text(settings, R.id.cloudStorageDaysTxt));
    }
}
