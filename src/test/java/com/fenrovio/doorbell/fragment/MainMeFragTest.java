/*
 * Robolectric tests for the "me" tab of the home screen. Each test signs in a fixed example
 * account, opens Devices and taps the tab, then drives one row: clear cache, do-not-disturb, the
 * QR scan, log upload, the battery exemption, the support mail or logout. Results are checked on
 * the screen, in started intents and dialogs, or in the stub vendor server and object store shared
 * through StartApp. Mute times are read back through the stub server's get_mute endpoint, using
 * the session id the sign-in stored.
 */
package com.fenrovio.doorbell.fragment;

import static com.fenrovio.doorbell.UserSteps.click;
import static com.fenrovio.doorbell.UserSteps.idle;
import static com.fenrovio.doorbell.UserSteps.open;
import static com.fenrovio.doorbell.UserSteps.signedIn;
import static com.fenrovio.doorbell.UserSteps.startedScreen;
import static com.fenrovio.doorbell.UserSteps.text;
import static com.fenrovio.doorbell.UserSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.util.Base64;

import androidx.fragment.app.FragmentActivity;

import com.fenrovio.doorbell.R;
import com.fenrovio.doorbell.StartApp;
import com.fenrovio.doorbell.activity.Devices;
import com.fenrovio.doorbell.activity.RegisterOrLogin;
import com.fenrovio.doorbell.activity.ScanQRCode;
import com.fenrovio.doorbell.activity.SplashActivity;
import com.fenrovio.doorbell.communication.CMDCommunication;
import com.fenrovio.doorbell.sth.CommentUtils;
import com.fenrovio.doorbell.sth.DoorBellConfig;
import com.fenrovio.doorbell.sth.PreferencesUtils;
import com.fenrovio.doorbell.utils.LogcatHelper;
import com.fenrovio.onlinehelp.net.RequestManager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeResult;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

/** The me tab of the home screen, signed in from the start. */
@RunWith(RobolectricTestRunner.class)
public class MainMeFragTest {

    @After
    public void closeSocket() {
        // The command socket is a singleton, so it is closed after each test to keep the next one
        // from starting logged in.
        CMDCommunication.getInstance().disconnect();
    }

    @Test
    public void clearCacheEmptiesTheCacheFolders() throws Exception {
        // Sign-in happens first so the cache path exists. The cover file is written before the me
        // tab opens, so its size is counted when the tab fills in.
        Activity login = signedIn("me.cache@example.com");
        // A cover the history list saved earlier.
        File cover = new File(CommentUtils.getCachePath(RuntimeEnvironment.getApplication()) + DoorBellConfig.msgCoverDir, "c.jpg");
        cover.getParentFile().mkdirs();
        // 2 << 20 is 2,097,152 bytes, which is 2 MiB, and the row shows it as "2.0 MB".
        try (FileOutputStream out = new FileOutputStream(cover)) { out.write(new byte[2 << 20]); }
        FragmentActivity host = meTab(login);
        assertTrue(waitFor(() -> text(host, R.id.drawer_msg_cache_size).equals("2.0 MB")));

        click(host, R.id.drawer_msg_cache);
        // The confirm dialog's positive button clears the folders. idle() then lets the size row
        // refresh.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("0 MB", text(host, R.id.drawer_msg_cache_size));
        assertEquals(0, CommentUtils.getFolderSize(cover.getParentFile()));
    }

    @Test
    public void doNotDisturbSetsAndExtendsTheMuteTime() throws Exception {
        FragmentActivity host = meTab("me.dnd@example.com");
        // The stored session id names this account when the mute time is read back from the stub
        // server.
        String session = PreferencesUtils.getString(host, "session_id", "");

        click(host, R.id.drawer_notify_mute);
        ShadowDialog.getLatestDialog().findViewById(R.id.dnd30m_layout).performClick();
        // The row reads "Until Today HH:MM" or "Until Tomorrow HH:MM", depending on whether 30
        // minutes from now passes midnight.
        assertTrue(waitFor(() -> text(host, R.id.dnd_content).matches("Until (Today|Tomorrow) \\d\\d:\\d\\d")));
        long diff = muteTimeDiff(session);
        // 30 minutes is 1800 seconds. The lower bound of 1790 allows for the seconds that pass
        // before the read.
        assertTrue(diff > 1790 && diff <= 1800);

        // A mute is running now: the sheet offers "15 minutes more" and "close".
        click(host, R.id.drawer_notify_mute);
        ShadowDialog.getLatestDialog().findViewById(R.id.increment_layout).performClick();
        // Adding 15 minutes to about 1800 gives about 2700 seconds, so anything above 2600 shows
        // the extension was saved.
        assertTrue(waitFor(() -> muteTimeDiff(session) > 2600));

        click(host, R.id.drawer_notify_mute);
        ShadowDialog.getLatestDialog().findViewById(R.id.dnd_close_layout).performClick();
        // Closing the mute sets the server's remaining time to 0.
        assertTrue(waitFor(() -> muteTimeDiff(session) == 0));
    }

    @Test
    public void aSignedProductCodeIsQueried() {
        FragmentActivity host = meTab("me.scan@example.com");
        // The signed code's last part is the MD5 of a fixed string. The forged code keeps the same
        // prefix but ends in 0000, so it should fail the app's check.
        String signed = "SN100_P7_" + CommentUtils.md5("SN100_P7_vZocDMCd7GEQrzTu");
        String code = Base64.encodeToString(signed.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        String forged = Base64.encodeToString("SN100_P7_0000".getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        // The stub server answers a pack query for the signed code with one entry.
        StartApp.server.packs.put(code, new JSONArray().put(new JSONObject()));
        // With the camera permission already granted, tapping the scan row starts the scanner at
        // once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);

        // The scanner hands back both codes unchanged. Only the app's check after the scan tells
        // them apart.
        assertEquals(forged, scan(host, forged));
        assertEquals(code, scan(host, code));
        assertTrue(waitFor(() -> StartApp.server.packQueries.contains(code)));
        // The forged code never reaches the server.
        assertTrue(!StartApp.server.packQueries.contains(forged));
    }

    @Test
    public void logUploadPutsTheLogIntoTheObjectStore() throws Exception {
        // The logcat copy is one per process (the splash starts it); an earlier test's is in that test's files.
        Field instance = LogcatHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Nulling the static instance makes the next start create a new copy, so this test's log
        // is the one uploaded.
        instance.set(null, null);
        FragmentActivity host = meTab("me.log@example.com");
        // The object store's credentials, as the screens that use it first fetch them (home list, support chat).
        AtomicReference<Object> sts = new AtomicReference<>();
        // The object-store token is fetched from the stub server, and the callback's data is kept
        // for the next lines.
        RequestManager.companion.getInstance().getOSSToken(host, DoorBellConfig.ossEndpoint, "", (c, d) -> sts.set(d));
        assertTrue(waitFor(() -> sts.get() != null));
        JSONObject token = ((JSONObject) sts.get()).getJSONObject("content");
        // The upload reads these static config fields, so the token's key id, secret and security
        // token are copied into them.
        DoorBellConfig.accountName = token.getString("AccessKeyId");
        DoorBellConfig.accountPassword = token.getString("AccessKeySecret");
        DoorBellConfig.appToken = token.getString("SecurityToken");
        // The key count is taken beforehand, so the upload shows as at least one new key.
        int before = StartApp.objectStore.keys().size();

        // The row is hidden by the tab; its click is what uploads.
        click(host, R.id.drawer_up);
        assertTrue(waitFor(() -> StartApp.objectStore.keys().size() > before));
        // The uploaded log lies under the bucket name, then android_logs, then the account email.
        assertTrue(StartApp.objectStore.keys().stream().anyMatch(k -> k.startsWith(DoorBellConfig.ossBucketName + "/android_logs/me.log@example.com/")));
    }

    @Test
    public void batteryRowAsksForTheExemptionUnlessTheAppHasIt() {
        FragmentActivity host = meTab("me.battery@example.com");
        click(host, R.id.drawer_msg_battery);
        Intent asked = shadowOf(host).getNextStartedActivity();
        // The row asks the system to exempt this package from battery optimization.
        assertEquals(android.provider.Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, asked.getAction());
        assertEquals("package:" + host.getPackageName(), asked.getDataString());

        // Earlier start requests are drained, so the check below sees only what the second tap
        // starts.
        while (shadowOf(host).getNextStartedActivity() != null) { }
        // Once the app is marked exempt, the same tap starts nothing.
        shadowOf(host.getSystemService(android.os.PowerManager.class)).setIgnoringBatteryOptimizations(host.getPackageName(), true);
        click(host, R.id.drawer_msg_battery);
        assertEquals(null, shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void mailRowOpensAMailToTheSupportAddress() {
        FragmentActivity host = meTab("me.mail@example.com");
        // A mail app is registered for ACTION_SEND with type "plain/text", so the row has a
        // handler to offer.
        Intent send = new Intent(Intent.ACTION_SEND).setType("plain/text");
        android.content.pm.ResolveInfo mail = new android.content.pm.ResolveInfo();
        mail.activityInfo = new android.content.pm.ActivityInfo();
        mail.activityInfo.packageName = "mail.client";
        mail.activityInfo.name = "mail.client.Compose";
        shadowOf(host.getPackageManager()).addResolveInfoForIntent(send, mail);
        // Earlier start requests are drained, so the next one read is the mail chooser.
        while (shadowOf(host).getNextStartedActivity() != null) { }
        click(host, R.id.drawer_msg_email);
        Intent chooser = shadowOf(host).getNextStartedActivity();
        // The chooser wraps the real mail intent in EXTRA_INTENT.
        Intent mailTo = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mailTo.getAction());
        // The first address in EXTRA_EMAIL must equal DoorbellApplication.appChannel.
        assertEquals(com.fenrovio.doorbell.DoorbellApplication.appChannel, mailTo.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    @Test
    public void logoutGoesToSplashThenLogin() {
        FragmentActivity host = meTab("me.logout@example.com");
        click(host, R.id.drawer_logout);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(waitFor(() -> startedScreen(host, SplashActivity.class)));
        // Logout wipes the stored session id.
        assertEquals("", PreferencesUtils.getString(host, "session_id", ""));

        // The splash screen is built from the intent logout started. With no session, it goes on
        // to the login screen.
        Activity splash = Robolectric.buildActivity(SplashActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        assertTrue(waitFor(() -> startedScreen(splash, RegisterOrLogin.class)));
    }

    private static FragmentActivity meTab(String email) {
        // This signs in a new account, then opens its me tab.
        return meTab(signedIn(email));
    }

    /** Opens the home screen the login started and its me tab. */
    private static FragmentActivity meTab(Activity login) {
        FragmentActivity home = open(login, Devices.class);
        click(home, R.id.tab_me);
        return home;
    }

    /** Taps the scan row, lets the scanner read the code and hands its answer back; returns what the scanner returned. */
    private static String scan(FragmentActivity host, String code) {
        click(host, R.id.drawer_scan_layout);
        // The request is only peeked here, so it stays queued for the result delivery below.
        Intent request = shadowOf(host).peekNextStartedActivityForResult().intent;
        assertEquals(ScanQRCode.class.getName(), request.getComponent().getClassName());
        // The scanner is built from the exact intent the row started, so it sees the same extras.
        ScanQRCode scanner = Robolectric.buildActivity(ScanQRCode.class, request).setup().get();
        // A QR result is passed in directly. The scanner must then finish with its answer.
        scanner.barcodeResult(new BarcodeResult(new Result(code, null, null, BarcodeFormat.QR_CODE), null));
        assertTrue(scanner.isFinishing());
        Intent answer = shadowOf(scanner).getResultIntent();
        // The scanner's result code and intent go back to the home screen as the answer to its
        // queued request. idle() lets the screen act on it.
        shadowOf(host).receiveResult(shadowOf(host).getNextStartedActivityForResult().intent, shadowOf(scanner).getResultCode(), answer);
        idle();
        return answer.getStringExtra(ScanQRCode.EXTRA_SCAN_RESULT);
    }

    private static long muteTimeDiff(String session) {
        // The stub server's get_mute endpoint returns JSON whose content.mute_time_diff holds the
        // remaining mute in seconds, 0 when none is set.
        try (InputStream in = new URL(StartApp.server.baseUrl() + "/get_mute/" + session).openStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("content").getLong("mute_time_diff");
        } catch (Exception e) {
            // Failures are rethrown unchecked, so the method can be called inside waitFor lambdas.
            throw new IllegalStateException(e);
        }
    }
}
