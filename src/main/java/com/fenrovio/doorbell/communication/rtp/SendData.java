/*
 * Turns one buffer into an outgoing packet. KCP data is cut to the given size, and a JSON message
 * gets a header stamped with a shared 16-bit sequence and the clock.
 */
package com.fenrovio.doorbell.communication.rtp;

/**
 * Builds the UDP packet the P2P client sends: a KCP segment goes as it is (the peer feeds it to its
 * KCP), a JSON message behind a 12-byte RTP header of payload type 98, which the peer reads
 * before its KCP.
 */
public class SendData {
    public enum DataType {
        JSON,
        KCP,
    }

    /**
     * Shared by every instance and guarded by the class lock. The & 0xFFFF wraps 65535 back to 0,
     * even after the int itself overflows.
     */
    private static int sequence;
    private final byte[] data;

    public SendData(byte[] data) {
        this.data = data;
    }

    /** The packet; size is the length of a KCP segment, a JSON message is sent whole. */
    public byte[] buildPacket(DataType type, int size) {
        if (type == DataType.KCP) {
            byte[] packet = new byte[size];
            // Throws when size exceeds the data's length; a smaller size drops the tail.
            System.arraycopy(data, 0, packet, 0, size);
            return packet;
        }
        byte[] packet = new byte[12 + data.length];
        int seq;
        synchronized (SendData.class) {
            seq = sequence++ & 0xFFFF;
        }
        long ts = System.currentTimeMillis();
        packet[0] = (byte) 0x80; // RTP version 2
        packet[1] = (byte) 98;
        packet[2] = (byte) (seq >> 8);
        packet[3] = (byte) seq;
        // Writes the low 32 bits of the millisecond clock big-endian into bytes 4 to 7. Bytes 8 to
        // 11 stay zero.
        for (int i = 0; i < 4; i++) packet[4 + i] = (byte) (ts >> (24 - 8 * i));
        System.arraycopy(data, 0, packet, 12, data.length);
        return packet;
    }
}
