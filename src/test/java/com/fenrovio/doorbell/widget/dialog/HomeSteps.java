package com.fenrovio.doorbell.widget.dialog;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.fenrovio.doorbell.R;
import com.fenrovio.doorbell.StartApp;
import com.fenrovio.doorbell.activity.Devices;
import com.fenrovio.doorbell.sth.PreferencesUtils;
import com.fenrovio.onlinehelp.net.RequestManager;

import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The signed-in account the home dialogs start from, and waiting for answers from other threads. */
final class HomeSteps {
    private HomeSteps() { }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /** Lets the main looper run (about 5 s at most) until done holds; returns whether it did. */
    static boolean waitFor(BooleanSupplier done) {
        for (int i = 0; i < 100; i++) {
            if (done.getAsBoolean()) return true;
            try { Thread.sleep(50); } catch (InterruptedException e) { throw new IllegalStateException(e); }
            idle();
        }
        return done.getAsBoolean();
    }

    /** Registers, opens the mailed activation link, and logs in on the login screen; returns that screen. */
    static Activity loggedIn(String email, String password) throws Exception {
        // StartApp's start points the client at the stand-in server; it comes first.
        assertTrue(StartApp.server.lastMail(email) == null);
        RequestManager.companion.getInstance().registerUser(RuntimeEnvironment.getApplication(), email, password, (code, data) -> { });
        assertTrue(waitFor(() -> StartApp.server.lastMail(email) != null));
        try (InputStream in = new URL(StartApp.server.lastMail(email)).openStream()) {
            in.readAllBytes();
        }
        Activity login = StartApp.launch(2000);
        ((TextView) login.findViewById(R.id.id_et_email_login)).setText(email);
        ((TextView) login.findViewById(R.id.id_login_password)).setText(password);
        login.findViewById(R.id.id_bt_login_f).performClick();
        assertTrue(waitFor(() -> {
            android.content.Intent next = shadowOf(login).peekNextStartedActivity();
            return next != null && next.getComponent().getClassName().equals(Devices.class.getName());
        }));
        assertTrue(!PreferencesUtils.getString(login, "session_id", "").isEmpty());
        return login;
    }
}
