/*
 * Worker that feeds the single-channel decoder queue. While relay or p2p mode is on, it pops a
 * frame from jitterBuffer, appends it to videoFrameQueue under frameLock, and sleeps 5 ms. It
 * stops when both modes are off or the buffer reference is null, then clears statsEnabled.
 */
package com.fenrovio.doorbell.activity;

import com.fenrovio.doorbell.ezplayer.EZJetterBuffer;
import com.fenrovio.doorbell.ezplayer.FrameData;

/**
 * Moves frames from the jitter buffer into videoFrameQueue every 5 ms under frameLock until both
 * modes are off or the buffer is null.
 */
class LiveViewForArgusFrameMover extends Thread {
    LiveViewForArgus activity;

    @Override
    public void run() {
        while (true) {
            if (activity.relayMode || activity.p2pMode) {
                // The field is read again on each pass, so setting it to null from elsewhere ends
                // the loop at the next check.
                EZJetterBuffer buf = activity.jitterBuffer;
                if (buf != null) {
                    FrameData frame = buf.popFrame();
                    // Null frames are dropped but the lock is still taken and released.
                    activity.frameLock.lock();
                    if (activity.videoFrameQueue != null && frame != null) {
                        activity.videoFrameQueue.add(frame);
                    }
                    activity.frameLock.unlock();
                    try {
                        Thread.sleep(5);
                    } catch (InterruptedException e) {
                        // An interrupt is only printed. The loop continues until a mode flag or
                        // the buffer changes.
                        e.printStackTrace();
                    }
                } else {
                    break;
                }
            } else {
                break;
            }
        }
        // Clearing this flag makes the stop thread's condition true.
        activity.statsEnabled = false;
    }
}
