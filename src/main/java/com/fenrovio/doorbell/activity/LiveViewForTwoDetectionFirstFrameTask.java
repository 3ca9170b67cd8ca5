/*
 * Posted to the main thread by decodeVideo once per stream, when the first frame has been decoded.
 */
package com.fenrovio.doorbell.activity;

import android.view.View;
import android.widget.Toast;

import com.fenrovio.doorbell.R;
import com.fenrovio.doorbell.widget.EUtils;

/**
 * Hides the progress overlay and, only when landscape is locked, shows the screenshot toast.
 */
class LiveViewForTwoDetectionFirstFrameTask implements Runnable
{
    /**
     * Assigned by decodeVideo before the task is posted.
     */
    LiveViewForTwoDetection detection;

    public void run() {
        detection.mProgressBar.setVisibility(View.GONE);
        if (detection.isLandscapeLocked) {
            EUtils.showToastRes(detection, R.string.preiview_screenshot, Toast.LENGTH_LONG);
        }
    }
}
