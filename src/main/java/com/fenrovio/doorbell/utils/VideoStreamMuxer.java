/*
 * Holds muxing state for one video and one audio stream, where -1, false and null mean not yet
 * set, and keeps a single instance in a static volatile field.
 */
package com.fenrovio.doorbell.utils;

public class VideoStreamMuxer {
    private int videoTrackIndex = -1;
    private int audioTrackIndex = -1;
    private boolean muxerStarted = false;
    private int videoFrameCount = 0;
    private int audioFrameCount = 0;
    private byte[] spsBuffer = null;
    private byte[] ppsBuffer = null;
    private long firstVideoTimestamp = -1;
    private long lastVideoTimestamp = -1;
    private long lastAudioTimestamp = -1;

    // 单例实例
    private static volatile VideoStreamMuxer instance;

    // 私有构造函数
    private VideoStreamMuxer() {
        // Construction fails once the static instance is assigned.
        if (instance != null) {
            throw new RuntimeException("Use getInstance() to get the single instance of this class.");
        }
    }


}
