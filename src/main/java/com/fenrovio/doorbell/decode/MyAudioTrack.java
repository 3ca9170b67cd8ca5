/*
 * Wraps an AudioTrack for streaming PCM playback. The constructor only stores the format, play2
 * builds and starts the track (replacing any earlier one), writeData feeds it, and release stops
 * and frees it.
 */
package com.fenrovio.doorbell.decode;

import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.Log;

public class MyAudioTrack {


    /**
     * AudioTrack对象
     */
    private AudioTrack track;


    /**
     * 采样率/声道/采样精度 三个参数决定了pcm的码率
     */
    private int sampleRate;
    private int channelConfig;
    private int audioFormat;

    public MyAudioTrack(int sampleRate, int channelConfig, int audioFormat) {
        this.sampleRate = sampleRate;
        this.channelConfig = channelConfig;
        this.audioFormat = audioFormat;
    }

    public int getMinBufferSize() {
        return AudioTrack.getMinBufferSize(sampleRate, channelConfig, audioFormat);
    }

    public void play2() {
        if (null != track) {
            release();
        }
        // Uses the smallest buffer the platform allows for this rate, channel layout and encoding.
        int bufferSize = getMinBufferSize();
        track = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, channelConfig, audioFormat, bufferSize, AudioTrack.MODE_STREAM);
        track.play();
    }

    public void writeData(byte[] data, int offsetInBytes, int sizeInBytes) {
        // Null or empty arrays are skipped. A write before play2 meets a null track, and that
        // exception is caught and logged rather than thrown.
        if (null != data && data.length != 0) {
            try {
                track.write(data, offsetInBytes, sizeInBytes);
            } catch (Exception e) {
                Log.e("MyAudioTrack", "AudioTrack Exception : " + e.toString());
                e.printStackTrace();
            }
        }
    }
    public void release() {
        if (null != track) {
            track.stop();
            track.release();
        }
    }

}
