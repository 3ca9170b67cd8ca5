package com.fenrovio.doorbell.activity;

import static com.fenrovio.doorbell.activity.UserSteps.click;
import static com.fenrovio.doorbell.activity.UserSteps.type;
import static com.fenrovio.doorbell.activity.UserSteps.waitFor;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.fenrovio.doorbell.R;
import com.fenrovio.doorbell.StartApp;
import com.fenrovio.onlinehelp.net.RequestManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;

/** The account a test starts from, and the login screen as a user goes through it. */
final class AccountSteps {
    private AccountSteps() { }

    /** Registers through the app's client, then opens the mailed activation link as the user's mail client would. */
    static void activatedAccount(String email, String password) throws Exception {
        String mailed = StartApp.server.lastMail(email);
        RequestManager.companion.getInstance().registerUser(RuntimeEnvironment.getApplication(), email, password, (code, data) -> { });
        assertTrue(waitFor(() -> StartApp.server.lastMail(email) != null && !StartApp.server.lastMail(email).equals(mailed)));
        try (InputStream in = new URL(StartApp.server.lastMail(email)).openStream()) {
            in.readAllBytes();
        }
    }

    /** The screen this one started last, without taking it off the list; null when none. */
    static Intent started(Activity activity) {
        return shadowOf(activity).peekNextStartedActivity();
    }

    static boolean startedScreen(Activity activity, Class<?> screen) {
        Intent next = started(activity);
        return next != null && next.getComponent() != null && next.getComponent().getClassName().equals(screen.getName());
    }

    /** Opens the screen a start asked for, as Android would. */
    static <T extends Activity> T open(Activity from, Class<T> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertTrue(next.getComponent().getClassName().equals(screen.getName()));
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** Types the account into the login screen and submits it. */
    static void submitLogin(Activity login, String email, String password) {
        type(login, R.id.id_et_email_login, email);
        type(login, R.id.id_login_password, password);
        click(login, R.id.id_bt_login_f);
    }

    /** Whether logging in on this login screen opens the home screen. */
    static boolean logsIn(Activity login, String email, String password) {
        submitLogin(login, email, password);
        return waitFor(() -> startedScreen(login, Devices.class));
    }

    /** From the start, logs in (which keeps the session and login in the preferences). */
    static void loggedIn(String email, String password) {
        assertTrue(logsIn(StartApp.launch(2000), email, password));
    }
}
