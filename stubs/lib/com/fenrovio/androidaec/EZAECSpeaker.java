/*
 * Stand-in for the maker's echo-cancelling speaker (a native library that can't be had). It does
 * the same work without echo cancellation: the microphone is recorded through AudioRecord in
 * frames of frameBytes, and each frame, or a frame the app puts in with enqueueMicData instead,
 * goes as raw 16-bit PCM in one UDP packet to the camera's talk address (setIP, "host:port").
 * The native library's own players (OpenSL) can be switched off; then only the app's queue is sent.
 */
package com.fenrovio.androidaec;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Arrays;
import java.util.concurrent.ConcurrentLinkedQueue;

public class EZAECSpeaker {
    private final int channels, sampleRate, frameBytes;
    private final ConcurrentLinkedQueue<byte[]> micQueue = new ConcurrentLinkedQueue<>();
    private volatile boolean running, recorderOff;
    private String host;
    private int port;
    private Thread worker;

    public EZAECSpeaker(int channels, int sampleRate, int frameBytes) {
        this.channels = channels;
        this.sampleRate = sampleRate;
        this.frameBytes = frameBytes;
    }

    /** Where the talk audio goes: "host:port". */
    public void setIP(String address) {
        int colon = address.lastIndexOf(':');
        host = colon < 0 ? address : address.substring(0, colon);
        port = colon < 0 ? 0 : Integer.parseInt(address.substring(colon + 1));
    }

    public void disableSLPlayer(boolean disable) { }

    public void disableSLRecorder(boolean disable) {
        recorderOff = disable;
    }

    public void enqueueMicData(byte[] data, int length) {
        micQueue.add(Arrays.copyOf(data, Math.min(data.length, length)));
    }

    public void clearConcurrentLinkedQueue() {
        micQueue.clear();
    }

    public synchronized void start() {
        if (running) return;
        running = true;
        worker = new Thread(this::work, "aec-speaker");
        worker.setDaemon(true);
        worker.start();
    }

    public synchronized void stop() {
        running = false;
    }

    public void release() {
        stop();
        micQueue.clear();
    }

    private void work() {
        int config = channels == 2 ? AudioFormat.CHANNEL_IN_STEREO : AudioFormat.CHANNEL_IN_MONO;
        AudioRecord recorder = null;
        try (DatagramSocket socket = new DatagramSocket()) {
            if (!recorderOff) {
                recorder = new AudioRecord(MediaRecorder.AudioSource.VOICE_COMMUNICATION, sampleRate, config, AudioFormat.ENCODING_PCM_16BIT,
                        Math.max(frameBytes, AudioRecord.getMinBufferSize(sampleRate, config, AudioFormat.ENCODING_PCM_16BIT)));
                recorder.startRecording();
            }
            byte[] frame = new byte[frameBytes];
            while (running) {
                byte[] out = micQueue.poll();
                if (out == null && recorder != null && recorder.read(frame, 0, frame.length) > 0) out = frame;
                if (out == null) {
                    Thread.sleep(frameBytes * 1000L / (2L * channels * sampleRate));
                    continue;
                }
                if (host != null && port > 0) socket.send(new DatagramPacket(out, out.length, InetAddress.getByName(host), port));
            }
        } catch (IOException | InterruptedException | RuntimeException e) {
            Log.e("EZAECSpeaker", "stopped: " + e);
        } finally {
            if (recorder != null) {
                recorder.stop();
                recorder.release();
            }
        }
    }
}
