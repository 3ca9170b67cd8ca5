/*
 * Stand-in for a doorbell camera's media side (a device, not rebuilt), for the tests and the
 * start. It speaks the app's P2P protocol on a UDP socket of 127.0.0.1: when the P2P server
 * (CommandServer) tells it that an app asks for it, it sends "sync" (JSON behind a 12-byte RTP
 * header of payload type 98) to the app until the app answers "ack"; it answers "ack" with rflag 1
 * and then streams: video as H.264 frames (Annex B: SPS, PPS and an IDR slice every 15th frame,
 * else a P slice, 15 a second) cut into RTP packets of payload type 96, the marker bit on a
 * frame's last, each sent through KCP (conversation djb2(sn + ":" + the app's udid)); audio as raw
 * RTP packets of payload type 97, each holding one ADTS AAC frame. "bye" stops the stream. Talk
 * audio from the app (raw PCM) arrives on a second UDP socket and is counted.
 */
package com.fenrovio.stubs;

import com.fenrovio.doorbell.p2p.KCP;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public final class StreamingCamera {
    public final String sn;
    private final DatagramSocket media, talk;
    private volatile SocketAddress app;
    private volatile KCP kcp;
    private volatile boolean acked, streaming;
    private final AtomicInteger framesSent = new AtomicInteger();
    private final AtomicLong talkBytes = new AtomicLong();
    private final int[] seq = new int[3]; // one sequence per payload type (96, 97, 98)

    public StreamingCamera(String sn) {
        this.sn = sn;
        try {
            media = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"));
            talk = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        daemon(this::receiveMedia, "camera-media");
        daemon(this::receiveTalk, "camera-talk");
    }

    public int mediaPort() { return media.getLocalPort(); }

    public int talkPort() { return talk.getLocalPort(); }

    /** Video frames sent since the camera was made. */
    public int framesSent() { return framesSent.get(); }

    /** Bytes of talk audio received from the app. */
    public long talkBytes() { return talkBytes.get(); }

    public boolean streaming() { return streaming; }

    /** The P2P server's word: the app (udid) at this address asks for the camera. */
    public synchronized void connect(String udid, SocketAddress from) {
        if (from.equals(app) && kcp != null && (streaming || !acked)) return; // the same app asking again while it is served
        app = from;
        acked = false;
        streaming = false;
        int hash = 5381;
        for (char c : (sn + ":" + udid).toCharArray()) hash = (hash << 5) + hash + c;
        kcp = new KCP(0x7fffffff & hash) {
            @Override
            protected void output(byte[] buffer, int size) {
                send(Arrays.copyOf(buffer, size));
            }
        };
        kcp.NoDelay(1, 10, 2, 1);
        kcp.WndSize(256, 256);
        kcp.SetMtu(1460);
        daemon(() -> {
            for (int i = 0; i < 50 && !acked && from.equals(app); i++) {
                json(new JSONObject().put("cmd", "sync").put("udid", sn).put("rflag", 0));
                pause(200);
            }
        }, "camera-sync");
    }

    /** Stops streaming, as a camera does when the app leaves. */
    public void stop() {
        streaming = false;
    }

    private void receiveMedia() {
        byte[] buffer = new byte[2048];
        while (true) {
            try {
                DatagramPacket p = new DatagramPacket(buffer, buffer.length);
                media.receive(p);
                byte[] data = Arrays.copyOf(p.getData(), p.getLength());
                if (data.length > 12 && (data[1] & 0x7F) == 98 && data[12] == '{') {
                    JSONObject m = new JSONObject(new String(data, 12, data.length - 12, StandardCharsets.UTF_8));
                    if ("ack".equals(m.optString("cmd"))) {
                        acked = true;
                        if (m.optInt("rflag") == 0) json(new JSONObject().put("cmd", "ack").put("udid", sn).put("rflag", 1));
                        startStream();
                    } else if ("bye".equals(m.optString("cmd"))) {
                        streaming = false;
                    }
                } else if (kcp != null) {
                    synchronized (this) {
                        kcp.Input(data);
                        kcp.Update(System.currentTimeMillis());
                    }
                }
            } catch (IOException | JSONException e) {
                return;
            }
        }
    }

    private void receiveTalk() {
        byte[] buffer = new byte[4096];
        while (true) {
            try {
                DatagramPacket p = new DatagramPacket(buffer, buffer.length);
                talk.receive(p);
                talkBytes.addAndGet(p.getLength());
            } catch (IOException e) {
                return;
            }
        }
    }

    private synchronized void startStream() {
        if (streaming) return;
        streaming = true;
        SocketAddress to = app;
        daemon(() -> {
            for (int n = 0; streaming && to.equals(app); n++) {
                sendFrame(n);
                if (n % 2 == 0) sendAudio(n);
                pause(66);
            }
        }, "camera-stream");
    }

    private void sendFrame(int n) {
        boolean key = n % 15 == 0;
        java.io.ByteArrayOutputStream frame = new java.io.ByteArrayOutputStream();
        if (key) {
            frame.writeBytes(new byte[]{0, 0, 0, 1, 0x67, 0x42, 0x00, 0x1f}); // SPS
            frame.writeBytes(new byte[]{0, 0, 0, 1, 0x68, (byte) 0xce, 0x3c, (byte) 0x80}); // PPS
        }
        frame.writeBytes(new byte[]{0, 0, 0, 1, (byte) (key ? 0x65 : 0x41)});
        byte[] body = new byte[key ? 3000 : 700];
        // The slice after the NAL header is a byte ramp of n + i, not encoded picture data, so the
        // app gets frames with the right NAL types and sizes but no picture in them, unlike a
        // camera, whose slices carry one.
        for (int i = 0; i < body.length; i++) body[i] = (byte) (n + i);
        frame.writeBytes(body);
        byte[] data = frame.toByteArray();
        long ts = n * 6000L; // 90 kHz clock, 15 frames a second
        synchronized (this) {
            for (int at = 0; at < data.length; at += 1400) {
                int len = Math.min(1400, data.length - at);
                byte[] rtp = header(96, at + len == data.length, ts, len);
                System.arraycopy(data, at, rtp, 12, len);
                kcp.Send(rtp);
            }
            kcp.Update(System.currentTimeMillis());
        }
        framesSent.incrementAndGet();
    }

    private void sendAudio(int n) {
        // After the 7-byte ADTS header the 32 payload bytes stay zero rather than encoded sound,
        // and a frame goes out only with every second video frame, about 7.5 a second, where a 48
        // kHz AAC stream of 1024-sample frames runs about 47 a second.
        byte[] aac = new byte[7 + 32];
        // ADTS: sync word, MPEG-4 AAC LC, 48 kHz, 2 channels, frame length.
        aac[0] = (byte) 0xFF;
        aac[1] = (byte) 0xF1;
        aac[2] = (byte) 0x4C;
        aac[3] = (byte) (0x80 | (aac.length >> 11));
        aac[4] = (byte) (aac.length >> 3);
        aac[5] = (byte) (((aac.length & 7) << 5) | 0x1F);
        aac[6] = (byte) 0xFC;
        byte[] rtp = header(97, true, n * 1024L, aac.length);
        System.arraycopy(aac, 0, rtp, 12, aac.length);
        send(rtp);
    }

    private byte[] header(int type, boolean marker, long ts, int payload) {
        byte[] rtp = new byte[12 + payload];
        rtp[0] = (byte) 0x80;
        rtp[1] = (byte) ((marker ? 0x80 : 0) | type);
        int s = seq[type - 96]++ & 0xFFFF;
        rtp[2] = (byte) (s >> 8);
        rtp[3] = (byte) s;
        for (int i = 0; i < 4; i++) rtp[4 + i] = (byte) (ts >> (24 - 8 * i));
        for (int i = 0; i < 4; i++) rtp[8 + i] = (byte) (sn.hashCode() >> (24 - 8 * i));
        return rtp;
    }

    private void json(JSONObject m) {
        byte[] body = m.toString().getBytes(StandardCharsets.UTF_8);
        byte[] rtp = header(98, true, 0, body.length);
        System.arraycopy(body, 0, rtp, 12, body.length);
        send(rtp);
    }

    private void send(byte[] packet) {
        SocketAddress to = app;
        if (to == null) return;
        try {
            media.send(new DatagramPacket(packet, packet.length, to));
        } catch (IOException ignored) { }
    }

    private interface Work { void run() throws Exception; }

    private static void daemon(Work work, String name) {
        Thread t = new Thread(() -> {
            try { work.run(); } catch (Exception ignored) { }
        }, name);
        t.setDaemon(true);
        t.start();
    }

    private static void pause(long ms) {
        try { Thread.sleep(ms); } catch (InterruptedException ignored) { }
    }
}
