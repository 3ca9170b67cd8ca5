/*
 * Tests the device properties screen and the motion pages its PIR row opens, against a server
 * whose project attributes describe each model. modelDevice registers the device and its model,
 * and properties opens the properties screen for the signed-in account. commandSocketReady is
 * called before any save that reaches the device. Each motion save is checked three ways: the PIR
 * property the server records, the toast, and the page opened again from the same properties
 * screen, which must show what was saved. The later tests cover the notification switch, SD card
 * formatting, renaming, sharing, and a shared user dropping the device.
 */
package com.fenrovio.doorbell.activity;

import static com.fenrovio.doorbell.StartApp.commands;
import static com.fenrovio.doorbell.StartApp.server;
import static com.fenrovio.doorbell.UserSteps.click;
import static com.fenrovio.doorbell.UserSteps.commandSocketReady;
import static com.fenrovio.doorbell.UserSteps.drag;
import static com.fenrovio.doorbell.UserSteps.open;
import static com.fenrovio.doorbell.UserSteps.properties;
import static com.fenrovio.doorbell.UserSteps.signedIn;
import static com.fenrovio.doorbell.UserSteps.signedInWithShare;
import static com.fenrovio.doorbell.UserSteps.tap;
import static com.fenrovio.doorbell.UserSteps.text;
import static com.fenrovio.doorbell.UserSteps.type;
import static com.fenrovio.doorbell.UserSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.Switch;

import com.fenrovio.doorbell.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The older properties screen of a device and the motion settings it opens by model. Nothing in the
 * program starts DeviceProperties, so each test starts it from the home screen as the program
 * starts a device's screens: an intent with the device as DEVICE_EXTRA.
 */
@RunWith(RobolectricTestRunner.class)
public class MotionDetectionTest {

    /** The account's device of a model with a PIR sensor and these motion settings (type, level, value), as the server describes it. */
    private static void modelDevice(String email, String sn, String oem, int type, int level, int value) throws Exception {
        // The motion object picks the page the PIR row opens, as the tests below show. Type 2
        // opens SettingMotionDetectionNew and type 1 opens SettingMotionDetection. Type 3 opens
        // the camera distance page at level 3 and the doorbell's at level 4, and type 4 opens the
        // human detection page.
        server.projectAttributes.put(new JSONObject().put("oem", oem).put("pir", 1).put("card", 1).put("ring", 1).put("cloud_storage", 0)
                .put("motion", new JSONObject().put("type", type).put("level", level).put("value", value)));
        server.addDevice(email, sn, "Porch");
        // The device's oem property names the model whose attributes were just stored.
        server.deviceProp(sn, "oem", oem);
    }

    /** The motion page the properties' PIR row opens. */
    private static <T extends Activity> T motionPage(DeviceProperties props, Class<T> page) {
        // The page is reached as a user reaches it: a click on the row, then open on the screen
        // that click started.
        click(props, R.id.layout_pir_switch);
        return open(props, page);
    }

    @Test
    public void theMotionLevelIsSetOnTheDeviceAndShownAgain() throws Exception {
        String email = "motion1@example.com";
        modelDevice(email, "MOT-1", "MD-LEVEL", 2, 0, 3);
        DeviceProperties props = properties(signedIn(email), "MOT-1");
        commandSocketReady(email);
        SettingMotionDetectionNew motion = motionPage(props, SettingMotionDetectionNew.class);
        // The page first describes the model's stored value; a tap on the scale must then move it
        // into the 9-15 range.
        assertEquals(motion.getString(R.string.device_setting_description_level_4_8), text(motion, R.id.detectTvDes1));
        tap(motion, motion.findViewById(R.id.scaleView));
        assertEquals(motion.getString(R.string.device_setting_description_level_9_15), text(motion, R.id.detectTvDes1));
        // The level is read after the tap and before saving. The expected PIR value therefore
        // follows whatever level the tap chose, not a fixed number.
        int level = motion.selectedLevel;
        click(motion, R.id.right);
        // The level sits in the second byte of PIR, so a level of 10 would arrive as 10 << 8,
        // which is 2560.
        assertTrue(waitFor(() -> Integer.valueOf(level << 8).equals(server.prop("MOT-1", "PIR"))));
        assertTrue(waitFor(() -> motion.getString(R.string.set_success).equals(ShadowToast.getTextOfLatestToast())));
        // Exactly one save-property command must reach the device, so a save that is skipped or
        // sent twice fails here.
        assertTrue(waitFor(() -> commands.sentToDevice("MOT-1", "save-property").size() == 1));
        // Reopened from the same properties screen, the page must show the saved level in both its
        // text and savedLevel.
        SettingMotionDetectionNew again = motionPage(props, SettingMotionDetectionNew.class);
        assertEquals(motion.getString(R.string.device_setting_description_level_9_15), text(again, R.id.detectTvDes1));
        assertEquals(level, again.savedLevel);
    }

    @Test
    public void theThreeStepLevelIsSetOnTheDeviceAndShownAgain() throws Exception {
        String email = "motion2@example.com";
        // Type 1 opens the three-step page, which must start with the low button checked.
        modelDevice(email, "MOT-2", "MD-STEP", 1, 0, 1);
        DeviceProperties props = properties(signedIn(email), "MOT-2");
        commandSocketReady(email);
        SettingMotionDetection motion = motionPage(props, SettingMotionDetection.class);
        assertEquals(R.id.level_low, ((RadioGroup) motion.findViewById(R.id.motion_levels)).getCheckedRadioButtonId());
        click(motion, R.id.level_high);
        click(motion, R.id.right);
        // On this page PIR carries the step itself, 3 for high, with no shift, unlike the level
        // page above.
        assertTrue(waitFor(() -> Integer.valueOf(3).equals(server.prop("MOT-2", "PIR"))));
        assertTrue(waitFor(() -> motion.getString(R.string.set_success).equals(ShadowToast.getTextOfLatestToast())));
        SettingMotionDetection again = motionPage(props, SettingMotionDetection.class);
        assertEquals(R.id.level_high, ((RadioGroup) again.findViewById(R.id.motion_levels)).getCheckedRadioButtonId());
    }

    /** Draws the distance scale up to its nearest step, picks an alert interval and saves. */
    private static void nearestDistanceWithInterval(Activity screen, int interval) {
        View scale = screen.findViewById(R.id.scaleView);
        // An upward drag the length of the whole scale cannot stop short of the top, whatever
        // value the page opened on.
        drag(screen, scale, -scale.getHeight());
        assertEquals(screen.getString(R.string.pir_level_middle_desc), text(screen, R.id.detectTvDes1));
        // The interval choices stay hidden until the alert switch is on, so the switch must be
        // clicked before an interval can be.
        click(screen, R.id.alertSwitch);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.alertViewsBG).getVisibility());
        click(screen, interval);
        click(screen, R.id.right);
    }

    @Test
    public void theCamerasDistanceAndAlertIntervalAreKept() throws Exception {
        String email = "motion3@example.com";
        // Type 3 at level 3 opens the camera's distance page.
        modelDevice(email, "MOT-3", "MD-CAM", 3, 3, 1);
        DeviceProperties props = properties(signedIn(email), "MOT-3");
        commandSocketReady(email);
        SettingMotionDetectionByDistance distance = motionPage(props, SettingMotionDetectionByDistance.class);
        // Motion value 1 is the farthest distance, 15 m.
        assertEquals(distance.getString(R.string.pir_level_disarm_desc), text(distance, R.id.detectTvDes1));
        // The fifth interval is chosen, and the reopened page must show alertViews5 again.
        nearestDistanceWithInterval(distance, R.id.ll_alert_views5);
        // The nearest distance is sent as 1 << 8, which is 256.
        assertTrue(waitFor(() -> Integer.valueOf(1 << 8).equals(server.prop("MOT-3", "PIR"))));
        assertTrue(waitFor(() -> distance.getString(R.string.operating_success).equals(ShadowToast.getTextOfLatestToast())));
        SettingMotionDetectionByDistance again = motionPage(props, SettingMotionDetectionByDistance.class);
        assertEquals(distance.getString(R.string.pir_level_middle_desc), text(again, R.id.detectTvDes1));
        // The alert state text must read the same after reopening as it did at the moment of
        // saving.
        assertEquals(text(distance, R.id.alertState), text(again, R.id.alertState));
        assertEquals(View.VISIBLE, again.findViewById(R.id.alertViews5).getVisibility());
    }

    @Test
    public void theDoorbellsDistanceAndAlertIntervalAreKept() throws Exception {
        String email = "motion4@example.com";
        // The same type at level 4 opens the doorbell's distance page instead of the camera's.
        modelDevice(email, "MOT-4", "MD-BELL", 3, 4, 1);
        DeviceProperties props = properties(signedIn(email), "MOT-4");
        commandSocketReady(email);
        SettingMotionDetectionByDistanceForDoorbell distance = motionPage(props, SettingMotionDetectionByDistanceForDoorbell.class);
        // The doorbell is given the tenth interval; its reopened page must show alertViews10.
        nearestDistanceWithInterval(distance, R.id.ll_alert_views10);
        assertTrue(waitFor(() -> Integer.valueOf(1 << 8).equals(server.prop("MOT-4", "PIR"))));
        assertTrue(waitFor(() -> distance.getString(R.string.operating_success).equals(ShadowToast.getTextOfLatestToast())));
        SettingMotionDetectionByDistanceForDoorbell again = motionPage(props, SettingMotionDetectionByDistanceForDoorbell.class);
        assertEquals(distance.getString(R.string.pir_level_middle_desc), text(again, R.id.detectTvDes1));
        assertEquals(View.VISIBLE, again.findViewById(R.id.alertViews10).getVisibility());
    }

    @Test
    public void theDoorbellsAlertIntervalAloneIsSavedAndKept() throws Exception {
        String email = "motion12@example.com";
        modelDevice(email, "MOT-12", "MD-BELL", 3, 4, 1);
        DeviceProperties props = properties(signedIn(email), "MOT-12");
        commandSocketReady(email);
        SettingMotionDetectionByDistanceForDoorbell distance = motionPage(props, SettingMotionDetectionByDistanceForDoorbell.class);
        // Only the alert switch and the tenth interval change here; the distance scale is never
        // touched.
        click(distance, R.id.alertSwitch);
        click(distance, R.id.ll_alert_views10);
        click(distance, R.id.right);
        // Even with the scale untouched, PIR must come out as 15 << 8, which is 3840.
        assertTrue(waitFor(() -> Integer.valueOf(15 << 8).equals(server.prop("MOT-12", "PIR"))));
        assertTrue(waitFor(() -> distance.getString(R.string.operating_success).equals(ShadowToast.getTextOfLatestToast())));
        SettingMotionDetectionByDistanceForDoorbell again = motionPage(props, SettingMotionDetectionByDistanceForDoorbell.class);
        assertEquals(View.VISIBLE, again.findViewById(R.id.alertViews10).getVisibility());
    }

    @Test
    public void theHumanDetectingDoorbellsPageIsSavedFromItsTitleBar() throws Exception {
        String email = "motion9@example.com";
        // Type 4 opens the human detection page, which saves from the right button of its title
        // bar.
        modelDevice(email, "MOT-9", "MD-TRI", 4, 3, 1);
        DeviceProperties props = properties(signedIn(email), "MOT-9");
        commandSocketReady(email);
        SettingMotionDetectionForHumanDetectionTriangleType triangle = motionPage(props, SettingMotionDetectionForHumanDetectionTriangleType.class);
        click(triangle, R.id.detection_switch);
        click(triangle, R.id.right);
        // Human detection (0x80) at the model's default reach (0x30), the alert tab on the left (0x01).
        assertTrue(waitFor(() -> Integer.valueOf(0x80 + 0x30 + 0x01).equals(server.prop("MOT-9", "PIR"))));
        assertTrue(waitFor(() -> triangle.getString(R.string.set_success).equals(ShadowToast.getTextOfLatestToast())));
        SettingMotionDetectionForHumanDetectionTriangleType again = motionPage(props, SettingMotionDetectionForHumanDetectionTriangleType.class);
        // The reopened page must show detection switched on.
        assertTrue(((Switch) again.findViewById(R.id.detection_switch)).isChecked());
    }

    @Test
    public void aSharedUserSeesTheOwnersMotionSettingsLocked() throws Exception {
        modelDevice("motion5owner@example.com", "MOT-5", "MD-SHARED", 3, 3, 1);
        // The owner's device already holds a PIR value and a pir_duration before the guest signs
        // in, so the guest's page has settings to show.
        server.deviceProp("MOT-5", "PIR", 10 << 8);
        server.deviceProp("MOT-5", "pir_duration", 300);
        // Signs in a second account that MOT-5 is shared with, rather than the owner.
        Activity login = signedInWithShare("motion5@example.com", "MOT-5");
        DeviceProperties props = properties(login, "MOT-5");
        click(props, R.id.layout_pir_switch);
        // A shared user's screen first reads the settings from the server.
        assertTrue(waitFor(() -> shadowOf(props).peekNextStartedActivity() != null));
        SettingMotionDetectionByDistance distance = open(props, SettingMotionDetectionByDistance.class);
        // The guest sees the owner's distance and interval, but the save button is gone and the
        // tips are shown instead.
        assertEquals(distance.getString(R.string.pir_level_low_desc), text(distance, R.id.detectTvDes1));
        assertEquals(View.VISIBLE, distance.findViewById(R.id.alertViews5).getVisibility());
        assertEquals(View.GONE, distance.findViewById(R.id.right).getVisibility());
        assertEquals(View.VISIBLE, distance.findViewById(R.id.tips).getVisibility());
    }

    @Test
    public void theMotionNotificationSwitchKeepsTheRingAlerts() throws Exception {
        String email = "motion6@example.com";
        modelDevice(email, "MOT-6", "MD-NOTE", 2, 0, 3);
        server.deviceProp("MOT-6", "notice_type", 1); // ring alerts only
        DeviceProperties props = properties(signedIn(email), "MOT-6");
        // The ring switch starts checked because notice_type was set to 1 before the screen
        // opened.
        Switch motion = props.findViewById(R.id.switch_motion);
        assertTrue(((Switch) props.findViewById(R.id.switch_ring)).isChecked());
        // performClick toggles the motion switch on, and the screen sends the new notice type at
        // once.
        motion.performClick();
        // The server's notice type must move from 1 to 3; by the test's name, this value keeps the
        // ring alerts along with motion.
        assertTrue(waitFor(() -> Integer.valueOf(3).equals(server.prop("MOT-6", "notice_type"))));
        assertTrue(waitFor(() -> props.getString(R.string.notification_set_success).equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void theOwnerFormatsTheSdCardFromTheProperties() throws Exception {
        String email = "motion7@example.com";
        modelDevice(email, "MOT-7", "MD-SD", 2, 0, 3);
        // The card is given a size of 32768 with 512 free, so formatting has a visible effect to
        // check.
        server.deviceProp("MOT-7", "state", 2);
        server.deviceProp("MOT-7", "sd_size", 32768);
        server.deviceProp("MOT-7", "sd_free_size", 512);
        DeviceProperties props = properties(signedIn(email), "MOT-7");
        commandSocketReady(email);
        click(props, R.id.layout_sdcard);
        // Formatting asks for confirmation first, and the positive button goes ahead.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(waitFor(() -> props.getString(R.string.format_sdcard_success).equals(ShadowToast.getTextOfLatestToast())));
        // After formatting, the free size must equal the whole card, 32768.
        assertEquals(32768, server.prop("MOT-7", "sd_free_size"));
    }

    @Test
    public void aNewNameShowsOnTheProperties() throws Exception {
        String email = "motion8@example.com";
        modelDevice(email, "MOT-8", "MD-NAME", 2, 0, 3);
        DeviceProperties props = properties(signedIn(email), "MOT-8");
        click(props, R.id.change_name_layout);
        // The rename screen is started from the name row of the properties screen.
        RenameDevice rename = open(props, RenameDevice.class);
        type(rename, R.id.edit_text, "Back door");
        click(rename, R.id.btn_right);
        // The rename screen closes itself once the name is saved, and the properties screen behind
        // it must show the new name without being reopened.
        assertTrue(waitFor(rename::isFinishing));
        assertEquals("Back door", text(props, R.id.device_name));
    }

    @Test
    public void theOwnerSharesTheDeviceFromTheProperties() throws Exception {
        String email = "motion10@example.com";
        modelDevice(email, "MOT-10", "MD-SHARE", 2, 0, 3);
        DeviceProperties props = properties(signedIn(email), "MOT-10");
        click(props, R.id.layout_share_device);
        ShareDeviceActivity share = open(props, ShareDeviceActivity.class);
        // The share screen must receive the same device in DEVICE_EXTRA, which is checked by its
        // serial.
        assertEquals("MOT-10", ((com.fenrovio.doorbell.bean.Device) share.getIntent().getParcelableExtra("DEVICE_EXTRA")).getSn());
    }

    @Test
    public void aSharedUserDropsTheShareFromTheProperties() throws Exception {
        modelDevice("motion11owner@example.com", "MOT-11", "MD-DROP", 2, 0, 3);
        // The device belongs to another account and is shared with this one.
        Activity login = signedInWithShare("motion11@example.com", "MOT-11");
        DeviceProperties props = properties(login, "MOT-11");
        // Sharing it on is the owner's.
        click(props, R.id.layout_share_device);
        assertEquals(props.getString(R.string.share_owner_only), ShadowToast.getTextOfLatestToast());
        // For a shared user, delete drops the device once it is confirmed; the properties screen
        // then closes with the unbind toast.
        click(props, R.id.btn_delete);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(waitFor(props::isFinishing));
        assertEquals(props.getString(R.string.device_unbind_success), ShadowToast.getTextOfLatestToast());
        // The device itself must still exist on the server after the guest drops it.
        assertTrue(server.hasDevice("MOT-11"));
    }
}
