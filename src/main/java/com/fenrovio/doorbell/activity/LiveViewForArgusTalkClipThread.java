/*
 * Streams the packaged speak_over_8k clip into the single-channel view's echo-cancelling speaker
 * queue. It first creates the socket, makes the AEC debug file, zeroes aecDebugBytes and empties
 * the speaker queue, so the clip starts on an empty queue. The clip goes out in order in 320-byte
 * chunks while relay or p2p mode is on and a LiveViewForArgus is the current activity. Afterwards
 * a 200 ms pause comes before intercomPending is cleared.
 */
package com.fenrovio.doorbell.activity;

import com.fenrovio.doorbell.R;
import com.fenrovio.doorbell.sth.ActManager;
import com.fenrovio.doorbell.sth.CommentUtils;

/**
 * Streams the built-in speak_over_8k raw clip into the echo-cancelling speaker queue, 320 bytes
 * per chunk, while this activity stays in front.
 */
class LiveViewForArgusTalkClipThread extends Thread {
    LiveViewForArgus activity;

    @Override
    public void run() {
        activity.createSocket();
        byte[] data = CommentUtils.readRawResource(activity, R.raw.speak_over_8k);
        activity.createAecDebugFile();
        activity.aecDebugBytes = 0L;
        activity.aecSpeaker.clearConcurrentLinkedQueue();
        // A null or empty resource skips both the send and the pause, leaving intercomPending as
        // it was.
        if (data != null && data.length > 0) {
            int startPos = 0;
            int lenght = data.length;
            System.out.println(">>>>>#1,lenght=" + lenght + "__startPos=" + startPos);
            // Stops early once both relay and p2p modes are off or another activity takes the
            // front, so a leftover clip is never fed to a closed session.
            while (startPos < lenght
                    && (activity.relayMode || activity.p2pMode) && ActManager.getInstance().currentActivity() != null && ActManager.getInstance().currentActivity() instanceof LiveViewForArgus) {
                // LiveViewForPanTiltDevice extends LiveViewForArgus, so it also passes the
                // instanceof check while it is in front.
                int remain = lenght - startPos;
                if (remain > 0) {
                    try {
                        // Example: a 700-byte clip goes out as chunks of 320, 320 and 60 bytes,
                        // with startPos going 0, 320, 640, 700.
                        byte[] tmp = new byte[320];
                        // The last chunk may be short; tmp stays 320 bytes, so the unfilled tail
                        // is sent as zeros.
                        if (remain >= tmp.length) {
                            remain = tmp.length;
                        }

                        System.arraycopy(data, startPos, tmp, 0, remain);

                        // The length passed is always 1280 (320 * 4), whatever part of tmp was
                        // actually filled.
                        activity.aecSpeaker.enqueueMicData(tmp, tmp.length * 4);

                        // Advancing by the copied count, not by 320, makes the last pass end
                        // exactly at the clip length.
                        startPos += remain;
                        System.out.println(">>>>>#2,lenght=" + lenght + "__startPos" + startPos);
                    } catch (Exception e) {
                        // startPos is not advanced on failure, so the same chunk is retried on the
                        // next pass.
                        e.printStackTrace();
                    }
                }
            }
            try {
                // The 200 ms pause comes before intercomPending is cleared; an interrupt skips the
                // clear and leaves it set.
                Thread.sleep(200L);
                activity.intercomPending = false;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            System.out.println(">>>>>#3,lenght=" + lenght + "__startPos" + startPos);
        }
    }
}
