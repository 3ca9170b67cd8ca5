/*
 * Background teardown for the pan-tilt view. It busy-waits, with no sleep, until any of eleven
 * owner flags is false; these include frameReaderRunning, which the frame mover clears. It then
 * saves the cover screenshot, releases the jitter buffer, stops AEC playback and closes
 * secondaryVideoSocket, in that order. Last, it posts the UI task carrying its action.
 */
package com.fenrovio.doorbell.activity;

import com.fenrovio.doorbell.ezplayer.EZJetterBuffer;
import com.fenrovio.doorbell.sth.CommentUtils;
import com.fenrovio.doorbell.sth.DoorBellConfig;
import com.fenrovio.doorbell.sth.LogUtil;

import java.net.DatagramSocket;

/**
 * Shutdown thread. It waits, releases media resources, then hands the given action back to the UI
 * thread.
 */
class LiveViewForPanTiltDeviceStopWorkThread
  extends Thread
{
  final LiveViewForPanTiltDevice owner;
  /**
   * Action code read by the UI task. Codes 1, 2, 4 and 5 have their own branches there; any other
   * code only shows the background.
   */
  final int action;

  LiveViewForPanTiltDeviceStopWorkThread(LiveViewForPanTiltDevice owner, int action) {
    this.owner = owner;
    this.action = action;
  }
  
  @Override
  public void run()
  {
    // Spin while every worker flag is still set
    for (;;)
    {
      // The loop exits as soon as any one flag is false.
      if (!((this.owner.capturing) && (this.owner.receiveThreadRunning) && (this.owner.decodeThreadRunning) && (this.owner.renderThreadRunning) && (this.owner.audioRunning) && (this.owner.decoderActive) && (this.owner.talkThreadRunning) && (this.owner.sendThreadRunning) && (this.owner.jpegThreadRunning) && (this.owner.frameReaderRunning) && (this.owner.statusThreadRunning)))
      {
        break;
      }
    }
    LogUtil.d("VVV", "stopWork: flag=1");
    // The snapshot is saved before the jitter buffer is released. Its path is the app's cache path, then
    // the live-view cover folder, then the serial number and ".livehome"; for a serial ABC that ends in
    // "ABC.livehome".
    this.owner.saveScreenshot(CommentUtils.getCachePath(this.owner) + DoorBellConfig.liveViewCoverDir + this.owner.device.getSn() + ".livehome", false, 2);
    LogUtil.d("VVV", "stopWork: flag=2");
    // Read once into a local so the null check and the release act on the same reference.
    EZJetterBuffer buffer = this.owner.jitterBuffer;
    // May be null if playback never started.
    if (buffer != null) {
      buffer.release();
    }
    LogUtil.d("VVV", "stopWork: flag=3");
    // Runs whether or not a buffer existed to release.
    this.owner.stopAECPlay();
    LogUtil.d("VVV", "stopWork: flag=4");
    DatagramSocket socket = this.owner.secondaryVideoSocket;
    // Closed last of the media resources. A reader blocked on this socket will then get an
    // exception.
    if (socket != null) {
      socket.close();
    }
    LogUtil.d("VVV", "stopWork: flag=5");
    // The final step must touch views, so it is posted to the UI handler.
    this.owner.uiHandler.post(new LiveViewForPanTiltDeviceStopWorkTask(this));
  }
}
