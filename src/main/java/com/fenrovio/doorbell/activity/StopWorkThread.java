/*
 * Tears down a live session for one of two activity types, chosen by which constructor ran; the
 * other reference stays null, and run branches on it. Both paths spin until a worker flag clears,
 * save a snapshot file named after the device serial with a .livehome suffix, release stream
 * resources, stop AEC playback and close the heartbeat socket. Each then posts a runnable to the
 * activity's handler. state and flag always hold the same value.
 */
package com.fenrovio.doorbell.activity;

import util.AppConstants;
import util.AppUtils;
import util.Logger;

import stream.FrameQueue;

import java.net.DatagramSocket;

/**
 * Stops the live session off the UI thread, then hands the state code to StateUpdateRunnable on
 * the UI handler.
 * Stops live view work off the main thread, then hands the flag to StopWorkTask for the view
 * changes.
 */
class StopWorkThread extends Thread {
    final LiveView liveView;
    /**
     * Both constructors store i in state and in flag alike, so either one can be read.
     */
    final int state;
    final LiveViewForAMBADevice activity;
    final int flag;

    StopWorkThread(LiveView liveView, int i) {
        this.liveView = liveView;
        this.state = i;
        this.activity = null;
        this.flag = i;
    }

    StopWorkThread(LiveViewForAMBADevice liveviewforambadevice, int i) {
        this.activity = liveviewforambadevice;
        this.flag = i;
        this.liveView = null;
        this.state = i;
    }

    @Override
    public void run() {
        if (activity != null) {
            runForAMBADevice();
            return;
        }
        // Busy-waits as long as every worker flag is still set.
        while (liveView.encoderRunning && liveView.audioSendRunning && liveView.videoStarted && liveView.videoDecoderRunning && liveView.audioStarted && liveView.audioDecoderRunning && liveView.controlRunning && liveView.keepAliveRunning && liveView.statsRunning && liveView.frameCallbackRunning && liveView.recvRunning) {
        }
        // The spin above ends as soon as any one flag is false, not when all are; for example,
        // recvRunning alone turning false lets teardown continue.
        Logger.d("VVV", "stopWork: flag=1");
        liveView.saveFrame(AppUtils.getAppDir(liveView) + AppConstants.LIVE_PATH + liveView.device.getSn() + ".livehome", false, 2);
        Logger.d("VVV", "stopWork: flag=2");
        // The field is read once into a local so the null check and the release use the same
        // reference.
        FrameQueue frameQueue = liveView.mainFrameQueue;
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
        // StateUpdateRunnable gets this thread so it can read liveView and state on the handler's
        // thread.
        liveView.uiHandler.post(new StateUpdateRunnable(this));
    }

    private void runForAMBADevice() {
        // Spin while every worker flag is still set
        while (activity.audioEncoding && activity.audioSendRunning && activity.videoRunning && activity.videoDecoding && activity.audioRunning && activity.audioDecoding
                && activity.udpHeartbeatRunning && activity.heartbeatRunning && activity.statsRunning && activity.audioFramesReady
                && activity.rdSessionRunning) {
        }

        Logger.d("VVV", "stopWork: flag=1");
        activity.saveScreenshot((new StringBuilder()).append(d4.AppUtils.getStoragePath(activity)).append(d4.AppConstants.SNAPSHOT_FOLDER)
                .append(activity.device.getSn()).append(".livehome").toString(), false, 2);

        // The task is created here but posted only at the end, after the parser, AEC playback and
        // heartbeat socket are stopped.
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

        activity.handler.post(stopTask);

    }
}
