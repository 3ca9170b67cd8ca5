/*
 * Plays the packaged speak_over_8k clip through the two-channel view's echo-cancelling speaker.
 * Before sending, it creates the socket, opens the AEC record file, resets aecWriteOffset and
 * empties the speaker queue, so no older audio comes before the clip. The clip is then cut into
 * 320-byte chunks and queued in order. After a 200 ms pause, isListening is cleared.
 */
package com.fenrovio.doorbell.activity;

import com.fenrovio.doorbell.R;
import com.fenrovio.doorbell.sth.ActManager;
import com.fenrovio.doorbell.sth.CommentUtils;

/**
 * Two-channel version of the clip streamer: sends speak_over_8k to the speaker queue in 320-byte
 * chunks while relay or intercom runs and this activity is in front.
 */
class LiveViewForArgus2ChannelTalkClipThread extends Thread {
    /**
     * Set by the creator before start, because the constructor leaves it null.
     */
    LiveViewForArgus2Channel activity;

    LiveViewForArgus2ChannelTalkClipThread() {
    }

    @Override
    public void run() {
        activity.createSocket();
        byte[] data = CommentUtils.readRawResource(activity, R.raw.speak_over_8k);
        activity.openAecRecordFile();
        activity.aecWriteOffset = 0L;
        activity.aecSpeaker.clearConcurrentLinkedQueue();
        // A missing or empty resource skips both the streaming and the pause, so isListening stays
        // as it was.
        if (data != null && data.length > 0) {
            int lenght = data.length;
            int startPos = 0;
            System.out.println(">>>>>#1,lenght=" + lenght + "__startPos=" + 0);
            // Also stops once relayMode and intercomRunning are both false or the front activity
            // changes.
            while (startPos < lenght && ((activity.relayMode || activity.intercomRunning) && ActManager.getInstance().currentActivity() != null && (ActManager.getInstance().currentActivity() instanceof LiveViewForArgus2Channel))) {
                // Example: a 1000-byte clip goes out as chunks of 320, 320, 320 and 40 bytes, with
                // startPos moving 0, 320, 640, 960, 1000.
                int remain = lenght - startPos;
                if (remain > 0) {
                    try {
                        byte[] tmp = new byte[320];
                        // A final chunk under 320 bytes leaves zeros in the rest of tmp, which is
                        // still sent whole.
                        if (remain >= tmp.length) {
                            remain = tmp.length;
                        }
                        System.arraycopy(data, startPos, tmp, 0, remain);
                        // Always passes 1280 as the length, however many bytes were copied.
                        activity.aecSpeaker.enqueueMicData(tmp, tmp.length * 4);
                        // startPos advances by the bytes actually copied, not by 320, so the loop
                        // ends exactly at the clip length.
                        startPos += remain;
                        System.out.println(">>>>>#2,lenght=" + lenght + "__startPos" + startPos);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            try {
                // isListening is cleared only after the 200 ms pause completes without interrupt.
                Thread.sleep(200);
                activity.isListening = false;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            System.out.println(">>>>>#3,lenght=" + lenght + "__startPos" + startPos);
        }
    }
}
