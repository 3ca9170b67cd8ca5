/*
 * Dialog click handler that records the current time in CommentUtils.lastDismissTime, then
 * dismisses the dialog.
 */
package com.fenrovio.doorbell.sth;

import android.content.DialogInterface;

class DismissTimeClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        CommentUtils.lastDismissTime = System.currentTimeMillis();
        dialog.dismiss();
    }
}
