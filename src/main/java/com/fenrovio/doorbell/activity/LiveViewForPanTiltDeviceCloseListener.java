/*
 * Dialog click handler bound to a pan-tilt live view. Any button finishes that activity.
 */
package com.fenrovio.doorbell.activity;

import android.content.DialogInterface;

/**
 * Dialog handler that closes the owner activity whichever button was pressed.
 */
class LiveViewForPanTiltDeviceCloseListener
  implements DialogInterface.OnClickListener
{
  /**
   * Given in the constructor and used by onClick, which would throw on a null owner.
   */
  LiveViewForPanTiltDevice owner;

  LiveViewForPanTiltDeviceCloseListener(LiveViewForPanTiltDevice owner) {
    this.owner = owner;
  }
  
  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    this.owner.finish();
  }
}
