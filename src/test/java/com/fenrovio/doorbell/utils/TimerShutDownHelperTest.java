/*
 * Starts each close timer twice in a row; the test passes only if neither second start throws.
 * Both timers are cancelled in finally, so no countdown outlives the test.
 */
package com.fenrovio.doorbell.utils;

import android.app.Activity;

import com.fenrovio.doorbell.bean.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The live view's close timers: startTimer again resets the countdown. */
@RunWith(RobolectricTestRunner.class)
public class TimerShutDownHelperTest {

    @Test
    public void startingATimerAgainResetsItInsteadOfFailing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TimerShutDownHelper timeLimit = new TimerShutDownHelper(activity);
        LiveStatusTimerShutDownHelper noPicture = new LiveStatusTimerShutDownHelper(activity, new Device());
        try {
            timeLimit.startTimer();
            timeLimit.startTimer();
            noPicture.startTimer();
            noPicture.startTimer();
        } finally {
            timeLimit.cancelTimer();
            noPicture.cancelTimer();
        }
    }
}
