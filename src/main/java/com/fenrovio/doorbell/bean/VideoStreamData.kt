/*
 * Holds one parsed video stream record: a header, a media size and an optional list of
 * header/payload packets. The duration is taken from the packet PTS values.
 */
package com.fenrovio.doorbell.bean

/**
 * 视频流数据结构
 * 包含解析后的视频帧数据和相关元信息
 */
data class VideoStreamData(
    // 音视频头部信息
    val avHead: SaveAvHead,

    // 音视频媒体数据大小
    val videoDataSize: Int = 0,

    // 视频数据包列表：Pair<包头信息, 包数据>
    val mediaPackets: List<Pair<SavePacketHead, ByteArray>>? = null
) {

    /**
     * 判断是否包含视频媒体数据
     */
    fun hasVideoData(): Boolean = !mediaPackets.isNullOrEmpty()


    /**
     * 获取视频总时长（毫秒）
     * 基于所有媒体包的PTS计算
     */
    val totalDurationMs: Long
        get() {
            if (!hasVideoData()) return 0L

            // Duration is the largest pts, not the last minus the first. For example, packets with
            // pts 40, 0 and 80 give 80.
            return mediaPackets!!.maxOfOrNull { (header, _) -> header.pts.toLong() } ?: 0L
        }
}
