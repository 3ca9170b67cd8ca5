package com.fenrovio.doorbell.activity;

import android.content.DialogInterface;

/**
 * Dialog handler that closes the owner activity whichever button was pressed.
 */
class LiveViewForPanTiltDevice$40
  implements DialogInterface.OnClickListener
{
  LiveViewForPanTiltDevice owner;

  LiveViewForPanTiltDevice$40(LiveViewForPanTiltDevice owner) {
    this.owner = owner;
  }
  
  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    this.owner.finish();
  }
}
