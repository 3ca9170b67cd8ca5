/*
 * Draws a vertical level scale whose axis sits a third of the way across, with ticks spaced evenly
 * from topY, a label after each tick and a cursor disc carrying three stacked stripes. onMeasure
 * sets the tick spacing from the height and max, and onDraw records the cursor's Y while laying
 * out the ticks. setValue maps external level codes to indexes, and a drag turns touch Y into a
 * clamped index reported through SetValueCallBack on every move and on release. An offline flag
 * greys the cursor and turns touches into a rate-limited toast.
 */
package com.fenrovio.doorbell.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.fenrovio.doorbell.R;
import com.fenrovio.doorbell.sth.DensityUtils;

/**
 * Variant of the distance scale with labels to the right of the axis and a three-line arrow mark
 * over the cursor. It is built in code (with a cursor drawable) or from a layout.
 */
public class VerticalScaleViewByDistanceForPicDoorbell extends View {
    Context context;

    /**
     * This constructor runs init() without a cursor drawable.
     */
    public VerticalScaleViewByDistanceForPicDoorbell(Context context) {
        super(context);
        this.context = context;
        init(context, null);
    }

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
    private Paint tickPaint, cursorPaint, textPaint;
    private int cursorY;
    protected int lastY;
    private int textSize = 11;
    private int step = 28; // 刻度间隔
    private int topY;
    boolean touchable = true;
    private int labelMargin = 10;
    /**
     * The vertical gap between the three cursor stripes.
     */
    private float arrowOffset;

    public void setTouchable(boolean touchable) {
        this.touchable = touchable;
    }

    /**
     * The three stripes are painted white, cursor colour and white, each 1.5dp thick.
     */
    private Paint topArrowPaint, middleArrowPaint, bottomArrowPaint;
    private float arrowHalfWidth;

    public VerticalScaleViewByDistanceForPicDoorbell(Context context, Drawable cursorDrawable) {
        super(context);
        this.context = context;
        init(context, cursorDrawable);
    }

    /**
     * Here super receives attrs, but context is assigned by init's first line, not before it.
     */
    public VerticalScaleViewByDistanceForPicDoorbell(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, null);
    }

    /**
     * Each size is converted from dp before the paints are built; init stores the context first
     * because every conversion reads the field.
     */
    private void init(Context context, Drawable cursorDrawable) {
        this.context = context;
        labelMargin = DensityUtils.dp2px(this.context, 5);
        tickRadius = DensityUtils.dp2px(this.context, 5); // 刻度半径
        topY = DensityUtils.dp2px(this.context, 10); // 顶部留出来的距离
        cursorRadius = DensityUtils.dp2px(this.context, 8); // 游标的半径
        arrowHalfWidth = DensityUtils.dp2px(this.context, 6f);
        arrowOffset = DensityUtils.dp2px(this.context, 1.5f);
        tickPaint = new Paint();
        tickPaint.setAntiAlias(true);
        tickPaint.setColor(getResources().getColor(R.color.zone_view_distance_bg));
        tickPaint.setStrokeWidth(DensityUtils.dp2px(this.context, 1.5f));

        cursorPaint = new Paint();
        cursorPaint.setAntiAlias(true);
        cursorPaint.setColor(getResources().getColor(R.color.cursor_color));

        topArrowPaint = new Paint();
        topArrowPaint.setAntiAlias(true);
        topArrowPaint.setColor(getResources().getColor(R.color.white));
        topArrowPaint.setStrokeWidth(DensityUtils.dp2px(this.context, 1.5f));

        middleArrowPaint = new Paint();
        middleArrowPaint.setAntiAlias(true);
        middleArrowPaint.setColor(getResources().getColor(R.color.cursor_color));
        middleArrowPaint.setStrokeWidth(DensityUtils.dp2px(this.context, 1.5f));

        bottomArrowPaint = new Paint();
        bottomArrowPaint.setAntiAlias(true);
        bottomArrowPaint.setColor(getResources().getColor(R.color.white));
        bottomArrowPaint.setStrokeWidth(DensityUtils.dp2px(this.context, 1.5f));

        offlinePaint = new Paint();
        offlinePaint.setAntiAlias(true);
        offlinePaint.setColor(getResources().getColor(R.color.zone_view_dark_gray));
        offlinePaint.setTextSize(DensityUtils.sp2px(this.context, (float) textSize));

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setColor(getResources().getColor(R.color.zone_view_distance_bg));
        textPaint.setTextSize(DensityUtils.sp2px(this.context, (float) textSize));

    }

    private Paint offlinePaint;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The axis sits at a third of the width, and the left-aligned labels start labelMargin to
        // its right.
        centerX = getMeasuredWidth() / 3;
        int height = getMeasuredHeight();
        // Tick i is at topY + (i - min) * step; if value is outside min..max, cursorY keeps its
        // last drawn position.
        for (int i = min; i < max + 1; i++) {
            int position = (i - min) * step;
            int y = 0;
            if (position == 0) {
                y = topY;
            } else {
                y = position + topY;
            }
            if (i == value) {
                cursorY = y;
            }
            lastY = y;
            if (y > 0 || y < height) {
                canvas.drawCircle(centerX, y, tickRadius, tickPaint);
            }
            if (i == 3) {
                // The OFF label only appears if setMax raises max to 3.
                canvas.drawText("OFF", centerX + labelMargin, y + textHalfHeight / 2, textPaint);
            } else if (i == 2) {
                canvas.drawText(context.getResources().getString(R.string.pir_level_low), centerX  + labelMargin, y + textHalfHeight / 2, textPaint);
            } else if (i == 1) {
                canvas.drawText(context.getResources().getString(R.string.pir_level_medium), centerX  + labelMargin, y + textHalfHeight / 2, textPaint);
            } else if (i == 0) {
                canvas.drawText(context.getResources().getString(R.string.pir_level_high), centerX  + labelMargin, y + textHalfHeight / 2, textPaint);
            }
        }
        // Runs from the first tick to lastY, the last tick drawn.
        canvas.drawLine(centerX, topY, centerX, lastY, tickPaint);

        if (showCursorCircle) {
            if (deviceOffline) {
                canvas.drawCircle(centerX, cursorY, cursorRadius, offlinePaint);
            } else {
                canvas.drawCircle(centerX, cursorY, cursorRadius, cursorPaint);
            }
            // The stripes are 2 * arrowHalfWidth wide, 12dp against the cursor's 16dp diameter, so
            // they stay inside the disc. With 1.5dp spacing and a 1.5dp stroke, neighbouring
            // stripes touch edge to edge.
            canvas.drawLine(centerX - arrowHalfWidth, cursorY - arrowOffset, centerX + arrowHalfWidth, cursorY - arrowOffset, topArrowPaint);
            canvas.drawLine(centerX - arrowHalfWidth, cursorY, centerX + arrowHalfWidth, cursorY, middleArrowPaint);
            canvas.drawLine(centerX - arrowHalfWidth, cursorY + arrowOffset, centerX + arrowHalfWidth, cursorY + arrowOffset, bottomArrowPaint);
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
        // Divides the usable height into max intervals. max must be nonzero and set before
        // measuring, since setMax does not request a new layout.
        step = (measuredHeight - topY * 2) / max;

    }

    private int centerX;
    long lastToastTime = 0;
    boolean showCursorCircle = true;

    public void setShowCursorCircle(boolean showCursor) {
        showCursorCircle = showCursor;
        invalidate();
    }

    /**
     * Code 0 leaves the index unchanged and still shows the cursor; only
     * setShowCursorCircle(false) hides it. Codes 15, 5 and 1 map to indexes 2, 1 and 0.
     */
    public void setValue(int value) {
        showCursorCircle = true;
        if (value != 0) {
            if (value == 15) {
                this.value = 2;
            } else if (value == 5) {
                this.value = 1;
            } else if (value == 1) {
                this.value = 0;
            }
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
        // Offline touches are consumed without changing value; the toast repeats only after more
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
                // The index is computed from raw Y, ignoring topY; it is clamped on move and release.
                value = (int) (event.getY() / step);
                break;
            case MotionEvent.ACTION_UP:
                // The redraw is only scheduled here, so the clamping that follows takes effect
                // before onDraw runs.
                invalidate();
                System.out.println("ddd value=" + value);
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
