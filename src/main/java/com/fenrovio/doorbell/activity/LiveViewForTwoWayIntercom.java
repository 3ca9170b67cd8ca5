/*
 * Reuses the base live view and overrides its hooks. startFrameMover points frameList at the base
 * videoFrameQueue and starts the mover thread. setWorkers raises or drops this class's own flags
 * in the same call as the base flags. startStopThread puts the intercom stop thread in place of
 * the base one, and the wrappers below let that thread and its task reach base behaviour.
 */
package com.fenrovio.doorbell.activity;

import android.os.Handler;

import com.fenrovio.doorbell.ezplayer.FrameData;

import java.net.DatagramSocket;
import java.util.List;

/**
 * The live view of an intercom device (opened by the command socket for a device with an
 * intercom): the standard live view, with its own parts: LiveViewForTwoWayIntercomFrameMover moves the frames to the decoder,
 * LiveViewForTwoWayIntercomStopWorkThread and LiveViewForTwoWayIntercomStopWorkTask end the work.
 */
public class LiveViewForTwoWayIntercom extends LiveViewForArgus {
    volatile boolean isConnected, isDecoding, isLoading, captureRunning, isAudioRunning, audioReceiving, isNetworkWeak,
            isSnapshotSaved, decoderRunning, isVoiceOn, isSdCardChecked, isShowingSpeed, isTimerRunning;
    List<FrameData> frameList;
    DatagramSocket punchSocket;
    /**
     * An alias of the base handler, so the stop classes can post to the main looper.
     */
    final Handler uiHandler = handler;

    @Override
    void startFrameMover() {
        // frameList refers to the same list object as videoFrameQueue, so the mover's adds land
        // directly in the base queue.
        frameList = videoFrameQueue;
        LiveViewForTwoWayIntercomFrameMover feeder = new LiveViewForTwoWayIntercomFrameMover();
        feeder.intercom = this;
        feeder.start();
    }

    @Override
    void setWorkers(boolean on) {
        super.setWorkers(on);
        // The base flags are set first, then these, so a single call switches both sets.
        isConnected = isDecoding = isLoading = captureRunning = isAudioRunning = audioReceiving = isNetworkWeak = isSnapshotSaved
                = decoderRunning = isVoiceOn = isSdCardChecked = isShowingSpeed = isTimerRunning = on;
    }

    @Override
    void startStopThread(int mode) {
        new LiveViewForTwoWayIntercomStopWorkThread(this, mode).start();
    }

    /**
     * Lets the stop thread save the cover frame through the base screenshot code.
     */
    void saveCoverImage(String path, boolean notify, int type) {
        saveScreenshot(path, notify, type);
    }

    void onWorkStopped() {
        updateVoiceIcons();
    }

    /**
     * Called by the stop task for flag 1, after the cover image is shown.
     */
    void onPlayStopped() {
        openHistoricalVideos();
    }
}
