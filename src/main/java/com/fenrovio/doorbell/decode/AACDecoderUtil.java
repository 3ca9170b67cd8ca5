/*
 * Decodes AAC audio with a MediaCodec decoder and plays the decoded PCM through a MyAudioTrack.
 * initDecoder must return true before decodeFrame is called, because it creates and starts both
 * the track and the codec. release stops both, and restart runs release and then initDecoder. Each
 * decodeFrame call feeds in one chunk of input, then drains whatever output is ready without
 * waiting.
 */
package com.fenrovio.doorbell.decode;

import android.media.AudioFormat;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.util.Log;

import java.io.IOException;
import java.nio.ByteBuffer;

public class AACDecoderUtil {
    private MediaCodec codec;
    private MyAudioTrack audioTrack;
    /**
     * Counts decodeFrame calls whose first output dequeue returned no buffer; neither release nor
     * restart resets it.
     */
    private int emptyOutputCount = 0;


    // 解码

    public void decodeFrame(byte[] data, int offset, int length) {
        // These are fetched before the try, so if initDecoder never succeeded, the null codec
        // makes this method throw.
        ByteBuffer[] codecInputBuffers = codec.getInputBuffers();
        ByteBuffer[] codecOutputBuffers = codec.getOutputBuffers();

        try {
            // A timeout of 0 means no waiting: if no input buffer is free, this chunk is never
            // queued and is lost.
            int inputBufIndex = codec.dequeueInputBuffer(0);
            if (inputBufIndex >= 0) {
                ByteBuffer inputBuf = codecInputBuffers[inputBufIndex];
                inputBuf.clear();
                inputBuf.put(data, offset, length);
                // 通知 MediaCodec 解码刚刚传入的数据
                codec.queueInputBuffer(inputBufIndex, 0, length, 0, 0);
            }
            MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
            // Negative results include the try-again, format-changed and buffers-changed codes;
            // each one counts as empty and also ends draining for this call.
            int outputBufferIndex = codec.dequeueOutputBuffer(bufferInfo, 0);

            if (outputBufferIndex < 0) {
                emptyOutputCount++;
            }

            while (outputBufferIndex >= 0) {
                ByteBuffer outputBuffer = codecOutputBuffers[outputBufferIndex];
                // The PCM is copied out before release, because a released buffer goes back to the
                // codec.
                byte[] outData = new byte[bufferInfo.size];
                outputBuffer.get(outData);
                outputBuffer.clear();
                audioTrack.writeData(outData, 0, bufferInfo.size);
                codec.releaseOutputBuffer(outputBufferIndex, false);
                outputBufferIndex = codec.dequeueOutputBuffer(bufferInfo, 0);
            }
        } catch (Exception e) {
            Log.e("AACDecoderUtil", e.toString());
            e.printStackTrace();
        }
    }

    /**
     * 输出缓冲区为空的次数，用于统计
     *
     * @return 输出缓冲区为空的次数
     */
    public int getEmptyOutputCount() {
        return emptyOutputCount;
    }

    /**
     * 初始化解码器
     *
     * @return 初始化失败返回false，成功返回true
     */
    public boolean initDecoder() {
        // The track is created at 48000 Hz stereo 16-bit to match the decoder's sample rate and
        // channel count below, and it starts playing before the codec exists.
        audioTrack = new MyAudioTrack(48000, AudioFormat.CHANNEL_OUT_STEREO,
                AudioFormat.ENCODING_PCM_16BIT);
        audioTrack.play2();
        try {
            codec = MediaCodec.createDecoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
            MediaFormat mediaFormat = new MediaFormat();
            mediaFormat.setString(MediaFormat.KEY_MIME, MediaFormat.MIMETYPE_AUDIO_AAC);
            mediaFormat.setInteger(MediaFormat.KEY_CHANNEL_COUNT, 2);
            mediaFormat.setInteger(MediaFormat.KEY_SAMPLE_RATE, 48000);
            mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, 128000);
            // Input is marked as ADTS-framed, and csd-0 supplies two bytes of codec-specific data
            // that must be set before configure.
            mediaFormat.setInteger(MediaFormat.KEY_IS_ADTS, 1);
            mediaFormat.setInteger(MediaFormat.KEY_AAC_PROFILE, 2);
            byte[] data = new byte[]{(byte) 0x11, (byte) 0x90};
            ByteBuffer csd_0 = ByteBuffer.wrap(data);
            mediaFormat.setByteBuffer("csd-0", csd_0);
            codec.configure(mediaFormat, null, null, 0);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        if (null == codec)
            return false;
        codec.start();
        return true;
    }

    /**
     * 重启解码器
     */
    public void restart() {
        release();
        initDecoder();
    }

    public void release() {
        try {
            if (null != audioTrack) {
                audioTrack.release();
                audioTrack = null;
            }
            if (null != codec) {
                codec.stop();
                codec.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
