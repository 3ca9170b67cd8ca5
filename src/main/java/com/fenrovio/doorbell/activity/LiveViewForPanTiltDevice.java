/*
 * Pan-tilt variant of the single-channel live view. onCreate shows the rocker control, and the
 * overridden hooks swap in its own frame mover, worker flags and stop thread. setWorkers raises or
 * lowers its thirteen flags together with the parent's. The frame mover runs while videoPlaying or
 * videoRecording is set, and the stop thread waits until one of its eleven checked flags drops.
 */
package com.fenrovio.doorbell.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.fenrovio.doorbell.R;
import com.fenrovio.doorbell.ezplayer.FrameData;

import java.net.DatagramSocket;
import java.util.List;

/**
 * The live view of a pan-tilt camera (opened by the command socket for a pan-tilt device): the
 * standard live view with the pan-tilt rocker, and its own parts: LiveViewForPanTiltDeviceFrameMover moves the frames to the
 * decoder, LiveViewForPanTiltDeviceStopWorkThread and LiveViewForPanTiltDeviceStopWorkTask end the work.
 */
public class LiveViewForPanTiltDevice extends LiveViewForArgus {
    volatile boolean videoPlaying, videoRecording, frameReaderRunning, capturing, receiveThreadRunning, decodeThreadRunning,
            renderThreadRunning, audioRunning, decoderActive, talkThreadRunning, sendThreadRunning, jpegThreadRunning, statusThreadRunning;
    /**
     * Set in startFrameMover to the same list object as videoFrameQueue, so frames the mover adds
     * show up in that queue.
     */
    List<FrameData> frameList;
    DatagramSocket secondaryVideoSocket;
    /**
     * Copies the handler reference when the instance is built. The stop thread posts its UI step
     * through it.
     */
    final Handler uiHandler = handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.pan_tilt_rocker).setVisibility(View.VISIBLE);
    }

    @Override
    void startFrameMover() {
        frameList = videoFrameQueue;
        new LiveViewForPanTiltDeviceFrameMover(this).start();
    }

    @Override
    void setWorkers(boolean on) {
        super.setWorkers(on);
        // Setting these to false also ends the frame mover, whose loop runs only while
        // videoPlaying or videoRecording is true.
        videoPlaying = videoRecording = frameReaderRunning = capturing = receiveThreadRunning = decodeThreadRunning = renderThreadRunning
                = audioRunning = decoderActive = talkThreadRunning = sendThreadRunning = jpegThreadRunning = statusThreadRunning = on;
    }

    @Override
    void startStopThread(int mode) {
        new LiveViewForPanTiltDeviceStopWorkThread(this, mode).start();
    }
}
