/*
 * A touch listener that returns false, so each event goes on to the view's own handling.
 */
package com.fenrovio.doorbell.widget;

import android.view.MotionEvent;
import android.view.View;

class NoOpTouchListener implements View.OnTouchListener {
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return false;
    }
}
