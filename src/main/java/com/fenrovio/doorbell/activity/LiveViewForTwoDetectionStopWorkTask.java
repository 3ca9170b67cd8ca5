/*
 * The last stage of stopWork, run on the main thread after the stop thread has released the buffer
 * and socket. The flag stored on the owning thread chooses among closing the screen, showing the
 * cover image, and reconnecting. A reconnect leaves isStopping set, so when the session reports
 * the peer connected, p2pConnected dismisses the dialog and calls startWork.
 */
package com.fenrovio.doorbell.activity;

import android.view.View;

import com.fenrovio.doorbell.communication.AddCMDUtils;
import com.fenrovio.doorbell.p2p.P2PSession;
import com.fenrovio.doorbell.widget.LoadingMediaDataDialog;

/**
 * Runs on the handler's thread after the stop work finishes, and acts on the flag the stop was
 * requested with.
 */
class LiveViewForTwoDetectionStopWorkTask
        implements Runnable
{
    /**
     * The owner supplies both the flag and the screen.
     */
    final LiveViewForTwoDetectionStopWorkThread owner;

    LiveViewForTwoDetectionStopWorkTask(LiveViewForTwoDetectionStopWorkThread owner)
    {
        this.owner = owner;
    }

    public void run()
    {
        // Flag 5 reconnects rather than ending, so the loading dialog stays up for it.
        if (this.owner.flag != 5) {
            LoadingMediaDataDialog.dismissDialog();
        }
        // Flags 2 and 4 close the screen; flag 1 and any other value just show the placeholder
        // image.
        if ((this.owner.flag == 2) || (this.owner.flag == 4)) {
            // Flag 2 comes from the back button; the screen closes once the resources are let go.
            this.owner.detection.finish();
        } else if (this.owner.flag==1){
            this.owner.detection.mPlayBackground.setVisibility(View.VISIBLE);
        }
        else  if (this.owner.flag==5){
            // Reconnect order: wake the device, register for session events, then drop and reopen
            // the peer link for the same serial.
            AddCMDUtils.sendWakeup(this.owner.detection.device.getSn());
            // The listener is added again because stopWork removed it, and p2pConnected needs it
            // to restart the workers.
            P2PSession.getInstance(this.owner.detection).addListener(this.owner.detection);
            P2PSession.getInstance(this.owner.detection).disconnectToPeer(this.owner.detection.device.getSn());
            P2PSession.getInstance(this.owner.detection).connectToPeer(this.owner.detection.device.getSn());
        } else
        {
            this.owner.detection.mPlayBackground.setVisibility(View.VISIBLE);

        }
    }
}
