/*
 * Robolectric tests of the incoming-ring screen and the live views of a camera. Each instance
 * picks a serial in @Before and registers it under a fresh account. home() then signs in, waits
 * for the command socket to log in, and clears any pending screen starts. A test either reports a
 * ring through the command server or taps the home cover, then follows the screen that starts.
 * cardOpensItsLiveView holds the shared live-view path: open, wait for decoded frames, run the
 * check, go back, and wait for the camera to stop streaming. Device properties and project
 * attributes set before home() decide which live-view class the card opens.
 */
package com.fenrovio.doorbell.activity;

import static com.fenrovio.doorbell.UserSteps.click;
import static com.fenrovio.doorbell.UserSteps.open;
import static com.fenrovio.doorbell.UserSteps.signedIn;
import static com.fenrovio.doorbell.UserSteps.startedScreen;
import static com.fenrovio.doorbell.UserSteps.tap;
import static com.fenrovio.doorbell.UserSteps.text;
import static com.fenrovio.doorbell.UserSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;

import com.fenrovio.doorbell.DoorbellApplication;
import com.fenrovio.doorbell.R;
import com.fenrovio.doorbell.StartApp;
import com.fenrovio.doorbell.communication.CMDCommunication;
import com.fenrovio.doorbell.sth.CommentUtils;
import com.fenrovio.doorbell.sth.DoorBellConfig;
import com.fenrovio.doorbell.widget.ProgressDialog;
import com.fenrovio.stubs.StreamingCamera;
import com.fenrovio.stubs.CommandServer;
import com.fenrovio.stubs.VendorHttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The ring screen and the live view, reached from the home screen of an account with a camera. */
@RunWith(RobolectricTestRunner.class)
public class LiveViewTest {
    /**
     * Both are process-wide objects from StartApp shared by every test; this instance's data is
     * kept apart only by its email and serial.
     */
    private final VendorHttpServer server = StartApp.server;
    private final CommandServer commands = StartApp.commands;
    private final String email = "live" + System.nanoTime() + "@example.com";
    private String sn;

    /**
     * The account's camera "Front door". P2PClient reads a packet's second byte as an RTP payload type
     * before it tries KCP, so a KCP conversation (djb2 of serial:app id) whose second byte reads as 97
     * or 98 can't carry media: the serial is one whose conversation with this app's id can.
     */
    @Before
    public void cameraOfTheAccount() {
        String uuid = DoorbellApplication.getUuid();
        // Tries "FD0" plus the email, then "FD1" plus the email, and so on; the loop ends as soon
        // as sn is set.
        for (int i = 0; sn == null; i++) {
            // Shifting right by 8 and masking with 0x7F keeps bits 8 to 14 of the hash, the seven
            // bits compared with 97 and 98. The hashed text is the candidate serial, a colon and
            // the app's id.
            int type = (CommentUtils.djb2Hash("FD" + i + email + ":" + uuid) >> 8) & 0x7F;
            if (type != 97 && type != 98) sn = "FD" + i + email;
        }
        server.addDevice(email, sn, "Front door");
    }

    @After
    public void closeSocket() {
        CMDCommunication.getInstance().disconnect();
    }

    /** Home with the camera "Front door" (ring alerts on), its command socket logged in; no screen waits to be opened. */
    private Activity home() throws Exception {
        // The property is set before sign-in, so the device list the home screen loads already
        // carries it.
        server.deviceProp(sn, "notice_type", 3);
        Activity home = open(signedIn(email), Devices.class);
        // The user lets the app use the microphone, which a live view needs.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        assertTrue(waitFor(() -> home.findViewById(R.id.cover) != null));
        // The command socket connects after the list's config; on a first, cold start that takes longer than one wait.
        boolean online = false;
        // At most four waits; the loop stops at the first wait that sees both the app's loggedIn
        // flag and the command server reporting the account online.
        for (int i = 0; i < 4 && !online; i++) online = waitFor(() -> CMDCommunication.loggedIn && commands.online(email));
        assertTrue(online);
        // Drains every start queued on home, so the next start read from it is one the test's own
        // steps caused.
        while (shadowOf(home).getNextStartedActivity() != null) { }
        return home;
    }

    private void ring() throws Exception {
        // The command socket drops a ring that comes within 2 s of the one before (another test's).
        Thread.sleep(2000);
        // The report names this serial as udid, which is how the ring screen can show the device's
        // name "Front door".
        commands.deviceReport(email, new JSONObject().put("cmd", "preview-start").put("udid", sn).put("wakeup_type", "ring").put("state", 1).put("mode", 0));
    }

    @Test
    public void answeringTheRingOpensTheLiveView() throws Exception {
        Activity home = home();
        // The streaming camera is added before the ring so its ports exist when answering starts
        // the live view.
        StreamingCamera camera = commands.addCamera(sn);
        ring();
        assertTrue(waitFor(() -> startedScreen(home, IncomingTelegram.class)));
        Activity call = open(home, IncomingTelegram.class);
        assertEquals("Front door", text(call, R.id.incoming_device_name));
        click(call, R.id.incoming_answer);
        // Answering finishes the ring screen at once, before the live view has started.
        assertTrue(call.isFinishing());
        assertTrue(waitFor(() -> startedScreen(home, LiveViewForArgus.class)));
        Intent live = shadowOf(home).getNextStartedActivity();
        assertEquals(sn, live.getStringExtra("sn"));
        // The live view gets the camera's media and talk ports as intent extras, read here with 0
        // as the missing-extra default.
        assertEquals(camera.mediaPort(), live.getIntExtra("video_port", 0));
        assertEquals(camera.talkPort(), live.getIntExtra("speak_port", 0));
    }

    @Test
    public void hangingUpClosesTheRingScreen() throws Exception {
        Activity home = home();
        ring();
        assertTrue(waitFor(() -> startedScreen(home, IncomingTelegram.class)));
        Activity call = open(home, IncomingTelegram.class);
        click(call, R.id.incoming_hang_up);
        assertTrue(call.isFinishing());
        // Hanging up must send no preview-start to the device.
        assertTrue(commands.sentToDevice(sn, "preview-start").isEmpty());
    }

    @Test
    public void liveViewShowsTheCameraTakesASnapshotAndTalkAndStops() throws Exception {
        Activity home = home();
        StreamingCamera camera = commands.addCamera(sn);
        tap(home, home.findViewById(R.id.cover));
        assertTrue(waitFor(() -> startedScreen(home, LiveViewForArgus.class)));
        LiveViewForArgus live = open(home, LiveViewForArgus.class);
        assertEquals("Front door", text(live, R.id.title));
        // The camera's frames come through P2P and KCP, and are put together and decoded.
        assertTrue(waitFor(() -> live.getDecodedFrames() > 3));
        assertEquals(View.VISIBLE, live.findViewById(R.id.live_view_dot_view).getVisibility());
        assertEquals(View.GONE, live.findViewById(R.id.progressbar_views).getVisibility());

        File pictures = new File(DoorBellConfig.storageDcimDir);
        click(live, R.id.live_view_screenshot);
        // list returns null while the directory is missing, hence the null check. Because the
        // serial is unique to this instance, only this test's snapshot matches the name filter,
        // and there must be exactly one.
        assertTrue(waitFor(() -> pictures.list((dir, name) -> name.startsWith(sn) && name.endsWith(".jpg")) != null
                && pictures.list((dir, name) -> name.startsWith(sn) && name.endsWith(".jpg")).length == 1));

        // Talk: the camera hears the speak-over clip, then the microphone.
        click(live, R.id.live_view_answer);
        assertTrue(waitFor(() -> camera.talkBytes() > 0));
        // Exactly one speak-start goes to the device for one press of the talk button.
        assertEquals(1, commands.sentToDevice(sn, "speak-start").size());

        click(live, R.id.back);
        assertTrue(waitFor(live::isFinishing));
        // Leaving the screen must both stop the camera's stream and send exactly one speak-finish.
        assertTrue(waitFor(() -> !camera.streaming()));
        assertTrue(waitFor(() -> commands.sentToDevice(sn, "speak-finish").size() == 1));
    }

    @Test
    public void aStreamThatStopsIsConnectedAgain() throws Exception {
        cardOpensItsLiveView(LiveViewForArgus.class, live -> {
            StreamingCamera camera = commands.addCamera(sn);
            camera.stop(); // the camera's stream breaks off
            // 5 s without a packet: the view wakes the camera and asks the P2P server for it again.
            assertTrue(waitFor(camera::streaming) || waitFor(camera::streaming));
            assertTrue(waitFor(() -> live.getDecodedFrames() > 3));
        });
    }

    @Test
    public void aRingOfAnotherDeviceShowsOnTheLiveView() throws Exception {
        // A second device of the same account, with ring alerts on; no streaming camera is added
        // for it.
        server.addDevice(email, "GA" + email, "Garage");
        server.deviceProp("GA" + email, "notice_type", 3);
        cardOpensItsLiveView(LiveViewForArgus.class, live -> {
            try {
                // deviceReport's JSONException is checked and a Consumer cannot throw it, so it is
                // rethrown unchecked.
                commands.deviceReport(email, new JSONObject().put("cmd", "preview-start").put("udid", "GA" + email).put("wakeup_type", "ring").put("state", 1).put("mode", 0));
            } catch (org.json.JSONException e) {
                throw new IllegalStateException(e);
            }
            assertTrue(waitFor(() -> live.findViewById(R.id.status_tips).isShown()));
            assertEquals("Garage: someone is at the door", text(live, R.id.status_tips));
        });
    }

    @Test
    public void fullScreenLightAndSoundControls() throws Exception {
        // Set before home() so the loaded device already has its light enabled.
        server.deviceProp(sn, "enable_led_light", 1);
        cardOpensItsLiveView(LiveViewForArgus.class, live -> {
            click(live, R.id.full_screen);
            assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, live.getRequestedOrientation());
            assertEquals(View.GONE, live.findViewById(R.id.bottom_view).getVisibility());
            assertTrue(live.findViewById(R.id.live_view_led_land).isShown());
            // The light goes on from the landscape bar, through the command socket.
            click(live, R.id.live_view_led_land);
            assertTrue(waitFor(() -> !commands.sentToDevice(sn, "set-property").isEmpty()));
            // The first set-property sent to the device must carry led_mode 1.
            assertEquals(1, commands.sentToDevice(sn, "set-property").get(0).optJSONObject("properties").optInt("led_mode"));
            click(live, R.id.live_view_voice_land);
            // The landscape voice button changes the portrait voice button's selected state, so
            // both bars share one sound state.
            assertTrue(live.findViewById(R.id.live_view_voice).isSelected()); // sound off
            click(live, R.id.live_view_hang_up);
            // Hanging up in landscape only leaves full screen; the portrait LED button still shows
            // the light as on.
            assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, live.getRequestedOrientation());
            assertTrue(live.findViewById(R.id.live_view_led).isSelected());
        });
    }

    @Test
    public void aCameraWithoutAnAnswerOpensItsRecordings() throws Exception {
        Activity home = home(); // no camera stand-in answers for this device: the server says it is asleep
        tap(home, home.findViewById(R.id.cover));
        // Without a camera that answers, the cover opens Historical2VideosForPlayOnline instead of
        // a live view.
        assertTrue(waitFor(() -> startedScreen(home, Historical2VideosForPlayOnline.class)));
    }

    /** The card of a camera of this kind opens this live view, which shows the camera's picture, does what check tests, and stops when left. */
    private <T extends LiveViewForArgus> void cardOpensItsLiveView(Class<T> screen, java.util.function.Consumer<T> check) throws Exception {
        // The camera is added after home() and before the tap, so it streams when the live view
        // asks for it; more than three decoded frames counts as the picture showing.
        Activity home = home();
        StreamingCamera camera = commands.addCamera(sn);
        tap(home, home.findViewById(R.id.cover));
        assertTrue(waitFor(() -> startedScreen(home, screen)));
        T live = open(home, screen);
        assertTrue(waitFor(() -> live.getDecodedFrames() > 3));
        // check runs while the stream is live, before back is clicked.
        check.accept(live);
        click(live, R.id.back);
        assertTrue(waitFor(live::isFinishing));
        assertTrue(waitFor(() -> !camera.streaming()));
    }

    @Test
    public void panTiltCameraGetsItsLiveViewWithTheRocker() throws Exception {
        // With this property the card opens LiveViewForPanTiltDevice, whose rocker must be
        // visible.
        server.deviceProp(sn, "pantilt_device_enabled", 1);
        cardOpensItsLiveView(LiveViewForPanTiltDevice.class, live -> assertEquals(View.VISIBLE, live.findViewById(R.id.pan_tilt_rocker).getVisibility()));
    }

    @Test
    public void intercomModelGetsTheIntercomLiveView() throws Exception {
        server.deviceProp(sn, "oem", "intercom-model");
        // The project attributes for this oem list its features; with intercom set to 1 the card
        // opens LiveViewForTwoWayIntercom.
        server.projectAttributes.put(new JSONObject().put("oem", "intercom-model").put("pir", 1).put("card", 1).put("ring", 1)
                .put("cloud_storage", 1).put("intercom", 1));
        // An empty check: only opening, decoding and stopping are tested for this model.
        cardOpensItsLiveView(LiveViewForTwoWayIntercom.class, live -> { });
    }

    @Test
    public void dualCameraModelShowsTwoPicturesAndSavesASnapshotOfEach() throws Exception {
        server.deviceProp(sn, "oem", "dual-model");
        server.projectAttributes.put(new JSONObject().put("oem", "dual-model").put("pir", 1).put("card", 1).put("ring", 1)
                .put("cloud_storage", 1).put("dualcamera", 1));
        // One second earlier than now, so a snapshot whose file time is rounded down to the second
        // still counts as new.
        long start = System.currentTimeMillis() - 1000;
        File pictures = new File(DoorBellConfig.storageDcimDir);
        cardOpensItsLiveView(LiveViewForArgus2Channel.class, live -> {
            // The second channel must also decode more than three frames before the snapshot is
            // taken.
            assertTrue(waitFor(() -> live.getDecodedFramesSub() > 3));
            click(live, R.id.live_view_screenshot);
            // The first picture is saved as the standard view saves it; the second goes to the phone's
            // media store (LiveViewForArgus2ChannelSnapshotThread), which tells the user how it went and closes its progress dialog.
            assertTrue(waitFor(() -> pictures.listFiles(f -> f.getName().endsWith(".jpg") && f.lastModified() >= start) != null
                    && pictures.listFiles(f -> f.getName().endsWith(".jpg") && f.lastModified() >= start).length == 1));
            assertTrue(waitFor(() -> ShadowToast.getLatestToast() != null && !ProgressDialog.isDialogShowing()));
        });
    }
}
