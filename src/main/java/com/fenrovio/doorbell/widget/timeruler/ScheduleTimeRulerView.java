/*
 * A plain View with only the layout constructor; it draws nothing and holds no state, so it just
 * keeps its place in the layouts.
 */
package com.fenrovio.doorbell.widget.timeruler;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The time ruler of the history screens' layouts (hidden there: the screens list a day's events
 * instead).
 */
public class ScheduleTimeRulerView extends View {

    public ScheduleTimeRulerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
