/*
 * Wraps a native player. The constructor initializes it, the public methods pass straight through
 * to native calls, and native code delivers decoded frames back through the two private callback
 * methods, which forward them to listeners set by the app. The output surface reaches native code
 * either directly through setSurface or through a SurfaceHolder callback installed by
 * setSurfaceView, and surfaceReady mirrors whether a valid surface was last handed over. release
 * detaches that callback before releasing the native side.
 */
package cn.sytalia.mediacodec;

import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class EkenP2PMediaPlayer {
    private SurfaceHolder surfaceHolder;
    private SurfaceHolder.Callback surfaceCallback;
    private boolean surfaceReady = false;

    public static final int MODE_PLAYBACK = 0;
    public static final int MODE_PREVIEW = 1;

    public interface OnVideoFrameListener {
        void onVideoFrame(byte[] data, int timestamp, int width, int height, String ip, int durtion);
    }

    public interface OnAudioFrameListener {
        void onAudioFrame(byte[] data, int bytesLen);
    }

    private OnVideoFrameListener videoListener;
    private OnAudioFrameListener audioListener;

    public void setOnVideoFrameListener(OnVideoFrameListener listener) {
        this.videoListener = listener;
    }

    public void setOnAudioFrameListener(OnAudioFrameListener listener) {
        this.audioListener = listener;
    }

    // 从 native 层回调音视频数据
    @SuppressWarnings("unused")
    private void onVideoFrame(byte[] data, int timestamp, int width, int height, String ip, int durtion) {
        // Frames that arrive while no listener is set are dropped, and the listener runs on
        // whichever thread the native code calls from.
        if (videoListener != null) {
            videoListener.onVideoFrame(data, timestamp, width, height, ip, durtion);
        }
    }

    @SuppressWarnings("unused")
    private void onAudioFrame(byte[] data, int bytesLen) {
        if (audioListener != null) {
            audioListener.onAudioFrame(data, bytesLen);
        }
    }

    static {
        System.loadLibrary("EkenP2PMediaPlayer");
    }

    public EkenP2PMediaPlayer() {
        nativeInit();
    }

    /**
     * Takes MODE_PLAYBACK or MODE_PREVIEW, and the int result comes straight from native code.
     */
    public int setMode(int mode) {
        return nativeSetMode(mode);
    }

    public int getMode() {
        return nativeGetMode();
    }

    public int feedVideoData(byte[] data, int timestamp) {
        return nativeFeedVideoData(data, timestamp);
    }

    public int feedAudioData(byte[] data, int length) {
        return nativeFeedAudioData(data, length);
    }

    public int setPreviewParams(int frameRate, double playbackSpeed) {
        return nativeSetPreviewParams(frameRate, playbackSpeed);
    }

    public int setPlaybackSpeed(float speed) {
        // The float speed is widened to double for the native call.
        return nativeSetPlaybackSpeed(speed);
    }

    public int pause() {
        return nativePause();
    }

    public int resume() {
        return nativeResume();
    }

    public boolean isPaused() {
        return nativeIsPaused();
    }

    public void setSurface(Surface surface) {
        // A null or invalid surface marks the player not ready but is still passed on, so passing
        // null detaches the native output.
        if (surface != null && surface.isValid()) {
            surfaceReady = true;
        } else {
            surfaceReady = false;
        }
        nativeSetSurface(surface);
    }

    public boolean isSurfaceReady() {
        return surfaceReady;
    }

    public void setSurfaceView(SurfaceView surfaceView) {
        if (surfaceView == null) {
            return;
        }
        // Unregisters from any earlier holder first, so an old SurfaceView's lifecycle no longer
        // switches the native surface.
        if (surfaceHolder != null && surfaceCallback != null) {
            surfaceHolder.removeCallback(surfaceCallback);
        }
        surfaceHolder = surfaceView.getHolder();
        surfaceCallback = new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                surfaceReady = true;
                nativeSetSurface(holder.getSurface());
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                // Only size changes are forwarded here, because the surface itself was already
                // handed over in surfaceCreated.
                nativeUpdateSurfaceSize(width, height);
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                surfaceReady = false;
                nativeSetSurface(null);
            }
        };
        surfaceHolder.addCallback(surfaceCallback);
        // A holder whose surface already exists does not fire surfaceCreated for a newly added
        // callback, so an already valid surface is attached right away.
        if (surfaceHolder.getSurface() != null && surfaceHolder.getSurface().isValid()) {
            surfaceReady = true;
            nativeSetSurface(surfaceHolder.getSurface());
        }
    }

    public void release() {
        // Removing the callback first stops surface events from calling into the native player
        // after nativeRelease.
        if (surfaceHolder != null && surfaceCallback != null) {
            surfaceHolder.removeCallback(surfaceCallback);
            surfaceHolder = null;
            surfaceCallback = null;
        }
        nativeRelease();
    }

    public int start() {
        return nativeStart();
    }

    // Native methods
    private native long nativeInit();

    private native void nativeRelease();

    private native int nativeSetMode(int mode);

    private native int nativeGetMode();

    private native int nativeFeedVideoData(byte[] data, int timestamp);

    private native int nativeFeedAudioData(byte[] data, int length);

    private native int nativeSetPreviewParams(int frameRate, double playbackSpeed);

    private native int nativeSetPlaybackSpeed(double speed);

    private native int nativePause();

    private native int nativeResume();

    private native boolean nativeIsPaused();

    private native int nativeSetSurface(Surface surface);

    private native int nativeStart();

    private native int nativeUpdateSurfaceSize(int width, int height);

    private long nativePlayerContext;
}
