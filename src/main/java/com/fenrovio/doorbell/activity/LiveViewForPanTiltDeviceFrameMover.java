/*
 * Worker that moves frames for the pan-tilt view. Each pass takes one frame from the owner's
 * jitter buffer with takeFrame, appends it to frameList under frameLock, and waits 5 ms. It runs
 * while videoPlaying or videoRecording is set and the buffer is non-null. On leaving, it clears
 * frameReaderRunning, which lets the stop thread's wait end.
 */
package com.fenrovio.doorbell.activity;

import com.fenrovio.doorbell.ezplayer.EZJetterBuffer;
import com.fenrovio.doorbell.ezplayer.FrameData;

import java.util.List;

/**
 * Frame reader: moves frames from the jitter buffer into the owner's frame list for as long as
 * video is playing or recording.
 */
class LiveViewForPanTiltDeviceFrameMover
  extends Thread
{
  LiveViewForPanTiltDevice owner;

  LiveViewForPanTiltDeviceFrameMover(LiveViewForPanTiltDevice owner) {
    this.owner = owner;
  }
  
  @Override
  public void run()
  {
    // Both flags are read on every pass, so clearing the two of them is what stops the loop.
    while ((this.owner.videoPlaying) || (this.owner.videoRecording))
    {
      // Copied into a local so the null check and takeFrame use the same reference, even if the
      // field changes in between.
      EZJetterBuffer buffer = this.owner.jitterBuffer;
      // A released or absent buffer also ends the loop, even while the flags are still set.
      if (buffer == null) {
        break;
      }
      // A null frame is skipped below, and the loop keeps going.
      FrameData frame = buffer.takeFrame();
      // The list is shared with other threads, so the add happens only under frameLock.
      this.owner.frameLock.lock();
      // A null list just drops the frame.
      List<FrameData> frames = this.owner.frameList;
      if ((frames != null) && (frame != null)) {
        frames.add(frame);
      }
      this.owner.frameLock.unlock();
      try
      {
        // A 5 ms pause between takes. An interrupt is only logged and does not end the loop.
        Thread.sleep(5L);
      }
      catch (InterruptedException e)
      {
        e.printStackTrace();
      }
    }
    // Reached on every exit path of the loop, so the owner can see that this reader has stopped.
    this.owner.frameReaderRunning = false;
  }
}
