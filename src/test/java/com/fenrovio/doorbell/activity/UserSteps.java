package com.fenrovio.doorbell.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** What a user does on a screen, and waiting for the answers that come on other threads. */
final class UserSteps {
    private UserSteps() { }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /** Lets the main looper run (about 5 s at most) until done holds; returns whether it did. */
    static boolean waitFor(BooleanSupplier done) {
        for (int i = 0; i < 100; i++) {
            if (done.getAsBoolean()) return true;
            try { Thread.sleep(50); } catch (InterruptedException e) { throw new IllegalStateException(e); }
            idle();
        }
        return done.getAsBoolean();
    }
}
