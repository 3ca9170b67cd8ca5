/*
 * Draws a circular joystick: a white base disc filling a square view, and a smaller blue knob that
 * follows touches. onMeasure forces the view square from the measured width and derives the
 * center, the base radius (half the width) and the knob radius (a fifth of it). init sets the same
 * values in the constructor, while the width is still 0, and creates the paints. Touch down and
 * move steer the knob through moveKnob, which keeps it inside the base, and touch up returns it to
 * the center. Each change calls invalidate so onDraw repaints both circles.
 */
package com.fenrovio.doorbell.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.fenrovio.doorbell.R;

public class GameRockerView extends View {
    /**
     * Knob center in view pixels; it equals the base center when at rest.
     */
    private double knobX, knobY; //遥控球的坐标
    private float centerX, centerY; //外圆圆心
    private int baseRadius, knobRadius; //底盘半径和遥控球半径
    private int viewWidth; //视图宽度
    private Paint basePaint, knobPaint; //底盘和遥控球的画笔


    /**
     * 进行初始化
     */
    private void init(Context context) {
        // viewWidth is still 0 when this runs from a constructor, so these values stay 0 until
        // onMeasure sets them.
        knobX = viewWidth / 2;
        knobY = viewWidth / 2;
        centerX = viewWidth / 2;
        centerY = viewWidth / 2;
        baseRadius = viewWidth / 2;
        knobRadius = viewWidth / 5;

        basePaint = new Paint();
        basePaint.setStrokeWidth(5);
        basePaint.setStyle(Paint.Style.FILL);
        basePaint.setColor(getResources().getColor(R.color.white));
        knobPaint = new Paint();

        knobPaint.setStrokeWidth(5);
        knobPaint.setStyle(Paint.Style.FILL);
        knobPaint.setColor(getResources().getColor(R.color.blue_default));
    }

    /**
     * 滑动球移动
     */
    private void moveKnob(MotionEvent event) {
        // The knob follows the finger only while its center is strictly nearer than baseRadius -
        // knobRadius, which keeps the whole knob on the base; at or beyond that distance
        // clampKnobToEdge takes over.
        double distance = Math.sqrt(Math.pow((event.getX() - centerX), 2) + Math.pow((event.getY() - centerY), 2));
        if (distance < baseRadius - knobRadius) {
            knobX = event.getX();
            knobY = event.getY();
            invalidate();
        } else {
            clampKnobToEdge(event);
        }
    }

    /**
     * 滑动球归位
     */
    private void resetKnob() {
        knobX = centerX;
        knobY = centerY;
        invalidate();
    }

    /**
     * 约束球在边缘
     */
    private void clampKnobToEdge(MotionEvent event) {
        double distance = Math.sqrt(Math.pow((event.getX() - centerX), 2) + Math.pow((event.getY() - centerY), 2));
        int maxDistance = baseRadius - knobRadius;
        // Scales the touch offset down to the maximum distance along the same direction. For a 500
        // px view the center is 250 and the radii are 250 and 100, so the limit is 150. A touch at
        // (450, 250) lies 200 away and gives knob x = 200 * 150 / 200 + 250 = 400, so the knob's
        // edge meets the base edge at 500.
        knobX = (event.getX() - centerX) * maxDistance / distance + centerX;
        knobY = (event.getY() - centerY) * maxDistance / distance + centerY;
        invalidate();
    }


    public GameRockerView(Context context) {
        super(context);
        this.init(context);
    }

    public GameRockerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.init(context);
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawCircle(centerX, centerY, baseRadius, basePaint); //画底盘
        canvas.drawCircle((float) knobX, (float) knobY, knobRadius, knobPaint); //画遥控球
    }


    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The width replaces the height so the view is square, keeping the base circle inside both
        // dimensions.
        viewWidth = getMeasuredWidth();
        setMeasuredDimension(viewWidth,viewWidth);
        // Integer division: an odd width such as 501 gives a center of 250. Re-measuring also
        // recenters the knob.
        knobX = viewWidth / 2;
        knobY = viewWidth / 2;
        centerX = viewWidth / 2;
        centerY = viewWidth / 2;
        baseRadius = viewWidth / 2;
        knobRadius = viewWidth / 5;
    }


    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                moveKnob(event);
                break;
            case MotionEvent.ACTION_MOVE:
                moveKnob(event);
                break;
            case MotionEvent.ACTION_UP:
                resetKnob();
                break;
        }
        // Returning true for every action keeps the rest of the gesture coming here, including the
        // up event that recenters the knob.
        return true;
    }
}
