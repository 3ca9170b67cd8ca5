/*
 * Bundles an audio byte array with a timestamp and two lengths; every field is final and set once
 * in the constructor.
 */
package com.fenrovio.doorbell.bean;

public class AudioBuffer {
    private final byte[] data;
    private final long pts;
    private final int totalLen;
    private final int payloadLen;

    public AudioBuffer(byte[] data, long pts, int totalLen, int payloadLen) {
        // The array is stored as given, not copied, so later changes by the caller show through
        // getData.
        this.data = data;
        this.pts = pts;
        this.totalLen = totalLen;
        this.payloadLen = payloadLen;
    }

    public byte[] getData() {
        return data;
    }

    public int getPayloadLen() {
        return payloadLen;
    }

    public long getPts() {
        return pts;
    }

    public int getTotalLen() {
        return totalLen;
    }
}
