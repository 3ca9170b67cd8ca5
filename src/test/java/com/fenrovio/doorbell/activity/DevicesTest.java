/*
 * Robolectric tests drive the home screen (Devices) through the shared UserSteps helpers against
 * the stub server that StartApp runs, covering sign-in, tab switching, the mall tab's web page, a
 * recreate, and the command socket's threads. Accounts get a nanoTime-based email so tests don't
 * share one on the common server. shownTab finds the single visible fragment in the main
 * container. The command socket is a singleton shared by all tests, so it is disconnected after
 * each one.
 */
package com.fenrovio.doorbell.activity;

import static com.fenrovio.doorbell.UserSteps.activatedAccount;
import static com.fenrovio.doorbell.UserSteps.click;
import static com.fenrovio.doorbell.UserSteps.commandSocketReady;
import static com.fenrovio.doorbell.UserSteps.deviceCard;
import static com.fenrovio.doorbell.UserSteps.logsIn;
import static com.fenrovio.doorbell.UserSteps.open;
import static com.fenrovio.doorbell.UserSteps.signedIn;
import static com.fenrovio.doorbell.UserSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.fenrovio.doorbell.R;
import com.fenrovio.doorbell.StartApp;
import com.fenrovio.doorbell.communication.CMDCommunication;
import com.fenrovio.doorbell.sth.PreferencesUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DevicesTest {
    /** The device list tab's fragment. */
    private static final String DEVICE_LIST_TAB = "MainDeviceListFrag";

    @After
    public void closeSocket() {
        // Without this, the connection made by one test would still be open when the next test
        // starts and would change what that test sees.
        CMDCommunication.getInstance().disconnect();
    }

    @Test
    public void loginOpensHomeAndItsTabsSwitch() throws Exception {
        // The account is set up before the app is launched, so the login screen has credentials to
        // accept.
        activatedAccount("home1@example.com", "secret1");
        Activity login = StartApp.launch(2000);
        assertTrue(logsIn(login, "home1@example.com", "secret1"));
        Devices home = open(login, Devices.class);

        // Holds one fragment name read before any click and one after each click, so five entries
        // are expected in the end.
        ArrayList<String> shown = new ArrayList<>();
        shown.add(shownTab(home));
        // The loop ends on tab_devices, so the last entry checks that going back brings up the
        // same list fragment again.
        for (int tab : new int[]{R.id.tab_service, R.id.tab_mall, R.id.tab_me, R.id.tab_devices}) {
            click(home, tab);
            // The tab button must take the selected state from the click itself, not only swap the
            // fragment.
            assertTrue(home.findViewById(tab).isSelected());
            shown.add(shownTab(home));
        }
        // Read in order: the devices tab at start, then service → MainChartH5Frag, mall →
        // MainSPFrag, me → MainMeFrag, and devices again.
        assertEquals(Arrays.asList(DEVICE_LIST_TAB, "MainChartH5Frag", "MainSPFrag", "MainMeFrag", DEVICE_LIST_TAB), shown);
    }

    @Test
    public void theMallTabLoadsItsPageWithTheSessionAndTheAppsName() {
        Devices home = open(signedIn("mall" + System.nanoTime() + "@example.com"), Devices.class);
        click(home, R.id.tab_mall);
        WebView page = home.findViewById(R.id.web_sp_view);
        String url = shadowOf(page).getLastLoadedUrl();
        // The URL is passed as the failure message, so a mismatch prints what was actually loaded;
        // its token must equal the session id stored in preferences.
        assertTrue(url, url.contains("h5-mall.dev/?token=" + PreferencesUtils.getString(home, "session_id", "") + "&lang="));
        assertEquals(home.getString(R.string.app_name), shadowOf(page).getLastAdditionalHttpHeaders().get("AppName"));
    }

    @Test
    public void aTurnedHomeScreenShowsOneDeviceList() {
        String email = "turn" + System.nanoTime() + "@example.com";
        Activity login = signedIn(email);
        // The device is added before the home is built, so the home's first load of the list
        // already contains it.
        StartApp.server.addDevice(email, "TURN-1", "Door");
        // Builds the home from the intent the login screen started, so it gets the same extras the
        // app would pass, and runs it through to resumed.
        ActivityController<Devices> home = Robolectric.buildActivity(Devices.class, shadowOf(login).getNextStartedActivity()).setup();
        commandSocketReady(email);
        assertTrue(waitFor(() -> deviceCard(home.get(), "Door") != null));
        // After a recreate, shownTab fails if a restored fragment and a new one are both visible
        // in the container.
        home.recreate();
        assertEquals(DEVICE_LIST_TAB, shownTab(home.get()));
    }

    @Test
    public void twoConnectsAtOnceLeaveOneCommandReaderAndWriter() {
        String email = "twice" + System.nanoTime() + "@example.com";
        open(signedIn(email), Devices.class);
        commandSocketReady(email);
        // A network change and a resume both ask for the command socket.
        CMDCommunication.getInstance().startConnect("network change");
        // Both requests come right after each other, before either connect can finish.
        CMDCommunication.getInstance().startConnect("resume");
        // Threads are counted by class until exactly one writer and one reader are alive, which
        // shows a second connect does not leave a duplicate pair.
        assertTrue(waitFor(() -> running(CMDCommunication.CreateCommandSocketThread.class) == 1
                && running(CMDCommunication.CreateCommandReadSocketThread.class) == 1));
        // A second readiness check proves the remaining socket still works.
        commandSocketReady(email);
    }

    private static long running(Class<? extends Thread> kind) {
        // Counts every live thread in the JVM that is an instance of kind, including subclasses
        // and threads left over from earlier tests.
        return Thread.getAllStackTraces().keySet().stream().filter(kind::isInstance).count();
    }

    /** The fragment the home screen shows now (the others are hidden). */
    private static String shownTab(Devices home) {
        // Stays null if no visible fragment sits in the container.
        String shown = null;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.main_frag_container && !f.isHidden()) {
                // A second visible fragment in the container fails the test here.
                assertEquals(null, shown);
                shown = f.getClass().getSimpleName();
            }
        }
        return shown;
    }
}
