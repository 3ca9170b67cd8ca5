/*
 * Gives short haptic feedback through the system vibrator: vibrate2 buzzes for a given time and
 * vibrateInBackground starts a new thread that buzzes for 20 ms.
 */
package com.fenrovio.doorbell.sth;

import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;

public class VibratorUtil {
    /**
     * 　* 震动milliseconds毫秒
     */
    public static void vibrate2(Activity activity, long milliseconds) {
        // The activity must be non-null; the service is looked up again on every call.
        Vibrator vib = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        vib.vibrate(milliseconds);
    }

    /**
     * 　* 在后台线程中震动20毫秒
     */
    public static void vibrateInBackground(final Activity activity) {
        // A fresh thread is started per call, so rapid calls run overlapping threads.
        new Thread() {
            @Override
            public void run() {
                vibrate2(activity, 20L);
            }
        }.start();
    }

}
