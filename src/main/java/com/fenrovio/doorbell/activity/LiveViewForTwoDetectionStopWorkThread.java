/*
 * Started by stopWork with its flag and run on its own thread. It waits for the worker flags,
 * releases the jitter buffer and statsSocket, and then passes itself to the stop task, which reads
 * the flag from it.
 */
package com.fenrovio.doorbell.activity;

import com.fenrovio.doorbell.ezplayer.EZJetterBuffer;
import com.fenrovio.doorbell.sth.LogUtil;

import java.net.DatagramSocket;

/**
 * Stop worker: waits on the detection flags, releases the buffer and socket, then hands the flag
 * to the UI step.
 */
class LiveViewForTwoDetectionStopWorkThread extends Thread
{
    /**
     * The screen and flag are fixed at construction; the task reads both through this thread.
     */
    final LiveViewForTwoDetection detection;
    final int flag;

    LiveViewForTwoDetectionStopWorkThread(LiveViewForTwoDetection detection, int flag)
    {
        this.detection = detection;
        this.flag = flag;
    }

    /**
     * This runs off the UI thread, since the busy-wait and the socket close would block it.
     */
    public void run()
    {
        // Spin until at least one of the worker flags has dropped
        while ((this.detection.isAutoRetry) && (this.detection.isIntercomOn) && (this.detection.isVideoRunning) && (this.detection.isDecoderRunning) && (this.detection.isAudioRunning) && (this.detection.isTimeoutFlag) && (this.detection.isHeartbeatRunning) && (this.detection.isTimerRunning) && (this.detection.isFrameDropped) && (this.detection.isStatsRunning)){
        }
        // These log lines are fixed progress markers, not the value of the flag.
        LogUtil.d("VVV", "stopWork: flag=1");
        LogUtil.d("VVV", "stopWork: flag=2");
        // Read into a local once so a concurrent reassignment cannot null it between the check and
        // the release.
        EZJetterBuffer buffer = this.detection.jetterBuffer;
        if (buffer != null) {
            buffer.release();
        }
        LogUtil.d("VVV", "stopWork: flag=4");
        // Same local-copy pattern; a null socket is skipped.
        DatagramSocket socket = this.detection.statsSocket;
        if (socket != null) {
            socket.close();
        }
        LogUtil.d("VVV", "stopWork: flag=5");
        // The UI step is posted last, so it runs only after the buffer and socket are let go.
        this.detection.handler.post(new LiveViewForTwoDetectionStopWorkTask(this));
    }
}
