/*
 * Attached to a dialog, any of its buttons finishes the intercom screen.
 */
package com.fenrovio.doorbell.activity;

import android.content.DialogInterface;

/**
 * Dialog button handler that closes the intercom screen whatever button was pressed.
 */
class LiveViewForTwoWayIntercomCloseListener
        implements DialogInterface.OnClickListener {
    /**
     * This must be assigned before the dialog can be clicked, because onClick dereferences it.
     */
    LiveViewForTwoWayIntercom intercom;

    public void onClick(DialogInterface dialog, int which) {

        intercom.finish();
    }
}
