/*
 * Shows a remaining time as H:MM:SS and counts it down on the view's own message queue. Setting a
 * time shows it at once, and a start posts one tick a second later. Each tick takes 1000 ms off,
 * redraws and posts itself again until the time reaches 0.
 */
package com.fenrovio.timeticker;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Locale;

/**
 * The countdown of a chat sale: the time left as H:MM:SS, ticking each second until it reaches 0.
 */
public class MyClockView extends AppCompatTextView {

    private long remainMillis;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            remainMillis = Math.max(0, remainMillis - 1000);
            show();
            if (remainMillis > 0) postDelayed(this, 1000);
        }
    };

    public MyClockView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The time left, in milliseconds. */
    public void setDownCountTime(long millis) {
        // A negative time is shown as 0:00:00, and a later start posts no tick.
        remainMillis = Math.max(0, millis);
        show();
    }

    public void startCountDown() {
        // Removing any pending tick first keeps two starts from running two ticks a second.
        removeCallbacks(tick);
        if (remainMillis > 0) postDelayed(tick, 1000);
    }

    public void stopCountDown() {
        removeCallbacks(tick);
    }

    private void show() {
        long s = remainMillis / 1000;
        // Only whole seconds are shown, and hours have no upper bound: 3,725,999 ms gives 3725 s
        // and shows 1:02:05.
        setText(String.format(Locale.US, "%d:%02d:%02d", s / 3600, s / 60 % 60, s % 60));
    }
}
