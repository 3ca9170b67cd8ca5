package com.fenrovio.doorbell.activity;

import d4.AppConstants;
import d4.AppUtils;
import d4.Logger;

/**
 * Stops live view work off the main thread, then hands the flag to StopWorkTask for the view
 * changes.
 */
class StopWorkThread extends Thread {
    final LiveViewForAMBADevice activity;
    final int flag;

    StopWorkThread(LiveViewForAMBADevice liveviewforambadevice, int i) {
        this.activity = liveviewforambadevice;
        this.flag = i;
    }

    @Override
    public void run() {
        // Spin while every worker flag is still set
        while (activity.audioEncoding && activity.audioSendRunning && activity.videoRunning && activity.videoDecoding && activity.audioRunning && activity.audioDecoding
                && activity.udpHeartbeatRunning && activity.heartbeatRunning && activity.statsRunning && activity.audioFramesReady
                && activity.rdSessionRunning) {
        }

        Logger.d("VVV", "stopWork: flag=1");
        // The screenshot is saved before the parser stops, while a frame can still be taken.
        activity.saveScreenshot((new StringBuilder()).append(AppUtils.getStoragePath(activity)).append(AppConstants.SNAPSHOT_FOLDER)
                .append(activity.device.getSn()).append(".livehome").toString(), false, 2);

        StopWorkTask stopTask = new StopWorkTask(this);
        Logger.d("VVV", "stopWork: flag=2");
        if (activity.frameParser != null)
            activity.frameParser.stop();
        Logger.d("VVV", "stopWork: flag=3");
        activity.stopAECPlay();
        Logger.d("VVV", "stopWork: flag=4");
        if (activity.heartbeatSocket != null)
            activity.heartbeatSocket.close();
        Logger.d("VVV", "stopWork: flag=5");

        // Posted to the handler because StopWorkTask changes views, which must happen on the main
        // thread.
        activity.handler.post(stopTask);

    }
}
