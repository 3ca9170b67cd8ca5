/*
 * Draws a closed four-corner path with a translucent fill and an outline, plus a circle on each
 * corner, and lets a finger move one corner at a time. Corners are kept as x, y pairs from 0 to 1
 * and scaled by the current size in onDraw, so the shape follows the view's size. A down touch
 * picks the nearest corner within reach, move events carry it, and any other action ends the drag.
 * getPoints and setPoints copy the array, so callers never share it with the view.
 */
package com.fenrovio.doorbell.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.fenrovio.doorbell.R;

/**
 * One detection zone over the live picture: a four-cornered shape in the zone's colours
 * (setColorValues 1 to 3). A corner is dragged to reshape it; a touch away from the corners goes
 * on to the views below. The corners are kept as fractions of the view's size, x then y.
 */
public class DragPolygonView extends View {
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Starts as a square from 30% to 70% of the view each way; the drawing and touch loops work
     * with any even-length array.
     */
    private float[] points = {0.3f, 0.3f, 0.7f, 0.3f, 0.7f, 0.7f, 0.3f, 0.7f};
    /**
     * The index in points of the held corner's x, or -1 while no corner is held.
     */
    private int dragging = -1;

    public DragPolygonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(getResources().getDimension(R.dimen.dp1) * 2);
        setColorValues(1);
    }

    public void setColorValues(int index) {
        // index must be 1, 2 or 3 and picks the matching fill and stroke colours; any other value
        // falls outside these arrays.
        int[] bg = {R.color.qy_bg_1_color, R.color.qy_bg_2_color, R.color.qy_bg_3_color};
        int[] stroke = {R.color.qy_stroke_1_color, R.color.qy_stroke_2_color, R.color.qy_stroke_3_color};
        fillPaint.setColor(getResources().getColor(bg[index - 1]));
        // The alpha must come after setColor, which would otherwise reset it to the colour's own.
        fillPaint.setAlpha(0x60);
        strokePaint.setColor(getResources().getColor(stroke[index - 1]));
        invalidate();
    }

    public float[] getPoints() {
        return points.clone();
    }

    public void setPoints(float[] points) {
        this.points = points.clone();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Path path = new Path();
        for (int i = 0; i < points.length; i += 2) {
            float x = points[i] * getWidth(), y = points[i + 1] * getHeight();
            if (i == 0) path.moveTo(x, y); else path.lineTo(x, y);
            canvas.drawCircle(x, y, getResources().getDimension(R.dimen.dp3) * 2, strokePaint);
        }
        path.close();
        canvas.drawPath(path, fillPaint);
        canvas.drawPath(path, strokePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // The finger position is taken as fractions clamped to 0..1, so a dragged corner can never
        // leave the view.
        float x = Math.max(0, Math.min(1, e.getX() / getWidth())), y = Math.max(0, Math.min(1, e.getY() / getHeight()));
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The corner nearest the finger, if it is within a tenth of the view's width.
                float reach = getWidth() / 10f, best = Float.MAX_VALUE;
                dragging = -1;
                for (int i = 0; i < points.length; i += 2) {
                    // The distance is measured in pixels, not fractions, so the reach is round
                    // even on a non-square view; on a 500px-wide view the reach is 50px.
                    float d = (float) Math.hypot((points[i] - x) * getWidth(), (points[i + 1] - y) * getHeight());
                    if (d < reach && d < best) {
                        best = d;
                        dragging = i;
                    }
                }
                // Returning false when no corner is near lets the down, and with it the whole
                // gesture, go to the views below.
                return dragging >= 0;
            case MotionEvent.ACTION_MOVE:
                // Move events are ignored when no corner is held.
                if (dragging < 0) return false;
                points[dragging] = x;
                points[dragging + 1] = y;
                invalidate();
                return true;
            default:
                // Up, cancel and any other action end the drag.
                dragging = -1;
                return true;
        }
    }
}
