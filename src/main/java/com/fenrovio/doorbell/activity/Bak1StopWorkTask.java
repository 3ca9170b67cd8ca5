/*
 * Runs on the activity's handler after Bak1StopWorkThread has stopped the stream workers, and uses
 * the thread's flag to choose one follow-up for the LiveViewForTwoDetectionBak1 screen: close it,
 * reconnect, or show the play background.
 */
package com.fenrovio.doorbell.activity;

import android.view.View;

import com.fenrovio.doorbell.p2p.P2PSession;

import h4.DialogUtils;

import r3.DeviceCommands;

class Bak1StopWorkTask implements Runnable{

	final Bak1StopWorkThread thread;
	
	Bak1StopWorkTask(Bak1StopWorkThread thread) {
	this.thread = thread;
	}
	
	@Override
	public void run() {
        // Flag 5 leaves the dialog showing while the reconnect below starts, and every other flag
        // dismisses it.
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
                // The device is woken first. The activity is registered as listener before the
                // peer link is dropped and reopened, so it is already listening when the new
                // connection starts.
                DeviceCommands.sendWakeup(thread.activity.device.getSn());
                P2PSession.getInstance(thread.activity).addListener(thread.activity);
                P2PSession.getInstance(thread.activity).disconnectToPeer(thread.activity.device.getSn());
                P2PSession.getInstance(thread.activity).connectToPeer(thread.activity.device.getSn());

            } else {
                thread.activity.mPlayBackground.setVisibility(View.VISIBLE);
            }
        }
    }

}
