/*
 * Handler-side end of BakStopWorkThread for LiveViewForTwoDetectionBak. The thread's flag picks
 * the outcome: 2 or 4 finishes the screen, 5 reconnects over the P2P session, and 1 or any other
 * value shows the play background.
 */
package com.fenrovio.doorbell.activity;

import android.view.View;

import com.fenrovio.doorbell.p2p.P2PSession;

import h4.DialogUtils;

import r3.DeviceCommands;

class BakStopWorkTask implements Runnable {
    final BakStopWorkThread thread;

    BakStopWorkTask(BakStopWorkThread stopworkthread) {
        this.thread = stopworkthread;
    }

    @Override
    public void run() {
        // Every flag except 5 closes the dialog. For example, flag 3 dismisses it and then falls
        // through to the last branch below.
        if (thread.flag != 5) {
            DialogUtils.dismissDialog();
        }
        if (thread.flag == 2 || thread.flag == 4) {
            thread.activity.finish();
        } else {
            if (thread.flag == 1)
            {
                thread.activity.mPlayBackground.setVisibility(View.VISIBLE);
            } else if (thread.flag == 5) // reconnect to the device
            {
                // The same device serial feeds the wakeup command and both peer calls. The
                // listener is added before the disconnect/connect pair, so the activity gets
                // events from the fresh attempt.
                DeviceCommands.sendWakeup(this.thread.activity.device.getSn());
                P2PSession.getInstance(thread.activity).addListener(thread.activity);
                P2PSession.getInstance(thread.activity).disconnectToPeer(thread.activity.device.getSn());
                P2PSession.getInstance(thread.activity).connectToPeer(thread.activity.device.getSn());

            } else {
                thread.activity.mPlayBackground.setVisibility(View.VISIBLE);
            }
        }
    }

}
