/*
 * Runs on the live view's UI handler after StopWorkThread has stopped the session. It resets the
 * voice and answer buttons, then acts on the thread's state code.
 */
package com.fenrovio.doorbell.activity;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.fenrovio.doorbell.R;
import com.fenrovio.doorbell.p2p.P2PSession;

import dialog.DialogUtils;

import command.DeviceCommands;

class StateUpdateRunnable implements Runnable {
    final StopWorkThread stopWorkThread;

    StateUpdateRunnable(StopWorkThread stopWorkThread) {
        this.stopWorkThread = stopWorkThread;
    }

    @Override
    public void run() {
        Drawable btnDrawable = stopWorkThread.liveView.getResources().getDrawable(R.drawable.voice);
        stopWorkThread.liveView.mVoice.setBackground(btnDrawable);
        stopWorkThread.liveView.mVoiceLand.setImageResource(R.drawable.player_voice);
        stopWorkThread.liveView.mAnswer.setBackgroundResource(R.drawable.player_answer_btn_bg);
        stopWorkThread.liveView.mAnswerLand.setBackgroundResource(R.drawable.player_answer2);
        // The dialog is dismissed for every state except 5, which is left showing during the
        // reconnect below.
        if (stopWorkThread.state != 5) {
            DialogUtils.dismiss();
        }
        // States 2 and 4 close the activity; 1 shows the play background and opens history videos;
        // any unmatched code only shows the background.
        if (stopWorkThread.state == 2 || stopWorkThread.state == 4) {
            stopWorkThread.liveView.finish();
        } else if (stopWorkThread.state == 1) {
            stopWorkThread.liveView.mPlayBackground.setVisibility(View.VISIBLE);
            stopWorkThread.liveView.openHistoryVideos();
        } else if (stopWorkThread.state == 5) {
            DeviceCommands.resetSession(stopWorkThread.liveView.device.getSn());
            // liveView is registered as a listener before the disconnect and connect calls, so it
            // is attached when the reconnect starts.
            P2PSession.getInstance(stopWorkThread.liveView).addListener(stopWorkThread.liveView);
            P2PSession.getInstance(stopWorkThread.liveView).disconnectToPeer(stopWorkThread.liveView.device.getSn());
            P2PSession.getInstance(stopWorkThread.liveView).connectToPeer(stopWorkThread.liveView.device.getSn());
        } else {
            stopWorkThread.liveView.mPlayBackground.setVisibility(View.VISIBLE);
        }
    }
}
