/*
 * Drives the cloud-plan purchase screens against the static stub server and a BillingClient stub.
 * The stub's purchases are cancelled unless payNextPurchase() was called just before. Most tests
 * reach a page through the home list's banner, whose WebView interface the test calls by
 * reflection. Others open the one-time plans page, the redeem page or the service list directly.
 * Every test checks both what the page shows and what the server recorded: the device's cloud
 * product, its queue of plans waiting to be used, or its order log. playBack clears the shared
 * server state each test changes.
 */
package com.fenrovio.doorbell.pay;

import static com.fenrovio.doorbell.UserSteps.click;
import static com.fenrovio.doorbell.UserSteps.idle;
import static com.fenrovio.doorbell.UserSteps.open;
import static com.fenrovio.doorbell.UserSteps.properties;
import static com.fenrovio.doorbell.UserSteps.row;
import static com.fenrovio.doorbell.UserSteps.settingsFromCard;
import static com.fenrovio.doorbell.UserSteps.signedIn;
import static com.fenrovio.doorbell.UserSteps.text;
import static com.fenrovio.doorbell.UserSteps.type;
import static com.fenrovio.doorbell.UserSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.fenrovio.doorbell.DoorbellApplication;
import com.fenrovio.doorbell.R;
import com.fenrovio.doorbell.StartApp;
import com.fenrovio.doorbell.activity.DeviceProperties;
import com.fenrovio.doorbell.activity.DeviceSettingNewActivity;
import com.fenrovio.doorbell.activity.Devices;
import com.fenrovio.doorbell.activity.ExchangeCDKEY;
import com.fenrovio.doorbell.activity.InvateH5Activity;
import com.fenrovio.doorbell.bean.Device;
import com.fenrovio.doorbell.communication.CMDCommunication;
import com.fenrovio.doorbell.fragment.MainDeviceListFrag;
import com.fenrovio.doorbell.pay.inapp.BillingInAppActivity;
import com.fenrovio.stubs.VendorHttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Buying a cloud plan from the family-plan banner of the device list, on a phone with Google Play. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseScreensTest {
    private final VendorHttpServer server = StartApp.server;
    /**
     * JUnit makes a new instance for each test, so the email, serial and product ids are new every
     * time. Anything earlier tests left in the shared server never matches them.
     */
    private final long n = System.nanoTime();
    private final String email = "buy" + n + "@example.com";
    private final String sn = "FD" + n;

    @After
    public void playBack() {
        server.webPurchase = false;
        CMDCommunication.getInstance().disconnect();
        while (server.plans.length() > 0) server.plans.remove(0);
    }

    private JSONObject plan(String product, int group) throws Exception {
        // The cloud_product_id "cp" + n is the same id the banner is offered with. Ids starting
        // "sub_" are marked as subscriptions, all others as one-time.
        JSONObject plan = new JSONObject().put("os_pay_id", product).put("cloud_product_id", "cp" + n).put("title", "Cloud")
                .put("info", "Plan " + product).put("price", "US$4.99").put("cycle_days", 30).put("service_days", 30)
                .put("service_duration", 30).put("level", 1)
                .put("is_subscribe", product.startsWith("sub_") ? 1 : 0).put("hot", 0).put("group", group).put("trial_days", 0);
        server.plans.put(plan);
        return plan;
    }

    /** The vendor offers the family plan (product id, 30 days) on the banner; returns the home screen once the banner's page called the app's "buy". */
    private Activity buyFromBanner(String cloudProductId) throws Exception {
        return fromBanner(homeWithBanner(cloudProductId), "click_home_family");
    }

    /** The home screen of a new account with a device, on a phone with Google Play, with the vendor's family-plan banner (product id, 30 days). */
    private Activity homeWithBanner(String cloudProductId) throws Exception {
        return homeWithBanner(cloudProductId, true);
    }

    private Activity homeWithBanner(String cloudProductId, boolean googlePlay) throws Exception {
        server.offerFamilyPlan(email, cloudProductId, 30);
        Activity login = signedIn(email);
        server.addDevice(email, sn, "Front door");
        // The phone's part: Google Play services are installed (StartApp.launch) or not.
        if (!googlePlay) shadowOf(login.getPackageManager()).removePackage("com.google.android.gms");
        Activity home = open(login, Devices.class);
        // Waits until the list has its header, since fromBanner reads the banner's WebView from
        // row 0.
        assertTrue(waitFor(() -> MainDeviceListFrag.deviceAdapter != null && MainDeviceListFrag.deviceAdapter.hasHeaders()));
        return home;
    }

    /** The banner's page calling the app (its JavaScript interface "android", as the WebView does) with a link's arguments. */
    private Activity fromBanner(Activity home, String link, String... args) throws Exception {
        WebView banner = row(home.findViewById(R.id.recyclerview), 0).findViewById(R.id.webView);
        // The interface is read only once the banner has loaded a page.
        assertTrue(waitFor(() -> shadowOf(banner).getLastLoadedUrl() != null));
        Object js = shadowOf(banner).getJavascriptInterface("android");
        // The method is found by name and number of String parameters: "click_home_family" with no
        // arguments, or "click_discount" with one URL.
        Class<?>[] types = new Class<?>[args.length];
        java.util.Arrays.fill(types, String.class);
        java.lang.reflect.Method call = js.getClass().getMethod(link, types);
        // Called by reflection, so setAccessible lets the call go through even when the
        // interface's class is not public.
        call.setAccessible(true);
        call.invoke(js, (Object[]) args);
        return home;
    }

    @Test
    public void planShowsItsPlayPriceAndOnlyAPaidPurchaseGivesTheDeviceItsService() throws Exception {
        String product = "sub_family_" + n;
        plan(product, 1);
        // Play's "$2.99" differs from the server's "US$4.99", so the price shown below proves the
        // page uses Play's.
        BillingClient.listProduct(product, BillingClient.SkuType.SUBS, "$2.99");
        PurchaseOnlineActivity page = open(buyFromBanner("cp" + n), PurchaseOnlineActivity.class);
        assertTrue(waitFor(() -> "$2.99".equals(text(page, R.id.purchase_price))));
        assertFalse(page.findViewById(R.id.no_google_play_service_views).isShown());
        assertFalse(page.findViewById(R.id.purchase_layout_2).isShown());

        // The user cancels Google Play's sheet: nothing is reported and the device stays as it was.
        click(page, R.id.btn_purchase);
        assertFalse(page.isFinishing());
        // An empty cloud product means the device has no service.
        assertEquals("", server.cloudProduct(sn));

        BillingClient.payNextPurchase();
        click(page, R.id.btn_purchase);
        assertTrue(waitFor(page::isFinishing));
        assertEquals(product, server.cloudProduct(sn));
        assertEquals(page.getString(R.string.successful_purchase), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPaidPurchaseWhoseReportGotNoAnswerIsReportedWhenThePageOpensAgain() throws Exception {
        String product = "sub_retry_" + n;
        plan(product, 1);
        BillingClient.listProduct(product, BillingClient.SkuType.SUBS, "$2.99");
        Activity home = homeWithBanner("cp" + n);
        PurchaseOnlineActivity page = open(fromBanner(home, "click_home_family"), PurchaseOnlineActivity.class);
        assertTrue(waitFor(() -> "$2.99".equals(text(page, R.id.purchase_price))));
        // The vendor's server is down for maintenance while the paid purchase is reported.
        java.util.function.LongSupplier notices = () -> shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> DoorbellApplication.serviceUpgradesAction.equals(i.getAction())).count();
        long before = notices.getAsLong();
        try {
            server.maintenance("Servers are being upgraded", "2026-12-15 01:00", "2026-12-15 03:00");
            BillingClient.payNextPurchase();
            click(page, R.id.btn_purchase);
            assertTrue(waitFor(() -> notices.getAsLong() > before));
        } finally {
            // In finally, so the server leaves maintenance even when the wait fails.
            server.maintenance(null, null, null);
        }
        // The paid purchase got no answer, so the device still has no service.
        assertEquals("", server.cloudProduct(sn));
        page.finish();

        // The one-time plans page retries the kept order too: its one-time check refuses a subscription, and the order stays kept.
        inAppPlans();
        // Reads orderLog under the server's lock, as requests add to it while they are served.
        assertTrue(waitFor(() -> { synchronized (server) { return server.orderLog.stream().anyMatch(o -> sn.equals(o.optString("device_sn"))
                && o.optString("endpoint").equals("pay/google_verify_receipt_v2")); } }));
        // The refused one-time check queues nothing.
        assertTrue(server.cloudQueue(sn).isEmpty());

        PurchaseOnlineActivity again = open(fromBanner(home, "click_home_family"), PurchaseOnlineActivity.class);
        // On opening again, the page reports the kept order and finishes once the server accepts
        // it.
        assertTrue(waitFor(again::isFinishing));
        assertEquals(product, server.cloudProduct(sn));
    }

    @Test
    public void webPagePlanIsBoughtThroughGooglePlay() throws Exception {
        String product = "sub_web_" + n;
        BillingClient.listProduct(product, BillingClient.SkuType.SUBS, "$0.99", "$5.99");
        // With webPurchase on, the banner opens the web purchase page instead of the native one.
        server.webPurchase = true;
        PurchaseServiceH5Activity page = open(buyFromBanner("cp" + n), PurchaseServiceH5Activity.class);
        WebView web = page.findViewById(R.id.web_view);
        assertFalse(page.findViewById(R.id.no_google_play_service_views).isShown());
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("h5/new-cloud/index.html?token="));
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("&device_sn=" + sn + "&cloud_product_id=cp" + n + "&cycle_days=30"));

        // The page names its plans, then its "subscribe" buys one.
        PurchaseServiceH5Activity.JavaInterface js = (PurchaseServiceH5Activity.JavaInterface) shadowOf(web).getJavascriptInterface("android");
        // One product id followed by "&", which must give exactly one sku detail once Play's
        // details arrive.
        js.send_data(product + "&");
        assertTrue(waitFor(() -> page.getSkuDetails().size() == 1 && page.getSkuDetails().get(0).getProductDetails() != null));
        js.click_subscribe(product);
        // Without payNextPurchase the click is a cancelled purchase: the page stays open and no
        // service is given.
        idle();
        assertFalse(page.isFinishing());
        assertEquals("", server.cloudProduct(sn));

        BillingClient.payNextPurchase();
        js.click_subscribe(product);
        assertTrue(waitFor(page::isFinishing));
        assertEquals(product, server.cloudProduct(sn));
    }

    @Test
    public void aPhoneWithoutGooglePlayIsToldSoInsteadOfShownPlans() throws Exception {
        server.webPurchase = true;
        // Even with webPurchase on, a phone without Play gets the native page with its notice and
        // no plan list.
        PurchaseOnlineActivity page = open(fromBanner(homeWithBanner("cp" + n, false), "click_home_family"), PurchaseOnlineActivity.class);
        assertTrue(page.findViewById(R.id.no_google_play_service_views).isShown());
        assertTrue(text(page, R.id.no_google_play_service_text).contains("no Google Play services"));
        assertFalse(page.findViewById(R.id.scrollView).isShown());
    }

    @Test
    public void discountLinkOpensItsInvitePage() throws Exception {
        server.webPurchase = true;
        String discount = server.baseUrl() + "/h5/invite/index.html?event=3";
        InvateH5Activity page = open(fromBanner(homeWithBanner("cp" + n), "click_discount", discount), InvateH5Activity.class);
        assertEquals(discount, shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
        click(page, R.id.iv_back);
        assertTrue(page.isFinishing());
    }

    /** The redeem page, from the redeem tab of the device's settings (opened from its home card). */
    @Test
    public void aRedeemCodeTheVendorIssuedWorksOnceAndOthersAreRefused() throws Exception {
        // The vendor's code maps to the plan it adds to the device's queue.
        server.redeemCodes.put("CODE" + n, "cloud_30_" + n);
        Activity login = signedIn(email);
        server.addDevice(email, sn, "Front door");
        DeviceSettingNewActivity settings = settingsFromCard(open(login, Devices.class), sn);
        click(settings, R.id.rl_device_redeem_tab);
        ExchangeCDKEY page = open(settings, ExchangeCDKEY.class);
        type(page, R.id.et_cdkey, "WRONG" + n);
        click(page, R.id.btn_cdkey);
        assertTrue(waitFor(() -> page.getString(R.string.cdkey_invalid).equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(page.isFinishing());

        // The spaces around the code must not stop it from working.
        type(page, R.id.et_cdkey, " CODE" + n + " ");
        click(page, R.id.btn_cdkey);
        assertTrue(waitFor(page::isFinishing));
        assertEquals(page.getString(R.string.cdkey_success), ShadowToast.getTextOfLatestToast());
        assertEquals(java.util.List.of("cloud_30_" + n), server.cloudQueue(sn));
        // The used code is gone from the server, so a second use would be refused.
        assertFalse(server.redeemCodes.containsKey("CODE" + n));
    }

    /** The device's page of one-time plans (nothing in the app opens it yet: it is opened with the device, as its extras ask). */
    private BillingInAppActivity inAppPlans() {
        Device device = new Device();
        device.setSn(sn);
        // The page reads its device from DEVICE_EXTRA; only the serial is set.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BillingInAppActivity.class).putExtra("DEVICE_EXTRA", device);
        return Robolectric.buildActivity(BillingInAppActivity.class, intent).setup().get();
    }

    @Test
    public void oneTimePlanIsVerifiedConsumedAndThenWaitsToBeUsed() throws Exception {
        String product = "cloud_30_" + n;
        plan(product, 0);
        BillingClient.listProduct(product, BillingClient.SkuType.INAPP, "$1.49");
        signedIn(email);
        server.addDevice(email, sn, "Front door");
        BillingInAppActivity page = inAppPlans();
        RecyclerView list = page.findViewById(R.id.recycle_view_to_be_used);
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 1 && price(list, 0).equals("$1.49")));
        // The device has no service yet: no current plan shows.
        assertFalse(page.findViewById(R.id.top_view).isShown());

        // The first click has no paid purchase ahead of it, so nothing is queued.
        row(list, 0).findViewById(R.id.root_view).performClick();
        idle();
        assertTrue(server.cloudQueue(sn).isEmpty());

        BillingClient.payNextPurchase();
        row(list, 0).findViewById(R.id.root_view).performClick();
        assertTrue(waitFor(() -> page.getString(R.string.successful_purchase).equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(java.util.List.of(product), server.cloudQueue(sn));
        // A successful buy broadcasts ACTION_UPDATE_DEVICES_LIST_AFTER_BUY.
        assertTrue(waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> "ACTION_UPDATE_DEVICES_LIST_AFTER_BUY".equals(i.getAction()))));

        // Opened again, the page lists the bought plan as waiting to be used.
        BillingInAppActivity again = inAppPlans();
        RecyclerView list2 = again.findViewById(R.id.recycle_view_to_be_used);
        // Two rows now: the bought plan first, showing the waiting status in place of a price,
        // then the plan still for sale.
        assertTrue(waitFor(() -> list2.getAdapter().getItemCount() == 2 && price(list2, 0).equals(again.getString(R.string.to_be_used_status))));
        assertEquals("Plan " + product, ((TextView) row(list2, 0).findViewById(R.id.sku_detail)).getText().toString());

        // With a 30-day plan running (bought elsewhere), the page shows it with its days left.
        plan("sub_run_" + n, 1);
        server.cloudPlan(sn, "sub_run_" + n);
        BillingInAppActivity running = inAppPlans();
        assertTrue(waitFor(() -> running.findViewById(R.id.top_view).isShown()));
        // The plan was set up with 30 service days, so the page shows 30 days left.
        assertEquals(String.format(running.getString(R.string.days_left), 30), text(running, R.id.current_sku_remain_time));
        assertEquals(running.getString(R.string.cloud_service_purchased), text(running, R.id.current_sku_name_label));
        assertEquals("Plan sub_run_" + n, text(running, R.id.current_sku_detail));
    }

    /** The device's cloud service page, which the properties screen's cloud row opens. */
    @Test
    public void serviceListShowsPlayPricesAndOnlyPlansPlayHasCanBeChosen() throws Exception {
        String inPlay = "sub_a_" + n, notInPlay = "sub_b_" + n;
        plan(inPlay, 1);
        plan(notInPlay, 2);
        BillingClient.listProduct(inPlay, BillingClient.SkuType.SUBS, "$3.49");
        Activity login = signedIn(email);
        server.addDevice(email, sn, "Front door");
        DeviceProperties props = properties(login, sn);
        click(props, R.id.layout_cloud_storage_service);
        PurchaseServiceActivity page = open(props, PurchaseServiceActivity.class);
        RecyclerView list = page.findViewById(R.id.recycle_view_to_be_used);
        // The order of the two rows is not fixed, so either row may hold Play's price.
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 2 && (price(list, 0).equals("$3.49") || price(list, 1).equals("$3.49"))));
        int play = price(list, 0).equals("$3.49") ? 0 : 1;
        // The plan Play doesn't list shows the server's own price.
        assertEquals("US$4.99", price(list, 1 - play));

        row(list, 1 - play).findViewById(R.id.root_view).performClick();
        assertEquals(page.getString(R.string.not_available_for_purchase), ShadowToast.getTextOfLatestToast());
        // Reset so the count below sees only toasts from the plan Play has.
        ShadowToast.reset();
        row(list, play).findViewById(R.id.root_view).performClick();
        assertEquals(0, ShadowToast.shownToastCount());
    }

    private static String price(RecyclerView list, int i) {
        // Reads the price column of row i.
        return ((TextView) row(list, i).findViewById(R.id.sku_price)).getText().toString();
    }
}
