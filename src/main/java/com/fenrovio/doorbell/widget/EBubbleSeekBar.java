/*
 * Adapts VoiceBubbleSeekBar's listener so that callers receive this EBubbleSeekBar. Setting a
 * listener installs one adapter that forwards every callback with EBubbleSeekBar.this in place of
 * the base seek bar.
 */
package com.fenrovio.doorbell.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The sensitivity slider of the human-detection settings: the ring-volume slider (0 to 100; while
 * it is not touchable it only shows the value) with its own listener type.
 */
public class EBubbleSeekBar extends VoiceBubbleSeekBar {

    public interface OnProgressChangedListener {
        void onProgressChanged(EBubbleSeekBar seekBar, int progress, float progressFloat, boolean fromUser);

        void onStartTrackingTouch(EBubbleSeekBar seekBar, int progress, float progressFloat);

        void onStopTrackingTouch(EBubbleSeekBar seekBar, int progress, float progressFloat, boolean fromUser);
    }

    public EBubbleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        // The listener must not be null, because the adapter calls it on every callback without a
        // check.
        setOnProgressChangedListener(new VoiceBubbleSeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(VoiceBubbleSeekBar seekBar, int progress, float progressFloat, boolean fromUser) {
                listener.onProgressChanged(EBubbleSeekBar.this, progress, progressFloat, fromUser);
            }

            @Override
            public void onStopTrackingTouch(VoiceBubbleSeekBar seekBar, int progress, float progressFloat) {
                // The base stop callback has no fromUser argument, so the adapter always reports
                // true.
                listener.onStopTrackingTouch(EBubbleSeekBar.this, progress, progressFloat, true);
            }

            @Override
            public void onStartTrackingTouch(VoiceBubbleSeekBar seekBar, int progress, float progressFloat, boolean fromUser) {
                // The base start callback's fromUser value is dropped, since this interface's
                // start callback has no such argument.
                listener.onStartTrackingTouch(EBubbleSeekBar.this, progress, progressFloat);
            }
        });
    }
}
