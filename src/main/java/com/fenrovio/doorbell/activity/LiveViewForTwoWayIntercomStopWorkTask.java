/*
 * The last stage of the intercom stop, on the main thread. It tells the screen work has stopped,
 * then uses the flag the stop thread carries to close the screen, show the cover and open the
 * recorded videos, or reconnect.
 */
package com.fenrovio.doorbell.activity;

import android.view.View;

import com.fenrovio.doorbell.communication.AddCMDUtils;
import com.fenrovio.doorbell.p2p.P2PSession;
import com.fenrovio.doorbell.widget.LoadingMediaDataDialog;

/**
 * UI step after the intercom stop; it always reports work stopped first, then acts on the flag.
 */
class LiveViewForTwoWayIntercomStopWorkTask
        implements Runnable {
    final LiveViewForTwoWayIntercomStopWorkThread owner;

    LiveViewForTwoWayIntercomStopWorkTask(LiveViewForTwoWayIntercomStopWorkThread owner) {
        this.owner = owner;
    }

    public void run() {
        // The voice icons are updated before any branch, so they are correct even when the screen
        // then closes.
        this.owner.intercom.onWorkStopped();
        // Flag 5 reconnects, so the loading dialog is kept up for it.
        if (this.owner.flag != 5) {
            LoadingMediaDataDialog.dismissDialog();
        }
        if ((this.owner.flag == 2) || (this.owner.flag == 4)) {
            this.owner.intercom.finish();
        } else if (this.owner.flag == 1) {
            // For flag 1, the cover image is shown and then the recorded videos are opened.
            owner.intercom.mPlayBackground.setVisibility(View.VISIBLE);
            owner.intercom.onPlayStopped();
        } else if (this.owner.flag == 5) {
            // Wake the device, listen for session events, then drop and reopen the peer link.
            AddCMDUtils.sendWakeup(this.owner.intercom.device.getSn());
            // The listener is added again before reconnecting, because the stop removed it.
            P2PSession.getInstance(this.owner.intercom).addListener(this.owner.intercom);
            P2PSession.getInstance(this.owner.intercom).disconnectToPeer(this.owner.intercom.device.getSn());
            P2PSession.getInstance(this.owner.intercom).connectToPeer(this.owner.intercom.device.getSn());
        } else {
            this.owner.intercom.mPlayBackground.setVisibility(View.VISIBLE);
        }
    }
}
