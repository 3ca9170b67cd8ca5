/*
 * Drives the device settings' detection tab for doorbells and cameras of several motion-sensor
 * models against the stub server. Each test registers a model and a device, signs in, opens the
 * settings from the home card and changes switches or scales. It then saves with the title's right
 * button, waits until the server holds the expected property, and reopens the screen to check it
 * reads the value back. The server is static and shared by every test, so each test uses its own
 * email, serial and oem. The PIR property packs flags in its low byte and, on distance and level
 * models, a step in the bits above it.
 */
package com.fenrovio.doorbell.fragment;

import static com.fenrovio.doorbell.StartApp.commands;
import static com.fenrovio.doorbell.StartApp.server;
import static com.fenrovio.doorbell.UserSteps.click;
import static com.fenrovio.doorbell.UserSteps.commandSocketReady;
import static com.fenrovio.doorbell.UserSteps.open;
import static com.fenrovio.doorbell.UserSteps.settingsFromCard;
import static com.fenrovio.doorbell.UserSteps.signedIn;
import static com.fenrovio.doorbell.UserSteps.signedInWithShare;
import static com.fenrovio.doorbell.UserSteps.startedScreen;
import static com.fenrovio.doorbell.UserSteps.tap;
import static com.fenrovio.doorbell.UserSteps.text;
import static com.fenrovio.doorbell.UserSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Switch;

import com.fenrovio.doorbell.R;
import com.fenrovio.doorbell.activity.DeviceSettingNewActivity;
import com.fenrovio.doorbell.activity.Devices;
import com.fenrovio.doorbell.activity.LiveViewForTwoDetection;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The detection tab of the device settings: the PIR and notification settings of each model. */
@RunWith(RobolectricTestRunner.class)
public class PirSettingsTest {

    /** A device of a model whose motion sensor is of this type and level (project_attribute's motion). */
    private static void modelDevice(String email, String sn, String oem, int motionType, int motionLevel) throws Exception {
        // The same oem string goes into this attribute entry and, at the end, onto the device as
        // its oem property. The entry is added to the shared list, so entries from earlier tests
        // stay there beside it. The motion "value" is always 1 here; only type and level vary per
        // test.
        server.projectAttributes.put(new JSONObject().put("oem", oem).put("pir", 1).put("card", 0).put("ring", 1).put("cloud_storage", 0)
                .put("motion", new JSONObject().put("type", motionType).put("level", motionLevel).put("value", 1)));
        server.addDevice(email, sn, "Porch");
        server.deviceProp(sn, "oem", oem);
    }

    /** The device's settings from the Setting button of its card on the home list, on the detection tab. */
    private static DeviceSettingNewActivity detectionTab(Activity home, String sn) {
        DeviceSettingNewActivity settings = settingsFromCard(home, sn);
        // Fails here when the model gets no detection tab, rather than later on a view the tab
        // would have shown.
        assertEquals(View.VISIBLE, settings.findViewById(R.id.rl_device_detection_tab).getVisibility());
        click(settings, R.id.rl_device_detection_tab);
        return settings;
    }

    /** The settings closed, then opened again from the home list on the detection tab. */
    private static DeviceSettingNewActivity reopened(DeviceSettingNewActivity settings, Activity home, String sn) {
        // Finishing first means the returned screen is a new instance that must load its values
        // again. Its checks therefore show what was kept, not what the old screen still held.
        settings.finish();
        return detectionTab(home, sn);
    }

    /** Taps a notification switch while the server refuses one change, and waits for the screen to take it back. */
    private static void tapWhileTheServerRefusesOneNotificationChange(Activity settings, int switchId) {
        // outageOn names the request to refuse and outage counts how many refusals are left. Set
        // to 1, exactly one set_notification request fails, and the wait below sees the counter
        // back at 0.
        server.outageOn = "set_notification";
        server.outage.set(1);
        try {
            // The switch is expected to start checked: the click turns it off and sends the
            // change, which the server refuses.
            click(settings, switchId);
            // All three conditions must hold, so the helper returns only after the screen turned
            // the switch back on, used up the refusal and closed its progress dialog.
            assertTrue(waitFor(() -> checked(settings, switchId)
                    && server.outage.get() == 0 && !com.fenrovio.doorbell.widget.ProgressDialog.isDialogShowing()));
        } finally {
            // Reset even when the wait fails, since the shared server would otherwise refuse
            // notification changes in later tests.
            server.outage.set(0);
            server.outageOn = "";
        }
    }

    private static boolean checked(Activity screen, int id) {
        // The id must name a Switch; any other view type throws ClassCastException here.
        return ((Switch) screen.findViewById(id)).isChecked();
    }

    private static Activity home(String email) {
        Activity home = open(signedIn(email), Devices.class);
        // Waits for this account's command socket before returning. Settings opened from this home
        // screen then start with it connected; the four-step test counts its saves on it.
        commandSocketReady(email);
        return home;
    }

    @Test
    public void aDoorbellsDetectionDistanceIsSetOnTheDeviceAndKept() throws Exception {
        String email = "pirsettings1@example.com";
        // Motion type 3 at level 3: a distance scale with three stops.
        modelDevice(email, "PIR-1", "PIR-DIST3", 3, 3);
        Activity home = home(email);
        DeviceSettingNewActivity settings = detectionTab(home, "PIR-1");
        // The middle of the three stops: 5 m.
        tap(settings, settings.findViewById(R.id.view_vertical_scale_by_distance));
        assertEquals(settings.getString(R.string.prompt_pir_middle), text(settings, R.id.tv_des1));
        click(settings, R.id.tv_title_right_btn);
        // The step sits above the low byte: 5 << 8 is 1280, with the low byte 0.
        assertTrue(waitFor(() -> Integer.valueOf(5 << 8).equals(server.prop("PIR-1", "PIR"))));
        // The reopened screen must show the same middle prompt, and the detection switch must
        // still be on after the save.
        DeviceSettingNewActivity again = reopened(settings, home, "PIR-1");
        assertEquals(again.getString(R.string.prompt_pir_middle), text(again, R.id.tv_des1));
        assertTrue(checked(again, R.id.switch_detection));
    }

    @Test
    public void aFourStepDistanceIsSavedOnTheDeviceOnce() throws Exception {
        String email = "pirsettings12@example.com";
        // Type 3 at level 4 gives a four-stop scale instead of three.
        modelDevice(email, "PIR-12", "PIR-DIST4S", 3, 4);
        Activity home = home(email);
        DeviceSettingNewActivity settings = detectionTab(home, "PIR-12");
        tap(settings, settings.findViewById(R.id.scale));
        click(settings, R.id.tv_title_right_btn);
        assertTrue(waitFor(() -> server.prop("PIR-12", "PIR") != null));
        // Waits for PIR first, then expects exactly one save-property command. A second save of
        // the same change would make the count 2.
        assertTrue(waitFor(() -> commands.sentToDevice("PIR-12", "save-property").size() == 1));
    }

    @Test
    public void theRingNotificationIsSwitchedOffAndKept() throws Exception {
        String email = "pirsettings2@example.com";
        modelDevice(email, "PIR-2", "PIR-DIST4", 3, 4);
        // notice_type 3 has both notifications on. Ring off leaves 2 here, and motion off leaves 1
        // in the last-but-one test, so ring is bit 1 and motion bit 2.
        server.deviceProp("PIR-2", "notice_type", 3);
        Activity home = home(email);
        DeviceSettingNewActivity settings = detectionTab(home, "PIR-2");
        assertTrue(checked(settings, R.id.switch_ring));
        // There is no save step: the switch's change reaches the server at once.
        click(settings, R.id.switch_ring);
        assertTrue(waitFor(() -> Integer.valueOf(2).equals(server.prop("PIR-2", "notice_type"))));
        DeviceSettingNewActivity again = reopened(settings, home, "PIR-2");
        assertFalse(checked(again, R.id.switch_ring));
        assertTrue(checked(again, R.id.switch_motion));
    }

    @Test
    public void aHumanDetectingDoorbellsSettingsGoInOneValueAndAreKept() throws Exception {
        String email = "pirsettings3@example.com";
        modelDevice(email, "PIR-3", "PIR-TRI", 4, 3);
        Activity home = home(email);
        DeviceSettingNewActivity settings = detectionTab(home, "PIR-3");
        assertTrue(checked(settings, R.id.main_notify_switch));
        click(settings, R.id.detection_switch);
        View scale = settings.findViewById(R.id.scale_view);
        // Scrolls the whole scale into view of its container, so the tap that follows lands on it.
        scale.requestRectangleOnScreen(new Rect(0, 0, scale.getWidth(), scale.getHeight()), true);
        tap(settings, scale);
        click(settings, R.id.tv_title_right_btn);
        // Human detection (0x80), 5 m (0x20), the alert tab on the left (0x01).
        assertTrue(waitFor(() -> Integer.valueOf(0x80 + 0x20 + 0x01).equals(server.prop("PIR-3", "PIR"))));
        DeviceSettingNewActivity again = reopened(settings, home, "PIR-3");
        assertTrue(checked(again, R.id.detection_switch));
        assertTrue(checked(again, R.id.main_notify_switch));
    }

    @Test
    public void aDoorbellWithoutDistanceKeepsItsAlertSideAndHumanDetection() throws Exception {
        String email = "pirsettings4@example.com";
        // Level 1 of type 4 shows no distance scale, so PIR carries only the flag bits.
        modelDevice(email, "PIR-4", "PIR-BOSTON", 4, 1);
        Activity home = home(email);
        DeviceSettingNewActivity settings = detectionTab(home, "PIR-4");
        assertTrue(checked(settings, R.id.main_notify_switch));
        click(settings, R.id.detection_switch);
        // The alert tab moves from the left to the right.
        click(settings, R.id.notify_bg_layout);
        click(settings, R.id.tv_title_right_btn);
        // 0x80 + 0x02 is 130: human detection, with the alert tab on the right (0x02) rather than
        // the left (0x01).
        assertTrue(waitFor(() -> Integer.valueOf(0x80 + 0x02).equals(server.prop("PIR-4", "PIR"))));
        DeviceSettingNewActivity again = reopened(settings, home, "PIR-4");
        assertTrue(checked(again, R.id.detection_switch));
        RelativeLayout.LayoutParams tab = (RelativeLayout.LayoutParams) again.findViewById(R.id.notify_tab_layout).getLayoutParams();
        // The reopened screen places the tab from the kept side bit, so the tab must be aligned to
        // its parent's right.
        assertEquals(RelativeLayout.TRUE, tab.getRule(RelativeLayout.ALIGN_PARENT_RIGHT));
        // Motion detection switched off sends 0 whatever else is set.
        click(again, R.id.main_notify_switch);
        // Turning motion detection off also unchecks human detection.
        assertFalse(checked(again, R.id.detection_switch));
        click(again, R.id.tv_title_right_btn);
        assertTrue(waitFor(() -> Integer.valueOf(0).equals(server.prop("PIR-4", "PIR"))));
    }

    @Test
    public void aCamerasMotionLevelIsKeptAndAFailedNotificationChangeIsUndone() throws Exception {
        String email = "pirsettings5@example.com";
        // Type 2 at level 26: a motion scale of 26 levels, starting at level 1.
        modelDevice(email, "PIR-5", "PIR-SEMI", 2, 26);
        server.deviceProp("PIR-5", "notice_type", 3);
        Activity home = home(email);
        DeviceSettingNewActivity settings = detectionTab(home, "PIR-5");
        // Level 1, the nearest zone.
        assertEquals(settings.getString(R.string.pir_des11), text(settings, R.id.tv_pir_des));
        View scale = settings.findViewById(R.id.sv_pir);
        scale.requestRectangleOnScreen(new Rect(0, 0, scale.getWidth(), scale.getHeight()), true);
        tap(settings, scale);
        String described = text(settings, R.id.tv_pir_des);
        assertFalse(settings.getString(R.string.pir_des11).equals(described));
        click(settings, R.id.tv_title_right_btn);
        assertTrue(waitFor(() -> server.prop("PIR-5", "PIR") != null));
        // The level is read from above the low byte, as 5 << 8 gave 5 in the first test. The tap
        // must have moved it off level 1, but its exact value depends on where the tap lands,
        // hence the range check.
        int level = (Integer) server.prop("PIR-5", "PIR") >> 8;
        assertTrue(level > 1 && level < 26);
        // The server can't be reached: the motion notification switch goes back on.
        tapWhileTheServerRefusesOneNotificationChange(settings, R.id.switch_motion);
        // The refused change left the server's value at 3, matching the switch the screen turned
        // back on.
        assertEquals(3, server.prop("PIR-5", "notice_type"));
        DeviceSettingNewActivity again = reopened(settings, home, "PIR-5");
        // The described level survives the failed notification change and the reopening.
        assertEquals(described, text(again, R.id.tv_pir_des));
    }

    @Test
    public void humanDetectionSwitchedOffIsSentAsLevelZeroAndKept() throws Exception {
        String email = "pirsettings6@example.com";
        modelDevice(email, "PIR-6", "PIR-V55", 5, 3);
        Activity home = home(email);
        DeviceSettingNewActivity settings = detectionTab(home, "PIR-6");
        // A device that reported no level yet is at the middle one.
        assertTrue(checked(settings, R.id.switch_detection));
        // No level was set on this device, so the screen opens at its middle level.
        assertEquals(settings.getString(R.string.mid), text(settings, R.id.auto_detection_text));
        click(settings, R.id.switch_detection);
        assertEquals(View.GONE, settings.findViewById(R.id.main_views).getVisibility());
        click(settings, R.id.tv_title_right_btn);
        // Switching human detection off sends 0 instead of any level.
        assertTrue(waitFor(() -> Integer.valueOf(0).equals(server.prop("PIR-6", "PIR"))));
        DeviceSettingNewActivity again = reopened(settings, home, "PIR-6");
        assertFalse(checked(again, R.id.switch_detection));
        assertEquals(View.GONE, again.findViewById(R.id.main_views).getVisibility());
    }

    @Test
    public void aPictureDoorbellsDistanceSensitivityAndZonesGoToTheDevice() throws Exception {
        String email = "pirsettings7@example.com";
        modelDevice(email, "PIR-7", "PIR-T8W", 8, 3);
        // Set before the home screen opens, so the settings read it when they load.
        server.deviceProp("PIR-7", "detetion_device_enabled", 1);
        Activity home = home(email);
        DeviceSettingNewActivity settings = detectionTab(home, "PIR-7");
        // Moving the sensitivity turns human detection on.
        tap(settings, settings.findViewById(R.id.arc_seek_bar));
        assertTrue(checked(settings, R.id.detection_switch));
        View scale = settings.findViewById(R.id.scale_view);
        scale.requestRectangleOnScreen(new Rect(0, 0, scale.getWidth(), scale.getHeight()), true);
        tap(settings, scale);
        click(settings, R.id.tv_title_right_btn);
        // Human detection (0x80), 5 m (0x20), motion detection on (2); the sensitivity beside it.
        assertTrue(waitFor(() -> Integer.valueOf(0x80 + 0x20 + 2).equals(server.prop("PIR-7", "PIR"))));
        // The sensitivity goes in its own nn_sens property; 50 is where this tap leaves the arc.
        assertEquals(50, server.prop("PIR-7", "nn_sens"));
        click(settings, R.id.switch_detection_views);
        // The detection views row opens LiveViewForTwoDetection.
        assertTrue(startedScreen(settings, LiveViewForTwoDetection.class));
        DeviceSettingNewActivity again = reopened(settings, home, "PIR-7");
        assertTrue(checked(again, R.id.detection_switch));
        assertTrue(checked(again, R.id.main_notify_switch));
    }

    @Test
    public void aCamerasHumanDetectionAndColorNightVisionAreKept() throws Exception {
        String email = "pirsettings8@example.com";
        modelDevice(email, "PIR-8", "PIR-TYPE7", 7, 3);
        server.deviceProp("PIR-8", "c_night_mode_enabled", 1);
        Activity home = home(email);
        DeviceSettingNewActivity settings = detectionTab(home, "PIR-8");
        assertEquals(View.VISIBLE, settings.findViewById(R.id.c_night_mode_switch_views).getVisibility());
        click(settings, R.id.detection_switch);
        assertTrue(checked(settings, R.id.main_notify_switch));
        click(settings, R.id.c_night_mode);
        click(settings, R.id.tv_title_right_btn);
        // 2 + 128 is 130: motion on (2) with human detection (0x80). No distance is packed for
        // this model.
        assertTrue(waitFor(() -> Integer.valueOf(2 + 128).equals(server.prop("PIR-8", "PIR"))));
        // Colour night vision is kept in its own property, apart from PIR.
        assertEquals(1, server.prop("PIR-8", "c_night_mode"));
        DeviceSettingNewActivity again = reopened(settings, home, "PIR-8");
        assertTrue(checked(again, R.id.detection_switch));
        assertTrue(checked(again, R.id.c_night_mode));
    }

    @Test
    public void aMonitorsMotionSwitchAndColorNightVisionAreKept() throws Exception {
        String email = "pirsettings9@example.com";
        modelDevice(email, "PIR-9", "PIR-TYPE6", 6, 3);
        server.deviceProp("PIR-9", "c_night_mode_enabled", 1);
        Activity home = home(email);
        DeviceSettingNewActivity settings = detectionTab(home, "PIR-9");
        assertTrue(checked(settings, R.id.main_notify_switch));
        click(settings, R.id.main_notify_switch);
        click(settings, R.id.c_night_mode);
        click(settings, R.id.tv_title_right_btn);
        // With the main switch off the value is 0, whatever else is set.
        assertTrue(waitFor(() -> Integer.valueOf(0).equals(server.prop("PIR-9", "PIR"))));
        assertEquals(1, server.prop("PIR-9", "c_night_mode"));
        DeviceSettingNewActivity again = reopened(settings, home, "PIR-9");
        assertFalse(checked(again, R.id.main_notify_switch));
        assertTrue(checked(again, R.id.c_night_mode));
    }

    @Test
    public void aFailedMotionNotificationChangeIsUndoneAndTheNextOneIsSent() throws Exception {
        String email = "pirsettings11@example.com";
        modelDevice(email, "PIR-11", "PIR-TYPE7N", 7, 3);
        server.deviceProp("PIR-11", "notice_type", 3);
        Activity home = home(email);
        DeviceSettingNewActivity settings = detectionTab(home, "PIR-11");
        assertTrue(checked(settings, R.id.main_notify_motion));
        // After the refusal the switch is back on and notice_type is still 3.
        tapWhileTheServerRefusesOneNotificationChange(settings, R.id.main_notify_motion);
        click(settings, R.id.main_notify_motion);
        // The next click goes through: motion off leaves only the ring bit, 1.
        assertTrue(waitFor(() -> Integer.valueOf(1).equals(server.prop("PIR-11", "notice_type"))));
    }

    @Test
    public void aSharedDevicesDetectionSettingsAreOnlyShown() throws Exception {
        String email = "pirsettings10@example.com";
        // The device belongs to another account. The signed-in user only has it through the share
        // made at the next step.
        modelDevice("pirsettings10owner@example.com", "PIR-10", "PIR-SHARED", 3, 3);
        Activity login = signedInWithShare(email, "PIR-10");
        DeviceSettingNewActivity settings = detectionTab(open(login, Devices.class), "PIR-10");
        assertEquals(View.GONE, settings.findViewById(R.id.tv_title_right_btn).getVisibility());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.tv_tips).getVisibility());
        // Besides the hidden save button and the shown tip, the switches cannot be changed.
        assertFalse(settings.findViewById(R.id.switch_detection).isEnabled());
        // Back on the info page (shown again) the title's button removes the device.
        click(settings, R.id.rl_device_info_tab);
        assertEquals("Porch", text(settings, R.id.deviceName));
        assertEquals(View.VISIBLE, settings.findViewById(R.id.tv_title_right_btn).getVisibility());
        assertEquals(settings.getString(R.string.delete), text(settings, R.id.tv_title_right_btn));
    }
}
