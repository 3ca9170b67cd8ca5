/*
 * Worker that drains the two-channel view's audio jitter buffer into two shared lists, keyFrames
 * and pendingFramesSub, while relay mode or intercom runs. Each pass pops one frame, appends it to
 * both lists under frameLock, and sleeps 5 ms. The loop ends when both modes are off or the buffer
 * reference is null. It then clears frameThreadRunning, one of the flags the stop thread waits on.
 */
package com.fenrovio.doorbell.activity;

import com.fenrovio.doorbell.ezplayer.EZJetterBuffer;
import com.fenrovio.doorbell.ezplayer.FrameData;

/**
 * Pops frames from audioJetterBuffer every 5 ms and adds each to both keyFrames and
 * pendingFramesSub under frameLock.
 */
class LiveViewForArgus2ChannelFrameMover extends Thread {
    LiveViewForArgus2Channel activity;

    @Override
    public void run() {
        while (true) {
            if (activity.relayMode || activity.intercomRunning) {
                EZJetterBuffer audioBuf = activity.audioJetterBuffer;
                // A null buffer ends the loop as soon as it is seen.
                if (audioBuf == null) {
                    break;
                }
                // popFrame may give null. That pass adds nothing but still takes the lock and
                // sleeps.
                FrameData audioFrame = audioBuf.popFrame();
                activity.frameLock.lock();
                // Both lists get the same frame only when keyFrames is non-null.
                if (activity.keyFrames != null && audioFrame != null) {
                    activity.keyFrames.add(audioFrame);
                    activity.pendingFramesSub.add(audioFrame);
                }
                activity.frameLock.unlock();
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    // An interrupt is only printed. The loop keeps running until the mode flags or
                    // the buffer change.
                    e.printStackTrace();
                }
            } else {
                break;
            }
        }
        // Clearing this flag lets the stop thread proceed.
        activity.frameThreadRunning = false;
    }
}
