package com.fenrovio.doorbell.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * The sensitivity slider of the human-detection settings (0 to 100). It tells its listener of
 * each change and of the start and end of a drag; while it is not touchable it only shows the
 * value.
 */
@SuppressLint("AppCompatCustomView")
public class EBubbleSeekBar extends SeekBar {

    public interface OnProgressChangedListener {
        void onProgressChanged(EBubbleSeekBar seekBar, int progress, float progressFloat, boolean fromUser);

        void onStartTrackingTouch(EBubbleSeekBar seekBar, int progress, float progressFloat);

        void onStopTrackingTouch(EBubbleSeekBar seekBar, int progress, float progressFloat, boolean fromUser);
    }

    private boolean touchable = true;

    public EBubbleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMax(100);
    }

    public void setTouchable(boolean touchable) {
        this.touchable = touchable;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return touchable && super.onTouchEvent(event);
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                listener.onProgressChanged(EBubbleSeekBar.this, progress, progress, fromUser);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                listener.onStartTrackingTouch(EBubbleSeekBar.this, getProgress(), getProgress());
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                listener.onStopTrackingTouch(EBubbleSeekBar.this, getProgress(), getProgress(), true);
            }
        });
    }
}
