/*
 * Unit tests for EZJetterBuffer: RTP packets built by packet() go in through putPacket, and whole
 * frames come out of popFrame, which returns null once no complete frame is queued. The payloads
 * start with the H.264 start code 0,0,1, then a NAL header byte whose low five bits give the slice
 * type: 0x65 & 0x1F = 5 is a key (IDR) slice, and 0x41 & 0x1F = 1 is a P slice.
 */
package com.fenrovio.doorbell.ezplayer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** How the live view's jitter buffer puts frames together from the camera's packets, and what it drops. */
public class EZJetterBufferTest {
    /**
     * This is the RTP sequence number of the next packet. JUnit makes a new instance for each
     * test, so every test starts at 0.
     */
    private int seq;

    /**
     * This builds a 12-byte RTP header: 0x80 is version 2, the top bit of byte 1 is the marker for
     * the last packet of a frame, and 96 is the payload type. Bytes 2 and 3 hold the 16-bit
     * sequence number big-endian. Only byte 7, the lowest timestamp byte, is set, so ts must stay
     * below 256.
     */
    private byte[] packet(boolean last, long ts, int... payload) {
        byte[] p = new byte[12 + payload.length];
        p[0] = (byte) 0x80;
        p[1] = (byte) ((last ? 0x80 : 0) | 96);
        p[2] = (byte) (seq >> 8);
        p[3] = (byte) seq++;
        p[7] = (byte) ts;
        for (int i = 0; i < payload.length; i++) p[12 + i] = (byte) payload[i];
        return p;
    }

    private void put(EZJetterBuffer buffer, byte[] p) {
        buffer.putPacket(p, p.length);
    }

    @Test
    public void aFrameIsItsPacketsTogetherAndNothingBeforeAKeyFrame() {
        EZJetterBuffer buffer = new EZJetterBuffer();
        put(buffer, packet(true, 1, 0, 0, 1, 0x41, 9)); // a P slice first: no picture can start from it
        put(buffer, packet(false, 2, 0, 0, 1, 0x65));   // an IDR slice in two packets
        put(buffer, packet(true, 2, 7, 7));
        FrameData frame = buffer.popFrame();
        assertArrayEquals(new byte[]{0, 0, 1, 0x65, 7, 7}, frame.getData());
        assertEquals(2, frame.getTimestamp());
        assertNull(buffer.popFrame());
    }

    @Test
    public void aLostPacketDropsTheFramesUntilTheNextKeyFrame() {
        EZJetterBuffer buffer = new EZJetterBuffer();
        put(buffer, packet(true, 1, 0, 0, 1, 0x65));
        // Frame 1 used sequence number 0. Skipping 1 means the next packet carries 2, so the
        // buffer sees a gap.
        seq++; // a packet of frame 2 is lost
        put(buffer, packet(true, 2, 0, 0, 1, 0x41));
        put(buffer, packet(true, 3, 0, 0, 1, 0x41));
        put(buffer, packet(true, 4, 0, 0, 1, 0x65));
        // Frame 1 is complete and kept. Frames 2 and 3 are P slices after the gap and are dropped,
        // and the IDR slice of frame 4 starts output again.
        assertEquals(1, buffer.popFrame().getTimestamp());
        assertEquals(4, buffer.popFrame().getTimestamp());
        assertNull(buffer.popFrame());
    }
}
