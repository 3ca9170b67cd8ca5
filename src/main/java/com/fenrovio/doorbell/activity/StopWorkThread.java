package com.fenrovio.doorbell.activity;

import util.AppConstants;
import util.AppUtils;
import util.Logger;

import stream.FrameQueue;

import java.net.DatagramSocket;

/**
 * Stops the live session off the UI thread, then hands the state code to StateUpdateRunnable on
 * the UI handler.
 */
class StopWorkThread extends Thread {
    final LiveView liveView;
    final int state;

    StopWorkThread(LiveView liveView, int i) {
        this.liveView = liveView;
        this.state = i;
    }

    @Override
    public void run() {
        // Busy-waits as long as every worker flag is still set.
        while (liveView.encoderRunning && liveView.audioSendRunning && liveView.videoStarted && liveView.videoDecoderRunning && liveView.audioStarted && liveView.audioDecoderRunning && liveView.controlRunning && liveView.keepAliveRunning && liveView.statsRunning && liveView.frameCallbackRunning && liveView.recvRunning) {
        }
        Logger.d("VVV", "stopWork: flag=1");
        // Saves a frame to the app's live folder as <device sn>.livehome before the frame queue is
        // released.
        liveView.saveFrame(AppUtils.getAppDir(liveView) + AppConstants.LIVE_PATH + liveView.device.getSn() + ".livehome", false, 2);
        Logger.d("VVV", "stopWork: flag=2");
        FrameQueue frameQueue = liveView.mainFrameQueue;
        // Either resource may be null if it was never created, so each is released only when
        // present.
        if (frameQueue != null) {
            frameQueue.release();
        }
        Logger.d("VVV", "stopWork: flag=3");
        liveView.stopAECPlay();
        Logger.d("VVV", "stopWork: flag=4");
        DatagramSocket heartbeatSocket = liveView.heartbeatSocket;
        if (heartbeatSocket != null) {
            heartbeatSocket.close();
        }
        Logger.d("VVV", "stopWork: flag=5");
        // UI changes must run on the UI thread, so they are posted last, after every resource
        // above is closed.
        liveView.uiHandler.post(new StateUpdateRunnable(this));
    }
}
