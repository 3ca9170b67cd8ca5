/*
 * Handler-side end of a StopWorkThread for LiveViewForAMBADevice. It first sets the voice and
 * answer controls in both orientations to fixed images, then acts on the thread's flag. Flag 2 or
 * 4 finishes the screen and 5 reconnects. Any other value shows the play background, and flag 1
 * also opens history.
 */
package com.fenrovio.doorbell.activity;

import android.view.View;

import com.fenrovio.doorbell.R;
import com.fenrovio.doorbell.p2p.P2PSession;

import h4.DialogUtils;

class StopWorkTask implements Runnable {
    final StopWorkThread thread;

    StopWorkTask(StopWorkThread stopworkthread) {
        this.thread = stopworkthread;
    }

    @Override
    public void run() {
        // The portrait voice TextView gets voiceActiveIcon as its top drawable only; the left,
        // right and bottom slots are cleared to null.
        thread.activity.mVoice.setCompoundDrawables(null, thread.activity.voiceActiveIcon, null, null);
        thread.activity.mVoiceLand.setImageResource(R.drawable.mic);

        thread.activity.mAnswer.setBackgroundResource(R.drawable.answer_background);
        thread.activity.mAnswerLand.setBackgroundResource(R.drawable.answer_background);
        // Flag 5 keeps the dialog showing during the reconnect; every other value dismisses it.
        if(thread.flag != 5){
            DialogUtils.dismissDialog();
        }

        if(thread.flag == 2 || thread.flag == 4){
            thread.activity.finish();
        }else{
            if(thread.flag == 1){
                thread.activity.mPlayBackground.setVisibility(View.VISIBLE);
                // Only flag 1 calls openHistory, after the background is shown.
                thread.activity.openHistory();
            }else if(thread.flag == 5){// reconnect to the device
                // Unlike the other stop-work tasks, this one does not send the wakeup directly. It
                // sets state to SendingWakeup and queues message 17 on the activity's handler,
                // then performs the P2P listener, disconnect and connect calls right away.
                thread.activity.state = LiveViewForAMBADevice.ViewState.SendingWakeup;
                thread.activity.handler.sendEmptyMessage(17);
                P2PSession.getInstance(thread.activity).addListener(thread.activity);
                P2PSession.getInstance(thread.activity).disconnectToPeer(thread.activity.device.getSn());
                P2PSession.getInstance(thread.activity).connectToPeer(thread.activity.device.getSn());
            }else{
                thread.activity.mPlayBackground.setVisibility(View.VISIBLE);
            }
        }
    }
}
