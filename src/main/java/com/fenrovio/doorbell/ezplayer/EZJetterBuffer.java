package com.fenrovio.doorbell.ezplayer;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The jitter buffer of a live view: takes the video packets as they arrive (a 12-byte RTP header,
 * payload type 96, then a piece of a frame; the marker bit ends the frame) and hands on whole
 * frames in their order. A frame with a missing piece is dropped; until a key frame comes after a
 * drop, the frames that need the lost one are dropped too.
 */
public class EZJetterBuffer {
    private final LinkedBlockingQueue<FrameData> frames = new LinkedBlockingQueue<>(100);
    private final ByteArrayOutputStream pending = new ByteArrayOutputStream();
    private int nextSeq = -1;
    private boolean broken, waitKeyFrame = true;
    private volatile boolean released;

    /** One media packet of length bytes. */
    public synchronized void putPacket(byte[] packet, int length) {
        if (released || length <= 12) return;
        int seq = ((packet[2] & 0xFF) << 8) | (packet[3] & 0xFF);
        long ts = ((long) (packet[4] & 0xFF) << 24) | ((packet[5] & 0xFF) << 16) | ((packet[6] & 0xFF) << 8) | (packet[7] & 0xFF);
        if (nextSeq >= 0 && seq != nextSeq) broken = true;
        nextSeq = (seq + 1) & 0xFFFF;
        pending.write(packet, 12, length - 12);
        if ((packet[1] & 0x80) == 0) return;
        FrameData frame = new FrameData(pending.toByteArray(), ts);
        pending.reset();
        if (broken) {
            broken = false;
            waitKeyFrame = true;
            return;
        }
        if (waitKeyFrame && !frame.isKeyFrame()) return;
        waitKeyFrame = false;
        // A full buffer drops its oldest frame; a key frame is waited for again.
        if (!frames.offer(frame)) {
            frames.poll();
            waitKeyFrame = !frame.isKeyFrame();
            if (!waitKeyFrame) frames.offer(frame);
        }
    }

    /** The next whole frame, or null when there is none now. */
    public FrameData popFrame() {
        return released ? null : frames.poll();
    }

    /** The next whole frame, waiting up to 100 ms for one; null when none came or the buffer is released. */
    public FrameData takeFrame() {
        try {
            return released ? null : frames.poll(100, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            return null;
        }
    }

    public void release() {
        released = true;
        frames.clear();
    }
}
