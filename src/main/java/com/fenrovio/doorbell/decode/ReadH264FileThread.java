/*
 * Runs an endless loop that takes frames from a JettyBuffer and hands each to
 * MediaCodecUtil.onFrame, sleeping frameInterval milliseconds after each one. Nothing is delivered
 * until ready is true and both static JettyBuffer arrays are non-null.
 */
package com.fenrovio.doorbell.decode;

import android.util.Log;

import com.fenrovio.doorbell.ezplayer.FrameData;

public class ReadH264FileThread extends Thread {
    private int frameInterval;
    private JettyBuffer buffer;
    private MediaCodecUtil codecUtil;

    public ReadH264FileThread(JettyBuffer buffer, MediaCodecUtil codecUtil, int frameInterval) {
        this.buffer = buffer;
        this.codecUtil = codecUtil;
        this.frameInterval = frameInterval;
    }

    private void deliverFrame(byte[] data, int offset, int size) {

        // This log reads the first four bytes, so every frame must hold at least four.
        Log.d("frame", "onFrame " + (int) data[0] + " " + (int) data[1] + " " + (int) data[2] + " " + (int) data[3]);

        if (codecUtil != null) {
            try {
                codecUtil.onFrame(data, offset, size);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Log.e("MediaCodecRunnable", "mediaCodecUtil is NULL");
        }
    }

    boolean ready;

    @Override
    public void run() {
        while (true) {
            if (!ready) {
                continue;
            }
            if (JettyBuffer.bufferTwo == null)
                continue;
            if (JettyBuffer.bufferOne == null)
                continue;
            try {
                FrameData frameData = buffer.nextFrame();
                if (frameData != null) {
                    System.out.println("******************^^^^^^^^^^^^frameData=" + frameData.getTimestamp());
                    deliverFrame(frameData.getData(), 0, frameData.getData().length);
                    // Paces delivery: a frameInterval of 40 limits it to about 25 frames per
                    // second. An empty queue skips the sleep and retries at once.
                    Thread.sleep(frameInterval);
                } else {
                    continue;
                }
            } catch (InterruptedException e) {
                // An interrupt during the sleep is only printed, and the loop keeps running.
                e.printStackTrace();
            }

        }
    }

}
