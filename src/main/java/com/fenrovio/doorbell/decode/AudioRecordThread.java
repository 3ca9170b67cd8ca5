/*
 * Captures audio from the default input at 44100 Hz stereo 16-bit and writes each block straight
 * to a MyAudioTrack with the same settings, so the sound plays back as it is recorded. run does
 * all setup on the thread itself and loops until stopRecording clears the volatile flag. It then
 * releases the recorder and the track.
 */
package com.fenrovio.doorbell.decode;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

public class AudioRecordThread extends Thread {

    private static int sampleRate = 44100;// 设置采样率,44.1KHz,
    private AudioRecord audioRecord;
    private int bufferSize;
    private volatile boolean running = true;
    private MyAudioTrack audioTrack;


    private void startCapture() {
        // The recorder's minimum buffer size also becomes the read block size in run.
        bufferSize = AudioRecord.getMinBufferSize(sampleRate,
                AudioFormat.CHANNEL_CONFIGURATION_STEREO
                , AudioFormat.ENCODING_PCM_16BIT);
        // 创建录制对象
        audioRecord = new AudioRecord(MediaRecorder.AudioSource.DEFAULT, sampleRate,
                AudioFormat.CHANNEL_CONFIGURATION_STEREO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        // 开始录制
        audioRecord.startRecording();
        audioTrack = new MyAudioTrack(sampleRate, AudioFormat.CHANNEL_CONFIGURATION_STEREO, AudioFormat.ENCODING_PCM_16BIT);
        audioTrack.play2();
    }

    /** Ends the loop; the thread then stops and releases the recorder and the track. */
    public void stopRecording() {
        running = false;
    }

    // 关闭资源
    private void stopCapture() {

        if (null != audioRecord) {
            audioRecord.stop();
            audioRecord.release();
        }
        audioRecord = null;
        if (null != audioTrack) {
            audioTrack.release();
        }
    }

    @Override
    public void run() {
        super.run();
        startCapture();
        // 创建buffer
        byte[] readBuffer = new byte[bufferSize];

        // 循环读取录音并播放
        while (running) {
            // Each pass reads at most bufferSize bytes and writes only the count read. The flag is
            // checked between reads, so stopping waits for the current read to finish.
            int readLength = audioRecord.read(readBuffer, 0, bufferSize);
            audioTrack.writeData(readBuffer, 0, readLength);
        }
        stopCapture();
    }

}
