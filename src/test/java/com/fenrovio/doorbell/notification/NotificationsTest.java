/*
 * Tests pushes arriving through StartApp.deliverPush, and the backup push socket served by
 * StartApp.pushes. A push with a notification part is shown under the fixed id 9999, and tapping
 * it starts Devices with the push's uuid and action. The socket logs in with appToken() and must
 * read JSON messages whether they arrive joined or split. closeSockets runs before and after every
 * test, so neither socket singleton carries a connection between tests.
 */
package com.fenrovio.doorbell.notification;

import static com.fenrovio.doorbell.UserSteps.activatedAccount;
import static com.fenrovio.doorbell.UserSteps.idle;
import static com.fenrovio.doorbell.UserSteps.loggedIn;
import static com.fenrovio.doorbell.UserSteps.open;
import static com.fenrovio.doorbell.UserSteps.shown;
import static com.fenrovio.doorbell.UserSteps.signedIn;
import static com.fenrovio.doorbell.UserSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.fenrovio.doorbell.DoorbellApplication;
import com.fenrovio.doorbell.StartApp;
import com.fenrovio.doorbell.activity.Devices;
import com.fenrovio.doorbell.communication.CMDCommunication;
import com.fenrovio.doorbell.sth.CommentUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Pushes from the messaging library, the push token, and the backup push socket. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    @Before
    @After
    public void closeSockets() {
        // The start's settings come first: NotificationCommunication reads its server from DoorBellConfig.
        StartApp.pushes.port();
        NotificationCommunication.getInstance().close();
        CMDCommunication.getInstance().disconnect();
    }

    private static Bundle ring(String sn) {
        Bundle push = new Bundle();
        // The gcm.n keys form the notification part the messaging library reads; uuid, action and
        // time travel as data.
        push.putString("gcm.n.e", "1");
        push.putString("gcm.n.title", "Front door");
        push.putString("gcm.n.body", "Someone is at the door");
        push.putString("gcm.n.android_channel_id", "ring");
        push.putString("uuid", sn);
        push.putString("action", "ring");
        push.putString("time", "1700000000");
        return push;
    }

    /** The token the push socket logs in with. */
    private static String appToken() {
        // The prefix "E:" followed by the md5 of the app's uuid. pushes.tokens() lists the tokens
        // that logged in, so tests wait on it.
        return "E:" + CommentUtils.md5(DoorbellApplication.getUuid());
    }

    private static NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void pushShowsNotificationWhoseTapOpensHomeOnItsDevice() throws Exception {
        signedIn("push.ring@example.com");
        StartApp.deliverPush(ring("SN-FRONT"));

        // Always looked up under 9999. The next test shows that a second push leaves the tap
        // opening the later device.
        Notification shown = shadowOf(notifications()).getNotification(9999);
        assertEquals("Front door", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Someone is at the door", shown.extras.getString(Notification.EXTRA_TEXT));
        // The channel named by the push is created with the push's body as its description.
        assertEquals("Someone is at the door", notifications().getNotificationChannel("ring").getDescription());
        // Only the suffix is checked; the part before "_SN-FRONT" is not.
        assertTrue(DoorbellApplication.selectedDeviceSn.endsWith("_SN-FRONT"));

        // Sends the notification's PendingIntent. The activity it starts is read back from the
        // application's shadow.
        shown.contentIntent.send();
        Application app = RuntimeEnvironment.getApplication();
        Intent tap = shadowOf(app).getNextStartedActivity();
        assertEquals(Devices.class.getName(), tap.getComponent().getClassName());
        assertEquals("SN-FRONT", tap.getStringExtra("uuid"));
        assertEquals("ring", tap.getStringExtra("action"));
        // Builds Devices from the tap's intent to check the home screen starts with those extras.
        Devices home = Robolectric.buildActivity(Devices.class, tap).setup().get();
        assertTrue(home.findViewById(com.fenrovio.doorbell.R.id.main_frag_container).isShown());
    }

    @Test
    public void tapAfterASecondPushOpensTheLatestDevice() throws Exception {
        signedIn("push.second@example.com");
        StartApp.deliverPush(ring("SN-FRONT"));
        StartApp.deliverPush(ring("SN-BACK"));

        shadowOf(notifications()).getNotification(9999).contentIntent.send();
        Intent tap = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("SN-BACK", tap.getStringExtra("uuid"));
    }

    @Test
    public void dataOnlyPushShowsNothing() throws Exception {
        // The app is started but nobody is signed in. Without gcm.n keys the push is data only and
        // no notification may appear.
        StartApp.launch(500);
        Bundle push = new Bundle();
        push.putString("uuid", "SN-FRONT");
        StartApp.deliverPush(push);
        assertTrue(shadowOf(notifications()).getAllNotifications().isEmpty());
    }

    @Test
    public void homeLogsInToThePushSocketAndReportsTheTokenGotBeforeLogin() throws Exception {
        activatedAccount("push.socket@example.com", "secret1");
        StartApp.launch(500);
        // The token arrives before anyone is signed in.
        StartApp.newPushToken("token-early");
        // Not signed in: the token waits, and no report asks the user to log in again.
        Thread.sleep(500);
        idle();
        assertNull(shown(AlertDialog.class));

        Activity login = loggedIn("push.socket@example.com", "secret1");
        open(login, Devices.class);
        assertTrue(waitFor(() -> StartApp.pushes.tokens().contains(appToken())));
        // The token got before login reaches the server only after the home screen opens, together
        // with the app name checked next.
        assertTrue(waitFor(() -> "token-early".equals(StartApp.server.pushToken("push.socket@example.com"))));
        assertEquals("Doorbell", StartApp.server.pushAppName("push.socket@example.com"));
    }

    @Test
    public void pushSocketReadsMessagesSentTogetherOrInParts() throws Exception {
        open(signedIn("push.parts@example.com"), Devices.class);
        assertTrue(waitFor(() -> StartApp.pushes.tokens().contains(appToken())));

        // Reset so that the wait detects the next heartbeat, not an earlier one.
        NotificationCommunication.lastHeartbeatTime = 0;
        // One write holds a whole message and the start of another. The first wait proves the
        // whole message is read despite the fragment behind it.
        StartApp.pushes.send("{\"cmd\":\"heartbeat\"}{\"cmd\":\"hea");
        assertTrue(waitFor(() -> NotificationCommunication.lastHeartbeatTime > 0));
        NotificationCommunication.lastHeartbeatTime = 0;
        // The rest completes the second heartbeat, which is seen only if the reader kept the
        // fragment between reads.
        StartApp.pushes.send("rtbeat\"}");
        assertTrue(waitFor(() -> NotificationCommunication.lastHeartbeatTime > 0));
    }
}
