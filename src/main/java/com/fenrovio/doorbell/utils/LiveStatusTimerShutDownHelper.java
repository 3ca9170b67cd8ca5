/*
 * Closes a live-view screen once 30 seconds pass after the last startTimer call, first showing a
 * toast that explains why, based on the device's mode and status. The first startTimer call stamps
 * the time and schedules a single task that checks every second; each later call only moves the
 * stamp forward. lastActivityTime is written on the caller's thread and read on the Timer thread.
 */
package com.fenrovio.doorbell.utils;

import android.app.Activity;
import android.widget.Toast;

import com.fenrovio.doorbell.R;
import com.fenrovio.doorbell.activity.LiveViewForArgus;
import com.fenrovio.doorbell.activity.LiveViewForArgus2Channel;
import com.fenrovio.doorbell.activity.LiveViewForPanTiltDevice;
import com.fenrovio.doorbell.activity.LiveViewForTwoWayIntercom;
import com.fenrovio.doorbell.bean.Device;
import com.fenrovio.doorbell.widget.EUtils;

import java.util.Timer;
import java.util.TimerTask;

public class LiveStatusTimerShutDownHelper {

    private long lastActivityTime = 0;
    private Timer timer = null;
    private TimerTask timerTask = null;
    private Activity activity;
    private Device device;

    public LiveStatusTimerShutDownHelper(Activity activity,Device device) {
        this.device = device;
        this.activity = activity;
    }
    /**
     * Picks one toast by checking in this order: mode 6, status 3, status 1 with mode 2, then
     * status zero or below. A device with status 3 and mode 6 gets the firmware message, and one
     * matching none of these shows nothing. Posts to the UI thread because the timer calls it from
     * its own thread.
     */
    private void showCloseReason() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (device.getMode() == 6) {
                    EUtils.showToastRes(activity, R.string.firmware_update_tips, Toast.LENGTH_LONG);
                } else if (device.getStatus() == 3) {
                    EUtils.showToastRes(activity, R.string.device_switch_status, Toast.LENGTH_LONG);
                } else if (device.getStatus() == 1 && device.getMode() == 2) {
                    EUtils.showToastRes(activity, R.string.device_busy, Toast.LENGTH_LONG);

                } else if (device.getStatus() <= 0) {
                    EUtils.showToastRes(activity, R.string.device_offline, Toast.LENGTH_LONG);

                }
            }
        });
    }

    /**
     * Cancels the Timer but keeps both fields set, so a later startTimer only resets the stamp and
     * schedules nothing.
     */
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
                    // With a one-second period this check first passes between 30 and 31 seconds
                    // after the stamp; activities of any other type are left open.
                    if (System.currentTimeMillis() - lastActivityTime >= 30000L) {
                        if (activity instanceof LiveViewForArgus) {
                            showCloseReason();
                            ((LiveViewForArgus) activity).finish();
                        } else if (activity instanceof LiveViewForTwoWayIntercom) {
                            showCloseReason();
                            ((LiveViewForTwoWayIntercom) activity).finish();
                        } else if (activity instanceof LiveViewForArgus2Channel) {
                            showCloseReason();
                            ((LiveViewForArgus2Channel) activity).finish();
                        } else if (activity instanceof LiveViewForPanTiltDevice) {
                            showCloseReason();
                            ((LiveViewForPanTiltDevice) activity).finish();
                        }
                    }
                }
            };
            timer.schedule(timerTask, 0, 1000);
        }
    }
}
