/*
 * Runs while the intercom is connected or decoding. It takes frames one at a time from the jitter
 * buffer and appends them to the shared frameList under frameLock, then clears isLoading when it
 * ends.
 */
package com.fenrovio.doorbell.activity;

import com.fenrovio.doorbell.ezplayer.EZJetterBuffer;
import com.fenrovio.doorbell.ezplayer.FrameData;

import java.util.List;

/**
 * Feeder thread that moves frames from the jitter buffer into the shared frame list while
 * connected or decoding.
 */
class LiveViewForTwoWayIntercomFrameMover extends Thread {
    LiveViewForTwoWayIntercom intercom;

    public void run() {
        // The loop keeps going while either flag is true, so both must drop, or the buffer must be
        // gone, for it to end.
        while ((this.intercom.isConnected) || (this.intercom.isDecoding)) {
            EZJetterBuffer buffer = this.intercom.jitterBuffer;
            // A released, nulled buffer ends the loop even while the state flags are still set.
            if (buffer == null) {
                break;
            } else {
                // takeFrame may give null; that is handled below rather than here.
                FrameData mFrame = buffer.takeFrame();

                // The list is changed under frameLock, so a consumer that takes the same lock sees
                // whole adds.
                this.intercom.frameLock.lock();
                List<FrameData> frameList = this.intercom.frameList;
                // Null frames are dropped, and nothing is added once the list is gone.
                if ((frameList != null) && (mFrame != null)) {
                    frameList.add(mFrame);
                }
                this.intercom.frameLock.unlock();
                try {
                    // The 5 ms pause limits moving to about 200 frames a second.
                    sleep(5L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }
        }
        // Clears isLoading on every exit path, whether by the flags or by a missing buffer.
        this.intercom.isLoading = false;
    }
}
