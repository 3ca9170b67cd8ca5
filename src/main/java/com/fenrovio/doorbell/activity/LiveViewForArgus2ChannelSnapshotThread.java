/*
 * Saves a captured bitmap of the two-channel view as a jpg off the UI thread, then reports the
 * outcome on the UI thread. The file goes in DoorBellConfig.storageDcimDir and is named after the
 * current time in milliseconds; a clock of 1234 ms would give "1234.jpg". Success and failure each
 * show their own toast and then dismiss the progress dialog.
 */
package com.fenrovio.doorbell.activity;

import android.graphics.Bitmap;
import android.widget.Toast;

import com.fenrovio.doorbell.R;
import com.fenrovio.doorbell.sth.DoorBellConfig;
import com.fenrovio.doorbell.sth.DoorbellFileOperator;
import com.fenrovio.doorbell.widget.EUtils;
import com.fenrovio.doorbell.widget.ProgressDialog;

/**
 * Saves the bitmap as a timestamped jpg in photoDir off the UI thread, then reports the result
 * there.
 */
class LiveViewForArgus2ChannelSnapshotThread extends Thread {
    /**
     * Must be assigned before start, because run reads it once at the top.
     */
    Bitmap bitmap;
    LiveViewForArgus2Channel channel;

    @Override
    public void run() {
        // A null bitmap posts nothing, so the progress dialog is not dismissed here.
        if (bitmap != null) {
            try {
                // Any exception from saving lands in the failure branch below, which shows
                // save_failed instead of save_success.
                DoorbellFileOperator.saveBitmap(channel, bitmap, DoorBellConfig.storageDcimDir
                        + System.currentTimeMillis() + ".jpg");
                // The toast and the dialog touch views, so they are posted through the channel's
                // handler rather than run on this worker.
                channel.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        EUtils.showToastRes(channel, R.string.save_success, Toast.LENGTH_LONG);
                        ProgressDialog.dismissDialog();
                    }
                });
            } catch (Exception e) {
                channel.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        EUtils.showToastRes(channel, R.string.save_failed, Toast.LENGTH_LONG);
                        ProgressDialog.dismissDialog();
                    }
                });
            }
        }
    }
}
