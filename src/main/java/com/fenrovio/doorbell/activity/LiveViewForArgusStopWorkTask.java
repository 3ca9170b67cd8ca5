/*
 * Final UI step of single-channel teardown, posted by LiveViewForArgusStopWorkThread. It refreshes
 * the voice icons, closes the loading dialog except when a reconnect follows, and then acts on the
 * thread's mode.
 */
package com.fenrovio.doorbell.activity;

import android.view.View;

import com.fenrovio.doorbell.p2p.P2PSession;
import com.fenrovio.doorbell.widget.EUtils;
import com.fenrovio.doorbell.widget.LoadingMediaDataDialog;

/**
 * Runs on the handler thread after teardown; mode picks what follows.
 */
class LiveViewForArgusStopWorkTask
        implements Runnable {
    /**
     * Source of the activity and the mode. Both are only read here.
     */
    final LiveViewForArgusStopWorkThread outer;

    LiveViewForArgusStopWorkTask(LiveViewForArgusStopWorkThread outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        // Runs in every mode, even when the activity is about to finish.
        this.outer.activity.updateVoiceIcons();
        // Mode 5 keeps the loading dialog open because a reconnect starts.
        if (this.outer.mode != 5) {
            LoadingMediaDataDialog.dismissDialog();
        }

        // Modes 2 and 4 close the activity; 1 opens recordings; 5 reconnects; any other value only
        // shows the play background.
        if (this.outer.mode != 2 && this.outer.mode != 4) {
            if (this.outer.mode == 1) {
                this.outer.activity.mPlayBackground.setVisibility(View.VISIBLE);
                // The play background is made visible before the recordings screen is opened.
                this.outer.activity.openHistoricalVideos();
            } else if (this.outer.mode == 5) {
                // The listener is added before disconnect and connect so the activity receives the
                // session events of the new connection.
                EUtils.prepareReconnect(this.outer.activity.device.getSn());
                P2PSession.getInstance(this.outer.activity).addListener(this.outer.activity);
                // Disconnect comes before connect, so the peer link for this serial is restarted
                // rather than kept.
                P2PSession.getInstance(this.outer.activity).disconnectToPeer(this.outer.activity.device.getSn());
                P2PSession.getInstance(this.outer.activity).connectToPeer(this.outer.activity.device.getSn());
            } else {
                this.outer.activity.mPlayBackground.setVisibility(View.VISIBLE);
            }
        } else {
            this.outer.activity.finish();
        }

    }
}
