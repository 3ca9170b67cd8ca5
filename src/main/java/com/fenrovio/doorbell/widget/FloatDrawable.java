/*
 * Draws a white rectangular frame with short L-shaped marks at its four corners, all sized from a
 * fixed 20 dp value converted through the context's display density. setBounds(Rect) grows the
 * caller's rectangle outward by half that size on every side, and draw then insets by the same
 * half. As a result, the stroked rectangle lands on the rectangle the caller passed in, with a
 * margin outside it for the thick corner strokes. Every size in draw is recomputed through dpToPx
 * on each call rather than cached.
 */
package com.fenrovio.doorbell.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class FloatDrawable extends Drawable {
    /**
     * Stroke-only paint left at the default width, so the frame is a thin outline under the
     * thicker corner strokes.
     */
    private Paint boxPaint = new Paint();
    private Paint linePaint = new Paint();
    private Context context;
    /**
     * Frame size in dp, fixed at 20; half of its pixel value is the inset used throughout draw.
     */
    private int sizeDp;

    /** A white frame with 20 dp corner zones; the corner strokes are 7 px wide (twice lineFix). */
    public FloatDrawable(Context context) {
        this.context = context;
        this.sizeDp = 20;
        boxPaint.setStyle(Paint.Style.STROKE);
        boxPaint.setColor(Color.WHITE);
        linePaint.setColor(Color.WHITE);
        linePaint.setStrokeWidth(7F);
    }

    //region Public Methods

    public int dpToPx(Context context, float f) {
        // Adding 0.5 before the int cast rounds positive results to nearest: 20 dp at density 2.75
        // gives 55.5, stored as 55; at density 3 it gives 60.5, stored as 60.
        return (int) (f * context.getResources().getDisplayMetrics().density + 0.5F);
    }


    public int getBorderSizePx() {
        return this.dpToPx(this.context, this.sizeDp);
    }

    /**
     * Returns the same value as getBorderSizePx, the full frame size in pixels.
     */
    public int getOuterSizePx() {
        return this.dpToPx(this.context, this.sizeDp) ;
    }


    public void draw(Canvas canvas) {
        // lineFix is half the 7 px corner stroke, so extending one arm of a corner by it covers
        // the outer half of the other arm's stroke and fills the corner. lineGap pulls the end of
        // each horizontal arm 8 px back from the full frame size.
        float lineFix = 3.5F;
        float lineGap = -8.0F;
        //矩形
        int left = this.getBounds().left;
        int top = this.getBounds().top;
        int right = this.getBounds().right;
        int bottom = this.getBounds().bottom;
        // Inset by half the frame size on each side; because setBounds(Rect) grew the bounds by
        // the same amount, this is the rectangle the caller originally passed.
        Rect rect = new Rect(left + this.dpToPx(this.context, this.sizeDp) / 2, top + this.dpToPx(this.context, this.sizeDp) / 2, right - this.dpToPx(this.context, this.sizeDp) / 2, bottom - this.dpToPx(this.context, this.sizeDp) / 2);
        canvas.drawRect(rect, boxPaint);


        //左上
        canvas.drawLine(left + this.dpToPx(this.context, this.sizeDp) / 2 - lineFix, top + this.dpToPx(this.context, sizeDp) / 2, left + this.dpToPx(this.context, sizeDp) + lineGap, top + this.dpToPx(this.context, this.sizeDp) / 2, linePaint);
        canvas.drawLine(left + this.dpToPx(this.context, sizeDp) / 2, top + this.dpToPx(this.context, this.sizeDp) / 2, left + this.dpToPx(this.context, sizeDp) / 2, top + this.dpToPx(this.context, this.sizeDp) / 2 + 30, linePaint);

        //右上
        canvas.drawLine(right - this.dpToPx(this.context, sizeDp) - lineGap, top + this.dpToPx(this.context, this.sizeDp) / 2, right - this.dpToPx(this.context, this.sizeDp) / 2, top + this.dpToPx(this.context, this.sizeDp) / 2, linePaint);
        canvas.drawLine(right - this.dpToPx(this.context, this.sizeDp) / 2, top + this.dpToPx(this.context, this.sizeDp) / 2 - lineFix, right - this.dpToPx(this.context, this.sizeDp) / 2, top + this.dpToPx(this.context, this.sizeDp) / 2 + 30, linePaint);


        //左下
        canvas.drawLine(left + this.dpToPx(this.context, this.sizeDp) / 2 - lineFix, bottom - this.dpToPx(this.context, this.sizeDp) / 2, left + this.dpToPx(this.context, sizeDp) + lineGap, bottom - this.dpToPx(this.context, this.sizeDp) / 2, linePaint);
        canvas.drawLine(left + this.dpToPx(this.context, sizeDp) / 2, bottom - this.dpToPx(this.context, sizeDp) / 2, left + this.dpToPx(this.context, this.sizeDp) / 2, bottom - this.dpToPx(this.context, this.sizeDp) / 2 - 30, linePaint);

        //右下
        canvas.drawLine(right - this.dpToPx(this.context, sizeDp) - lineGap, bottom - this.dpToPx(this.context, this.sizeDp) / 2, right - this.dpToPx(this.context, this.sizeDp) / 2, bottom - this.dpToPx(this.context, this.sizeDp) / 2, linePaint);
        canvas.drawLine(right - this.dpToPx(this.context, this.sizeDp) / 2, bottom - this.dpToPx(this.context, this.sizeDp) / 2 - 30, right - this.dpToPx(this.context, this.sizeDp) / 2, bottom - this.dpToPx(this.context, this.sizeDp) / 2 + lineFix, linePaint);


    }

    public int getOpacity() {
        return 0;
    }

    public void setAlpha(int i) {
    }

    @Override
    public void setBounds(Rect bounds) {
        // Grows the given rectangle by half the frame size on each side before storing it, which
        // draw relies on to recover the caller's rectangle.
        super.setBounds(new Rect(bounds.left - this.dpToPx(this.context, this.sizeDp) / 2, bounds.top - this.dpToPx(this.context, this.sizeDp) / 2, bounds.right + this.dpToPx(this.context, this.sizeDp) / 2, bounds.bottom + this.dpToPx(this.context, this.sizeDp) / 2));
    }


    public void setColorFilter(ColorFilter colorFilter) {
    }

    //endregion
}
