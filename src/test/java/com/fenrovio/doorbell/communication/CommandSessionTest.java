package com.fenrovio.doorbell.communication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.fenrovio.doorbell.R;
import com.fenrovio.doorbell.StartApp;
import com.fenrovio.doorbell.activity.Devices;
import com.fenrovio.doorbell.activity.RegisterOrLogin;
import com.fenrovio.doorbell.activity.SplashActivity;
import com.fenrovio.doorbell.sth.CommentUtils;
import com.fenrovio.doorbell.sth.PreferencesUtils;
import com.fenrovio.onlinehelp.net.RequestManager;
import com.fenrovio.stubs.CommandServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URL;
import java.time.Duration;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class CommandSessionTest {
    private final CommandServer commands = StartApp.commands;

    @After
    public void closeSocket() {
        CMDCommunication.getInstance().disconnect();
    }

    @Test
    public void loginKeepsCommandSessionUntilKickedOut() throws Exception {
        String email = "kick" + System.nanoTime() + "@example.com";
        RequestManager.Companion.getInstance().registerUser(RuntimeEnvironment.getApplication(), email, "secret12", (code, data) -> { });
        assertTrue(waitFor(() -> StartApp.server.lastMail(email) != null));
        new URL(StartApp.server.lastMail(email)).openStream().close();

        Activity login = StartApp.launch(2000);
        assertEquals(RegisterOrLogin.class, login.getClass());
        ((TextView) login.findViewById(R.id.id_et_email_login)).setText(email);
        ((TextView) login.findViewById(R.id.id_login_password)).setText("secret12");
        login.findViewById(R.id.id_bt_login_f).performClick();
        assertTrue(waitFor(() -> shadowOf(login).peekNextStartedActivity() != null));
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(Devices.class.getName(), next.getComponent().getClassName());

        Activity home = Robolectric.buildActivity(Devices.class, next).setup().get();
        assertTrue(waitFor(() -> CMDCommunication.loggedIn && commands.online(email)));
        assertTrue(waitFor(() -> commands.heartbeats(email) >= 1));

        commands.kickOut(email);
        assertTrue(waitFor(() -> CommentUtils.accountAbnormalShowing));
        assertFalse(CMDCommunication.loggedIn);
        assertEquals("", PreferencesUtils.getString(home, "session_id", ""));
        CommentUtils.accountAbnormalDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent splash = shadowOf(home).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        Activity start = Robolectric.buildActivity(SplashActivity.class, splash).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(RegisterOrLogin.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loginRefusedWithoutServerSessionSendsNoHeartbeatAndAsksToLogInAgain() {
        String email = "gone" + System.nanoTime() + "@example.com";
        PreferencesUtils.putString2(RuntimeEnvironment.getApplication(), "login_username", email);
        PreferencesUtils.putString2(RuntimeEnvironment.getApplication(), "session_id", "ended-elsewhere");

        Activity home = Robolectric.buildActivity(Devices.class).setup().get();
        assertTrue(waitFor(() -> CommentUtils.accountAbnormalShowing));
        assertFalse(CMDCommunication.loggedIn);
        assertFalse(commands.online(email));
        assertEquals(0, commands.heartbeats(email));
        CommentUtils.accountAbnormalDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SplashActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /** Lets the main looper run (about 8 s at most) until done holds. */
    private static boolean waitFor(BooleanSupplier done) {
        for (int i = 0; i < 80 && !done.getAsBoolean(); i++) {
            try { Thread.sleep(100); } catch (InterruptedException e) { throw new IllegalStateException(e); }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return done.getAsBoolean();
    }
}
