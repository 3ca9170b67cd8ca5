/*
 * Robolectric tests for the service tab's choice of support screen. The helper signs in an account
 * with one device on the stub vendor server and waits for the app-wide device list to hold it. It
 * then calls the tab web page's "android" JavaScript interface with the device's serial number, as
 * the page's script would. By default the in-app service center starts. After the stub server
 * turns on web chat for the account, the web support activity starts instead, loading the server's
 * chat page with the device serial and an sc parameter.
 */
package com.fenrovio.doorbell.fragment;

import static com.fenrovio.doorbell.UserSteps.click;
import static com.fenrovio.doorbell.UserSteps.open;
import static com.fenrovio.doorbell.UserSteps.signedIn;
import static com.fenrovio.doorbell.UserSteps.startedScreen;
import static com.fenrovio.doorbell.UserSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.webkit.WebView;

import com.fenrovio.doorbell.DoorbellApplication;
import com.fenrovio.doorbell.R;
import com.fenrovio.doorbell.UserSteps;
import com.fenrovio.doorbell.StartApp;
import com.fenrovio.doorbell.activity.Devices;
import com.fenrovio.doorbell.activity.UserOnelineH5Activity;
import com.fenrovio.onlinehelp.views.CustomerServiceCenter;
import com.fenrovio.stubs.VendorHttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The service tab's page naming a device (send_device_sn) opens that device's support. */
@RunWith(RobolectricTestRunner.class)
public class MainChartH5FragTest {
    private final VendorHttpServer server = StartApp.server;
    /**
     * The fresh email keeps this test's account apart on the shared stub server. The serial is
     * built from it, so it is unique too.
     */
    private final String email = "service" + System.nanoTime() + "@example.com";
    private final String sn = "FD" + email;

    /**
     * Sockets are closed before each test as well as after, so a session left open by another test
     * class cannot reach into this one.
     */
    @Before
    @After
    public void closeSockets() {
        UserSteps.closeSockets();
    }

    @Test
    public void aDeviceOpensItsServiceCenterChat() {
        Activity home = serviceTabNamesTheDevice();
        assertTrue(waitFor(() -> startedScreen(home, CustomerServiceCenter.class)));
    }

    @Test
    public void withWebChatOnADeviceOpensItsWebSupportPage() {
        // Web chat is set on the stub server before the account signs in and opens the home
        // screen.
        server.webChat(email);
        Activity home = serviceTabNamesTheDevice();
        assertTrue(waitFor(() -> startedScreen(home, UserOnelineH5Activity.class)));
        Activity page = open(home, UserOnelineH5Activity.class);
        Uri loaded = Uri.parse(shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
        assertTrue(loaded.toString().startsWith(server.baseUrl() + "/h5/chat/index.html"));
        assertEquals(sn, loaded.getQueryParameter("device_sn"));
        assertEquals("1-0-0-0", loaded.getQueryParameter("sc"));
    }

    /** Signs in an account with one device; once the list holds it, the service tab's page names it. */
    private Activity serviceTabNamesTheDevice() {
        Activity login = signedIn(email);
        // The device is added after sign-in but before the home screen opens, so the home screen's
        // first list request returns it.
        server.addDevice(email, sn, "Front door");
        Activity home = open(login, Devices.class);
        // send_device_sn is called only once the app-wide list holds exactly this device under
        // this serial.
        assertTrue(waitFor(() -> DoorbellApplication.devices.size() == 1 && sn.equals(DoorbellApplication.devices.get(0).getSn())));
        click(home, R.id.tab_service);
        WebView page = home.findViewById(R.id.web_chart_view);
        ((MainChartH5Frag.JavaInterface) shadowOf(page).getJavascriptInterface("android")).send_device_sn(sn);
        return home;
    }
}
