package com.fenrovio.doorbell.decode;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.util.Log;
import android.view.Surface;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Decodes an H.264 stream (Annex B frames) with the phone's MediaCodec onto a surface.
 */
public class MediaCodecUtil {
    private final Surface surface;
    private final int width, height;
    private MediaCodec codec;
    private int decodedFrames;

    public MediaCodecUtil(Surface surface, int width, int height) {
        this.surface = surface;
        this.width = width;
        this.height = height;
    }

    /** Starts the decoder; false when the phone has none for H.264. */
    public boolean startCodec() {
        try {
            codec = MediaCodec.createDecoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
            MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, width, height);
            format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, width * height);
            codec.configure(format, surface, null, 0);
            codec.start();
            return true;
        } catch (IOException | RuntimeException e) {
            Log.e("MediaCodecUtil", "no decoder: " + e);
            codec = null;
            return false;
        }
    }

    /** One frame in (in parts where it is bigger than an input buffer); each picture that comes out goes to the surface. */
    public void onFrame(byte[] data, int offset, int size) {
        if (codec == null) return;
        long time = System.nanoTime() / 1000;
        for (int end = offset + size; offset < end; ) {
            int in = codec.dequeueInputBuffer(10000);
            if (in < 0) break;
            ByteBuffer buffer = codec.getInputBuffer(in);
            buffer.clear();
            int part = Math.min(buffer.remaining(), end - offset);
            buffer.put(data, offset, part);
            offset += part;
            codec.queueInputBuffer(in, 0, part, time, offset < end ? MediaCodec.BUFFER_FLAG_PARTIAL_FRAME : 0);
            drain();
        }
    }

    private void drain() {
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        for (int out; (out = codec.dequeueOutputBuffer(info, 0)) >= 0 || out == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED; ) {
            if (out >= 0) {
                codec.releaseOutputBuffer(out, true);
                if ((info.flags & MediaCodec.BUFFER_FLAG_PARTIAL_FRAME) == 0) decodedFrames++;
            }
        }
    }

    /** The pictures decoded so far. */
    public int getDecodedFrames() {
        return decodedFrames;
    }

    public void stopCodec() {
        if (codec == null) return;
        try {
            codec.stop();
            codec.release();
        } catch (RuntimeException e) {
            Log.e("MediaCodecUtil", "stop: " + e);
        }
        codec = null;
    }
}
