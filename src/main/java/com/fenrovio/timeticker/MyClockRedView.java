/*
 * Reuses the parent's countdown unchanged and sets red text only after the parent constructor has
 * applied the layout attributes, so red wins over any text colour the layout gives.
 */
package com.fenrovio.timeticker;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

/**
 * The red countdown of a chat offer that runs out: the time left as H:MM:SS, ticking each second.
 */
public class MyClockRedView extends MyClockView {

    public MyClockRedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextColor(Color.RED);
    }
}
