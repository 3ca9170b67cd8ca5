/*
 * Holds a queue of FrameData awaiting decode, plus two static arrays shared by every instance.
 * nextFrame returns the oldest frame, or null at once when empty.
 */
package com.fenrovio.doorbell.decode;

import com.fenrovio.doorbell.ezplayer.FrameData;

import java.util.concurrent.LinkedBlockingQueue;

//解码缓冲
public class JettyBuffer {

    public interface DecodeStartCallBack {
    }

    //两个缓冲区
    public static byte[] bufferOne = null;
    public static byte[] bufferTwo = null;

    //帧队列
    private LinkedBlockingQueue<FrameData> frameQueue = new LinkedBlockingQueue<FrameData>();


    public FrameData nextFrame() {
        if (frameQueue.size() > 0) {
            return frameQueue.poll();
        }
        return null;
    }

}
