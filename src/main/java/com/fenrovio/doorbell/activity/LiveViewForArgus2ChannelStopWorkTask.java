package com.fenrovio.doorbell.activity;

import com.fenrovio.doorbell.p2p.P2PSession;
import com.fenrovio.doorbell.widget.EUtils;
import com.fenrovio.doorbell.widget.LoadingMediaDataDialog;

/**
 * UI-thread follow-up to teardown; mode selects finish, recordings, reconnect or just showing both
 * play backgrounds.
 */
class LiveViewForArgus2ChannelStopWorkTask implements Runnable {
    final LiveViewForArgus2ChannelStopWorkThread this$1;

    LiveViewForArgus2ChannelStopWorkTask(LiveViewForArgus2ChannelStopWorkThread this$1) {
        this.this$1 = this$1;
    }

    @Override
    public void run() {
        this.this$1.activity.updateVoiceButtons();
        // Mode 5 leaves the loading dialog up since a reconnect follows.
        if (this.this$1.mode != 5) {
            LoadingMediaDataDialog.dismissDialog();
        }
        if (this.this$1.mode == 2 || this.this$1.mode == 4) {
            this.this$1.activity.finish();
        } else if (this.this$1.mode == 1) {
            // Both channels' backgrounds are shown before recordings open.
            this.this$1.activity.mPlayBackground.setVisibility(0);
            this.this$1.activity.mPlayBackground2.setVisibility(0);
            this.this$1.activity.openHistoricalVideos();
        } else if (this.this$1.mode == 5) {
            EUtils.prepareReconnect(this.this$1.activity.device.getSn());
            // Registering the listener before reconnecting makes sure the new session's events
            // reach this activity.
            P2PSession.getInstance(this.this$1.activity).addListener(this.this$1.activity);
            P2PSession.getInstance(this.this$1.activity).disconnectToPeer(this.this$1.activity.device.getSn());
            P2PSession.getInstance(this.this$1.activity).connectToPeer(this.this$1.activity.device.getSn());
        } else {
            this.this$1.activity.mPlayBackground.setVisibility(0);
            this.this$1.activity.mPlayBackground2.setVisibility(0);
        }
    }
}
