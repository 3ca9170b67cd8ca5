/*
 * Starts the notification page for a device with DEVICE_EXTRA alone. It checks that the page's
 * WebView loads the server's flow page for that device, with the session token. It also checks
 * that the address really answers 200. The @After step closes the sockets the signed-in app
 * opened, so they do not carry over into other tests.
 */
package com.fenrovio.doorbell.activity;

import static com.fenrovio.doorbell.UserSteps.open;
import static com.fenrovio.doorbell.UserSteps.signedIn;
import static com.fenrovio.doorbell.UserSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.fenrovio.doorbell.DoorbellApplication;
import com.fenrovio.doorbell.R;
import com.fenrovio.doorbell.StartApp;
import com.fenrovio.doorbell.UserSteps;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A device's notification page (nothing opens it), started with the device alone: the flow page. */
@RunWith(RobolectricTestRunner.class)
public class NotifyBrowserActivityTest {

    @After
    public void closeSockets() {
        UserSteps.closeSockets();
    }

    @Test
    public void withNeitherPageExtraItShowsTheDevicesFlowPage() throws Exception {
        // nanoTime makes both the account and the serial new in every run, so the records of other
        // tests cannot clash with them.
        String email = "flow" + System.nanoTime() + "@example.com", sn = "FLOW" + System.nanoTime();
        Activity login = signedIn(email);
        StartApp.server.addDevice(email, sn, "Porch");
        Activity home = open(login, Devices.class);
        assertTrue(waitFor(() -> DoorbellApplication.getDeviceBySn(sn) != null));
        // The device comes from the application's list, just as the home screen holds it.
        home.startActivity(new Intent(home, NotifyBrowserActivity.class).putExtra("DEVICE_EXTRA", DoorbellApplication.getDeviceBySn(sn)));
        NotifyBrowserActivity page = open(home, NotifyBrowserActivity.class);
        String url = shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl();
        assertTrue(url, url.startsWith(StartApp.server.baseUrl() + "/h5-flow/?token="));
        // The serial must sit between other query parameters, hence the & on both sides.
        assertTrue(url, url.contains("&device_sn=" + sn + "&"));
        // Fetching the address shows the server serves the page, not merely that the address was
        // built correctly.
        assertEquals(200, ((HttpURLConnection) new URL(url).openConnection()).getResponseCode());
    }
}
