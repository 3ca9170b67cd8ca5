/*
 * Java handle for a native muxer. A constructor creates the native object and stores its handle in
 * objectPointer; the caller then configures and drives it through the native methods and finally
 * calls release. Frames go in through writeVideoFrame and writeAudioFrame, and progress comes back
 * through a Listener registered with setListener.
 */
package cn.sytalia.mediacodec;

import android.view.Surface;

import java.util.EventListener;

public class EZCloudTSMuxer {
    private static String TAG = "EZCloudTSMuxer";
    private long objectPointer;
    public static final int DBCloudTSMuxerFormatFlagDefault = 0;
    public static final int DBCloudTSMuxerFormatFlagTS2 = 1;
    public static final int DBCloudTSMuxerFormatFlagTS3 = 2;
    public static final int DBCloudTSMuxerFormatFlagVIAv6TS = 3;
    public static final int DBCloudTSMuxerFormatFlagTS4 = 4;

    static {
        // Runs once when the class is initialized, so no native method below can run until all
        // seven libraries have loaded. A library that fails to load makes class initialization
        // fail with UnsatisfiedLinkError.
        System.loadLibrary("swscale");
        System.loadLibrary("avutil");
        System.loadLibrary("swresample");
        System.loadLibrary("avcodec");
        System.loadLibrary("avformat");
        System.loadLibrary("avfilter");
        System.loadLibrary("EZMediaPlayer");
    }

    public EZCloudTSMuxer () {

    }
    /**
     * Uses -1 as the released marker: the first call destroys the native object and stores -1, so
     * any later call returns at once instead of destroying it twice.
     */
    public void release() {
        if (-1 == this.objectPointer)
            return;
        destroy();
        this.objectPointer = -1;
    }

    public EZCloudTSMuxer(String dirPath) {
        this.objectPointer = create(dirPath);
    }

    public EZCloudTSMuxer(String tsFilePath, String mediaInfoJsonPath) {
        this.objectPointer = create2(tsFilePath, mediaInfoJsonPath);
    }

    public native int initialize(String muxer, int mediaInfoType, int videoCodecId,
                                 int videoWidth, int videoHeight,
                                 int sarNum);
    public native void start();
    public native void stop();
    public native int finalizeStop();
    public native void setFormatFlag(int f);
    public native void setPixelFormat(int fmt);
    public native void setPKey(String pKey);

    public native void setSurface(Surface surface);

    public native void readData(byte[] data, int size);
    //video
    public native int writeVideoFrame(byte[] data, long pts, boolean isSPSPPS);
    //audio
    public native int writeAudioFrame(byte[] data, long pts);

    protected native static long create(String dirPath);
    protected native static long create2(String tsFilePath, String mediaInfoJsonPath);
    protected native void destroy();

    public native void setListener(Listener listener);
    public interface Listener extends EventListener {
        void onStart(int fd, String name);
        void onRunning(float progress);
        void onStop();
    }
}
