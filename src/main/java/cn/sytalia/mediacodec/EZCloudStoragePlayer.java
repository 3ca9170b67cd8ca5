/*
 * Plays a recording whose bytes arrive in pieces. readData appends each piece to a shared
 * in-memory buffer, and play gives Android's MediaPlayer a data source that reads from that
 * buffer, blocking briefly when it reads ahead of what has arrived. The Listener hears of
 * preparation, start, errors and completion from MediaPlayer's callbacks, and of position and size
 * from a progress loop on the handler that runs every 500 ms. setSurface may come before or after
 * play. pause, stop and release all halt the progress loop, and release drops the player so that
 * later pause calls and progress reports do nothing. The buffer only grows during the object's
 * life, and its own monitor guards it between the thread that feeds it and the thread that reads
 * it.
 */
package cn.sytalia.mediacodec;

import android.media.MediaDataSource;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * The player of cloud recordings. The maker's native player library (EZMediaPlayer) is not part of
 * this build, so Android's own media player does the playing: the recording's bytes, as the
 * screen fetches them (readData), are its data source, and its states are reported to the
 * Listener. Decrypting the maker's own container formats (setFormatFlag, setPKey) was the native
 * library's part; plain media files play.
 */
public class EZCloudStoragePlayer {

    /** What the player reports, on the thread that made it. */
    public interface Listener {
        void onCached(float percent);

        /**
         * totalTimeMs is MediaPlayer's duration, totalFileSize is the count of bytes received so
         * far rather than the file's full size, and position is in seconds; all three come from
         * reportProgress.
         */
        void onCheckoutInfo(int totalTimeMs, int totalFileSize, float position);

        void onComplete();

        /**
         * errorCode is -1 when the data source can't be set, and the message is then that
         * exception's text; otherwise errorCode is MediaPlayer's what code and the message is
         * localFilePath.
         */
        void onError(int errorCode, String message);

        void onPCMCallback(byte[] pcmData, int length, float timestamp);

        void onPCMParamCallback(int sampleRate, int sampleSize, int channel);

        /**
         * Position in seconds, sent with each progress report while playing.
         */
        void onPlaying(float position);

        void onPerpare();

        void onRenderNNInfo(String rednerInfo);

        void onStart();

        void onStop();
    }

    private final String localFilePath;
    /**
     * Progress reports run on the looper of the thread that builds this player, or on the main
     * looper when that thread has none.
     */
    private final Handler handler = new Handler(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
    /** The recording's bytes received so far. */
    private final ByteArrayOutputStream data = new ByteArrayOutputStream();
    private MediaPlayer mediaPlayer;
    private Listener listener;
    private Surface surface;
    private int formatFlag;
    private String pKey;
    /**
     * A single Runnable instance, so that removeCallbacks cancels exactly the pending progress
     * report.
     */
    private final Runnable progress = this::reportProgress;

    public EZCloudStoragePlayer(String accessKeyId, String accessKeySecret, String localFilePath, boolean live) {
        this.localFilePath = localFilePath;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setSurface(Surface surface) {
        this.surface = surface;
        // A surface given before play is kept and applied in play; one given after play takes
        // effect at once.
        if (mediaPlayer != null && surface != null) mediaPlayer.setSurface(surface);
    }

    /** The second picture of two-lens devices; Android's player draws one. */
    public void setSurface2(Surface surface) {
    }

    public void setFormatFlag(int formatFlag) {
        this.formatFlag = formatFlag;
    }

    public void setPKey(String pKey) {
        this.pKey = pKey;
    }

    /** More of the recording, as it arrives. */
    public void readData(byte[] bytes, int length) {
        synchronized (data) {
            // length must not exceed bytes.length; the bytes are copied into the buffer, so the
            // caller may reuse its array.
            data.write(bytes, 0, length);
            // Wakes any readAt call that is waiting for bytes past the buffer's end.
            data.notifyAll();
        }
    }

    /** Starts playing the recording (its object in a bucket of the endpoint) from the bytes read. */
    public void play(String endpoint, String bucket, String fileName) {
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(new MediaDataSource() {
                @Override
                public int readAt(long position, byte[] buffer, int offset, int size) {
                    synchronized (data) {
                        // The bytes come as they are fetched: a read past them waits a while for more.
                        long until = System.currentTimeMillis() + 3000;
                        while (position >= data.size() && System.currentTimeMillis() < until) {
                            try {
                                // Waits in 100 ms slices; wait releases the data lock, so readData
                                // can append in the meantime.
                                data.wait(100);
                            } catch (InterruptedException e) {
                                // An interrupt is treated as the end of the stream.
                                return -1;
                            }
                        }
                        byte[] all = data.toByteArray();
                        // If there is still nothing at position after 3 s, returning -1 tells the
                        // player the stream has ended.
                        if (position >= all.length) return -1;
                        // Copies at most what is there: with 1000 bytes held, position 900 and
                        // size 4096, n is 100.
                        int n = (int) Math.min(size, all.length - position);
                        System.arraycopy(all, (int) position, buffer, offset, n);
                        return n;
                    }
                }

                @Override
                public long getSize() {
                    // -1 means the size is unknown, so the player keeps reading until readAt
                    // returns -1.
                    return -1;
                }

                @Override
                public void close() {
                }
            });
        } catch (RuntimeException e) {
            // Leaves play early: no listeners are set, and preparation never starts.
            if (listener != null) listener.onError(-1, e.getMessage());
            return;
        }
        if (surface != null) mediaPlayer.setSurface(surface);
        // prepareAsync returns at once; this runs once the player is prepared, telling the
        // listener onPerpare and then onStart before playback begins and the first progress report
        // goes out.
        mediaPlayer.setOnPreparedListener(mp -> {
            if (listener != null) {
                listener.onPerpare();
                listener.onStart();
            }
            mp.start();
            reportProgress();
        });
        mediaPlayer.setOnCompletionListener(mp -> {
            handler.removeCallbacks(progress);
            if (listener != null) listener.onComplete();
        });
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            if (listener != null) listener.onError(what, localFilePath);
            // Returning true marks the error as handled, so MediaPlayer does not also call the
            // completion listener.
            return true;
        });
        mediaPlayer.prepareAsync();
    }

    private void reportProgress() {
        if (mediaPlayer == null || listener == null) return;
        // Converts milliseconds to seconds: 12500 ms becomes 12.5.
        float position = mediaPlayer.getCurrentPosition() / 1000f;
        listener.onCheckoutInfo(mediaPlayer.getDuration(), data.size(), position);
        listener.onPlaying(position);
        // Removing first keeps at most one report pending, even when reportProgress is also called
        // from preparation or from pause.
        handler.removeCallbacks(progress);
        // Reposts only while playing, so the loop ends by itself on pause or completion.
        if (mediaPlayer.isPlaying()) handler.postDelayed(progress, 500);
    }

    /** Pauses while playing (true), goes on otherwise. */
    public void pause(boolean playing) {
        if (mediaPlayer == null) return;
        // The flag is the current state: true pauses and halts the reports, false resumes playback
        // and restarts the loop.
        if (playing) {
            mediaPlayer.pause();
            handler.removeCallbacks(progress);
        } else {
            mediaPlayer.start();
            reportProgress();
        }
    }

    public void stop() {
        handler.removeCallbacks(progress);
        if (mediaPlayer != null) {
            try {
                // stop throws IllegalStateException in states where it isn't allowed, such as
                // after an error; that exception is ignored so onStop still follows.
                mediaPlayer.stop();
            } catch (IllegalStateException ignored) {
            }
        }
        // onStop is sent even when there is no player.
        if (listener != null) listener.onStop();
    }

    public void release() {
        handler.removeCallbacks(progress);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            // Nulling the player makes pause and reportProgress return early from then on.
            mediaPlayer = null;
        }
    }
}
