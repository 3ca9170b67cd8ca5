/*
 * UI half of pan-tilt teardown, posted by LiveViewForPanTiltDeviceStopWorkThread. It refreshes the
 * voice icons, then acts on the stop thread's action code. Codes 2 and 4 finish the activity, 1
 * shows the background again and opens recordings, and 5 wakes and reconnects the device. Any
 * other code only shows the background again.
 */
package com.fenrovio.doorbell.activity;

import android.view.View;

import com.fenrovio.doorbell.communication.AddCMDUtils;
import com.fenrovio.doorbell.p2p.P2PSession;
import com.fenrovio.doorbell.widget.LoadingMediaDataDialog;

/**
 * Runs on the UI thread once shutdown has finished, and acts according to the action code it was
 * given.
 */
class LiveViewForPanTiltDeviceStopWorkTask
  implements Runnable
{
  /**
   * Read for its owner and action, and never changed here.
   */
  final LiveViewForPanTiltDeviceStopWorkThread stopWorkThread;

  LiveViewForPanTiltDeviceStopWorkTask(LiveViewForPanTiltDeviceStopWorkThread stopWorkThread) {
    this.stopWorkThread = stopWorkThread;
  }
  
  @Override
  public void run()
  {
    // Runs for every action, including those that finish the activity.
    this.stopWorkThread.owner.updateVoiceIcons();
    // For action 5 the loading dialog stays up, because that path reconnects right away.
    if (this.stopWorkThread.action != 5) {
      LoadingMediaDataDialog.dismissDialog();
    }
    // Actions 2 and 4 close the activity. Every other code keeps it open.
    if ((this.stopWorkThread.action != 2) && (this.stopWorkThread.action != 4))
    {
      if (this.stopWorkThread.action == 1)
      {
        // The placeholder background shows again before historical videos
        // open.
        this.stopWorkThread.owner.mPlayBackground.setVisibility(View.VISIBLE);
        this.stopWorkThread.owner.openHistoricalVideos();
      }
      else if (this.stopWorkThread.action == 5)
      {
        // Wakes the device, registers the owner as a listener, and then drops and reopens the peer
        // link. The listener is added before connecting so no connection event is missed.
        AddCMDUtils.sendWakeup(this.stopWorkThread.owner.device.getSn());
        P2PSession.getInstance(this.stopWorkThread.owner).addListener(this.stopWorkThread.owner);
        // The same serial goes to the wakeup, the disconnect and the connect, and the link is
        // dropped before it is reopened.
        P2PSession.getInstance(this.stopWorkThread.owner).disconnectToPeer(this.stopWorkThread.owner.device.getSn());
        P2PSession.getInstance(this.stopWorkThread.owner).connectToPeer(this.stopWorkThread.owner.device.getSn());
      }
      else
      {
        this.stopWorkThread.owner.mPlayBackground.setVisibility(View.VISIBLE);
      }
    }
    else {
      this.stopWorkThread.owner.finish();
    }
  }
}
