/*
 * Drives Robolectric screens from the test thread as a user would, against the paused main looper.
 * Clicks and typing act on views directly, while taps and drags build MotionEvent sequences and
 * send them through the window or a list. Each step ends by running the looper for 200 ms of its
 * clock, and waitFor repeats that with real sleeps so answers from network and socket threads can
 * land. New screens come from Robolectric's record of started intents and are built with setup().
 * The account steps chain: activatedAccount registers and opens the mailed link, loggedIn launches
 * through StartApp and logs in, and signedIn joins both.
 */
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
import android.view.ViewConfiguration;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrovio.doorbell.activity.AddDevicesByAr;
import com.fenrovio.doorbell.activity.DeviceProperties;
import com.fenrovio.doorbell.activity.DeviceSettingNewActivity;
import com.fenrovio.doorbell.activity.Devices;
import com.fenrovio.doorbell.communication.CMDCommunication;
import com.fenrovio.doorbell.sth.DoorBellConfig;
import com.fenrovio.onlinehelp.net.DeviceApi;
import com.fenrovio.doorbell.widget.slidingdown.SlidingDownLayout;
import com.fenrovio.onlinehelp.net.RequestManager;
import com.fenrovio.onlinehelp.net.dialogue.CommunicationUtil;

import okhttp3.Call;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

/** What a user does on a screen, the account a test starts from, and waiting for the answers that come on other threads. */
public final class UserSteps {
    private UserSteps() { }

    /**
     * Sets the text straight on the view, with no focus or key events. Text watchers still fire,
     * but no idle follows, so any work they post waits for the next step's idle.
     */
    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /**
     * performClick runs the listener at once, and the idle then runs what it posted during 200 ms
     * of looper time.
     */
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
        // Idles first so that pending layout settles before the view's position is read.
        idle();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // These are window coordinates of the centre: a view at (40, 300) sized 200 by 100 is
        // touched at (140, 350). The events go through the activity, so the window's own hit
        // testing chooses the target.
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Sends four moves, each a quarter of dy further and 20 ms apart: dy 400 passes y+100,
        // y+200, y+300 and y+400 before the up at 100 ms.
        for (int step = 1; dy != 0 && step <= 4; step++) {
            activity.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 20, MotionEvent.ACTION_MOVE, x, y + dy * step / 4f, 0));
        }
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y + dy, 0));
        idle();
    }

    /** A finger put on a view at (fx, fy), fractions of its width and height, and drawn by dx, dy pixels, through the window. */
    public static void drag(Activity activity, View view, float fx, float fy, int dx, int dy) {
        idle();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() * fx, y = at[1] + view.getHeight() * fy;
        long t = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Unlike the other drag, the four moves are sent even when dx and dy are both 0.
        for (int step = 1; step <= 4; step++) {
            activity.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 20, MotionEvent.ACTION_MOVE, x + dx * step / 4f, y + dy * step / 4f, 0));
        }
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        idle();
    }

    /** The rows of the home screen's settings header (My devices, Clear cache, …), pulled down over the device list where it is closed. */
    public static RecyclerView settingsRows(Activity home) {
        // The two list ids differ only in case: recyclerview is the device list, and recyclerView
        // holds the header's rows returned below.
        SlidingDownLayout pull = home.findViewById(R.id.pull_refresh_layout);
        RecyclerView list = home.findViewById(R.id.recyclerview);
        // Waits until either the header is already open or the device list has rows to drag.
        assertTrue(waitFor(() -> pull.isHeaderExpanded() || list.getChildCount() > 0));
        // A pull first brings a list that is not at its top back to it.
        for (int i = 0; i < 3 && !pull.isHeaderExpanded(); i++) drag(home, list, 400);
        // At most three 400 px pulls came before this; if the header is still not open with rows,
        // this fails after about 10 s.
        assertTrue(waitFor(() -> pull.isHeaderExpanded() && home.findViewById(R.id.recyclerView) != null
                && ((RecyclerView) home.findViewById(R.id.recyclerView)).getChildCount() > 0));
        idle();
        return home.findViewById(R.id.recyclerView);
    }

    /** The home list's card of the device with this name, scrolled into view and laid out; null while there is none. */
    public static View deviceCard(Activity home, String name) {
        RecyclerView list = home.findViewById(R.id.recyclerview);
        // A row exists only once laid out, so each position is scrolled to and the list measured
        // and laid out at its own current size before its holder is read.
        for (int i = 0; list != null && list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
            list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
            TextView shown = row == null ? null : row.itemView.findViewById(R.id.position);
            // contentEquals compares the shown CharSequence with the name, whether or not it
            // carries spans.
            if (shown != null && name.contentEquals(shown.getText())) return row.itemView;
        }
        return null;
    }

    /**
     * The device's settings, opened with the Setting button of its card on the home list, once the
     * info page has loaded the device's properties (the app's requests are all answered).
     */
    public static DeviceSettingNewActivity settingsFromCard(Activity home, String sn) {
        BooleanSupplier listed = () -> DoorbellApplication.getDeviceBySn(sn) != null;
        // Up to three waits of about 10 s each, ended by the first success.
        assertTrue(waitFor(listed) || waitFor(listed) || waitFor(listed));
        RecyclerView list = home.findViewById(R.id.recyclerview);
        View card = null;
        // Scans rows from 0 until one has an item_more view; a position past the end has no
        // holder, and row then throws NullPointerException.
        for (int i = 0; card == null; i++) card = row(list, i).findViewById(R.id.item_more);
        // The snapshot is taken before the tap, so only requests that the tap and the new screen
        // start are waited for.
        List<Call> before = runningRequests(home);
        tap(home, card);
        DeviceSettingNewActivity settings = open(home, DeviceSettingNewActivity.class);
        assertTrue(answeredSince(settings, before));
        return settings;
    }

    /** The app's requests that are waiting for their answers now. */
    public static List<Call> runningRequests(Activity screen) {
        // OkHttp's runningCalls lists the sync and async calls now executing; an async call still
        // queued behind the dispatcher's limits is not in it.
        return DoorBellConfig.getHttpClient(screen).dispatcher().runningCalls();
    }

    /**
     * Waits until the app's requests sent after before was taken are answered. One still running from
     * before is not waited for: a request an earlier test left can hang for good, as Robolectric drops
     * the preference writes still queued when a test ends, and the request's thread waits for its write.
     */
    public static boolean answeredSince(Activity screen, List<Call> before) {
        // True once every running call was already running at the snapshot. With before [a],
        // running [a] is done and running [a, b] keeps waiting; when nothing is running, it is
        // done at once.
        return waitFor(() -> before.containsAll(runningRequests(screen)));
    }

    /** The add-device hub, from the home list's add button. */
    public static Activity addDeviceHub(Activity home) {
        assertTrue(waitFor(() -> home.findViewById(R.id.item_device_add) != null));
        click(home, R.id.item_device_add);
        return open(home, AddDevicesByAr.class);
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Row i of a list, laid out on a phone-sized screen. */
    public static View row(RecyclerView list, int i) {
        list.scrollToPosition(i);
        // Forces a 480 by 800 layout whatever the list's real size; a position not laid out then
        // has no holder, and this throws NullPointerException.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    public static void idle() {
        // Moves the paused main looper's clock on by 200 ms and runs what is due; threads off the
        // looper are not waited for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /** Lets the main looper run (about 10 s at most) until done holds; returns whether it did. */
    public static boolean waitFor(BooleanSupplier done) {
        // 200 rounds of a 50 ms real sleep plus 200 ms of looper time make about 10 s of real time
        // and 40 s of looper time.
        for (int i = 0; i < 200; i++) {
            if (done.getAsBoolean()) return true;
            // The real sleep gives network and socket threads time to answer while the main looper
            // is paused.
            try { Thread.sleep(50); } catch (InterruptedException e) { throw new IllegalStateException(e); }
            idle();
        }
        return done.getAsBoolean();
    }

    /**
     * A finger held on row from of the list past a long press, moved over row to in one quick stroke and
     * lifted; the list first scrolled to show the end of row from that faces row to, and row to beside it.
     */
    public static void drag(RecyclerView list, int from, int to) {
        list.scrollToPosition(from);
        idle();
        View row = list.findViewHolderForAdapterPosition(from).itemView;
        // Puts the edge of row from that faces row to at the list's middle: with a list height of
        // 800, dragging down, a row bottom at 700 scrolls by 300 and lands at 400.
        list.scrollBy(0, to > from ? row.getBottom() - list.getHeight() / 2 : row.getTop() - list.getHeight() / 2);
        idle();
        // Holders are looked up again, since the scroll may have rebound or moved them.
        row = list.findViewHolderForAdapterPosition(from).itemView;
        View over = list.findViewHolderForAdapterPosition(to).itemView;
        float x = row.getLeft() + row.getWidth() / 2f;
        // Takes the middle of the row's visible part, with its top and bottom clamped to the list.
        float y = (Math.max(row.getTop(), 0) + Math.min(row.getBottom(), list.getHeight())) / 2f;
        // Aims one pixel past the far edge of row to: a row bottom of 400 and an over bottom of
        // 520 give dy 121.
        float dy = to > from ? over.getBottom() - row.getBottom() + 1 : over.getTop() - row.getTop() - 1;
        long down = SystemClock.uptimeMillis();
        touch(list, down, MotionEvent.ACTION_DOWN, x, y);
        // Holding 100 ms past the long-press timeout lets the long press fire before any move.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        for (int step = 1; step <= 10; step++) {
            touch(list, down, MotionEvent.ACTION_MOVE, x, y + dy * step / 10);
            // A frame lays the rows out again after a swap; the finger lifts at once after the last step.
            if (step < 10 && list.isLayoutRequested()) idle();
        }
        touch(list, down, MotionEvent.ACTION_UP, x, y + dy);
        idle();
    }

    private static void touch(View view, long down, int action, float x, float y) {
        // Every event shares the down time, carries its own current time, and is recycled once
        // dispatched.
        MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** The dialog of this type that is showing; null while there is none. */
    public static <T extends Dialog> T shown(Class<T> type) {
        // A dialog shown earlier can stay in the shadow's list after dismissal, so isShowing is
        // checked too; the first match wins.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (type.isInstance(d) && d.isShowing()) return type.cast(d);
        return null;
    }

    /** Ends the app's command socket and its support chat, as a new start of the app has neither. */
    public static void closeSockets() {
        CMDCommunication.getInstance().disconnect();
        closeChatSocket();
    }

    /** Ends the app's support-chat connection and drops it, as a new start of the app has none. */
    public static void closeChatSocket() {
        CommunicationUtil chat = CommunicationUtil.Companion.getInstanceOrNull();
        // stop runs only when an instance is held, and the held instance is cleared either way.
        if (chat != null) chat.stop();
        CommunicationUtil.Companion.setInstance(null);
    }

    /** Registers through the app's client, then opens the mailed activation link as the user's mail client would. */
    public static void activatedAccount(String email, String password) {
        // This is the last mail before registering, null or an older one, so the wait below needs
        // a different value, not just any mail.
        String mailed = StartApp.server.lastMail(email);
        // The callback is ignored, and success is judged by a new mail arriving.
        RequestManager.companion.getInstance().registerUser(RuntimeEnvironment.getApplication(), email, password, (code, data) -> { });
        assertTrue(waitFor(() -> StartApp.server.lastMail(email) != null && !StartApp.server.lastMail(email).equals(mailed)));
        openMailedLink(email);
    }

    /** The user's mail client opening the link of the account's last mail. */
    public static void openMailedLink(String email) {
        try (InputStream in = new URL(StartApp.server.lastMail(email)).openStream()) {
            // Reading the whole body lets the server finish handling the request; an IOException
            // becomes an IllegalStateException.
            in.readAllBytes();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The screen this one started last, without taking it off the list; null when none. */
    public static Intent started(Activity activity) {
        // peek leaves the intent in place, so open can still take it later.
        return shadowOf(activity).peekNextStartedActivity();
    }

    public static boolean startedScreen(Activity activity, Class<?> screen) {
        Intent next = started(activity);
        return next != null && next.getComponent() != null && next.getComponent().getClassName().equals(screen.getName());
    }

    /** Opens the screen a start asked for, as Android would. */
    public static <T extends Activity> T open(Activity from, Class<T> screen) {
        // Takes the intent off the list; with none started, this throws NullPointerException
        // before the assertion.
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

    /** From the login screen to its register view, fills the form and submits it. */
    public static void submitRegister(Activity login, String email, String confirmEmail, String password) {
        // The register form is a view of the same login activity, so its fields are found on
        // login.
        click(login, R.id.go_login_register_tv);
        type(login, R.id.id_et_email, email);
        type(login, R.id.id_et_password_c, confirmEmail);
        type(login, R.id.id_et_password_f, password);
        click(login, R.id.btn_submit_register);
    }

    /** Whether logging in on this login screen opens the home screen. */
    public static boolean logsIn(Activity login, String email, String password) {
        submitLogin(login, email, password);
        // startedScreen only peeks, so the Devices intent stays for the caller to open.
        return waitFor(() -> startedScreen(login, Devices.class));
    }

    /** From the start, logs in (which keeps the session and login in the preferences); returns the login screen, whose next start is home. */
    public static Activity loggedIn(String email, String password) {
        Activity login = StartApp.launch(2000);
        // launch follows screens until none starts another, so the login screen is returned as the
        // last one.
        assertTrue(logsIn(login, email, password));
        return login;
    }

    /** signedIn, then the account takes the device by its share key as a shared user; returns the login screen. */
    public static Activity signedInWithShare(String email, String sn) {
        Activity login = signedIn(email);
        // -2 means no answer yet, and only code 0 counts as accepted.
        AtomicInteger accepted = new AtomicInteger(-2);
        DeviceApi.INSTANCE.addShareDevice(login, StartApp.server.shareKey(sn), (code, answer) -> accepted.set(code));
        assertTrue(waitFor(() -> accepted.get() == 0));
        return login;
    }

    /** The properties screen of the account's device (nothing opens it), started from the home screen once the device list has it. */
    public static DeviceProperties properties(Activity login, String sn) {
        Activity home = open(login, Devices.class);
        assertTrue(waitFor(() -> DoorbellApplication.getDeviceBySn(sn) != null) || waitFor(() -> DoorbellApplication.getDeviceBySn(sn) != null));
        home.startActivity(new Intent(home, DeviceProperties.class).putExtra("DEVICE_EXTRA", DoorbellApplication.getDeviceBySn(sn)));
        return open(home, DeviceProperties.class);
    }

    /** The command socket is logged in as this account (waits about 30 s at most). */
    public static void commandSocketReady(String email) {
        // The app's flag and the command server must both agree.
        BooleanSupplier online = () -> CMDCommunication.loggedIn && StartApp.commands.online(email);
        assertTrue(waitFor(online) || waitFor(online) || waitFor(online));
    }

    /** A new activated account (password "secret1") logged in from the start; returns the login screen, whose next start is home. */
    public static Activity signedIn(String email) {
        activatedAccount(email, "secret1");
        return loggedIn(email, "secret1");
    }
}
