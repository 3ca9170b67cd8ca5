package com.fenrovio.doorbell.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrovio.doorbell.R;
import com.fenrovio.doorbell.StartApp;
import com.fenrovio.doorbell.activity.Devices;
import com.fenrovio.doorbell.communication.CMDCommunication;
import com.fenrovio.doorbell.widget.DBItemTouchCallback;
import com.fenrovio.doorbell.widget.dialog.DialogBatteryWarn;
import com.fenrovio.doorbell.widget.dialog.DialogDingDong;
import com.fenrovio.onlinehelp.net.RequestManager;
import com.fenrovio.stubs.CommandServer;
import com.fenrovio.stubs.VendorHttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The device list tab of the home screen, reached by logging in an account that has devices. */
@RunWith(RobolectricTestRunner.class)
public class MainDeviceListFragTest {
    private final VendorHttpServer server = StartApp.server;
    private final CommandServer commands = StartApp.commands;
    private final String email = "list" + System.nanoTime() + "@example.com";

    @After
    public void closeSocket() {
        CMDCommunication.getInstance().disconnect();
    }

    @Test
    public void loginShowsTheAccountsDevices() throws Exception {
        Activity home = homeWithDevices();
        assertTrue(waitFor(() -> card(home, "Front door") != null && card(home, "Garage") != null));
    }

    @Test
    public void deviceReportOnCommandSocketUpdatesItsCard() throws Exception {
        Activity home = homeWithDevices();
        assertTrue(waitFor(() -> card(home, "Front door") != null && CMDCommunication.loggedIn && commands.online(email)));
        commands.deviceReport(email, new JSONObject().put("cmd", "device-info").put("udid", "FD" + email).put("state", 1).put("mode", 0)
                .put("info", new JSONObject().put("battery_level", 15).put("tf_volume", 32000).put("tf_free_space", 8000)
                        .put("led_day_night", 0).put("led_mode", 0).put("ap_nat_type", 0).put("led_state", 1)));
        assertTrue(waitFor(() -> "15%".equals(text(card(home, "Front door"), R.id.item_battery_txt))));
        View card = card(home, "Front door");
        assertEquals(View.VISIBLE, card.findViewById(R.id.item_battery_warn).getVisibility());
        assertTrue(text(card, R.id.item_battery_txt2).contains("8000/32000"));
        assertTrue(((Switch) card.findViewById(R.id.item_set_led)).isChecked());
        assertEquals("", text(card(home, "Garage"), R.id.item_battery_txt));
    }

    @Test
    public void unreadServiceRepliesShowAsBadges() throws Exception {
        server.serviceReply(email, "GA" + email, 0, 0, "We looked at it");
        server.serviceReply(email, "GA" + email, 1, 0, "And at this");
        Activity home = homeWithDevices();
        assertTrue(waitFor(() -> "2".equals(text(card(home, "Garage"), R.id.unread_events_count))
                && Devices.unreadBadgeView.getVisibility() == View.VISIBLE));
        assertEquals("2", Devices.unreadBadgeView.getText().toString());
        assertEquals(View.GONE, card(home, "Front door").findViewById(R.id.unread_events_count).getVisibility());
    }

    @Test
    public void chimeBoundFromTheCardIsKept() throws Exception {
        server.addDevice(email, "FD" + email, "Front door");
        server.deviceProp("FD" + email, "is_ding_dong", true);
        Activity home = homeWithDevices();
        assertTrue(waitFor(() -> card(home, "Front door") != null));
        card(home, "Front door").findViewById(R.id.item_dingdong).performClick();
        Dialog chimes = shown(DialogDingDong.class);
        RecyclerView list = chimes.findViewById(R.id.rv_association);
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 1));
        View row = row(list, 0);
        assertEquals("Garage", text(row, R.id.device_name));
        row.findViewById(R.id.device_check).performClick();
        chimes.findViewById(R.id.association_btn).performClick();
        assertTrue(waitFor(() -> server.chimes("FD" + email).contains("GA" + email)));
        assertTrue(!chimes.isShowing());
    }

    @Test
    public void lowBatteryWarningNamesTheDevice() throws Exception {
        Activity home = homeWithDevices();
        assertTrue(waitFor(() -> card(home, "Front door") != null && CMDCommunication.loggedIn && commands.online(email)));
        commands.deviceReport(email, new JSONObject().put("cmd", "device-info").put("udid", "FD" + email).put("state", 1).put("mode", 0)
                .put("info", new JSONObject().put("battery_level", 12).put("tf_volume", 0).put("tf_free_space", 0)
                        .put("led_day_night", 0).put("led_mode", 0).put("ap_nat_type", 0).put("led_state", 0)));
        assertTrue(waitFor(() -> card(home, "Front door").findViewById(R.id.item_battery_warn).getVisibility() == View.VISIBLE));
        card(home, "Front door").findViewById(R.id.item_battery_warn).performClick();
        String named = ((TextView) shown(DialogBatteryWarn.class).findViewById(R.id.battery_warn_devices)).getText().toString();
        assertTrue(named, named.contains("Front door") && named.contains("12") && !named.contains("Garage"));
    }

    @Test
    public void draggedOrderIsKept() throws Exception {
        Activity home = homeWithDevices();
        assertTrue(waitFor(() -> card(home, "Front door") != null && card(home, "Garage") != null));
        assertTrue(server.order("FD" + email) < server.order("GA" + email));
        RecyclerView list = home.findViewById(R.id.recyclerview);
        RecyclerView.ViewHolder front = list.getChildViewHolder(card(home, "Front door"));
        RecyclerView.ViewHolder garage = list.getChildViewHolder(card(home, "Garage"));
        // What the touch helper reports: one move step over the other card, then the drop.
        DBItemTouchCallback touch = new DBItemTouchCallback(MainDeviceListFrag.deviceAdapter);
        touch.onMove(list, front, garage);
        touch.clearView(list, front);
        assertTrue(waitFor(() -> server.order("GA" + email) < server.order("FD" + email)));
    }

    @Test
    public void publishedFirmwareIsSentToTheAwakeDevice() throws Exception {
        server.addDevice(email, "FD" + email, "Front door");
        server.deviceProp("FD" + email, "latest", 1);
        server.publishFirmware("FD" + email, "2.0.0", "1.1.0", "http://127.0.0.1/fw.bin", true);
        Activity home = homeWithDevices();
        assertTrue(waitFor(() -> card(home, "Front door") != null && CMDCommunication.loggedIn && commands.online(email)));
        commands.deviceReport(email, new JSONObject().put("cmd", "device-info").put("udid", "FD" + email).put("state", 2).put("mode", 0)
                .put("info", new JSONObject().put("battery_level", 85).put("tf_volume", 0).put("tf_free_space", 0)
                        .put("led_day_night", 0).put("led_mode", 0).put("ap_nat_type", 0).put("led_state", 0)));
        commands.deviceReport(email, new JSONObject().put("cmd", "device-state").put("udid", "FD" + email).put("state", 2).put("mode", 0));
        assertTrue(waitFor(() -> !commands.sentToDevice("FD" + email, "ota-download").isEmpty()));
        JSONObject content = commands.sentToDevice("FD" + email, "ota-download").get(0).getJSONObject("content");
        assertEquals("2.0.0", content.getString("firmware_ver"));
        assertEquals("http://127.0.0.1/fw.bin", content.getString("url"));
        assertTrue(commands.sentToDevice("GA" + email, "ota-download").isEmpty());
    }

    @Test
    public void familyPlanBannerLoadsItsPageAndCloses() throws Exception {
        server.offerFamilyPlan(email);
        Activity home = homeWithDevices();
        RecyclerView list = home.findViewById(R.id.recyclerview);
        assertTrue(waitFor(() -> card(home, "Front door") != null && MainDeviceListFrag.deviceAdapter.hasHeaders()));
        View banner = row(list, 0);
        WebView page = banner.findViewById(R.id.webView);
        assertTrue(waitFor(() -> shadowOf(page).getLastLoadedUrl() != null));
        assertTrue(shadowOf(page).getLastLoadedUrl(), shadowOf(page).getLastLoadedUrl()
                .startsWith(System.getProperty("doorbell.apiHost")) && shadowOf(page).getLastLoadedUrl().contains("h5/home-family/seeing/index.html"));
        banner.findViewById(R.id.iv_h5_close).performClick();
        assertTrue(waitFor(() -> !server.familyBanner(email) && !MainDeviceListFrag.deviceAdapter.hasHeaders()));
        assertTrue(card(home, "Front door") != null);
    }

    /** The dialog of this type that is showing. */
    private static Dialog shown(Class<? extends Dialog> type) {
        for (Dialog d : ShadowDialog.getShownDialogs()) if (type.isInstance(d) && d.isShowing()) return d;
        throw new AssertionError("no " + type.getSimpleName() + " showing");
    }

    /** Row i of a list, laid out. */
    private static View row(RecyclerView list, int i) {
        list.scrollToPosition(i);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    /** An activated account with two devices, logged in on the login screen; returns the home screen it opens. */
    private Activity homeWithDevices() throws Exception {
        RequestManager.Companion.getInstance().registerUser(RuntimeEnvironment.getApplication(), email, "secret12", (code, data) -> { });
        assertTrue(waitFor(() -> server.lastMail(email) != null));
        try (InputStream in = new URL(server.lastMail(email)).openStream()) {
            in.readAllBytes();
        }
        server.addDevice(email, "FD" + email, "Front door");
        server.addDevice(email, "GA" + email, "Garage");
        Activity login = StartApp.launch(2000);
        ((TextView) login.findViewById(R.id.id_et_email_login)).setText(email);
        ((TextView) login.findViewById(R.id.id_login_password)).setText("secret12");
        login.findViewById(R.id.id_bt_login_f).performClick();
        assertTrue(waitFor(() -> shadowOf(login).peekNextStartedActivity() != null));
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(Devices.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(Devices.class, next).setup().get();
    }

    /** The card of the device list that shows this device name, scrolled into view; null while there is none. */
    private static View card(Activity home, String name) {
        RecyclerView list = home.findViewById(R.id.recyclerview);
        for (int i = 0; list != null && list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
            list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
            if (row != null && name.equals(text(row.itemView, R.id.position))) return row.itemView;
        }
        return null;
    }

    private static String text(View row, int id) {
        View v = row == null ? null : row.findViewById(id);
        return v instanceof TextView && v.getVisibility() == View.VISIBLE && ((View) v.getParent()).getVisibility() == View.VISIBLE
                ? ((TextView) v).getText().toString() : v == null ? null : "";
    }

    /** Lets the main looper run (about 5 s at most) until done holds. */
    private static boolean waitFor(BooleanSupplier done) {
        for (int i = 0; i < 100; i++) {
            if (done.getAsBoolean()) return true;
            try { Thread.sleep(50); } catch (InterruptedException e) { throw new IllegalStateException(e); }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
        return done.getAsBoolean();
    }
}
