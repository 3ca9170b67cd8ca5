package com.fenrovio.doorbell.activity;

import com.fenrovio.doorbell.sth.LogUtil;

/**
 * Stops LiveViewForTwoDetectionBak work off the main thread, then posts BakStopWorkTask.
 */
class BakStopWorkThread extends Thread {
    final LiveViewForTwoDetectionBak activity;

    final int flag;

    BakStopWorkThread(LiveViewForTwoDetectionBak liveviewfortwodetection, int i)
    {
        this.activity = liveviewfortwodetection;
        this.flag = i;
    }

    @Override
    public void run() {
        // Spin while every worker flag is still set
        while ((this.activity.audioEncoding) && (this.activity.audioSendRunning) && (this.activity.videoRunning) && (this.activity.videoDecoding) && (this.activity.audioRunning) && (this.activity.audioDecoding) && (this.activity.udpHeartbeatRunning) && (this.activity.heartbeatRunning) && (this.activity.statsRunning) && (this.activity.rdSessionRunning))
        {
        }
        LogUtil.d("VVV", "stopWork: flag=1");
        BakStopWorkTask stopTask = new BakStopWorkTask(this);
        LogUtil.d("VVV", "stopWork: flag=2");
        // The parser may be null if streaming never started.
        if (this.activity.frameParser != null) {
            this.activity.frameParser.stop();
        }
        LogUtil.d("VVV", "stopWork: flag=4");
        if (this.activity.heartbeatSocket != null) {
            this.activity.heartbeatSocket.close();
        }
        LogUtil.d("VVV", "stopWork: flag=5");
        // The task is posted so view changes and finish happen on the main thread.
        this.activity.handler.post(stopTask);
    }

}
