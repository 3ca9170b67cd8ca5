package com.fenrovio.doorbell.activity;

import static com.fenrovio.doorbell.UserSteps.click;
import static com.fenrovio.doorbell.UserSteps.drag;
import static com.fenrovio.doorbell.UserSteps.open;
import static com.fenrovio.doorbell.UserSteps.signedIn;
import static com.fenrovio.doorbell.UserSteps.startedScreen;
import static com.fenrovio.doorbell.UserSteps.tap;
import static com.fenrovio.doorbell.UserSteps.type;
import static com.fenrovio.doorbell.UserSteps.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.fenrovio.doorbell.DoorbellApplication;
import com.fenrovio.doorbell.R;
import com.fenrovio.doorbell.StartApp;
import com.fenrovio.doorbell.bean.Device;
import com.fenrovio.doorbell.communication.CMDCommunication;
import com.fenrovio.doorbell.sth.CommentUtils;
import com.fenrovio.doorbell.sth.DoorBellConfig;
import com.fenrovio.doorbell.widget.CutGrideView;
import com.fenrovio.doorbell.widget.DragPolygonView;
import com.fenrovio.stubs.CommandServer;
import com.fenrovio.stubs.StreamingCamera;
import com.fenrovio.stubs.VendorHttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A camera's H5 settings page and its bridge, and the detection zones it opens on the live picture. */
@RunWith(RobolectricTestRunner.class)
public class DetectionZoneTest {
    private final VendorHttpServer server = StartApp.server;
    private final CommandServer commands = StartApp.commands;
    private final String email = "zones" + System.nanoTime() + "@example.com";
    private String sn;

    /** The account's camera "Front door", with a serial whose KCP conversation can carry media (see LiveViewTest). */
    @Before
    public void cameraOfTheAccount() {
        String uuid = DoorbellApplication.getUuid();
        for (int i = 0; sn == null; i++) {
            int type = (CommentUtils.djb2Hash("ZN" + i + email + ":" + uuid) >> 8) & 0x7F;
            if (type != 97 && type != 98) sn = "ZN" + i + email;
        }
        server.addDevice(email, sn, "Front door");
    }

    @After
    public void closeSocket() {
        CMDCommunication.getInstance().disconnect();
    }

    /** Home, with the command socket logged in, then the camera's H5 settings page (which nothing in the app opens) as Android would start it. */
    private DeviceSettingH5Activity settingsPage() throws Exception {
        Activity home = open(signedIn(email), Devices.class);
        assertTrue(waitFor(() -> home.findViewById(R.id.cover) != null));
        boolean online = false;
        for (int i = 0; i < 4 && !online; i++) online = waitFor(() -> CMDCommunication.loggedIn && commands.online(email));
        assertTrue(online);
        Device camera = HomeSteps.homeDevices().get(0);
        return Robolectric.buildActivity(DeviceSettingH5Activity.class, new Intent(home, DeviceSettingH5Activity.class).putExtra("DEVICE_EXTRA", camera)).setup().get();
    }

    /** The bridge the page calls (window.android). */
    private static DeviceSettingH5Activity.JavaScriptBridge bridge(Activity page) {
        return (DeviceSettingH5Activity.JavaScriptBridge) shadowOf((WebView) page.findViewById(R.id.web_view)).getJavascriptInterface("android");
    }

    @Test
    public void theSettingsPageLoadsForTheCameraAndItsBridgeCopiesSavesAndOpensTheZones() throws Exception {
        DeviceSettingH5Activity page = settingsPage();
        String url = shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl();
        assertTrue(url.startsWith(DoorBellConfig.h5FacilityUrl));
        assertTrue(url.contains("&device_sn=" + sn + "&"));

        bridge(page).click_copy(sn);
        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(sn, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // The page's "save image": the serial's QR code goes to the phone's pictures (the media store).
        bridge(page).click_save_image(sn);
        assertTrue(waitFor(() -> page.getString(R.string.image_saved).equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(shadowOf(page.getContentResolver()).getInsertStatements().stream().anyMatch(s -> s.getUri().equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                && "image/jpeg".equals(s.getContentValues().getAsString(MediaStore.Images.Media.MIME_TYPE))));

        bridge(page).click_detect();
        assertTrue(startedScreen(page, LiveViewForTwoDetection.class));
        assertEquals(sn, ((Device) shadowOf(page).getNextStartedActivity().getParcelableExtra("DEVICE_EXTRA")).getSn());
        bridge(page).finishActivity();
        assertTrue(page.isFinishing());
    }

    @Test
    public void zonesAndGridDrawnOnTheLivePictureAreSavedAndShownAgain() throws Exception {
        DeviceSettingH5Activity page = settingsPage();
        StreamingCamera camera = commands.addCamera(sn);
        bridge(page).click_detect();
        LiveViewForTwoDetection zones = open(page, LiveViewForTwoDetection.class);
        assertTrue(waitFor(() -> zones.getDecodedFrames() > 3));
        assertEquals(View.GONE, zones.findViewById(R.id.progressbar_views).getVisibility());

        // A zone, its top-left corner drawn down and right, renamed and saved.
        click(zones, R.id.detection_add_layout);
        DragPolygonView zone = zones.findViewById(R.id.drag_polygon_view1);
        assertTrue(zone.isShown());
        drag(zones, zone, 0.3f, 0.3f, 40, 20);
        float[] drawn = zone.getPoints();
        assertNotEquals(0.3f, drawn[0], 0.01f);
        click(zones, R.id.activity_detection_edit);
        type(zones, R.id.id_detection_name_edit, "Path");
        click(zones, R.id.activity_detection_save);
        assertTrue(waitFor(() -> String.valueOf(server.prop(sn, "detection_area")).contains("\"Path\"")));

        // The picture full screen: a finger on its middle marks that cell of the grid, which is saved too.
        tap(zones, zones.findViewById(R.id.surface_main));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, zones.getRequestedOrientation());
        CutGrideView grid = zones.findViewById(R.id.detection_gride_view1);
        tap(zones, grid);
        String marked = grid.getGrid();
        assertEquals('1', marked.charAt(CutGrideView.COLUMNS * (CutGrideView.ROWS / 2) + CutGrideView.COLUMNS / 2));
        click(zones, R.id.full_save_icon);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, zones.getRequestedOrientation());
        assertTrue(waitFor(() -> String.valueOf(server.prop(sn, "detection_area")).contains(marked)));

        click(zones, R.id.title_back);
        assertTrue(waitFor(zones::isFinishing));
        assertTrue(waitFor(() -> !camera.streaming()));

        // Opened again, the screen shows what was saved.
        bridge(page).click_detect();
        LiveViewForTwoDetection again = open(page, LiveViewForTwoDetection.class);
        ListView list = again.findViewById(R.id.rv_detection);
        assertTrue(waitFor(() -> list.getCount() == 1 && "Path".equals(list.getItemAtPosition(0))));
        assertArrayEquals(drawn, ((DragPolygonView) again.findViewById(R.id.drag_polygon_view1)).getPoints(), 0.001f);
        assertEquals(marked, ((CutGrideView) again.findViewById(R.id.detection_gride_view1)).getGrid());
        click(again, R.id.title_back);
        assertTrue(waitFor(again::isFinishing));
    }
}
