/*
 * Robolectric tests for the command-socket session that the home screen opens on the stub command
 * server. Sign-in leads to a login on that socket and then to heartbeats. Losing the session,
 * either by being kicked out or by carrying a session id the server never issued, clears the
 * stored session id and shows the account-abnormal dialog; its OK button leads through the splash
 * screen back to login. Each test uses an email made unique with System.nanoTime(), so state left
 * on the shared stub server by other tests never matches.
 */
package com.fenrovio.doorbell.communication;

import static com.fenrovio.doorbell.UserSteps.idle;
import static com.fenrovio.doorbell.UserSteps.open;
import static com.fenrovio.doorbell.UserSteps.signedIn;
import static com.fenrovio.doorbell.UserSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.fenrovio.doorbell.StartApp;
import com.fenrovio.doorbell.activity.Devices;
import com.fenrovio.doorbell.activity.RegisterOrLogin;
import com.fenrovio.doorbell.activity.SplashActivity;
import com.fenrovio.doorbell.sth.CommentUtils;
import com.fenrovio.doorbell.sth.PreferencesUtils;
import com.fenrovio.stubs.CommandServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CommandSessionTest {
    /**
     * One stub command server serves every test class through StartApp, so its state outlives each
     * test.
     */
    private final CommandServer commands = StartApp.commands;

    @After
    public void closeSocket() {
        // CMDCommunication is a singleton with a static loggedIn flag, so the socket is closed
        // after each test; otherwise the next test would start already logged in.
        CMDCommunication.getInstance().disconnect();
    }

    @Test
    public void loginKeepsCommandSessionUntilKickedOut() throws Exception {
        String email = "kick" + System.nanoTime() + "@example.com";
        Activity home = open(signedIn(email), Devices.class);
        // The test waits until the app's flag and the server's view both agree the session is up,
        // so the kick below hits a live session.
        assertTrue(waitFor(() -> CMDCommunication.loggedIn && commands.online(email)));
        // At least one heartbeat proves the session was being kept alive before it is ended from
        // the server side.
        assertTrue(waitFor(() -> commands.heartbeats(email) >= 1));

        commands.kickOut(email);
        assertTrue(waitFor(() -> CommentUtils.accountAbnormalShowing));
        assertFalse(CMDCommunication.loggedIn);
        // The stored session id is wiped, so a restart cannot resume the ended session.
        assertEquals("", PreferencesUtils.getString(home, "session_id", ""));
        CommentUtils.accountAbnormalDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // The dialog's OK button starts the splash screen from the home activity.
        Intent splash = shadowOf(home).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        Activity start = Robolectric.buildActivity(SplashActivity.class, splash).setup().get();
        // The main looper clock is moved on 2000 ms so the splash screen's delayed step runs and
        // starts its next screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(RegisterOrLogin.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loginRefusedWithoutServerSessionSendsNoHeartbeatAndAsksToLogInAgain() {
        String email = "gone" + System.nanoTime() + "@example.com";
        // A user name and a session id are planted in preferences as if a session had been left
        // from an earlier run; the stub server has never issued this id.
        PreferencesUtils.putString2(RuntimeEnvironment.getApplication(), "login_username", email);
        PreferencesUtils.putString2(RuntimeEnvironment.getApplication(), "session_id", "ended-elsewhere");

        // Devices is built directly, without the signedIn step, so the only session the app has is
        // the planted one.
        Activity home = Robolectric.buildActivity(Devices.class).setup().get();
        assertTrue(waitFor(() -> CommentUtils.accountAbnormalShowing));
        assertFalse(CMDCommunication.loggedIn);
        assertFalse(commands.online(email));
        // A refused login must send no heartbeat at all, so the count stays at 0.
        assertEquals(0, commands.heartbeats(email));
        CommentUtils.accountAbnormalDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(SplashActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
