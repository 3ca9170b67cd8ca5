/*
 * Walks the add-camera flows a signed-in user starts from the device list's add button: the
 * catalogue the server fills, the QR and LED guides, Bluetooth setup, and adding a shared camera
 * by scanned code. Each test signs in a fresh account, opens home and the add hub, then follows
 * the screens with the UserSteps helpers. Camera objects from the stubs package play the device
 * side: they read the Wi-Fi QR code or answer Bluetooth writes, and register on the shared vendor
 * server. Success is judged by the next screen and by the serial appearing in
 * DoorbellApplication's device list, while failures must leave the starting screen open.
 */
package com.fenrovio.doorbell.activity;

import static com.fenrovio.doorbell.UserSteps.addDeviceHub;
import static com.fenrovio.doorbell.UserSteps.click;
import static com.fenrovio.doorbell.UserSteps.idle;
import static com.fenrovio.doorbell.UserSteps.open;
import static com.fenrovio.doorbell.UserSteps.shown;
import static com.fenrovio.doorbell.UserSteps.started;
import static com.fenrovio.doorbell.UserSteps.startedScreen;
import static com.fenrovio.doorbell.UserSteps.type;
import static com.fenrovio.doorbell.UserSteps.signedIn;
import static com.fenrovio.doorbell.UserSteps.text;
import static com.fenrovio.doorbell.UserSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.bluetooth.BluetoothManager;
import android.content.Intent;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrovio.doorbell.AppConstants;
import com.fenrovio.doorbell.DoorbellApplication;
import com.fenrovio.doorbell.R;
import com.fenrovio.doorbell.StartApp;
import com.fenrovio.doorbell.communication.CMDCommunication;
import com.fenrovio.stubs.Camera;
import com.fenrovio.stubs.VendorHttpServer;

import org.json.JSONException;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWifiInfo;

import java.time.Duration;

/** Adding a camera, from the device list's add button. */
@RunWith(RobolectricTestRunner.class)
public class AddDeviceTest {
    /**
     * Shared by every test, so each test offers its own device types and uses its own serials.
     */
    private final VendorHttpServer server = StartApp.server;
    /**
     * JUnit makes a new instance for each test, so the nanoTime suffix gives every test its own
     * account on the shared server.
     */
    private final String email = "add" + System.nanoTime() + "@example.com";

    @After
    public void closeSocket() {
        // The command connection is a singleton, so closing it keeps one test's login from
        // carrying into the next.
        CMDCommunication.getInstance().disconnect();
    }

    private Activity home;

    /** Home, then its add button: the add-device hub. */
    private Activity hub() {
        home = open(signedIn(email), Devices.class);
        return addDeviceHub(home);
    }

    /** The hub's catalogue, loaded. */
    private Activity catalogue() {
        Activity hub = hub();
        click(hub, R.id.add_by_menu);
        Activity menu = open(hub, AddDevicesMenu.class);
        RecyclerView groups = menu.findViewById(R.id.rv_left);
        RecyclerView types = menu.findViewById(R.id.rv_right);
        // The catalogue loads from the server; it is ready once the group list has entries and the
        // type list has laid-out rows.
        assertTrue(waitFor(() -> groups.getAdapter().getItemCount() > 0 && types.getChildCount() > 0));
        return menu;
    }

    /** Taps the shown device type of this name. */
    private static void pick(Activity menu, String name) {
        RecyclerView types = menu.findViewById(R.id.rv_right);
        // Only rows that are currently laid out are searched, so a type must be on screen to be
        // found.
        for (int i = 0; i < types.getChildCount(); i++) {
            if (name.equals(((TextView) types.getChildAt(i).findViewById(R.id.iv_child_name)).getText().toString())) {
                types.getChildAt(i).findViewById(R.id.iv_child_device).performClick();
                // The click's work runs on the main looper, so the looper is drained before the
                // caller opens the next screen.
                idle();
                return;
            }
        }
        // No shown row matched, so the test fails and names the type it looked for.
        throw new AssertionError(name + " not shown");
    }

    @Test
    public void theCatalogueShowsTheServersDeviceTypesByGroup() throws Exception {
        server.offerDeviceType("Doorbell", "Doorbell D1", false);
        server.offerDeviceType("Monitor", "Camera M2", true);
        Activity menu = catalogue();
        RecyclerView groups = menu.findViewById(R.id.rv_left);
        RecyclerView types = menu.findViewById(R.id.rv_right);
        // The first group is selected when the catalogue opens, so its name heads the type list.
        assertEquals("Doorbell", text(menu, R.id.tv_group_name));
        // Tapping the second group's row switches the right-hand list to that group's types.
        groups.getChildAt(1).findViewById(R.id.device_type_layout).performClick();
        assertTrue(waitFor(() -> "Monitor".equals(text(menu, R.id.tv_group_name))));
        assertTrue(waitFor(() -> types.getChildCount() > 0
                && "Camera M2".equals(((TextView) types.getChildAt(0).findViewById(R.id.iv_child_name)).getText().toString())));
    }

    @Test
    public void aCameraReadsTheWifiQrCodeRegistersAndShowsInTheDeviceList() throws Exception {
        server.offerDeviceType("Doorbell", "Doorbell D1", false);
        Activity menu = catalogue();
        pick(menu, "Doorbell D1");
        Activity guide = open(menu, AddDeviceOpenNewWiFi.class);
        click(guide, R.id.btn_upgrade_next);
        Activity led = open(guide, AddDeviceNewLEDBlinking.class);
        click(led, R.id.btn_next);
        Activity wifi = open(led, AddDeviceConnectWiFi.class);
        type(wifi, R.id.wifi_name, "Home");
        type(wifi, R.id.wifi_password, "pw12345");
        click(wifi, R.id.btn_next);
        shown(Dialog.class).findViewById(R.id.btn_go).performClick();
        assertTrue(waitFor(() -> wifi.findViewById(R.id.qr_views).getVisibility() == View.VISIBLE));

        String sn = "CAM" + System.nanoTime();
        // The camera is near the network "Home" with the same password the user typed, so it can
        // join and register under the name "Porch".
        Camera camera = new Camera(sn, "Porch", server, StartApp.commands).near("Home", "pw12345");
        // The QR image on screen is handed to the camera as a bitmap, and lookAt reports whether
        // reading it led to registration.
        Bitmap code = ((BitmapDrawable) ((ImageView) wifi.findViewById(R.id.qr_image)).getDrawable()).getBitmap();
        assertEquals(Camera.REGISTERED, camera.lookAt(code));
        assertTrue(waitFor(() -> wifi.findViewById(R.id.btn_done).getVisibility() == View.VISIBLE));
        click(wifi, R.id.btn_done);
        // Done returns to the device list, where the new serial appears with the camera's own name
        // once the list refreshes.
        assertTrue(startedScreen(wifi, Devices.class));
        assertTrue(waitFor(() -> DoorbellApplication.getDeviceBySn(sn) != null));
        assertEquals("Porch", DoorbellApplication.getDeviceBySn(sn).getName());
    }

    @Test
    public void aBatteryCameraOfTheModelListIsGuidedThroughItsBlinkingLight() {
        Activity hub = hub();
        click(hub, R.id.add_by_list);
        Activity list = open(hub, AddDeviceList.class);
        // The first model row opens the power-on guide for that model.
        click(list, R.id.relativelayout1);
        Activity power = open(list, AddDeviceOpenWiFi.class);
        click(power, R.id.btn_upgrade_next);
        Activity led = open(power, AddDeviceLEDBlinking.class);
        // This model's guide shows the red blinking dot, and tapping the blinking picture moves on
        // to the Wi-Fi step.
        assertEquals(View.VISIBLE, led.findViewById(R.id.add_device_led_blinking_red_dot).getVisibility());
        click(led, R.id.add_device_led_blinking);
        assertTrue(startedScreen(led, AddDeviceConnectWiFi.class));
    }

    @Test
    public void scanningASharedCamerasCodeAddsItToTheDeviceList() {
        String sn = "SH" + System.nanoTime();
        // The camera belongs to another account, so this user can only gain it through its share
        // key.
        server.addDevice("owner" + sn + "@example.com", sn, "Neighbour");
        Activity hub = hub();
        click(hub, R.id.add_by_list);
        Activity list = open(hub, AddDeviceList.class);
        // Camera permission is granted first, so tapping the scan button starts the scanner
        // instead of asking for the permission.
        shadowOf(list.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        click(list, R.id.useQRcode);
        Intent scan = started(list);
        assertEquals(ScanQRCode.class.getName(), scan.getComponent().getClassName());
        // The scanner's answer comes back as its activity result: JSON whose qrkey is the server's
        // share key for the serial.
        shadowOf(list).receiveResult(scan, Activity.RESULT_OK,
                new Intent().putExtra(ScanQRCode.EXTRA_RESULT, "{\"qrkey\":\"" + server.shareKey(sn) + "\"}"));
        assertTrue(waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()));
        AlertDialog result = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(list.getString(R.string.devices_share_add_success), shadowOf(result).getTitle().toString());
        // Confirming the success dialog finishes the list screen.
        result.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(list.isFinishing());
        assertTrue(waitFor(() -> DoorbellApplication.getDeviceBySn(sn) != null));
    }

    /** The camera nearby, found on this Bluetooth setup screen, tapped with the Wi-Fi "Home" and this password; the setup dialog. */
    private static Dialog setUpOverBle(Activity screen, Camera camera, String password) {
        Application app = RuntimeEnvironment.getApplication();
        // The permissions are granted and the adapter enabled, so scanning starts without prompts.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(app.getSystemService(BluetoothManager.class).getAdapter()).setEnabled(true);
        // The camera advertises a name made of this prefix and its serial, which the scan screen
        // then lists.
        camera.advertise("EKDBBR-" + camera.sn);
        click(screen, R.id.ble_scan_state);
        LinearLayout nearby = screen.findViewById(R.id.ble_devices);
        // Exactly one row means only this camera was found.
        assertTrue(waitFor(() -> nearby.getChildCount() == 1));
        // The Wi-Fi fields are filled before the row is tapped, because the tap starts the setup
        // with those values.
        type(screen, R.id.ble_wifi_ssid, "Home");
        type(screen, R.id.ble_wifi_password, password);
        nearby.getChildAt(0).performClick();
        // The setup dialog is the latest dialog shown after the tap.
        return ShadowDialog.getLatestDialog();
    }

    /** Whether the setup dialog comes to show this text, the camera serving what the app wrote to it. */
    private static boolean shows(Dialog setup, Camera camera, String text) {
        return waitFor(() -> {
            try {
                // Each poll lets the camera answer what the app wrote, so the exchange advances
                // inside the wait. The JSONException is wrapped because the lambda cannot throw a
                // checked exception.
                camera.serveBle();
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            return text.equals(((TextView) setup.findViewById(R.id.connect_ble_txt)).getText().toString());
        });
    }

    /** The phone's place, as its GPS last knew it. */
    private static void at(double latitude, double longitude) {
        Application app = RuntimeEnvironment.getApplication();
        // Location permissions and an enabled GPS provider let the app read this last known place.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = app.getSystemService(LocationManager.class);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    @Test
    public void theWifiStepOfAQrModelOffersThePhonesWifiNotItsPlace() {
        // A place is set as well, so the check shows that the Wi-Fi name comes from the connection
        // and not from the location.
        at(51.4779, -0.0015);
        WifiInfo network = ShadowWifiInfo.newInstance();
        shadowOf(network).setSSID("Attic-Net");
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(WifiManager.class)).setConnectionInfo(network);
        // The guide is built directly with this model's extra instead of being reached through the
        // catalogue.
        Intent model = new Intent(RuntimeEnvironment.getApplication(), AddDeviceOpenNewWiFi.class)
                .putExtra(AppConstants.EXTRA_DEVICE_MODEL, AppConstants.DEVICE_TYPE_A);
        Activity guide = Robolectric.buildActivity(AddDeviceOpenNewWiFi.class, model).setup().get();
        click(guide, R.id.btn_upgrade_next);
        Activity led = open(guide, AddDeviceNewLEDBlinking.class);
        click(led, R.id.btn_next);
        // The Wi-Fi step for scanning is prefilled with the SSID the phone is connected to.
        assertEquals("Attic-Net", text(open(led, AddDeviceInputWiFiInfoForScan.class), R.id.wifi_name));
    }

    @Test
    public void aBluetoothTypeOfTheCatalogueIsSetUpNearbyAndTheSetupEndsAtHomeWithTheCamera() throws Exception {
        // In these tests a true flag leads the guide to the Bluetooth scan screen, while false
        // types go to the LED step.
        server.offerDeviceType("Doorbell", "Bell B2", true);
        at(52.5, 13.25);
        Activity menu = catalogue();
        pick(menu, "Bell B2");
        Activity guide = open(menu, AddDeviceOpenNewWiFi.class);
        click(guide, R.id.btn_upgrade_next);
        assertTrue(startedScreen(guide, AddDeviceBLEForScan.class));
        // The started scan screen receives the GPS coordinates, as text, under the Wi-Fi SSID and
        // password extras.
        assertEquals("52.5", started(guide).getStringExtra(AppConstants.EXTRA_WIFI_SSID));
        assertEquals("13.25", started(guide).getStringExtra(AppConstants.EXTRA_WIFI_PASSWORD));
        Activity scan = open(guide, AddDeviceBLEForScan.class);
        // The camera's network and password match those typed during setup, so it joins and
        // registers.
        Camera camera = new Camera("BLE" + System.nanoTime(), "Garden", server, StartApp.commands).near("Home", "pw12345");
        Dialog setup = setUpOverBle(scan, camera, "pw12345");
        assertTrue(shows(setup, camera, scan.getString(R.string.register_success)));
        // After a success, go returns home with the clear-top flag and finishes the scan screen.
        setup.findViewById(R.id.btn_go).performClick();
        assertTrue(startedScreen(scan, Devices.class));
        // Home comes back on top of the screens under it, which closes the guidance and catalogue.
        assertTrue((started(scan).getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(scan.isFinishing());
        assertTrue(waitFor(() -> DoorbellApplication.getDeviceBySn(camera.sn) != null));
    }

    @Test
    public void aWrongWifiPasswordOverBluetoothIsShownAndTheHubStaysOpen() throws Exception {
        // The camera expects "right" but is sent "wrong", so it reports the mismatch.
        Camera camera = new Camera("PW" + System.nanoTime(), "Shed", server, StartApp.commands).near("Home", "right");
        Activity hub = hub();
        Dialog setup = setUpOverBle(hub, camera, "wrong");
        assertTrue(shows(setup, camera, hub.getString(R.string.incorrect_wifi_password)));
        // After the error, go only closes the dialog, and nothing is registered.
        setup.findViewById(R.id.btn_go).performClick();
        idle();
        assertTrue(!hub.isFinishing());
        assertEquals(null, DoorbellApplication.getDeviceBySn(camera.sn));
    }

    @Test
    public void aCameraThatNeverJoinsTimesOutAndTheSetupCanBeClosed() throws Exception {
        // The camera is near another network, so it never joins "Home".
        Camera camera = new Camera("TO" + System.nanoTime(), "Gate", server, StartApp.commands).near("Elsewhere", "pw12345");
        Activity hub = hub();
        Dialog setup = setUpOverBle(hub, camera, "pw12345");
        // The clock stands until the setup is written, so the state reads fall due with the countdown's seconds.
        View written = setup.findViewById(R.id.linear_ble_container);
        // At most 200 waits of 50 ms, about ten seconds of real time, each draining the main
        // looper, until the written view shows.
        for (int i = 0; i < 200 && written.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Advancing the looper clock five seconds past the registration window lets the countdown
        // end and show the timeout.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(AddDevicesByAr.REGISTER_SECONDS + 5));
        assertEquals(hub.getString(R.string.connection_timeout), ((TextView) setup.findViewById(R.id.connect_ble_txt)).getText().toString());
        assertEquals(View.VISIBLE, setup.findViewById(R.id.btn_go).getVisibility());
        setup.findViewById(R.id.btn_go).performClick();
        idle();
        // Go closes the dialog and leaves the hub open.
        assertTrue(!setup.isShowing() && !hub.isFinishing());
    }

    @Test
    public void anUnknownShareCodeScannedInTheCatalogueIsRefusedAndTheCatalogueStaysOpen() throws Exception {
        server.offerDeviceType("Doorbell", "Doorbell D1", false);
        Activity menu = catalogue();
        shadowOf(menu.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The catalogue has its own scan button, whose result comes back under EXTRA_SCAN_RESULT
        // instead of EXTRA_RESULT.
        click(menu, R.id.btn_left_scan);
        Intent scan = started(menu);
        assertEquals(ScanQRCode.class.getName(), scan.getComponent().getClassName());
        // The server never issued this key, so the app refuses it.
        shadowOf(menu).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra(ScanQRCode.EXTRA_SCAN_RESULT, "{\"qrkey\":\"nosuchkey\"}"));
        assertTrue(waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()));
        AlertDialog result = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(menu.getString(R.string.toast_share_not_exist), shadowOf(result).getTitle().toString());
        result.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // After the refusal is confirmed, the catalogue stays open.
        assertTrue(!menu.isFinishing());
    }
}
