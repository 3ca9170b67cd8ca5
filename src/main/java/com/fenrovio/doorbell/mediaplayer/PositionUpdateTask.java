/*
 * Runnable that asks its holder, which must be set first, to report the playback position.
 */
package com.fenrovio.doorbell.mediaplayer;

class PositionUpdateTask implements Runnable {

    MediaPlayerHolder holder;

    @Override
    public void run() {
        holder.reportPosition();
    }
}
