/*
 * Opens the me tab of the home screen for a new user and checks that the Support row loads the
 * English help pages from the test server.
 */
package com.fenrovio.doorbell.activity;

import static com.fenrovio.doorbell.UserSteps.click;
import static com.fenrovio.doorbell.UserSteps.open;
import static com.fenrovio.doorbell.UserSteps.signedIn;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.fenrovio.doorbell.R;
import com.fenrovio.doorbell.UserSteps;
import com.fenrovio.doorbell.StartApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The me tab's Support row opens the help pages in the user's language. */
@RunWith(RobolectricTestRunner.class)
public class UserSupportActivityTest {

    /**
     * Runs after every test, even a failed one, so connections opened while signed in do not carry
     * into the next test.
     */
    @After
    public void closeSockets() {
        UserSteps.closeSockets();
    }

    @Test
    public void supportRowShowsTheHelpPages() {
        // nanoTime makes the address different on each run, so no account left from an earlier run
        // is reused.
        Activity home = open(signedIn("support" + System.nanoTime() + "@example.com"), Devices.class);
        click(home, R.id.tab_me);
        click(home, R.id.drawer_support);
        Activity support = open(home, UserSupportActivity.class);
        // The expected path holds "en" as its language part, matching the default locale the test
        // runs in.
        assertEquals(StartApp.server.baseUrl() + "/help_v2/en/Doorbell",
                shadowOf((WebView) support.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
