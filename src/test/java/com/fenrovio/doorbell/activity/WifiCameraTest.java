/*
 * Covers two flows with the device connection. In the first, a camera is set up through its own
 * Wi-Fi from the add-device hub, and it must get the phone's clock, close the setup screens and
 * still be listed after the app starts again, because it is kept in the phone's device table. In
 * the second, a server-side project entry with change_net set to 1 makes the settings page's
 * network row open the change-Wi-Fi screen for that camera. The command connection is a shared
 * single instance, so it is closed after each test.
 */
package com.fenrovio.doorbell.activity;

import static com.fenrovio.doorbell.StartApp.server;
import static com.fenrovio.doorbell.UserSteps.addDeviceHub;
import static com.fenrovio.doorbell.UserSteps.click;
import static com.fenrovio.doorbell.UserSteps.loggedIn;
import static com.fenrovio.doorbell.UserSteps.open;
import static com.fenrovio.doorbell.UserSteps.settingsFromCard;
import static com.fenrovio.doorbell.UserSteps.signedIn;
import static com.fenrovio.doorbell.UserSteps.text;
import static com.fenrovio.doorbell.UserSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrovio.doorbell.DoorbellApplication;
import com.fenrovio.doorbell.R;
import com.fenrovio.doorbell.StartApp;
import com.fenrovio.doorbell.communication.CMDCommunication;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The camera with its own Wi-Fi on the home list, and a listed camera moving to another Wi-Fi. */
@RunWith(RobolectricTestRunner.class)
public class WifiCameraTest {

    @After
    public void closeSocket() {
        CMDCommunication.getInstance().disconnect();
    }

    @Test
    public void aCameraSetUpOnItsOwnWifiGetsThePhonesClockJoinsTheHomeListAndIsKeptOnThePhone() {
        String email = "wificamera1@example.com";
        // The home screen is opened for the signed-in user, and the add-device hub is reached from
        // it.
        Activity hub = addDeviceHub(open(signedIn(email), Devices.class));
        click(hub, R.id.add_by_ap);
        Activity guide = open(hub, DeviceConfigNetActivity.class);
        click(guide, R.id.btn_next_up);
        Activity camera = open(guide, WifiDeviceActivity.class);
        // The status text names the camera's serial once the phone is talking to it.
        assertTrue(waitFor(() -> text(camera, R.id.tv_status).contains("Q80CAM0001")));
        click(camera, R.id.btnStartSetup);
        // A set clock on the simulated camera shows that the setup step has run.
        assertTrue(waitFor(() -> StartApp.wifiCamera.clock != null));
        // Finishing setup closes the hub, the guide and the camera screen together.
        assertTrue(camera.isFinishing() && guide.isFinishing() && hub.isFinishing());
        assertTrue(waitFor(() -> DoorbellApplication.getDeviceBySn("Q80CAM0001") != null));
        // The app starts again: the server knows no such device, the phone's device table does.
        Activity again = open(loggedIn(email, "secret1"), Devices.class);
        assertTrue(waitFor(() -> DoorbellApplication.getDeviceBySn("Q80CAM0001") != null));
        // The name comes from the phone's stored device table, since the server has no entry for
        // this serial.
        assertEquals("Front door", DoorbellApplication.getDeviceBySn("Q80CAM0001").getName());
        assertTrue(waitFor(() -> ((RecyclerView) again.findViewById(R.id.recyclerview)).getAdapter().getItemCount() > 1));
    }

    @Test
    public void theInfoPagesNetworkRowOpensTheNewWifiStepsForTheCamera() throws Exception {
        String email = "wificamera2@example.com";
        // Only change_net is 1 in this entry, and the entry is keyed by the oem value "DB-NET".
        server.projectAttributes.put(new JSONObject().put("oem", "DB-NET").put("pir", 0).put("card", 0).put("ring", 0)
                .put("cloud_storage", 0).put("change_net", 1));
        server.addDevice(email, "NET-1", "Porch");
        // Giving NET-1 the same oem value links it to the attribute entry above.
        server.deviceProp("NET-1", "oem", "DB-NET");
        Activity home = open(signedIn(email), Devices.class);
        DeviceSettingNewActivity settings = settingsFromCard(home, "NET-1");
        click(settings, R.id.seNetwork);
        ChangeDeviceNetwork change = open(settings, ChangeDeviceNetwork.class);
        // The title carries the device's name, "Porch", which shows the screen opened for this
        // camera.
        assertEquals("New Wi-Fi for Porch", text(change, R.id.wifi_title));
    }
}
