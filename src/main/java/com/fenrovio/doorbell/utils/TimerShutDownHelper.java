/*
 * Finishes a live-view activity after 20 minutes with no new startTimer call, checking once a
 * minute on a Timer thread. The first startTimer creates the Timer and schedules the single task;
 * later calls only reset the stamp. cancelTimer stops the checks but leaves both fields set.
 */
package com.fenrovio.doorbell.utils;

import android.content.Context;

import com.fenrovio.doorbell.activity.LiveViewForArgus;
import com.fenrovio.doorbell.activity.LiveViewForArgus2Channel;
import com.fenrovio.doorbell.activity.LiveViewForPanTiltDevice;
import com.fenrovio.doorbell.activity.LiveViewForTwoWayIntercom;

import java.util.Timer;
import java.util.TimerTask;

public class TimerShutDownHelper {

    private long lastActivityTime = 0;
    private Timer timer = null;
    private TimerTask timerTask = null;
    private Context context;

    public TimerShutDownHelper(Context context) {
        this.context=context;
    }

    public void cancelTimer() {
        if (timer != null) {
            timer.cancel();
        }
    }

    public void startTimer() {
        lastActivityTime = System.currentTimeMillis();
        if (timer == null) {
            timer = new Timer();
        }
        if (timerTask == null) {
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    // 20 * 60 * 1000 is 1,200,000 ms. With the one-minute period the activity
                    // closes between 20 and 21 minutes after the last stamp, and a context of any
                    // other type is never finished.
                    if (System.currentTimeMillis() - lastActivityTime >= 20 * 60 * 1000) {
                        if (context instanceof LiveViewForArgus) {
                            ((LiveViewForArgus) context).finish();
                        }
                        else if (context instanceof LiveViewForTwoWayIntercom) {
                            ((LiveViewForTwoWayIntercom) context).finish();
                        }
                        else if (context instanceof LiveViewForArgus2Channel) {
                            ((LiveViewForArgus2Channel) context).finish();
                        }
                        else if (context instanceof LiveViewForPanTiltDevice) {
                            ((LiveViewForPanTiltDevice) context).finish();
                        }
                    }
                }
            };
            timer.schedule(timerTask, 0, 1*60*1000);
        }
    }


}
