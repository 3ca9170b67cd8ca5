package com.fenrovio.doorbell;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrovio.stubs.Camera;
import com.fenrovio.stubs.CommandServer;
import com.fenrovio.stubs.ObjectStore;
import com.fenrovio.stubs.VendorHttpServer;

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
    public static final VendorHttpServer server = VendorHttpServer.start();
    public static final CommandServer commands = CommandServer.start(server);

    public static final ObjectStore objectStore = ObjectStore.start();
    /** A camera with its own Wi-Fi in the phone's reach. */
    public static final Camera wifiCamera = new Camera("Q80CAM0001", "Q80", server, commands);

    static {
        System.setProperty("doorbell.apiHost", server.baseUrl());
        System.setProperty("doorbell.ossEndpoint", objectStore.baseUrl());
        // Chat image links are the object keys under the chat bucket (DoorBellConfig.ossBucketName).
        System.setProperty("doorbell.chatImageHost", objectStore.baseUrl() + "/usw-aiwit-chat/");
        System.setProperty("doorbell.cmdHost", "127.0.0.1");
        System.setProperty("doorbell.cmdPort", String.valueOf(commands.port()));
        System.setProperty("doorbell.webHost", server.baseUrl());
        System.setProperty("doorbell.cameraHost", "127.0.0.1");
        try {
            System.setProperty("doorbell.cameraPort", String.valueOf(wifiCamera.openHotspot()));
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Opens the launcher, and each screen it starts, until none starts another. */
    public static Activity launch(long waitMillis) {
        android.app.Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo launcher = app.getPackageManager().resolveActivity(main, 0);
        main.setClassName(app, launcher.activityInfo.name);
        Activity activity = Robolectric.buildActivity(classOf(main), main).setup().get();
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(waitMillis));
            Intent screen = null;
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
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The texts a person sees on the screen, top to bottom. */
    public static StringBuilder visibleText(View view, StringBuilder out) {
        if (!view.isShown()) return out;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(view.getClass().getSimpleName()).append(": ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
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
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: start.png");
        server.stop();
        objectStore.stop();
    }
}
