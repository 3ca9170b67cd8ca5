package com.fenrovio.doorbell;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrovio.doorbell.activity.Devices;
import com.fenrovio.doorbell.widget.slidingdown.SlidingDownLayout;
import com.fenrovio.onlinehelp.net.RequestManager;
import com.fenrovio.onlinehelp.net.dialogue.CommunicationUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** What a user does on a screen, the account a test starts from, and waiting for the answers that come on other threads. */
public final class UserSteps {
    private UserSteps() { }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** A finger's tap on a view as it is laid out on its screen: down and up at its centre, through the window. */
    public static void tap(Activity activity, View view) {
        drag(activity, view, 0);
    }

    /** A finger put on the centre of a view and drawn down (dy > 0) or up by dy pixels, through the window. */
    public static void drag(Activity activity, View view, int dy) {
        idle();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; dy != 0 && step <= 4; step++) {
            activity.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 20, MotionEvent.ACTION_MOVE, x, y + dy * step / 4f, 0));
        }
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y + dy, 0));
        idle();
    }

    /** The rows of the home screen's settings header (My devices, Clear cache, …), pulled down over the device list where it is closed. */
    public static RecyclerView settingsRows(Activity home) {
        SlidingDownLayout pull = home.findViewById(R.id.pull_refresh_layout);
        RecyclerView list = home.findViewById(R.id.recyclerview);
        assertTrue(waitFor(() -> pull.isHeaderExpanded() || list.getChildCount() > 0));
        // A pull first brings a list that is not at its top back to it.
        for (int i = 0; i < 3 && !pull.isHeaderExpanded(); i++) drag(home, list, 400);
        assertTrue(waitFor(() -> pull.isHeaderExpanded() && home.findViewById(R.id.recyclerView) != null
                && ((RecyclerView) home.findViewById(R.id.recyclerView)).getChildCount() > 0));
        idle();
        return home.findViewById(R.id.recyclerView);
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /** Lets the main looper run (about 5 s at most) until done holds; returns whether it did. */
    public static boolean waitFor(BooleanSupplier done) {
        for (int i = 0; i < 100; i++) {
            if (done.getAsBoolean()) return true;
            try { Thread.sleep(50); } catch (InterruptedException e) { throw new IllegalStateException(e); }
            idle();
        }
        return done.getAsBoolean();
    }

    /** The dialog of this type that is showing; null while there is none. */
    public static <T extends Dialog> T shown(Class<T> type) {
        for (Dialog d : ShadowDialog.getShownDialogs()) if (type.isInstance(d) && d.isShowing()) return type.cast(d);
        return null;
    }

    /** Ends the app's support-chat connection and drops it, as a new start of the app has none. */
    public static void closeChatSocket() {
        CommunicationUtil chat = CommunicationUtil.Companion.getInstanceOrNull();
        if (chat != null) chat.stop();
        CommunicationUtil.Companion.setInstance(null);
    }

    /** Registers through the app's client, then opens the mailed activation link as the user's mail client would. */
    public static void activatedAccount(String email, String password) {
        String mailed = StartApp.server.lastMail(email);
        RequestManager.companion.getInstance().registerUser(RuntimeEnvironment.getApplication(), email, password, (code, data) -> { });
        assertTrue(waitFor(() -> StartApp.server.lastMail(email) != null && !StartApp.server.lastMail(email).equals(mailed)));
        try (InputStream in = new URL(StartApp.server.lastMail(email)).openStream()) {
            in.readAllBytes();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The screen this one started last, without taking it off the list; null when none. */
    public static Intent started(Activity activity) {
        return shadowOf(activity).peekNextStartedActivity();
    }

    public static boolean startedScreen(Activity activity, Class<?> screen) {
        Intent next = started(activity);
        return next != null && next.getComponent() != null && next.getComponent().getClassName().equals(screen.getName());
    }

    /** Opens the screen a start asked for, as Android would. */
    public static <T extends Activity> T open(Activity from, Class<T> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertTrue(next.getComponent().getClassName().equals(screen.getName()));
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** Types the account into the login screen and submits it. */
    public static void submitLogin(Activity login, String email, String password) {
        type(login, R.id.id_et_email_login, email);
        type(login, R.id.id_login_password, password);
        click(login, R.id.id_bt_login_f);
    }

    /** Whether logging in on this login screen opens the home screen. */
    public static boolean logsIn(Activity login, String email, String password) {
        submitLogin(login, email, password);
        return waitFor(() -> startedScreen(login, Devices.class));
    }

    /** From the start, logs in (which keeps the session and login in the preferences); returns the login screen, whose next start is home. */
    public static Activity loggedIn(String email, String password) {
        Activity login = StartApp.launch(2000);
        assertTrue(logsIn(login, email, password));
        return login;
    }

    /** A new activated account (password "secret1") logged in from the start; returns the login screen, whose next start is home. */
    public static Activity signedIn(String email) {
        activatedAccount(email, "secret1");
        return loggedIn(email, "secret1");
    }
}
