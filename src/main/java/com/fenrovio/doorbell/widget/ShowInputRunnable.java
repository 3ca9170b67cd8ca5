/*
 * Shows the soft keyboard for targetView; both fields must be set before run is called.
 */
package com.fenrovio.doorbell.widget;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

class ShowInputRunnable implements Runnable {

    InputMethodManager inputManager;
    View targetView;

    @Override
    public void run() {
        inputManager.showSoftInput(targetView, 2);
    }
}
