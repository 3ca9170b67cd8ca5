/*
 * Draws an ImageSpan's drawable vertically centered between its line's top and bottom.
 */
package com.fenrovio.doorbell.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import androidx.annotation.NonNull;

public class HotelListImageSpan extends ImageSpan {

    public HotelListImageSpan(Drawable drawable) {
        super(drawable);
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        Drawable b = getDrawable();
        canvas.save();
        // Uses the bounds' bottom as the drawable's height, which assumes the bounds start at 0: a
        // line from 0 to 60 with a 40 px drawable gives transY 10.
        int transY = (bottom - top - b.getBounds().bottom) / 2 + top;
        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }
}
