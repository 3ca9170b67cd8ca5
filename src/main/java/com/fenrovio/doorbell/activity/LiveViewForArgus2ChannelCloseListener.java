/*
 * Dialog click handler that ends the two-channel live view by finishing the activity held in its
 * activity field, whatever button was pressed.
 */
package com.fenrovio.doorbell.activity;

import android.content.DialogInterface;

/**
 * Dialog button handler that closes the two-channel live view.
 */
class LiveViewForArgus2ChannelCloseListener implements DialogInterface.OnClickListener {
    /**
     * Must be set before the dialog can be clicked, because the constructor leaves it null.
     */
    LiveViewForArgus2Channel activity;

    LiveViewForArgus2ChannelCloseListener() {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
