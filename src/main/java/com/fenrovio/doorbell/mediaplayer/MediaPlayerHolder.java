/*
 * Holds a MediaPlayer, a listener and a position-reporting executor, and gives classes in this
 * package helpers to forward messages, stop the executor and report the current position.
 * PlaybackCompletionListener and PositionUpdateTask call into it.
 */
package com.fenrovio.doorbell.mediaplayer;

import android.media.MediaPlayer;

import com.fenrovio.doorbell.sth.LogUtil;

import java.util.concurrent.ScheduledExecutorService;

public final class MediaPlayerHolder implements PlayerAdapter {

    private MediaPlayer mediaPlayer;
    PlaybackInfoListener listener;
    private ScheduledExecutorService executor;
    private Runnable positionUpdater;

    final void notifyPlaybackMessage(String message) {
        if (listener != null) {
            listener.onMessage(message);
        }
    }

    /**
     * Shuts the executor down and drops its updater; with reset set and a listener present, only a
     * log line is written.
     */
    final void stopExecutor(boolean reset) {
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
            positionUpdater = null;

            if (reset && listener != null) {
                LogUtil.log(">>>!!!", "mExecutor.shutdownNow(),onPositionChanged=0");
            }
        }
    }

    /**
     * Reports only while playing, so a paused or stopped player sends no position.
     */
    final void reportPosition() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            int position = mediaPlayer.getCurrentPosition();
            if (listener != null) {
                listener.onPositionChanged(position);
            }
        }
    }
}
