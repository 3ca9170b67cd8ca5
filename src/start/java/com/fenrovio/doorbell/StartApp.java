/*
 * Runs the whole app inside a Robolectric test, with its network ends served by local servers from
 * com.fenrovio.stubs. The static fields start those servers, and the static block turns their
 * addresses and ports into doorbell.* system properties before any test body runs. launch follows
 * the launcher intent and each screen it starts, advancing the paused main looper between them.
 * messagingService, deliverPush and newPushToken feed the messaging library as Play services
 * would, and visibleText collects the shown texts. The start test chains these: it launches,
 * prints and saves the screen, sends a token and a ring push, then lists the notifications that
 * result.
 */
package com.fenrovio.doorbell;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrovio.stubs.Camera;
import com.fenrovio.stubs.ChatServer;
import com.fenrovio.stubs.CommandServer;
import com.fenrovio.stubs.ObjectStore;
import com.fenrovio.stubs.PushServer;
import com.fenrovio.stubs.VendorHttpServer;
import com.google.firebase.messaging.FirebaseMessagingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start: runs the app under Robolectric as Android would, with the stand-ins of stubs/ on
 * localhost. Android creates the manifest's application; this opens the launcher activity of the
 * MAIN/LAUNCHER filter, lets the screens go on as a user waits, prints what the screen shows and
 * saves it as start.png. Run with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    /**
     * Static fields start in the order written, so the HTTP server is up before the command
     * server, camera and chat server that take it.
     */
    public static final VendorHttpServer server = VendorHttpServer.start();
    public static final CommandServer commands = CommandServer.start(server);

    public static final ObjectStore objectStore = ObjectStore.start();
    public static final PushServer pushes = PushServer.start();
    /** A camera with its own Wi-Fi in the phone's reach. */
    public static final Camera wifiCamera = new Camera("Q80CAM0001", "Q80", server, commands);
    public static final ChatServer chats = ChatServer.start(server);

    static {
        // The static block runs after all the fields above, so every base URL and port exists
        // here. Any first touch of a static member, such as CrashHandlerTest's read of server,
        // puts these properties in place.
        System.setProperty("doorbell.apiHost", server.baseUrl());
        System.setProperty("doorbell.ossEndpoint", objectStore.baseUrl());
        // Chat image links are the object keys under the chat bucket (DoorBellConfig.ossBucketName).
        System.setProperty("doorbell.chatImageHost", objectStore.baseUrl() + "/usw-aiwit-chat/");
        System.setProperty("doorbell.chatUploadHost", objectStore.baseUrl() + "/usw-aiwit-chat/");
        // The command, push and camera hosts are the loopback address, each paired with the port
        // its local server or the camera's hotspot listens on.
        System.setProperty("doorbell.cmdHost", "127.0.0.1");
        System.setProperty("doorbell.cmdPort", String.valueOf(commands.port()));
        System.setProperty("doorbell.webHost", server.baseUrl());
        System.setProperty("doorbell.flowHost", server.baseUrl());
        System.setProperty("doorbell.pushHost", "127.0.0.1");
        System.setProperty("doorbell.pushPort", String.valueOf(pushes.port()));
        System.setProperty("doorbell.cameraHost", "127.0.0.1");
        try {
            // openHotspot's IOException is checked and a static block may not throw one, so it is
            // wrapped. A failure here fails class initialization, and every later use of StartApp
            // in the JVM then fails with NoClassDefFoundError.
            System.setProperty("doorbell.cameraPort", String.valueOf(wifiCamera.openHotspot()));
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        // Devices upload their recordings to the object store.
        server.ossEndpoint = objectStore.baseUrl();
    }

    /** Opens the launcher, and each screen it starts, until none starts another. */
    public static Activity launch(long waitMillis) {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // A launch starts the process anew: the home list holds none of the devices an earlier launch in this JVM loaded.
        com.fenrovio.doorbell.fragment.MainDeviceListFrag.deviceList.clear();
        // The host's media player: Robolectric decodes nothing, so each source it is given plays as a 5 s clip.
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(5000, 0));
        // The phone's Google Play services, which the app looks for as its screens open.
        android.content.pm.PackageInfo playServices = new android.content.pm.PackageInfo();
        playServices.packageName = "com.google.android.gms";
        playServices.applicationInfo = new android.content.pm.ApplicationInfo();
        playServices.applicationInfo.packageName = playServices.packageName;
        playServices.applicationInfo.dataDir = app.getDir("gms", 0).getPath();
        shadowOf(app.getPackageManager()).installPackage(playServices);
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // With no matching activity, resolveActivity returns null and the next line throws
        // NullPointerException.
        ResolveInfo launcher = app.getPackageManager().resolveActivity(main, 0);
        main.setClassName(app, launcher.activityInfo.name);
        // setup takes the activity through create, start and resume and makes its window visible,
        // so it is laid out before the looper runs.
        Activity activity = Robolectric.buildActivity(classOf(main), main).setup().get();
        while (true) {
            // idleFor moves the paused main looper's clock on by waitMillis and runs every message
            // due by then. With launch(2000), a screen that starts the next one after a 1.5 s
            // delay is followed, while one that waits 3 s is not.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(waitMillis));
            Intent screen = null;
            // Drains every intent this screen started and keeps the last explicit one, so when a
            // screen starts A and then B, only B is opened.
            for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
                // Android's own screens (the permission request) are the host's, not the app's.
                if (next.getComponent() != null) screen = next;
            }
            if (screen == null) return activity;
            activity = Robolectric.buildActivity(classOf(screen), screen).setup().get();
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            // Only intents with a component reach here: the launcher after setClassName, and the
            // screens filtered above. getComponent is therefore not null.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The app's service for the messaging library's events (MESSAGING_EVENT in the manifest), made as Android makes it. */
    public static FirebaseMessagingService messagingService() throws ClassNotFoundException {
        android.app.Application app = RuntimeEnvironment.getApplication();
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName());
        // The class is whatever the manifest declares for the MESSAGING_EVENT action; with none,
        // resolveService returns null and this throws NullPointerException.
        String name = app.getPackageManager().resolveService(event, 0).serviceInfo.name;
        // Each call builds and creates a new service instance, so nothing carries over between
        // deliveries.
        return (FirebaseMessagingService) Robolectric.buildService(Class.forName(name).asSubclass(FirebaseMessagingService.class)).create().get();
    }

    /** Play services' part: a message from the server (its "gcm.n." notification keys and data) reaches the messaging library. */
    public static void deliverPush(Bundle message) throws ClassNotFoundException {
        // Calling handleIntent directly runs the library's handling of the message on the calling
        // thread, before the caller goes on.
        messagingService().handleIntent(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtras(message));
    }

    /** Play services' part: the messaging library gets a new push token for the app. */
    public static void newPushToken(String token) throws ClassNotFoundException {
        // The token travels in the "token" extra, which the library hands to the service's
        // onNewToken.
        messagingService().handleIntent(new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", token));
    }

    /** The texts a person sees on the screen, top to bottom. */
    public static StringBuilder visibleText(View view, StringBuilder out) {
        // isShown is false when this view or any ancestor is not VISIBLE, or when it is not
        // attached; its whole subtree is then skipped.
        if (!view.isShown()) return out;
        // Empty texts are skipped, and subclasses such as Button or EditText print under their own
        // simple name, as in "Button: OK".
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(view.getClass().getSimpleName()).append(": ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            // The walk is depth first in child order, so a parent's text comes before its
            // children's.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) visibleText(((ViewGroup) view).getChildAt(i), out);
        }
        return out;
    }

    @Test
    public void start() throws Exception {
        Activity activity = launch(2000);
        View root = activity.getWindow().getDecorView();
        System.out.println("Screen: " + activity.getClass().getName());
        System.out.print(visibleText(root, new StringBuilder()));
        // The decor view has its size only after layout, and with a width or height of 0,
        // createBitmap throws IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // With NATIVE graphics mode set on the class, draw paints real pixels into the bitmap.
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("start.png")) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: start.png");
        // A first start gets its push token; then the server pushes a ring.
        newPushToken(java.util.UUID.randomUUID().toString());
        Bundle ring = new Bundle();
        // The gcm.n. keys form the notification part the library reads, on channel "ring"; uuid is
        // ordinary data carried with the message.
        ring.putString("gcm.n.e", "1");
        ring.putString("gcm.n.title", "Front door");
        ring.putString("gcm.n.body", "Someone is at the door");
        ring.putString("gcm.n.android_channel_id", "ring");
        ring.putString("uuid", "SN-FRONT");
        deliverPush(ring);
        // Lists whatever is active on the NotificationManager once the push has been handled,
        // whether the library or the app posted it.
        for (android.service.notification.StatusBarNotification n : activity.getSystemService(NotificationManager.class).getActiveNotifications()) {
            Bundle shown = n.getNotification().extras;
            System.out.println("Notification: " + shown.getString(Notification.EXTRA_TITLE) + ": " + shown.getString(Notification.EXTRA_TEXT));
        }
        server.stop();
        objectStore.stop();
    }
}
