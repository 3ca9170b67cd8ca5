/*
 * Teardown for the single-channel live view. It spins, with no sleep, until at least one of eleven
 * worker flags on the activity is false. It then saves the cover screenshot, releases the jitter
 * buffer, stops AEC playback and closes videoSendSocket, in that order. Finally it posts a
 * LiveViewForArgusStopWorkTask carrying its mode and returns, so the cleanup runs once.
 */
package com.fenrovio.doorbell.activity;

import com.fenrovio.doorbell.sth.CommentUtils;
import com.fenrovio.doorbell.sth.DoorBellConfig;
import com.fenrovio.doorbell.sth.LogUtil;

/**
 * Teardown thread: busy-waits until any of eleven worker flags is cleared, then releases resources
 * once and hands off to the UI thread.
 */
class LiveViewForArgusStopWorkThread extends Thread {
    final LiveViewForArgus activity;
    /**
     * Handed to the posted task, which uses it to choose between finishing, opening recordings,
     * reconnecting or only showing the background.
     */
    final int mode;

    LiveViewForArgusStopWorkThread(LiveViewForArgus activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void run() {
        // Spin until any of the worker threads has stopped
        while (true) {
            // Starts true on each pass and is cleared only while all eleven flags are still true.
            boolean flag = true;
            // All flags true means every worker still runs; a single false one triggers teardown.
            if (activity.audioEncodeActive
                    && activity.speakSendActive
                    && activity.relayRecvActive
                    && activity.videoDecoding
                    && activity.audioRecvActive
                    && activity.audioDecodeActive
                    && activity.statsThreadActive
                    && activity.heartbeatActive
                    && activity.statsRunning
                    && activity.statsEnabled
                    && activity.heartbeatRecvActive) {
                flag = false;
            }

            if (flag) {
                LogUtil.d("VVV", "stopWork: flag=1");
                // The screenshot is saved before the jitter buffer is released, so the last frame
                // is still available.
                activity.saveScreenshot(CommentUtils.getCachePath(activity) + DoorBellConfig.liveViewCoverDir + activity.device.getSn() + ".livehome", false, 2);
                LogUtil.d("VVV", "stopWork: flag=2");
                if (activity.jitterBuffer != null) {
                    activity.jitterBuffer.release();
                }

                LogUtil.d("VVV", "stopWork: flag=3");
                activity.stopAECPlay();
                LogUtil.d("VVV", "stopWork: flag=4");
                // A null socket is skipped, and the post below still happens.
                if (activity.videoSendSocket != null) {
                    activity.videoSendSocket.close();
                }

                LogUtil.d("VVV", "stopWork: flag=5");
                // UI changes and finish must run on the handler's thread, so they are posted
                // rather than done here.
                activity.handler.post(new LiveViewForArgusStopWorkTask(this));
                return;
            }
        }
    }
}
