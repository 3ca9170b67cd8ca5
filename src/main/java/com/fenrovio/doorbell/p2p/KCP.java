package com.fenrovio.doorbell.p2p;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * The KCP reliable-UDP protocol of the camera's media link: messages are cut into segments of at
 * most MTU bytes, each with KCP's 24-byte little-endian header (conv, cmd, frg, wnd, ts, sn, una,
 * len), sent through output(), acknowledged by the peer, sent again when no acknowledgement came
 * within the retransmission time, and put back together in order on the receiving side. The
 * owner calls Update() as time goes on; there is no congestion window: the send and receive
 * windows alone limit what is in flight.
 */
public abstract class KCP {
    private static final int CMD_PUSH = 81, CMD_ACK = 82, OVERHEAD = 24;

    private static final class Segment {
        int cmd, frg, wnd;
        long ts, sn, una, resendts;
        int xmit;
        byte[] data = new byte[0];
    }

    private final long conv;
    private int mtu = 1400, mss = mtu - OVERHEAD;
    private int sndWnd = 32, rcvWnd = 32, interval = 100, rtoMin = 100;
    private long sndNxt, sndUna, rcvNxt;
    private final LinkedList<Segment> sndQueue = new LinkedList<>(), sndBuf = new LinkedList<>();
    private final LinkedList<Segment> rcvBuf = new LinkedList<>(), rcvQueue = new LinkedList<>();
    private final List<long[]> acks = new ArrayList<>();
    private long current, nextFlush;

    public KCP(long conv) {
        this.conv = conv & 0xFFFFFFFFL;
    }

    /** Sends one packet to the peer. */
    protected abstract void output(byte[] buffer, int size);

    public synchronized int NoDelay(int nodelay, int interval, int resend, int nc) {
        this.interval = Math.max(10, Math.min(5000, interval));
        rtoMin = nodelay != 0 ? 30 : 100;
        return 0;
    }

    public synchronized int WndSize(int sndwnd, int rcvwnd) {
        if (sndwnd > 0) sndWnd = sndwnd;
        if (rcvwnd > 0) rcvWnd = rcvwnd;
        return 0;
    }

    public synchronized int SetMtu(int mtu) {
        if (mtu < 50) return -1;
        this.mtu = mtu;
        mss = mtu - OVERHEAD;
        return 0;
    }

    /** Queues a message; it goes out on the next Update. */
    public synchronized int Send(byte[] buffer) {
        int count = buffer.length <= mss ? 1 : (buffer.length + mss - 1) / mss;
        if (count > 255 || count > rcvWnd) return -2;
        for (int i = 0, offset = 0; i < count; i++) {
            Segment seg = new Segment();
            seg.data = java.util.Arrays.copyOfRange(buffer, offset, Math.min(buffer.length, offset + mss));
            offset += seg.data.length;
            seg.frg = count - i - 1;
            sndQueue.add(seg);
        }
        return 0;
    }

    /** The next whole message into buffer: its length, or -1 when none is whole yet, -3 when buffer is too small. */
    public synchronized int Recv(byte[] buffer) {
        if (rcvQueue.isEmpty()) return -1;
        int size = 0, needed = -1;
        for (Segment seg : rcvQueue) {
            size += seg.data.length;
            if (seg.frg == 0) {
                needed = size;
                break;
            }
        }
        if (needed < 0) return -1;
        if (needed > buffer.length) return -3;
        int n = 0;
        while (true) {
            Segment seg = rcvQueue.removeFirst();
            System.arraycopy(seg.data, 0, buffer, n, seg.data.length);
            n += seg.data.length;
            if (seg.frg == 0) break;
        }
        moveToQueue();
        return n;
    }

    /** Takes one packet from the peer: segments of this conversation are acknowledged and kept, acknowledgements free sent ones. */
    public synchronized int Input(byte[] data) {
        int offset = 0;
        while (data.length - offset >= OVERHEAD) {
            long segConv = le32(data, offset);
            if (segConv != conv) return -1;
            int cmd = data[offset + 4] & 0xFF, frg = data[offset + 5] & 0xFF;
            long ts = le32(data, offset + 8), sn = le32(data, offset + 12), una = le32(data, offset + 16);
            int len = (int) le32(data, offset + 20);
            offset += OVERHEAD;
            if (len < 0 || data.length - offset < len) return -2;
            while (!sndBuf.isEmpty() && sndBuf.getFirst().sn < una) sndBuf.removeFirst();
            if (cmd == CMD_ACK) {
                for (Iterator<Segment> it = sndBuf.iterator(); it.hasNext(); ) {
                    if (it.next().sn == sn) {
                        it.remove();
                        break;
                    }
                }
            } else if (cmd == CMD_PUSH) {
                if (sn < rcvNxt + rcvWnd) {
                    acks.add(new long[]{sn, ts});
                    if (sn >= rcvNxt) insert(sn, frg, java.util.Arrays.copyOfRange(data, offset, offset + len));
                }
            } else {
                return -3;
            }
            offset += len;
        }
        sndUna = sndBuf.isEmpty() ? sndNxt : sndBuf.getFirst().sn;
        return 0;
    }

    /** Moves time on to current (ms): acknowledgements, new segments and due resends go out. */
    public synchronized void Update(long current) {
        this.current = current;
        if (acks.isEmpty() && current < nextFlush && sndQueue.isEmpty()) return;
        nextFlush = current + interval;
        for (long[] ack : acks) send(CMD_ACK, 0, ack[0], ack[1], new byte[0]);
        acks.clear();
        while (!sndQueue.isEmpty() && sndNxt < sndUna + Math.min(sndWnd, rcvWnd)) {
            Segment seg = sndQueue.removeFirst();
            seg.sn = sndNxt++;
            sndBuf.add(seg);
        }
        for (Segment seg : sndBuf) {
            if (seg.xmit == 0 || current >= seg.resendts) {
                seg.xmit++;
                seg.ts = current;
                seg.resendts = current + (long) rtoMin * Math.min(seg.xmit, 8);
                send(CMD_PUSH, seg.frg, seg.sn, seg.ts, seg.data);
            }
        }
    }

    private void insert(long sn, int frg, byte[] data) {
        int i = 0;
        for (Segment seg : rcvBuf) {
            if (seg.sn == sn) return;
            if (seg.sn > sn) break;
            i++;
        }
        Segment seg = new Segment();
        seg.sn = sn;
        seg.frg = frg;
        seg.data = data;
        rcvBuf.add(i, seg);
        moveToQueue();
    }

    private void moveToQueue() {
        while (!rcvBuf.isEmpty() && rcvBuf.getFirst().sn == rcvNxt && rcvQueue.size() < rcvWnd) {
            rcvQueue.add(rcvBuf.removeFirst());
            rcvNxt++;
        }
    }

    private void send(int cmd, int frg, long sn, long ts, byte[] data) {
        byte[] packet = new byte[OVERHEAD + data.length];
        putLe32(packet, 0, conv);
        packet[4] = (byte) cmd;
        packet[5] = (byte) frg;
        int wnd = Math.max(0, rcvWnd - rcvQueue.size());
        packet[6] = (byte) wnd;
        packet[7] = (byte) (wnd >> 8);
        putLe32(packet, 8, ts);
        putLe32(packet, 12, sn);
        putLe32(packet, 16, rcvNxt);
        putLe32(packet, 20, data.length);
        System.arraycopy(data, 0, packet, OVERHEAD, data.length);
        output(packet, packet.length);
    }

    private static long le32(byte[] b, int at) {
        return (b[at] & 0xFFL) | (b[at + 1] & 0xFFL) << 8 | (b[at + 2] & 0xFFL) << 16 | (b[at + 3] & 0xFFL) << 24;
    }

    private static void putLe32(byte[] b, int at, long v) {
        for (int i = 0; i < 4; i++) b[at + i] = (byte) (v >> (8 * i));
    }
}
