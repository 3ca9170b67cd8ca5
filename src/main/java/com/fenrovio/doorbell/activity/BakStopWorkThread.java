/*
 * Worker thread that waits on LiveViewForTwoDetectionBak's stream flags, then shuts down the frame
 * parser and heartbeat socket if they exist. Last, it hands a BakStopWorkTask to the activity's
 * handler, and that task reads this thread's flag to pick the UI outcome.
 */
package com.fenrovio.doorbell.activity;

import d4.Logger;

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
        // The loop exits once any one of the flags is false, not when all are, and it re-checks
        // with no pause.
        Logger.d("VVV", "stopWork: flag=1");
        // The task is created here but posted only at the end, so it runs after the parser is
        // stopped and the socket is closed.
        BakStopWorkTask stopTask = new BakStopWorkTask(this);
        Logger.d("VVV", "stopWork: flag=2");
        if (this.activity.frameParser != null) {
            this.activity.frameParser.stop();
        }
        Logger.d("VVV", "stopWork: flag=4");
        if (this.activity.heartbeatSocket != null) {
            this.activity.heartbeatSocket.close();
        }
        Logger.d("VVV", "stopWork: flag=5");
        // Null checks above let this step run even when no parser or socket was ever created.
        this.activity.handler.post(stopTask);
    }

}
