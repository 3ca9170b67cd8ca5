/*
 * Extends the single-picture live view by overriding its hooks. startFrameMover also starts a
 * second decoder on the second surface, setWorkers raises this class's own flags alongside the
 * parent's, and the stop, talk-clip and snapshot steps use this class's helper threads. The second
 * decoder shares frameLock with the first, so one lock guards both queues. Decoded-frame counts
 * kept separately for each picture decide when each placeholder hides and whether a second
 * snapshot is taken.
 */
package com.fenrovio.doorbell.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;

import com.fenrovio.doorbell.R;
import com.fenrovio.doorbell.decode.MediaCodecUtil;
import com.fenrovio.doorbell.ezplayer.EZJetterBuffer;
import com.fenrovio.doorbell.ezplayer.FrameData;
import com.fenrovio.doorbell.widget.ProgressDialog;

import java.net.DatagramSocket;
import java.util.LinkedList;
import java.util.List;

/**
 * The live view of a dual-camera device (opened by the command socket for such a device): the
 * standard live view with a second picture below the first. LiveViewForArgus2ChannelFrameMover hands each frame to both
 * pictures' decoders, LiveViewForArgus2ChannelTalkClipThread sends the speak-over clip, LiveViewForArgus2ChannelStopWorkThread and LiveViewForArgus2ChannelStopWorkTask end the work (saving both
 * pictures as covers), LiveViewForArgus2ChannelSnapshotThread saves a snapshot.
 */
public class LiveViewForArgus2Channel extends LiveViewForArgus {
    volatile boolean intercomRunning, isListening, frameThreadRunning, isEncoderRunning, isSendThreadRunning, mediaRunning, decoding,
            relayRunning, audioPlaying, isRelayThreadRunning, isCheckThreadRunning, receiving;
    EZJetterBuffer audioJetterBuffer, secondaryJitterBuffer;
    List<FrameData> keyFrames, pendingFramesSub;
    DatagramSocket punchSocket;
    long aecWriteOffset;
    ImageView mPlayBackground2;
    private SurfaceView mSurfaceView2;
    private volatile int decodedFramesSub;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // By this line super.onCreate has already started the workers, including this class's
        // startFrameMover.
        findViewById(R.id.surface_second).setVisibility(View.VISIBLE);
    }

    @Override
    void startFrameMover() {
        // Looked up here, not in onCreate, because super.onCreate reaches this method through
        // startWork before this class's onCreate body runs.
        if (mSurfaceView2 == null) {
            mSurfaceView2 = findViewById(R.id.play_surface2);
            mPlayBackground2 = findViewById(R.id.play_default2);
        }
        // The parent's fresh jitter buffer and frame queue are kept under this class's names for
        // the mover.
        audioJetterBuffer = jitterBuffer;
        keyFrames = videoFrameQueue;
        // A new queue on every start, so the second decoder begins empty.
        pendingFramesSub = new LinkedList<>();
        LiveViewForArgus2ChannelFrameMover mover = new LiveViewForArgus2ChannelFrameMover();
        mover.activity = this;
        mover.start();
        new Thread(this::decodeSub, "live-video-sub").start();
    }

    /** The second picture: the frames of pendingFramesSub on the second surface. */
    private void decodeSub() {
        MediaCodecUtil codec = new MediaCodecUtil(mSurfaceView2.getHolder().getSurface(), 1280, 720);
        // The queue is read into a local once; a later startFrameMover replaces pendingFramesSub,
        // while this decoder keeps draining the list it began with.
        List<FrameData> queue = pendingFramesSub;
        boolean started = codec.startCodec();
        // decoding is one of the flags this class's setWorkers raises, so this loop stops together
        // with the others.
        while (decoding && started) {
            frameLock.lock();
            FrameData frame = queue.isEmpty() ? null : queue.remove(0);
            frameLock.unlock();
            if (frame == null) {
                pause(5);
                continue;
            }
            codec.onFrame(frame.getData(), 0, frame.getData().length);
            // Only the first decoded frame hides the second placeholder, because decodedFramesSub
            // is still 0 until the next line.
            if (decodedFramesSub == 0 && codec.getDecodedFrames() > 0) handler.post(() -> mPlayBackground2.setVisibility(View.GONE));
            decodedFramesSub = codec.getDecodedFrames();
        }
        codec.stopCodec();
    }

    /** The frames the second picture decoded so far. */
    public int getDecodedFramesSub() {
        return decodedFramesSub;
    }

    @Override
    void setWorkers(boolean on) {
        super.setWorkers(on);
        // The parent's flags are set first, then these, so one call starts or stops the workers of
        // both pictures.
        intercomRunning = frameThreadRunning = isEncoderRunning = isSendThreadRunning = mediaRunning = decoding = relayRunning
                = audioPlaying = isRelayThreadRunning = isCheckThreadRunning = receiving = on;
    }

    @Override
    void startStopThread(int mode) {
        new LiveViewForArgus2ChannelStopWorkThread(this, mode).start();
    }

    @Override
    void startTalkClip() {
        // isListening is set before the clip thread starts.
        isListening = true;
        LiveViewForArgus2ChannelTalkClipThread clip = new LiveViewForArgus2ChannelTalkClipThread();
        clip.activity = this;
        clip.start();
    }

    void openAecRecordFile() {
        createAecDebugFile();
    }

    void updateVoiceButtons() {
        updateVoiceIcons();
    }

    void captureFromMainBuffer(String path, boolean notify, int type) {
        saveScreenshot(path, notify, type);
    }

    void captureFromSubBuffer(String path, boolean notify, int type) {
        saveSurface(mSurfaceView2, path, notify, type);
    }

    /** A snapshot of each picture: the first as the standard view saves it, the second by LiveViewForArgus2ChannelSnapshotThread into the phone's pictures. */
    @Override
    void screenShotPorit() {
        super.screenShotPorit();
        // Without a decoded second picture, only the first is saved and no wait dialog shows.
        if (decodedFramesSub == 0) return;
        ProgressDialog.showWithMessage(this, R.string.app_wait);
        // The copy arrives on the main thread, and saving then moves to
        // LiveViewForArgus2ChannelSnapshotThread.
        copySurface(mSurfaceView2, bitmap -> {
            LiveViewForArgus2ChannelSnapshotThread save = new LiveViewForArgus2ChannelSnapshotThread();
            save.channel = this;
            save.bitmap = bitmap;
            save.start();
        });
    }
}
