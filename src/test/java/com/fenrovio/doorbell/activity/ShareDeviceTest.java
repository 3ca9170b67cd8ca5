/*
 * Tests sharing a device between accounts from end to end against the server. ownersHome sets up
 * an owner with a device and an activated guest account. shareScreen reaches the share screen
 * through the home card's settings, and logOutAndIn switches accounts so the other side can be
 * checked. Shares are made by email or by a QR code read back from the screen's bitmap, and they
 * are removed, transferred or refused. Each result is checked on the share list, the toast, the
 * server's records and the other account's home list; the last two tests cover the device info
 * page and the firmware download.
 */
package com.fenrovio.doorbell.activity;

import static com.fenrovio.doorbell.StartApp.server;
import static com.fenrovio.doorbell.UserSteps.activatedAccount;
import static com.fenrovio.doorbell.UserSteps.addDeviceHub;
import static com.fenrovio.doorbell.UserSteps.answeredSince;
import static com.fenrovio.doorbell.UserSteps.click;
import static com.fenrovio.doorbell.UserSteps.deviceCard;
import static com.fenrovio.doorbell.UserSteps.idle;
import static com.fenrovio.doorbell.UserSteps.loggedIn;
import static com.fenrovio.doorbell.UserSteps.open;
import static com.fenrovio.doorbell.UserSteps.row;
import static com.fenrovio.doorbell.UserSteps.runningRequests;
import static com.fenrovio.doorbell.UserSteps.signedIn;
import static com.fenrovio.doorbell.UserSteps.started;
import static com.fenrovio.doorbell.UserSteps.startedScreen;
import static com.fenrovio.doorbell.UserSteps.tap;
import static com.fenrovio.doorbell.UserSteps.text;
import static com.fenrovio.doorbell.UserSteps.type;
import static com.fenrovio.doorbell.UserSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrovio.doorbell.DoorbellApplication;
import com.fenrovio.doorbell.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareDeviceTest {

    /** The home screen of an account logged in from the start. */
    private static Activity home(Activity login) {
        // The login screen starts the home screen once the account is in, and open picks that
        // screen up.
        return open(login, Devices.class);
    }

    /** The home screen of PREFIXowner@example.com with its device; PREFIXguest@example.com is an account too, shared the device when shared. */
    private static Activity ownersHome(String prefix, String sn, String device, boolean shared) {
        server.addDevice(prefix + "owner@example.com", sn, device);
        // The guest account is always created and activated, so even an unshared device has a real
        // account to share with or transfer to.
        activatedAccount(prefix + "guest@example.com", "secret1");
        // The share is made on the server before the owner signs in, so the owner's screens list
        // the guest from the start.
        if (shared) server.share(sn, prefix + "guest@example.com");
        return home(signedIn(prefix + "owner@example.com"));
    }

    /** The share screen of a device, from its home card's settings and the settings' share tab. */
    private static ShareDeviceActivity shareScreen(Activity home, String name) {
        assertTrue(waitFor(() -> deviceCard(home, name) != null));
        // The calls running before the tap are kept as the baseline that answeredSince uses for
        // each screen opened next.
        List<Call> before = runningRequests(home);
        tap(home, deviceCard(home, name).findViewById(R.id.item_more));
        DeviceSettingNewActivity settings = open(home, DeviceSettingNewActivity.class);
        assertTrue(answeredSince(settings, before));
        click(settings, R.id.rl_device_share_tab);
        ShareDeviceActivity share = open(settings, ShareDeviceActivity.class);
        assertTrue(answeredSince(share, before));
        // idle lets the share list lay out its rows before tests read them.
        idle();
        return share;
    }

    /** The accounts the share screen lists. */
    private static int listed(ShareDeviceActivity share) {
        // Counts the adapter's items rather than the rows drawn on screen.
        return ((RecyclerView) share.findViewById(R.id.share_list)).getAdapter().getItemCount();
    }

    /** Logs out on the home screen's me tab, then logs the other account in from the start; returns its home screen. */
    private static Activity logOutAndIn(Activity home, String email) {
        click(home, R.id.tab_me);
        // The me tab reveals the logout entry, which asks for confirmation.
        click(home, R.id.drawer_logout);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Logout returns to the splash screen; loggedIn then signs in the other account with the
        // password that every account here uses.
        assertTrue(waitFor(() -> startedScreen(home, SplashActivity.class)));
        return home(loggedIn(email, "secret1"));
    }

    private static boolean toasted(Activity screen, int text) {
        // Polls until the latest toast reads the given string, because the toasts here follow
        // answers from the server.
        return waitFor(() -> screen.getString(text).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aDeviceSharedByEmailShowsInTheOtherAccountsHomeList() {
        Activity home = ownersHome("share1", "SHR-1", "Gate", false);
        ShareDeviceActivity share = shareScreen(home, "Gate");
        assertEquals(0, listed(share));
        click(share, R.id.share_email_btn);
        ShareDeviceByEmail byEmail = open(share, ShareDeviceByEmail.class);
        // The address is typed in mixed case, and the share list row must show it lowercased.
        type(byEmail, R.id.share_email_et, "Share1Guest@example.com");
        click(byEmail, R.id.share_btn);
        assertTrue(waitFor(byEmail::isFinishing));
        assertTrue(toasted(byEmail, R.string.share_result_success));
        // The share tab opened again lists the account.
        ShareDeviceActivity again = shareScreen(home, "Gate");
        assertEquals(1, listed(again));
        assertEquals("share1guest@example.com", ((android.widget.TextView) row(again.findViewById(R.id.share_list), 0).findViewById(R.id.email)).getText().toString());

        Activity guestHome = logOutAndIn(home, "share1guest@example.com");
        assertTrue(waitFor(() -> deviceCard(guestHome, "Gate") != null));
        // Sharing leaves the owner as it was.
        assertEquals("share1owner@example.com", server.owner("SHR-1"));
    }

    /** The QR code on a screen, as a phone's camera reads it. */
    private static String qrCode(ImageView shown) throws Exception {
        // The cast holds only if the screen shows a BitmapDrawable; its ARGB pixels feed ZXing's
        // luminance source.
        Bitmap code = ((BitmapDrawable) shown.getDrawable()).getBitmap();
        int w = code.getWidth(), h = code.getHeight();
        int[] pixels = new int[w * h];
        code.getPixels(pixels, 0, w, 0, 0, w, h);
        // PURE_BARCODE tells ZXing that the image holds nothing but the code, so it does not
        // search a wider picture for it.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels))),
                Map.of(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
    }

    @Test
    public void theShareCodeShownByTheOwnerAddsTheDeviceForTheAccountThatScansIt() throws Exception {
        Activity home = ownersHome("share2", "SHR-2", "Garage", false);
        ShareDeviceActivity share = shareScreen(home, "Garage");
        click(share, R.id.share_qrcode_btn);
        // The QR screen is started only after a check, which can refuse it as a later test shows,
        // so the test waits for it to start.
        assertTrue(waitFor(() -> startedScreen(share, ShareDeviceByQRCode.class)));
        ShareDeviceByQRCode byCode = open(share, ShareDeviceByQRCode.class);
        assertEquals("Garage", text(byCode, R.id.device_name));
        String code = qrCode(byCode.findViewById(R.id.share_qrcode_img));

        // The other account scans it: Add device, by list, scan a shared camera's code.
        Activity guestHome = logOutAndIn(home, "share2guest@example.com");
        Activity hub = addDeviceHub(guestHome);
        click(hub, R.id.add_by_list);
        Activity list = open(hub, AddDeviceList.class);
        // The camera permission is granted first, so tapping useQRcode starts the scanner instead
        // of asking for permission.
        shadowOf(list.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        click(list, R.id.useQRcode);
        // The scanner never runs: the decoded text comes back under EXTRA_RESULT as the result of
        // the intent the list started.
        shadowOf(list).receiveResult(started(list), Activity.RESULT_OK, new Intent().putExtra(ScanQRCode.EXTRA_RESULT, code));
        assertTrue(waitFor(() -> DoorbellApplication.getDeviceBySn("SHR-2") != null));
        // After the scan, the guest must be the only account the device is shared with.
        assertEquals(Set.of("share2guest@example.com"), server.sharedWith("SHR-2"));
    }

    @Test
    public void aRemovedShareLeavesTheOtherAccountsHomeList() {
        Activity home = ownersHome("share3", "SHR-3", "Porch", true);
        ShareDeviceActivity share = shareScreen(home, "Porch");
        assertEquals(1, listed(share));
        row(share.findViewById(R.id.share_list), 0).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        // The title joins the delete word and the account with a colon.
        assertEquals(share.getString(R.string.delete) + ":share3guest@example.com", shadowOf(ask).getTitle().toString());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The row disappears once the server accepts the removal, and the server must then hold no
        // shares.
        assertTrue(waitFor(() -> listed(share) == 0));
        assertTrue(server.sharedWith("SHR-3").isEmpty());

        Activity guestHome = logOutAndIn(home, "share3guest@example.com");
        // The list shown at login may still be the last one kept; the server's list replaces it.
        assertTrue(waitFor(() -> guestHome.findViewById(R.id.item_device_add) != null && deviceCard(guestHome, "Porch") == null));
        // The application's device lookup must no longer know SHR-3 either.
        assertNull(DoorbellApplication.getDeviceBySn("SHR-3"));
    }

    @Test
    public void aTransferMakesTheChosenSharedAccountTheOwner() {
        Activity home = ownersHome("share4", "SHR-4", "Back door", true);
        ShareDeviceActivity share = shareScreen(home, "Back door");
        click(share, R.id.device_manage_transfer_views);
        TransferDeviceActivity transfer = open(share, TransferDeviceActivity.class);
        // Row 0 is the one shared account, share4guest.
        row(transfer.findViewById(R.id.transfer_list), 0).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(transfer.getString(R.string.param_transfer_to) + ":share4guest@example.com", shadowOf(ask).getTitle().toString());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(waitFor(transfer::isFinishing));
        assertTrue(toasted(transfer, R.string.param_transfer_succ));
        assertEquals("share4guest@example.com", server.owner("SHR-4"));
        // The owner's home list drops it.
        assertTrue(waitFor(() -> DoorbellApplication.getDeviceBySn("SHR-4") == null));

        Activity guestHome = logOutAndIn(home, "share4guest@example.com");
        assertTrue(waitFor(() -> deviceCard(guestHome, "Back door") != null));
    }

    @Test
    public void theTransferFieldRefusesAnEmptyBadOwnOrUnknownAccountAndTransfersToAnother() {
        // The device is not shared, yet share5guest exists; the last transfer therefore names an
        // account the device was never shared with.
        ShareDeviceActivity share = shareScreen(ownersHome("share5", "SHR-5", "Shed", false), "Shed");
        click(share, R.id.transfer);
        assertTrue(toasted(share, R.string.account_input_accout));
        type(share, R.id.transfer_et, "not-an-email");
        click(share, R.id.transfer);
        assertTrue(toasted(share, R.string.account_illegal));
        // The owner's own address, typed in another case, must still be recognised as the owner's.
        type(share, R.id.transfer_et, "Share5Owner@example.com");
        click(share, R.id.transfer);
        assertTrue(toasted(share, R.string.param_share_owned));
        type(share, R.id.transfer_et, "nobody5@example.com");
        click(share, R.id.transfer);
        // An unknown account comes back as the network error toast, and ownership stays with the
        // owner.
        assertTrue(toasted(share, R.string.net_error));
        assertEquals("share5owner@example.com", server.owner("SHR-5"));
        type(share, R.id.transfer_et, "share5guest@example.com");
        click(share, R.id.transfer);
        // A transfer from this field succeeds even though the account was never shared the device.
        assertTrue(toasted(share, R.string.param_transfer_succ));
        assertEquals("share5guest@example.com", server.owner("SHR-5"));
    }

    @Test
    public void theDeleteButtonRemovesEveryCheckedShareInOneRequest() {
        server.addDevice("share6owner@example.com", "SHR-6", "Hall");
        server.share("SHR-6", "share6a@example.com");
        server.share("SHR-6", "share6b@example.com");
        server.share("SHR-6", "share6c@example.com");
        ShareDeviceActivity share = shareScreen(home(signedIn("share6owner@example.com")), "Hall");
        assertEquals(3, listed(share));
        // A single tap of btn_delete must clear all three shares, both on the screen and on the
        // server.
        click(share, R.id.btn_delete);
        assertTrue(waitFor(() -> listed(share) == 0));
        assertTrue(server.sharedWith("SHR-6").isEmpty());
    }

    @Test
    public void sharingRefusesAnUnknownAccountAndADeviceSharedTenTimes() {
        server.addDevice("share7owner@example.com", "SHR-7", "Yard");
        ShareDeviceActivity share = shareScreen(home(signedIn("share7owner@example.com")), "Yard");
        click(share, R.id.share_email_btn);
        ShareDeviceByEmail byEmail = open(share, ShareDeviceByEmail.class);
        // Submitting with the field still empty comes first.
        click(byEmail, R.id.share_btn);
        assertTrue(toasted(byEmail, R.string.account_input_accout));
        type(byEmail, R.id.share_email_et, "nobody7@example.com");
        click(byEmail, R.id.share_btn);
        assertTrue(toasted(byEmail, R.string.account_not_exist));
        // A refused share keeps the email screen open for another try.
        assertFalse(byEmail.isFinishing());
        // Ten accounts already share it: neither an email nor a QR code adds an eleventh.
        for (int i = 0; i < 10; i++) server.share("SHR-7", "share7friend" + i + "@example.com");
        activatedAccount("share7guest@example.com", "secret1");
        type(byEmail, R.id.share_email_et, "share7guest@example.com");
        click(byEmail, R.id.share_btn);
        assertTrue(toasted(byEmail, R.string.device_share_max));
        // The QR button is refused in the same way, and its screen never starts.
        click(share, R.id.share_qrcode_btn);
        assertTrue(toasted(share, R.string.device_share_max));
        assertFalse(startedScreen(share, ShareDeviceByQRCode.class));
    }

    @Test
    public void onlyTheOwnerGetsAShareCode() {
        server.addDevice("share9owner@example.com", "SHR-9", "Porch light");
        server.share("SHR-9", "share9guest@example.com");
        ShareDeviceActivity share = shareScreen(home(signedIn("share9guest@example.com")), "Porch light");
        click(share, R.id.share_qrcode_btn);
        // This toast text is compared literally, not through a string resource.
        assertTrue(waitFor(() -> "only the owner can share this device".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(startedScreen(share, ShareDeviceByQRCode.class));
    }

    @Test
    public void theSettingsInfoPageShowsTheDeviceAndTheFirmwarePageFetchesTheOfferedFirmware() throws Exception {
        server.addDevice("share8owner@example.com", "SHR-8", "Side gate");
        // The info page must show firmware_ver and device_cname as stored, and the firmware
        // published for SHR-8 makes its upgrade button appear.
        server.deviceProp("SHR-8", "firmware_ver", "1.0.4");
        server.deviceProp("SHR-8", "device_cname", "CN-0008");
        server.publishFirmware("SHR-8", "2.0.0", "1.1.0", new byte[]{1, 2, 3}, false);
        Activity home = home(signedIn("share8owner@example.com"));
        assertTrue(waitFor(() -> DoorbellApplication.getDeviceBySn("SHR-8") != null));
        // Nothing in the program opens the page: it starts as Android starts it, with the device the home list holds.
        DeviceSettingInfoActivity info = Robolectric.buildActivity(DeviceSettingInfoActivity.class,
                new Intent(home, DeviceSettingInfoActivity.class).putExtra("DEVICE_EXTRA", DoorbellApplication.getDeviceBySn("SHR-8"))).setup().get();
        assertEquals("Side gate", text(info, R.id.top_device_name));
        assertEquals("CN-0008", text(info, R.id.pro_device_num_value));
        // The upgrade button appears only after the firmware check answers, hence the wait.
        assertTrue(waitFor(() -> info.findViewById(R.id.upgrade_btn).getVisibility() == View.VISIBLE));
        assertEquals("1.0.4", text(info, R.id.pro_firmware_ver_tips));
        click(info, R.id.upgrade_btn);
        DeviceVersionInfoActivity version = open(info, DeviceVersionInfoActivity.class);
        // The version line puts a full-width colon after the firmware label.
        assertEquals(version.getString(R.string.param_firmware) + "：2.0.0", text(version, R.id.tv_version_name));
        click(version, R.id.btn_next_up);
        assertTrue(waitFor(version::isFinishing));
        assertTrue(toasted(version, R.string.update_success));
        // A successful update closes both the version page and the info page behind it.
        assertTrue(info.isFinishing());
    }

    @Test
    public void aFirmwareDownloadTheServerRefusesClosesNothing() {
        Activity home = home(signedIn("share10owner@example.com"));
        // The server holds no file at the offered address and answers 404.
        DeviceVersionInfoActivity version = Robolectric.buildActivity(DeviceVersionInfoActivity.class,
                new Intent(home, DeviceVersionInfoActivity.class).putExtra("currentFirmwareVer", "2.0.0")
                        .putExtra("downloadUrl", server.baseUrl() + "/firmware/SHR-10/2.0.0.bin")).setup().get();
        click(version, R.id.btn_next_up);
        // The button is enabled again once the download has failed; the test checks the rest only
        // after that.
        assertTrue(waitFor(() -> version.findViewById(R.id.btn_next_up).isEnabled()));
        assertFalse(version.isFinishing());
        // A refused download must not produce the success toast.
        assertFalse(version.getString(R.string.update_success).equals(ShadowToast.getTextOfLatestToast()));
    }
}
