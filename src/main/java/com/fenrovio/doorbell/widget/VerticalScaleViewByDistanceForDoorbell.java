/*
 * Draws a vertical scale of round ticks joined by a line, with a right-aligned level label left of
 * each tick and a cursor disc on the selected tick. onMeasure fixes the tick spacing from the
 * measured height and max, and onDraw lays out ticks from topY downward while recording the
 * cursor's Y. setValue maps external level codes to tick indexes. Dragging turns touch Y into a
 * clamped index and reports it through SetValueCallBack on every move and on release. When marked
 * offline, the cursor turns grey and touches only raise a toast, at most once every two seconds.
 */
package com.fenrovio.doorbell.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.fenrovio.doorbell.R;
import com.fenrovio.doorbell.sth.DensityUtils;

public class VerticalScaleViewByDistanceForDoorbell extends View {
    Context context;

    public VerticalScaleViewByDistanceForDoorbell(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context, attrs);
    }

    private int strokeWidth;
    private int labelOffset = 0;
    private int centerX;
    /**
     * Tick indexes run from min to max inclusive; index 0 is labelled high, 1 medium, 2 low and 3
     * OFF.
     */
    int min = 0;
    int max = 2;
    int value = 1;
    int textHalfHeight;
    private int measuredHeight;
    private int measuredWidth;
    private int cursorRadius;
    private int tickRadius;
    private Paint linePaint, cursorPaint, labelPaint;
    private int cursorY;
    protected int lastY;
    private int textSize = 11;
    private int step = 28; // 刻度间隔
    private int topY;
    boolean touchable = true;
    private int labelMargin = 10;

    public void setTouchable(boolean touchable) {
        this.touchable = touchable;
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        labelOffset = DensityUtils.dp2px(context, 17f); // 刻度文字距线条的距离
        strokeWidth = DensityUtils.dp2px(this.context, 2); // 直线的宽度
        cursorRadius = DensityUtils.dp2px(this.context, 8); // 游标的半径
        tickRadius = DensityUtils.dp2px(this.context, 5); // 刻度半径
        topY = DensityUtils.dp2px(this.context, 10); // 顶部留出来的距离
        labelMargin = DensityUtils.dp2px(this.context, 13); // label 距离中轴线的距离
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setColor(getResources().getColor(R.color.zone_view_distance_bg));
        linePaint.setStrokeWidth(strokeWidth);

        cursorPaint = new Paint();
        cursorPaint.setAntiAlias(true);
        cursorPaint.setColor(getResources().getColor(R.color.cursor_color));
        cursorPaint.setTextSize(DensityUtils.sp2px(this.context, (float) textSize));

        darkPaint = new Paint();
        darkPaint.setAntiAlias(true);
        darkPaint.setColor(getResources().getColor(R.color.zone_view_dark_gray));
        darkPaint.setTextSize(DensityUtils.sp2px(this.context, (float) textSize));

        labelPaint = new Paint();
        labelPaint.setAntiAlias(true);
        labelPaint.setTextAlign(Paint.Align.RIGHT);
        labelPaint.setColor(getResources().getColor(R.color.zone_view_distance_bg));
        labelPaint.setTextSize(DensityUtils.sp2px(this.context, (float) textSize));

    }

    private Paint darkPaint;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The axis sits labelMargin right of the middle so the right-aligned labels have room on
        // its left.
        centerX = getMeasuredWidth() / 2 + labelMargin;
        int height = getMeasuredHeight();
        // Tick i is at topY + (i - min) * step. With height 600 and topY 30, step is 270, so the
        // ticks fall at 30, 300 and 570.
        for (int i = min; i < max + 1; i++) {
            int position = (i - min) * step;
            int y = 0;
            if (position == 0) {
                y = topY;
            } else {
                y = position + topY;
            }
            // If value lies outside min..max, cursorY keeps its last drawn position.
            if (i == value) {
                cursorY = y;
            }
            lastY = y;
            if (y > 0 || y < height) {
                canvas.drawCircle(centerX, y, tickRadius, linePaint);
            }
            if (i == 3) {
                // The OFF label only appears if setMax raises max to 3.
                canvas.drawText("OFF", centerX - labelOffset, y + textHalfHeight / 2, labelPaint);
            } else if (i == 2) {
                canvas.drawText(context.getResources().getString(R.string.pir_level_low), centerX - labelOffset, y + textHalfHeight / 2, labelPaint);
            } else if (i == 1) {
                canvas.drawText(context.getResources().getString(R.string.pir_level_medium), centerX - labelOffset, y + textHalfHeight / 2, labelPaint);
            } else if (i == 0) {
                canvas.drawText(context.getResources().getString(R.string.pir_level_high), centerX - labelOffset, y + textHalfHeight / 2, labelPaint);
            }
        }
        // lastY is the last tick's Y, so the axis line runs from the first tick to the last.
        canvas.drawLine(centerX, topY, centerX, lastY, linePaint);

        if (showCursor) {
            if (deviceOffline) {
                canvas.drawCircle(centerX, cursorY, cursorRadius, darkPaint);
            } else {
                canvas.drawCircle(centerX, cursorY, cursorRadius, cursorPaint);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY) {
            measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        } else {
            // Without an exact width the view asks for 200dp; without an exact height it takes the
            // whole screen height.
            int size = (int) (200 * context.getResources().getDisplayMetrics().density + 0.5);//相当于dp 200
            measuredWidth = size;
        }
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
        } else {
            int size = context.getResources().getDisplayMetrics().heightPixels;
            measuredHeight = size;
        }
        setMeasuredDimension(measuredWidth, measuredHeight);
        // Labels are drawn at y + textHalfHeight / 2, about a quarter of the text size below the
        // tick. For 33px text: 16 / 2 = 8px.
        textHalfHeight = DensityUtils.sp2px(context, (float) textSize) / 2;
        // Spreads max intervals across the height minus top and bottom margins. max must be
        // nonzero, and setMin or setMax must be called before measuring, since neither triggers a
        // new layout.
        step = (measuredHeight - topY * 2) / max;

    }

    long lastToastTime = 0;
    boolean showCursor = true;

    /**
     * Maps external codes 15, 5 and 1 to indexes 2, 1 and 0. Code 0 only hides the cursor, and any
     * other code keeps the current index but shows the cursor.
     */
    public void setValue(int value) {
        showCursor = true;
        if (value == 0) {
            showCursor = false;
        } else if (value == 15) {
            this.value = 2;
        } else if (value == 5) {
            this.value = 1;
        } else if (value == 1) {
            this.value = 0;
        }
        invalidate();
    }

    public void setMin(int min) {
        this.min = min;
    }

    public void setMax(int max) {
        this.max = max;
    }

    SetValueCallBack callback;

    public void setSetValueCallBack(SetValueCallBack callBack) {
        this.callback = callBack;
    }

    boolean deviceOffline = false;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchable) {
            return true;
        }
        // Offline touches are consumed, so value never changes; the toast repeats only after more
        // than 2000ms have passed.
        if (deviceOffline) {
            if (System.currentTimeMillis() - lastToastTime > 2000) {
                EUtils.showToastRes(context, R.string.device_offline, Toast.LENGTH_LONG);
                lastToastTime = System.currentTimeMillis();
            }
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Index from touch Y without subtracting topY. It is clamped to 0..max later, on
                // UP and MOVE.
                value = (int) (event.getY() / step);
                break;
            // invalidate only schedules the redraw, so the clamped value below is what the next
            // onDraw sees.
            case MotionEvent.ACTION_UP:
                System.out.println("ddd value=" + value);
                invalidate();
                if (value <= 0) {
                    value = 0;
                } else if (value > max) {
                    value = max;
                }
                // The callback must be set before the view is touched, since it is called without
                // a check.
                callback.onValueChanged(value);
                break;
            case MotionEvent.ACTION_MOVE:
                // Integer division floors, so index k covers Y from k*step to (k+1)*step. With
                // step 270 and topY 30, Y=250 gives 0 even though tick 1 at 300 is nearer.
                value = (int) (event.getY() / step);
                invalidate();
                if (value <= 0) {
                    value = 0;
                } else if (value > max) {
                    value = max;
                }
                callback.onValueChanged(value);
                break;
            default:
                break;
        }
        return true;
    }

    public void setDeviceOffline(boolean deviceOffline) {
        this.deviceOffline = deviceOffline;
        invalidate();
    }

    public interface SetValueCallBack {
        void onValueChanged(int value);
    }
}
