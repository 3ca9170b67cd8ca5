/*
 * Handles MediaPlayer completion for its holder, which must be set beforehand: it stops position
 * updates first so none follow, posts a message, then sends state 3 and onCompleted if a listener
 * exists.
 */
package com.fenrovio.doorbell.mediaplayer;

import android.media.MediaPlayer;

class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {

    MediaPlayerHolder holder;

    @Override
    public void onCompletion(final MediaPlayer mediaPlayer) {
        /* Stop updating progress, send final update. */
        holder.stopExecutor(true);

        holder.notifyPlaybackMessage("MediaPlayer playback completed");
        if (holder.listener == null)
            return;
        holder.listener.onStateChanged(3);
        holder.listener.onCompleted();
    }
}
