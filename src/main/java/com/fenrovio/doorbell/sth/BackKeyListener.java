/*
 * Dialog key listener that consumes every back-key event so back cannot close the dialog; other
 * keys fall through.
 */
package com.fenrovio.doorbell.sth;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyListener implements DialogInterface.OnKeyListener {
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
            return true;
        }
        return false;
    }
}
