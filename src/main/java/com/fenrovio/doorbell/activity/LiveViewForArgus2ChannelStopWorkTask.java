/*
 * UI-thread step that the two-channel stop thread posts once teardown is done. It refreshes the
 * voice buttons and closes the loading dialog unless a reconnect follows. It then branches on the
 * stop thread's mode: 2 or 4 finish the activity, 1 shows both play backgrounds and opens
 * recordings, 5 reconnects the peer session, and any other value only shows both backgrounds.
 */
package com.fenrovio.doorbell.activity;

import android.view.View;

import com.fenrovio.doorbell.p2p.P2PSession;
import com.fenrovio.doorbell.widget.EUtils;
import com.fenrovio.doorbell.widget.LoadingMediaDataDialog;

/**
 * UI-thread follow-up to teardown; mode selects finish, recordings, reconnect or just showing both
 * play backgrounds.
 */
class LiveViewForArgus2ChannelStopWorkTask implements Runnable {
    /**
     * Gives access to the activity and to the mode chosen when teardown started. Neither is
     * changed here.
     */
    final LiveViewForArgus2ChannelStopWorkThread stopWorkThread;

    LiveViewForArgus2ChannelStopWorkTask(LiveViewForArgus2ChannelStopWorkThread stopWorkThread) {
        this.stopWorkThread = stopWorkThread;
    }

    @Override
    public void run() {
        // Runs first in every mode, so the buttons reflect the stopped state even when the
        // activity is about to finish.
        this.stopWorkThread.activity.updateVoiceButtons();
        // Mode 5 leaves the loading dialog up since a reconnect follows.
        if (this.stopWorkThread.mode != 5) {
            LoadingMediaDataDialog.dismissDialog();
        }
        if (this.stopWorkThread.mode == 2 || this.stopWorkThread.mode == 4) {
            this.stopWorkThread.activity.finish();
        } else if (this.stopWorkThread.mode == 1) {
            // Both channels' backgrounds are shown before recordings open.
            this.stopWorkThread.activity.mPlayBackground.setVisibility(View.VISIBLE);
            this.stopWorkThread.activity.mPlayBackground2.setVisibility(View.VISIBLE);
            this.stopWorkThread.activity.openHistoricalVideos();
        } else if (this.stopWorkThread.mode == 5) {
            // prepareReconnect gets the same serial that the disconnect and connect calls below
            // use.
            EUtils.prepareReconnect(this.stopWorkThread.activity.device.getSn());
            // Registering the listener before reconnecting makes sure the new session's events
            // reach this activity.
            P2PSession.getInstance(this.stopWorkThread.activity).addListener(this.stopWorkThread.activity);
            // Disconnect is issued before connect, so the old link to this serial is dropped
            // before the new one is opened.
            P2PSession.getInstance(this.stopWorkThread.activity).disconnectToPeer(this.stopWorkThread.activity.device.getSn());
            P2PSession.getInstance(this.stopWorkThread.activity).connectToPeer(this.stopWorkThread.activity.device.getSn());
        } else {
            this.stopWorkThread.activity.mPlayBackground.setVisibility(View.VISIBLE);
            this.stopWorkThread.activity.mPlayBackground2.setVisibility(View.VISIBLE);
        }
    }
}
