/*
 * Robolectric tests for the home screen's device list tab. Each test first sets up an account on
 * the stub vendor server, usually with a "Front door" and a "Garage" device whose serials are
 * prefixed FD and GA. It then opens Devices and drives the cards, either through user clicks or
 * through reports the stub command server pushes over the logged-in command socket. Other tests
 * set server-side offers, such as a family-plan banner, a maintenance window, a store notice, a
 * newer app build, ads or a one-off outage, and check the dialog, banner or retry the list shows.
 * Server state changed for one test is reset in finally blocks, because both stubs are shared
 * across tests.
 */
package com.fenrovio.doorbell.fragment;

import static com.fenrovio.doorbell.UserSteps.drag;
import static com.fenrovio.doorbell.UserSteps.deviceCard;
import static com.fenrovio.doorbell.UserSteps.idle;
import static com.fenrovio.doorbell.UserSteps.open;
import static com.fenrovio.doorbell.UserSteps.row;
import static com.fenrovio.doorbell.UserSteps.shown;
import static com.fenrovio.doorbell.UserSteps.signedIn;
import static com.fenrovio.doorbell.UserSteps.started;
import static com.fenrovio.doorbell.UserSteps.startedScreen;
import static com.fenrovio.doorbell.UserSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrovio.doorbell.DoorbellApplication;
import com.fenrovio.doorbell.R;
import com.fenrovio.doorbell.StartApp;
import com.fenrovio.doorbell.activity.Devices;
import com.fenrovio.doorbell.communication.CMDCommunication;
import com.fenrovio.doorbell.pay.PurchaseOnlineActivity;
import com.fenrovio.doorbell.widget.GoogleMobileAdsConsentManager;
import com.fenrovio.doorbell.widget.dialog.DialogBatteryWarn;
import com.fenrovio.doorbell.widget.slidingdown.SlidingDownLayout;
import com.fenrovio.doorbell.widget.dialog.DialogDingDong;
import com.fenrovio.doorbell.widget.dialog.DialogUpgrades;
import com.fenrovio.stubs.CommandServer;
import com.fenrovio.stubs.VendorHttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The device list tab of the home screen, reached by logging in an account that has devices. */
@RunWith(RobolectricTestRunner.class)
public class MainDeviceListFragTest {
    private final VendorHttpServer server = StartApp.server;
    private final CommandServer commands = StartApp.commands;
    /**
     * The unique email keeps this test's devices, chimes and reports apart on the shared stubs.
     * Device serials are derived from it.
     */
    private final String email = "list" + System.nanoTime() + "@example.com";

    @After
    public void closeSocket() {
        // The command socket is a singleton, so it is closed after each test to keep the next one
        // from inheriting a login.
        CMDCommunication.getInstance().disconnect();
    }

    @Test
    public void loginShowsTheAccountsDevices() throws Exception {
        Activity home = homeWithDevices();
        assertTrue(waitFor(() -> deviceCard(home, "Front door") != null && deviceCard(home, "Garage") != null));
        // A card fits the phone's screen.
        assertTrue(deviceCard(home, "Front door").getHeight() < home.getResources().getDisplayMetrics().heightPixels);
    }

    @Test
    public void anAccountWithoutDevicesGetsTheSettingsHeaderOpen() {
        Activity home = open(signedIn(email), Devices.class);
        SlidingDownLayout pull = home.findViewById(R.id.pull_refresh_layout);
        // With no devices, the list view is GONE and the pull-down header is expanded, so the
        // settings header shows instead of an empty list.
        assertTrue(waitFor(() -> home.findViewById(R.id.recyclerview).getVisibility() == View.GONE && pull.isHeaderExpanded()));
    }

    @Test
    public void deviceReportOnCommandSocketUpdatesItsCard() throws Exception {
        Activity home = homeWithDevices();
        // Reports from the stub server reach the app only over a logged-in command socket, so the
        // test waits for both sides before pushing one.
        assertTrue(waitFor(() -> deviceCard(home, "Front door") != null && CMDCommunication.loggedIn && commands.online(email)));
        // The report sets the Front door's battery to 15, its card storage to 8000 free of 32000,
        // and led_state 1. The card should show these as "15%", a low-battery warning,
        // "8000/32000" and a checked LED switch.
        commands.deviceReport(email, new JSONObject().put("cmd", "device-info").put("udid", "FD" + email).put("state", 1).put("mode", 0)
                .put("info", new JSONObject().put("battery_level", 15).put("tf_volume", 32000).put("tf_free_space", 8000)
                        .put("led_day_night", 0).put("led_mode", 0).put("ap_nat_type", 0).put("led_state", 1)));
        assertTrue(waitFor(() -> "15%".equals(text(deviceCard(home, "Front door"), R.id.item_battery_txt))));
        View card = deviceCard(home, "Front door");
        // At 15 % the low-battery warning icon shows on the card.
        assertEquals(View.VISIBLE, card.findViewById(R.id.item_battery_warn).getVisibility());
        assertTrue(text(card, R.id.item_battery_txt2).contains("8000/32000"));
        assertTrue(((Switch) card.findViewById(R.id.item_set_led)).isChecked());
        // The Garage has had no report yet, so its battery text is hidden and text() reads it as
        // "".
        assertEquals("", text(deviceCard(home, "Garage"), R.id.item_battery_txt));
        // At 20 % a device is no longer low: no warning on its card, and the warning names only the other.
        commands.deviceReport(email, new JSONObject().put("cmd", "device-info").put("udid", "GA" + email).put("state", 1).put("mode", 0)
                .put("info", new JSONObject().put("battery_level", 20).put("tf_volume", 0).put("tf_free_space", 0)
                        .put("led_day_night", 0).put("led_mode", 0).put("ap_nat_type", 0).put("led_state", 0)));
        assertTrue(waitFor(() -> "20%".equals(text(deviceCard(home, "Garage"), R.id.item_battery_txt))));
        assertEquals(View.GONE, deviceCard(home, "Garage").findViewById(R.id.item_battery_warn).getVisibility());
        // Tapping the warning icon opens the battery warning dialog, which lists the low devices.
        deviceCard(home, "Front door").findViewById(R.id.item_battery_warn).performClick();
        Dialog warning = shown(DialogBatteryWarn.class);
        // Only the Front door at 15 is named. The Garage at 20 is left out.
        assertEquals(home.getString(R.string.battery_warn_device, "Front door", 15), ((TextView) warning.findViewById(R.id.battery_warn_devices)).getText().toString());
        warning.findViewById(R.id.battery_warn_ok).performClick();
        // The OK button dismisses the dialog.
        assertTrue(!warning.isShowing());
    }

    @Test
    public void firmwareUpgradeProgressShowsOnItsCard() throws Exception {
        Activity home = homeWithDevices();
        assertTrue(waitFor(() -> deviceCard(home, "Front door") != null && CMDCommunication.loggedIn && commands.online(email)));
        // Before any ota-state report, the card's progress text is hidden.
        assertEquals("", text(deviceCard(home, "Front door"), R.id.updating));
        // An ota-state report whose content has state 3 and progress 42 should show the progress
        // on the Front door's card only.
        commands.deviceReport(email, new JSONObject().put("cmd", "ota-state").put("udid", "FD" + email).put("state", 2).put("mode", 0)
                .put("err_no", 0).put("content", new JSONObject().put("state", 3).put("progress", 42)));
        // The text ends with " 42%". Only the ending is checked, so the wording before it can
        // change.
        assertTrue(waitFor(() -> text(deviceCard(home, "Front door"), R.id.updating).endsWith(" 42%")));
        assertEquals("", text(deviceCard(home, "Garage"), R.id.updating));
        // Done (state 16): the progress goes.
        commands.deviceReport(email, new JSONObject().put("cmd", "ota-state").put("udid", "FD" + email).put("state", 2).put("mode", 0)
                .put("err_no", 0).put("content", new JSONObject().put("state", 16).put("progress", 100)));
        assertTrue(waitFor(() -> "".equals(text(deviceCard(home, "Front door"), R.id.updating))));
    }

    @Test
    public void unreadServiceRepliesShowAsBadges() throws Exception {
        // Two service replies go to the Garage. Their two numeric arguments differ only in the
        // first.
        server.serviceReply(email, "GA" + email, 0, 0, "We looked at it");
        server.serviceReply(email, "GA" + email, 1, 0, "And at this");
        Activity home = homeWithDevices();
        // Both replies count on the Garage card and on the home screen's shared unread badge,
        // which is a static view on Devices.
        assertTrue(waitFor(() -> "2".equals(text(deviceCard(home, "Garage"), R.id.unread_events_count))
                && Devices.unreadBadgeView.getVisibility() == View.VISIBLE));
        assertEquals("2", Devices.unreadBadgeView.getText().toString());
        // The Front door has no replies, so its count view is hidden.
        assertEquals(View.GONE, deviceCard(home, "Front door").findViewById(R.id.unread_events_count).getVisibility());
    }

    @Test
    public void chimeBoundFromTheCardIsKept() throws Exception {
        server.addDevice(email, "FD" + email, "Front door");
        // is_ding_dong is set on the Front door, and the test then uses that card's chime control.
        // The device is added first so the property has a device to attach to.
        server.deviceProp("FD" + email, "is_ding_dong", true);
        Activity home = homeWithDevices();
        assertTrue(waitFor(() -> deviceCard(home, "Front door") != null));
        deviceCard(home, "Front door").findViewById(R.id.item_dingdong).performClick();
        Dialog chimes = shown(DialogDingDong.class);
        RecyclerView list = chimes.findViewById(R.id.rv_association);
        // The chime list loads after the dialog opens, so the test waits for its one row, the
        // account's other device.
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 1));
        View row = row(list, 0);
        assertEquals("Garage", text(row, R.id.device_name));
        row.findViewById(R.id.device_check).performClick();
        // After the Garage is ticked, the bind button sends the binding. The test then waits until
        // the stub server records it under the Front door.
        chimes.findViewById(R.id.association_btn).performClick();
        assertTrue(waitFor(() -> server.chimes("FD" + email).contains("GA" + email)));
        // A successful bind closes the dialog.
        assertTrue(!chimes.isShowing());
    }

    @Test
    public void chimeDialogOfALoneDoorbellSaysThereIsNone() throws Exception {
        // Only the Front door is added, so the chime dialog has no other device to offer.
        Activity login = signedIn(email);
        server.addDevice(email, "FD" + email, "Front door");
        server.deviceProp("FD" + email, "is_ding_dong", true);
        Activity home = open(login, Devices.class);
        assertTrue(waitFor(() -> deviceCard(home, "Front door") != null));
        deviceCard(home, "Front door").findViewById(R.id.item_dingdong).performClick();
        Dialog chimes = shown(DialogDingDong.class);
        // With nothing to bind, the empty layout shows, the bind button is hidden and the hint
        // reads the "association_empty" string.
        assertTrue(waitFor(() -> chimes.findViewById(R.id.association_n_lt).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, chimes.findViewById(R.id.association_btn).getVisibility());
        assertEquals(home.getString(R.string.association_empty), ((TextView) chimes.findViewById(R.id.tv_hint)).getText().toString());
    }

    @Test
    public void draggedOrderIsKept() throws Exception {
        Activity home = homeWithDevices();
        assertTrue(waitFor(() -> deviceCard(home, "Front door") != null && deviceCard(home, "Garage") != null));
        // The server starts with the Front door ordered before the Garage, so a single move down
        // should swap them.
        assertTrue(server.order("FD" + email) < server.order("GA" + email));
        RecyclerView list = home.findViewById(R.id.recyclerview);
        // The binding-adapter position is used because a header row can shift the Front door's
        // adapter position.
        int front = list.getChildViewHolder(deviceCard(home, "Front door")).getBindingAdapterPosition();
        drag(list, front, front + 1);
        // Dropping the card one place lower must reach the server as the Garage ordered first.
        assertTrue(waitFor(() -> server.order("GA" + email) < server.order("FD" + email)));
    }

    @Test
    public void publishedFirmwareIsSentToTheAwakeDevice() throws Exception {
        server.addDevice(email, "FD" + email, "Front door");
        // The Front door gets a "latest" property of 1, and firmware "2.0.0" is published for it.
        // The returned URL is what the app should send on.
        server.deviceProp("FD" + email, "latest", 1);
        String url = server.publishFirmware("FD" + email, "2.0.0", "1.1.0", new byte[]{1, 2, 3}, true);
        Activity home = homeWithDevices();
        assertTrue(waitFor(() -> deviceCard(home, "Front door") != null && CMDCommunication.loggedIn && commands.online(email)));
        // A device-info report and a device-state report, both with state 2, are pushed for the
        // Front door. After them, the app should send it an ota-download command.
        commands.deviceReport(email, new JSONObject().put("cmd", "device-info").put("udid", "FD" + email).put("state", 2).put("mode", 0)
                .put("info", new JSONObject().put("battery_level", 85).put("tf_volume", 0).put("tf_free_space", 0)
                        .put("led_day_night", 0).put("led_mode", 0).put("ap_nat_type", 0).put("led_state", 0)));
        commands.deviceReport(email, new JSONObject().put("cmd", "device-state").put("udid", "FD" + email).put("state", 2).put("mode", 0));
        assertTrue(waitFor(() -> !commands.sentToDevice("FD" + email, "ota-download").isEmpty()));
        // The first ota-download command sent to the Front door carries the published version and
        // URL in its content.
        JSONObject content = commands.sentToDevice("FD" + email, "ota-download").get(0).getJSONObject("content");
        assertEquals("2.0.0", content.getString("firmware_ver"));
        assertEquals(url, content.getString("url"));
        // The Garage has no firmware published and sent no report, so it gets no download command.
        assertTrue(commands.sentToDevice("GA" + email, "ota-download").isEmpty());
    }

    @Test
    public void familyPlanBannerLoadsItsPageOffersThePlanAndCloses() throws Exception {
        server.offerFamilyPlan(email);
        Activity home = homeWithDevices();
        RecyclerView list = home.findViewById(R.id.recyclerview);
        // The banner is a header row, so it is row 0 once hasHeaders() is true, above the device
        // cards.
        assertTrue(waitFor(() -> deviceCard(home, "Front door") != null && MainDeviceListFrag.deviceAdapter.hasHeaders()));
        View banner = row(list, 0);
        WebView page = banner.findViewById(R.id.webView);
        // The banner's WebView loads its page after binding, so the test waits for a loaded URL.
        assertTrue(waitFor(() -> shadowOf(page).getLastLoadedUrl() != null));
        // The URL is passed as the failure message so a wrong host or path shows in the report.
        assertTrue(shadowOf(page).getLastLoadedUrl(), shadowOf(page).getLastLoadedUrl()
                .startsWith(System.getProperty("doorbell.apiHost")) && shadowOf(page).getLastLoadedUrl().contains("h5/home-family/seeing/index.html"));
        // The page's "buy" link calls the app.
        ((MainDeviceListFrag.JavaInterface) shadowOf(page).getJavascriptInterface("android")).click_home_family();
        assertTrue(startedScreen(home, PurchaseOnlineActivity.class));
        // The purchase screen is started with DEVICE_FARMILY_PURCHASE set to true, so it offers
        // the family plan.
        assertTrue(started(home).getBooleanExtra("DEVICE_FARMILY_PURCHASE", false));
        banner.findViewById(R.id.iv_h5_close).performClick();
        // Closing the banner clears the offer on the server and removes the header row, while the
        // device cards stay.
        assertTrue(waitFor(() -> !server.familyBanner(email) && !MainDeviceListFrag.deviceAdapter.hasHeaders()));
        assertTrue(deviceCard(home, "Front door") != null);
    }

    @Test
    public void maintenanceWindowIsAnnounced() throws Exception {
        // Only the login screen is returned, so the maintenance window can be set before the home
        // screen opens and asks for it.
        Activity login = loggedInWithDevices();
        try {
            server.maintenance("Servers are being upgraded", "2026-12-15 01:00", "2026-12-15 03:00");
            open(login, Devices.class);

            assertTrue(waitFor(() -> shown(DialogUpgrades.class) != null));
        } finally {
            // The window is cleared even if the wait fails, because the stub server is shared with
            // later tests.
            server.maintenance(null, null, null);
        }
        // The dialog joins the start and end times with " - ".
        String window = ((TextView) shown(DialogUpgrades.class).findViewById(android.R.id.message)).getText().toString();
        assertEquals("2026-12-15 01:00 - 2026-12-15 03:00", window);
    }

    @Test
    public void noticeToUseAnotherAppOpensItsStorePage() throws Exception {
        // The last argument makes the notice forced, so it cannot be declined.
        server.askToOpenApp(email, "Please move to our new app", "com.example.newapp", true);
        Activity home = homeWithDevices();
        assertTrue(waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()));
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Please move to our new app", shadowOf(notice).getMessage().toString());
        // A forced notice can't be declined.
        assertTrue(notice.getButton(AlertDialog.BUTTON_NEGATIVE) == null || notice.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility() != View.VISIBLE);
        assertTrue(!shadowOf(notice).isCancelable());
        // Start requests already made by the home screen are drained, so the next one read is the
        // store link from the button.
        while (shadowOf(home).getNextStartedActivity() != null) { }
        notice.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // The positive button opens the market details page of the named package.
        assertEquals("market://details?id=com.example.newapp", shadowOf(home).getNextStartedActivity().getDataString());
    }

    @Test
    public void newerAppBuildAsksForTheUpdate() {
        Activity login = loggedInWithDevices();
        try {
            // apkVersion is set one above the app's own version code, so the server reports a
            // newer build. It is reset in finally because the stub server is shared.
            server.apkVersion = DoorbellApplication.appVersionCodeCache + 1;
            open(login, Devices.class);
            // The upgrade dialog is told apart from other dialogs by its btn_go view.
            assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                    && ShadowDialog.getLatestDialog().findViewById(R.id.btn_go) != null));
        } finally {
            server.apkVersion = 0;
        }
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.app_need_upgrade),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.content)).getText().toString());
    }

    @Test
    public void homeAdsAskForConsentOnceThenRequestTheAd() {
        server.showHomeAds(email, "ca-app-pub-3940256099942544/2247696110");
        // isAdLoading is static and may be left true by an earlier test, so it is reset before the
        // home screen opens.
        DoorbellApplication.isAdLoading = false;
        Activity home = homeWithDevices();
        assertTrue(waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()));
        GoogleMobileAdsConsentManager consent = GoogleMobileAdsConsentManager.getInstance(home);
        // While the consent dialog is open, ads may not be requested and no load has started.
        assertTrue(!consent.canRequestAds() && !DoorbellApplication.isAdLoading);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Accepting consent allows requests, and the ad load begins.
        assertTrue(waitFor(() -> DoorbellApplication.isAdLoading));
        assertTrue(consent.canRequestAds());
    }

    @Test
    public void aServerErrorIsHandledAndTheListLoadsOnRetry() {
        Activity login = loggedInWithDevices();
        // outage holds how many requests the stub server will still fail. With 1, the list's first
        // request fails, and the count reaches 0 once that failure has been served.
        server.outage.set(1);
        Activity home = open(login, Devices.class);
        assertTrue(waitFor(() -> server.outage.get() == 0));
        // After the failure, a retry still loads the list.
        assertTrue(waitFor(() -> deviceCard(home, "Front door") != null));
    }

    /** Row i of a list, laid out. */
    /** An activated account with two devices, logged in on the login screen; returns the home screen it opens. */
    private Activity homeWithDevices() {
        return open(loggedInWithDevices(), Devices.class);
    }

    /** An activated account with two devices, logged in; returns the login screen, whose next start is home. */
    private Activity loggedInWithDevices() {
        Activity login = signedIn(email);
        // Both devices are added after sign-in and before the home screen opens, so its first list
        // request sees them.
        server.addDevice(email, "FD" + email, "Front door");
        server.addDevice(email, "GA" + email, "Garage");
        return login;
    }

    /**
     * This returns null when the row or view is missing. It returns "" when the view is not a
     * TextView, is hidden, or has a hidden parent. Otherwise it returns the shown text. A missing
     * card therefore never equals an expected string, and waitFor keeps polling.
     */
    private static String text(View row, int id) {
        View v = row == null ? null : row.findViewById(id);
        return v instanceof TextView && v.getVisibility() == View.VISIBLE && ((View) v.getParent()).getVisibility() == View.VISIBLE
                ? ((TextView) v).getText().toString() : v == null ? null : "";
    }
}
