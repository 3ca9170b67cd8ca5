/*
 * Background teardown for the two-channel live view. It busy-waits, with no sleep, until every
 * worker flag on the activity is false. It then captures covers from the main and sub buffers,
 * releases both jitter buffers, stops AEC playback and closes the punch socket, in that order. The
 * UI half is posted as a StopWorkTask carrying this thread's mode, and the thread returns.
 */
package com.fenrovio.doorbell.activity;

import com.fenrovio.doorbell.sth.CommentUtils;
import com.fenrovio.doorbell.sth.DoorBellConfig;
import com.fenrovio.doorbell.sth.LogUtil;

/**
 * Teardown thread for the two-channel view: spins until every worker flag is false, then saves both
 * screenshots, releases buffers, stops AEC, closes the socket, and posts the UI step.
 */
class LiveViewForArgus2ChannelStopWorkThread extends Thread {
    final LiveViewForArgus2Channel activity;
    /**
     * Picks the UI follow-up in StopWorkTask, where 1, 2, 4 and 5 have their own branches.
     */
    final int mode;

    LiveViewForArgus2ChannelStopWorkThread(LiveViewForArgus2Channel activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void run() {
        // Spin until all of the worker threads have stopped
        while (true) {
            boolean stop = true;
            // Waiting continues while any of the eleven flags is true.
            if (activity.isEncoderRunning || activity.isSendThreadRunning || activity.mediaRunning || activity.decoding || activity.relayRunning || activity.audioPlaying || activity.isRelayThreadRunning || activity.isCheckThreadRunning || activity.statsRunning || activity.frameThreadRunning || activity.receiving) {
                stop = false;
            }
            if (stop) {
                LogUtil.d("VVV", "stopWork: flag=1");
                // Main and sub channel captures use different names, the second having "2" before
                // .livehome, so neither overwrites the other.
                activity.captureFromMainBuffer(CommentUtils.getCachePath(activity) + DoorBellConfig.liveViewCoverDir + activity.device.getSn() + ".livehome", false, 2);
                activity.captureFromSubBuffer(CommentUtils.getCachePath(activity) + DoorBellConfig.liveViewCoverDir + activity.device.getSn() + "2" + ".livehome", false, 2);
                LogUtil.d("VVV", "stopWork: flag=2");
                // Both jitter buffers are released here, after the cover captures and before AEC
                // playback stops. A null buffer is skipped.
                if (activity.audioJetterBuffer != null) {
                    activity.audioJetterBuffer.release();
                }
                if (activity.secondaryJitterBuffer != null) {
                    activity.secondaryJitterBuffer.release();
                }
                LogUtil.d("VVV", "stopWork: flag=3");
                activity.stopAECPlay();
                LogUtil.d("VVV", "stopWork: flag=4");
                if (activity.punchSocket != null) {
                    activity.punchSocket.close();
                }
                LogUtil.d("VVV", "stopWork: flag=5");
                // The UI steps are posted to the handler instead of being run on this thread.
                activity.handler.post(new LiveViewForArgus2ChannelStopWorkTask(this));
                // Returning ends the spin loop, so the cleanup and the post happen once per
                // thread.
                return;
            }
        }
    }
}
