/*
 * Started by startStopThread with its flag. It waits for the four capture and decoding flags,
 * saves a cover image, releases the jitter buffer and punchSocket, and then passes itself to the
 * stop task, which reads the flag from it.
 */
package com.fenrovio.doorbell.activity;

import com.fenrovio.doorbell.ezplayer.EZJetterBuffer;
import com.fenrovio.doorbell.sth.CommentUtils;
import com.fenrovio.doorbell.sth.DoorBellConfig;
import com.fenrovio.doorbell.sth.LogUtil;

import java.net.DatagramSocket;

/**
 * Stop worker for the intercom: waits on the flags, saves a cover frame, releases the buffer and
 * socket, then hands off to the UI.
 */
class LiveViewForTwoWayIntercomStopWorkThread
        extends Thread {
    final LiveViewForTwoWayIntercom intercom;
    final int flag;

    /**
     * The flag is kept on this thread for the task to read.
     */
    LiveViewForTwoWayIntercomStopWorkThread(LiveViewForTwoWayIntercom intercom, int flag) {
        this.intercom = intercom;
        this.flag = flag;
    }

    /**
     * Runs off the UI thread, since the busy-wait, file save and socket close would block it.
     */
    public void run() {
        // Spin until every worker thread flag has dropped
        while ((this.intercom.captureRunning) || (this.intercom.isAudioRunning) || (this.intercom.audioReceiving) || (this.intercom.decoderRunning)) {
        }
        LogUtil.d("VVV", "stopWork: flag=1");
        // The cover image is saved before the buffer is released; its path is the app's cache path,
        // the cover dir, then the serial plus ".livehome".
        this.intercom.saveCoverImage(CommentUtils.getCachePath(this.intercom) + DoorBellConfig.liveViewCoverDir + this.intercom.device.getSn() + ".livehome", false, 2);

        LogUtil.d("VVV", "stopWork: flag=2");
        // A local copy guards against the field being nulled between the null check and the
        // release.
        EZJetterBuffer buffer = this.intercom.jitterBuffer;
        if (buffer != null) {
            buffer.release();
        }
        LogUtil.d("VVV", "stopWork: flag=3");

        LogUtil.d("VVV", "stopWork: flag=4");
        // A null socket is skipped, as with the buffer above.
        DatagramSocket socket = this.intercom.punchSocket;
        if (socket != null) {
            socket.close();
        }
        LogUtil.d("VVV", "stopWork: flag=5");

        // Posted last so the UI reacts only after every resource has been let go.
        this.intercom.uiHandler.post(new LiveViewForTwoWayIntercomStopWorkTask(this));
    }
}
