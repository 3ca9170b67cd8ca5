/*
 * Draws one or more filled, outlined rectangles on top of an ImageView's image. setRect stores a
 * single rectangle and a colour mode, picks the matching fill and border colours, clears the three
 * slot flags and the empty flag, and asks for a redraw. onDraw then picks one of three cases. When
 * empty is set, only the image shows. When no slot flag is set, the single rectangle is drawn in
 * the mode colours. Otherwise each flagged slot is drawn with its own fixed fill and border
 * colours.
 */
package com.fenrovio.doorbell.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.fenrovio.doorbell.R;

@SuppressLint("AppCompatCustomView")
public class MyDrawRectView extends ImageView {

    private int borderWidth;
    private int colour;
    private Paint bgPaint;
    private Paint bg1Paint;
    private Paint bg2Paint;
    private Paint bg3Paint;
    private Paint strokePaint;

    /**
     * Public flags that choose which of the three slot rectangles onDraw paints; any one of them
     * being set replaces the single rectangle from setRect.
     */
    public boolean firstSet, secondSet, thirdSet;
    public boolean empty;

    float left, top, right, bottom;

    float firstLeft, firstTop, firstRight, firstBottom;
    float secondLeft, secondTop, secondRight, secondBottom;
    float thirdLeft, thirdTop, thirdRight, thirdBottom;

    /**
     * The colour mode last passed to setRect; it is 0 until then, and drawStroke changes no colour
     * for 0.
     */
    int mode = 0;

    public MyDrawRectView(Context context , AttributeSet attr){
        super(context, attr);

        initPaints();


    }

    /**
     * Strokes the four edges as separate lines with the 1dp stroke paint, first switching its
     * colour for modes 1 to 3; any other mode keeps the colour the paint already had.
     */
    private void drawStroke(Canvas canvas, float left, float top, float right, float bottom, int _mode) {
        if (_mode == 1) {
            strokePaint.setColor(getResources().getColor(R.color.qy_stroke_1_color));
        } else if (_mode == 2) {
            strokePaint.setColor(getResources().getColor(R.color.qy_stroke_2_color));
        } else if (_mode == 3) {
            strokePaint.setColor(getResources().getColor(R.color.qy_stroke_3_color));
        }
        canvas.drawLine(left, top, right, top, strokePaint);
        canvas.drawLine(left, bottom, right, bottom, strokePaint);
        canvas.drawLine(left, top, left, bottom, strokePaint);
        canvas.drawLine(right, top, right, bottom, strokePaint);
    }

    /**
     * The slot paints get fixed colours here, while bgPaint gets its colour only in setRect, so it
     * follows the current mode. The stroke width is the dp1 dimension truncated to whole pixels.
     */
    private void initPaints() {
        bgPaint = new Paint();
        bgPaint.setAntiAlias(true);

        bg1Paint = new Paint();
        bg1Paint.setAntiAlias(true);
        bg1Paint.setColor(getResources().getColor(R.color.qy_bg_1_color));

        bg2Paint = new Paint();
        bg2Paint.setAntiAlias(true);
        bg2Paint.setColor(getResources().getColor(R.color.qy_bg_2_color));

        bg3Paint = new Paint();
        bg3Paint.setAntiAlias(true);
        bg3Paint.setColor(getResources().getColor(R.color.qy_bg_3_color));

        int strokeWidth = (int) getResources().getDimension(R.dimen.dp1);
        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setStrokeWidth(strokeWidth);
    }

    // 程序主动调用的设置方法
    public void setRect(float left, float top, float right, float bottom, int _mode) {
        // Below, mode 1, 2 or 3 picks both the fill and the border colour resource; any other
        // value leaves both paints as they were.
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;

        //设置 背景色
        if (_mode == 1) {
            bgPaint.setColor(getResources().getColor(R.color.qy_bg_1_color));
            strokePaint.setColor(getResources().getColor(R.color.qy_stroke_1_color));
        } else if (_mode == 2) {
            bgPaint.setColor(getResources().getColor(R.color.qy_bg_2_color));
            strokePaint.setColor(getResources().getColor(R.color.qy_stroke_2_color));
        } else if (_mode == 3) {
            bgPaint.setColor(getResources().getColor(R.color.qy_bg_3_color));
            strokePaint.setColor(getResources().getColor(R.color.qy_stroke_3_color));
        }

        // 重置状态
        firstSet = false;
        secondSet = false;
        thirdSet = false;
        empty = false;

        // With every flag cleared, the next onDraw takes the single-rectangle branch with these
        // coordinates and this mode.
        this.mode = _mode;

        invalidate();

    }

    protected void onDraw(Canvas canvas){
        super.onDraw(canvas);

        // Zero-size rectangles paint nothing, so in this branch only the image drawn by
        // super.onDraw is visible.
        if (empty) {
            canvas.drawRect(0, 0, 0, 0, bgPaint);
            canvas.drawRect(0, 0, 0, 0, bg1Paint);
            canvas.drawRect(0, 0, 0, 0, bg2Paint);
            canvas.drawRect(0, 0, 0, 0, bg3Paint);
        } else if (!firstSet && !secondSet && !thirdSet){
            canvas.drawRect(left, top, right, bottom, bgPaint);
            canvas.drawRect(0, 0, 0, 0, bg1Paint);
            canvas.drawRect(0, 0, 0, 0, bg2Paint);
            canvas.drawRect(0, 0, 0, 0, bg3Paint);

            drawStroke(canvas, left, top, right, bottom, mode);
        } else {
            canvas.drawRect(0, 0, 0, 0, bgPaint);

            // Slots are drawn in order one, two, three, so where they overlap a later slot covers
            // an earlier one.
            if (firstSet) {
                canvas.drawRect(firstLeft, firstTop, firstRight, firstBottom, bg1Paint);
                drawStroke(canvas, firstLeft, firstTop, firstRight, firstBottom, 1);
            }

            if (secondSet) {
                canvas.drawRect(secondLeft, secondTop, secondRight, secondBottom, bg2Paint);
                drawStroke(canvas, secondLeft, secondTop, secondRight, secondBottom, 2);
            }

            if (thirdSet) {
                canvas.drawRect(thirdLeft, thirdTop, thirdRight, thirdBottom, bg3Paint);
                drawStroke(canvas, thirdLeft, thirdTop, thirdRight, thirdBottom, 3);
            }
        }
    }

    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
    }

    public void setColour(int colour){
        this.colour = colour;
    }
}
