package com.fenrovio.doorbell.fragment;

import static com.fenrovio.doorbell.StartApp.commands;
import static com.fenrovio.doorbell.StartApp.server;
import static com.fenrovio.doorbell.UserSteps.click;
import static com.fenrovio.doorbell.UserSteps.open;
import static com.fenrovio.doorbell.UserSteps.row;
import static com.fenrovio.doorbell.UserSteps.signedIn;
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

import androidx.recyclerview.widget.RecyclerView;

import com.fenrovio.doorbell.DoorbellApplication;
import com.fenrovio.doorbell.R;
import com.fenrovio.doorbell.activity.DeviceSettingNewActivity;
import com.fenrovio.doorbell.activity.Devices;
import com.fenrovio.doorbell.communication.CMDCommunication;
import com.fenrovio.doorbell.sth.DoorBellConfig;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The detection tab of the device settings: the PIR and notification settings of each model. */
@RunWith(RobolectricTestRunner.class)
public class PirSettingsTest {

    /** A device of a model whose motion sensor is of this type and level (project_attribute's motion). */
    private static void modelDevice(String email, String sn, String oem, int motionType, int motionLevel) throws Exception {
        server.projectAttributes.put(new JSONObject().put("oem", oem).put("pir", 1).put("card", 0).put("ring", 1).put("cloud_storage", 0)
                .put("motion", new JSONObject().put("type", motionType).put("level", motionLevel).put("value", 1)));
        server.addDevice(email, sn, "Porch");
        server.deviceProp(sn, "oem", oem);
    }

    /** The device's settings from the Setting button of its card on the home list, on the detection tab. */
    private static DeviceSettingNewActivity detectionTab(Activity home, String sn) {
        assertTrue(waitFor(() -> DoorbellApplication.getDeviceBySn(sn) != null));
        RecyclerView list = home.findViewById(R.id.recyclerview);
        View card = null;
        for (int i = 0; card == null; i++) card = row(list, i).findViewById(R.id.item_more);
        tap(home, card);
        DeviceSettingNewActivity settings = open(home, DeviceSettingNewActivity.class);
        assertTrue(waitFor(() -> DoorBellConfig.getHttpClient(settings).dispatcher().runningCallsCount() == 0));
        assertEquals(View.VISIBLE, settings.findViewById(R.id.rl_device_detection_tab).getVisibility());
        click(settings, R.id.rl_device_detection_tab);
        return settings;
    }

    private static Activity home(String email) {
        Activity home = open(signedIn(email), Devices.class);
        assertTrue(waitFor(() -> CMDCommunication.loggedIn && commands.online(email)) || waitFor(() -> CMDCommunication.loggedIn && commands.online(email)));
        return home;
    }

    @Test
    public void aDoorbellsDetectionDistanceIsSetOnTheDeviceAndKept() throws Exception {
        String email = "pirsettings1@example.com";
        modelDevice(email, "PIR-1", "PIR-DIST3", 3, 3);
        Activity home = home(email);
        DeviceSettingNewActivity settings = detectionTab(home, "PIR-1");
        // The middle of the three stops: 5 m.
        tap(settings, settings.findViewById(R.id.view_vertical_scale_by_distance));
        assertEquals(settings.getString(R.string.prompt_pir_middle), text(settings, R.id.tv_des1));
        click(settings, R.id.tv_title_right_btn);
        assertTrue(waitFor(() -> Integer.valueOf(5 << 8).equals(server.prop("PIR-1", "PIR"))));
        settings.finish();
        DeviceSettingNewActivity again = detectionTab(home, "PIR-1");
        assertEquals(again.getString(R.string.prompt_pir_middle), text(again, R.id.tv_des1));
        assertTrue(((Switch) again.findViewById(R.id.switch_detection)).isChecked());
    }

    @Test
    public void theRingNotificationIsSwitchedOffAndKept() throws Exception {
        String email = "pirsettings2@example.com";
        modelDevice(email, "PIR-2", "PIR-DIST4", 3, 4);
        server.deviceProp("PIR-2", "notice_type", 3);
        Activity home = home(email);
        DeviceSettingNewActivity settings = detectionTab(home, "PIR-2");
        assertTrue(((Switch) settings.findViewById(R.id.switch_ring)).isChecked());
        click(settings, R.id.switch_ring);
        assertTrue(waitFor(() -> Integer.valueOf(2).equals(server.prop("PIR-2", "notice_type"))));
        settings.finish();
        DeviceSettingNewActivity again = detectionTab(home, "PIR-2");
        assertFalse(((Switch) again.findViewById(R.id.switch_ring)).isChecked());
        assertTrue(((Switch) again.findViewById(R.id.switch_motion)).isChecked());
    }

    @Test
    public void aHumanDetectingDoorbellsSettingsGoInOneValueAndAreKept() throws Exception {
        String email = "pirsettings3@example.com";
        modelDevice(email, "PIR-3", "PIR-TRI", 4, 3);
        Activity home = home(email);
        DeviceSettingNewActivity settings = detectionTab(home, "PIR-3");
        assertTrue(((Switch) settings.findViewById(R.id.main_notify_switch)).isChecked());
        click(settings, R.id.detection_switch);
        View scale = settings.findViewById(R.id.scale_view);
        scale.requestRectangleOnScreen(new Rect(0, 0, scale.getWidth(), scale.getHeight()), true);
        tap(settings, scale);
        click(settings, R.id.tv_title_right_btn);
        // Human detection (0x80), 5 m (0x20), the alert tab on the left (0x01).
        assertTrue(waitFor(() -> Integer.valueOf(0x80 + 0x20 + 0x01).equals(server.prop("PIR-3", "PIR"))));
        settings.finish();
        DeviceSettingNewActivity again = detectionTab(home, "PIR-3");
        assertTrue(((Switch) again.findViewById(R.id.detection_switch)).isChecked());
        assertTrue(((Switch) again.findViewById(R.id.main_notify_switch)).isChecked());
    }

    @Test
    public void aDoorbellWithoutDistanceKeepsItsAlertSideAndHumanDetection() throws Exception {
        String email = "pirsettings4@example.com";
        modelDevice(email, "PIR-4", "PIR-BOSTON", 4, 1);
        Activity home = home(email);
        DeviceSettingNewActivity settings = detectionTab(home, "PIR-4");
        assertTrue(((Switch) settings.findViewById(R.id.main_notify_switch)).isChecked());
        click(settings, R.id.detection_switch);
        // The alert tab moves from the left to the right.
        click(settings, R.id.notify_bg_layout);
        click(settings, R.id.tv_title_right_btn);
        assertTrue(waitFor(() -> Integer.valueOf(0x80 + 0x02).equals(server.prop("PIR-4", "PIR"))));
        settings.finish();
        DeviceSettingNewActivity again = detectionTab(home, "PIR-4");
        assertTrue(((Switch) again.findViewById(R.id.detection_switch)).isChecked());
        RelativeLayout.LayoutParams tab = (RelativeLayout.LayoutParams) again.findViewById(R.id.notify_tab_layout).getLayoutParams();
        assertEquals(RelativeLayout.TRUE, tab.getRule(RelativeLayout.ALIGN_PARENT_RIGHT));
        // Motion detection switched off sends 0 whatever else is set.
        click(again, R.id.main_notify_switch);
        assertFalse(((Switch) again.findViewById(R.id.detection_switch)).isChecked());
        click(again, R.id.tv_title_right_btn);
        assertTrue(waitFor(() -> Integer.valueOf(0).equals(server.prop("PIR-4", "PIR"))));
    }

    @Test
    public void aCamerasMotionLevelIsKeptAndAFailedNotificationChangeIsUndone() throws Exception {
        String email = "pirsettings5@example.com";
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
        int level = (Integer) server.prop("PIR-5", "PIR") >> 8;
        assertTrue(level > 1 && level < 26);
        // The server can't be reached: the motion notification switch goes back on.
        server.outage.set(1);
        try {
            click(settings, R.id.switch_motion);
            assertTrue(waitFor(() -> ((Switch) settings.findViewById(R.id.switch_motion)).isChecked()
                    && server.outage.get() == 0 && !com.fenrovio.doorbell.widget.ProgressDialog.isDialogShowing()));
        } finally {
            server.outage.set(0);
        }
        assertEquals(3, server.prop("PIR-5", "notice_type"));
        settings.finish();
        DeviceSettingNewActivity again = detectionTab(home, "PIR-5");
        assertEquals(described, text(again, R.id.tv_pir_des));
    }

    @Test
    public void humanDetectionSwitchedOffIsSentAsLevelZeroAndKept() throws Exception {
        String email = "pirsettings6@example.com";
        modelDevice(email, "PIR-6", "PIR-V55", 5, 3);
        Activity home = home(email);
        DeviceSettingNewActivity settings = detectionTab(home, "PIR-6");
        // A device that reported no level yet is at the middle one.
        assertTrue(((Switch) settings.findViewById(R.id.switch_detection)).isChecked());
        assertEquals(settings.getString(R.string.mid), text(settings, R.id.auto_detection_text));
        click(settings, R.id.switch_detection);
        assertEquals(View.GONE, settings.findViewById(R.id.main_views).getVisibility());
        click(settings, R.id.tv_title_right_btn);
        assertTrue(waitFor(() -> Integer.valueOf(0).equals(server.prop("PIR-6", "PIR"))));
        settings.finish();
        DeviceSettingNewActivity again = detectionTab(home, "PIR-6");
        assertFalse(((Switch) again.findViewById(R.id.switch_detection)).isChecked());
        assertEquals(View.GONE, again.findViewById(R.id.main_views).getVisibility());
    }
}
