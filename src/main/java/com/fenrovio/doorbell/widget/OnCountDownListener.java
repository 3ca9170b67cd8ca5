/*
 * A callback interface with a single no-argument method for listeners to implement.
 */
package com.fenrovio.doorbell.widget;

public interface OnCountDownListener {
    void onCountDown();
}
