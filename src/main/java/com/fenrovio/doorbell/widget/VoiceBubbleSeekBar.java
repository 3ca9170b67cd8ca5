/*
 * Wraps SeekBar so a caller gets progress callbacks typed to this class and can switch touch input
 * off. setOnProgressChangedListener installs the one SeekBar change listener and forwards each
 * event with the current progress given both as int and as float; a later
 * setOnSeekBarChangeListener call would replace it. The touchable flag is read on every touch
 * event, so it can be flipped at any time.
 */
package com.fenrovio.doorbell.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * The ring-volume slider of the device info page (0 to 100). It tells its listener of each change
 * and of the start and end of a drag; while it is not touchable it only shows the value.
 */
@SuppressLint("AppCompatCustomView")
public class VoiceBubbleSeekBar extends SeekBar {

    public interface OnProgressChangedListener {
        void onProgressChanged(VoiceBubbleSeekBar seekBar, int progress, float progressFloat, boolean fromUser);

        void onStopTrackingTouch(VoiceBubbleSeekBar seekBar, int progress, float progressFloat);

        void onStartTrackingTouch(VoiceBubbleSeekBar seekBar, int progress, float progressFloat, boolean fromUser);
    }

    private boolean touchable = true;

    public VoiceBubbleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Set after the inflating constructor, so it replaces any max given in the layout XML;
        // progress thus runs 0 to 100.
        setMax(100);
    }

    public void setTouchable(boolean touchable) {
        this.touchable = touchable;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When not touchable the event is refused before SeekBar sees it, so no drag starts and no
        // tracking callbacks fire; setProgress from code still moves the thumb and reports
        // fromUser false.
        return touchable && super.onTouchEvent(event);
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // progressFloat is the same whole number widened, e.g. 42 gives 42.0; there is no
                // finer step.
                listener.onProgressChanged(VoiceBubbleSeekBar.this, progress, progress, fromUser);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // fromUser is always true here, as tracking only starts from a touch.
                listener.onStartTrackingTouch(VoiceBubbleSeekBar.this, getProgress(), getProgress(), true);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                listener.onStopTrackingTouch(VoiceBubbleSeekBar.this, getProgress(), getProgress());
            }
        });
    }
}
