/*
 * Dialog click handler that finishes the single-channel live view held in activity, for any
 * button.
 */
package com.fenrovio.doorbell.activity;

import android.content.DialogInterface;

/**
 * Dialog button handler that closes the live view.
 */
class LiveViewForArgusCloseListener implements android.content.DialogInterface.OnClickListener
{
    /**
     * Assigned by the creator. onClick needs it to be non-null.
     */
    LiveViewForArgus activity;
    
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
      activity.finish();
    }
}
