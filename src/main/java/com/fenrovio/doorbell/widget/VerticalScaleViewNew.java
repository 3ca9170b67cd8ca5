/*
 * Draws a vertical scale of evenly spaced dots from minValue to maxValue, with a label beside each
 * dot, a line joining them, and a larger cursor circle on the dot at currentValue. onMeasure
 * derives itemSpacing so the dots fill the view height minus paddingTop at top and bottom, and
 * onDraw uses that spacing to place them. Touches turn the y position into a step index, clamp it
 * to 0..maxValue and report it through SetValueCallBack. setValue maps the sensitivity values 15,
 * 10, 5 and 1 to steps 3 to 0, and 0 hides the cursor. In the offline state the cursor turns gray,
 * and touches only show a throttled toast.
 */
package com.fenrovio.doorbell.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.fenrovio.doorbell.R;
import com.fenrovio.doorbell.sth.DensityUtils;

/**
 * 界面节点分布图（含标记圈）
 */
public class VerticalScaleViewNew extends View {
    /**
     * Step range and selected step; onMeasure divides by maxValue, so it must not be zero.
     */
    int minValue = 0;
    int maxValue = 3;
    int currentValue = 1;
    private int textSize = 11;
    /**
     * Placeholder in pixels; onMeasure replaces it before the first draw.
     */
    private int itemSpacing = 28;
    private int textOffsetX;
    /**
     * Set in onMeasure to half the text size in pixels, and onDraw adds half of it again to each
     * label baseline; with 22 px text this is 11, and labels sit 5 px below their dot's centre.
     */
    int textOffsetY;
    /**
     * Both are recomputed on every onDraw pass: lastLineY ends as the last dot's y, and cursorY as
     * the selected dot's y.
     */
    protected int lastLineY;
    private int cursorY;
    private int measuredWidth;
    private int measuredHeight;
    private int strokeWidth;
    Context context;
    boolean touchable = true;
    SetValueCallBack callBack;
    /**
     * Time of the last offline toast, used to show it at most once per 2000 ms.
     */
    long lastToastTime = 0;
    private int paddingTop;//线距离上边距的距离，该参数跟线的长度和点的间距有关
    private int dotRadius;//点的半径
    private int cursorRadius;//移动的小球点半径
    private Paint linePaint;
    private Paint cursorPaint;
    private Paint grayPaint;
    private Paint textPaint;//文字画笔
    boolean indicatorVisible = true;//值为0时不显示游标
    boolean deviceOffline = false;//设备是否离线

    private int centerX;

    /**
     * The only constructor, so the view is created with an AttributeSet, as when inflated from
     * XML.
     */
    public VerticalScaleViewNew(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context, attrs);
    }

    /**
     * Converts the dp sizes to pixels and builds the four paints; onDraw relies on all of them
     * being set here.
     */
    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        textOffsetX = DensityUtils.dp2px(context, 20.0F);
        strokeWidth = DensityUtils.dp2px(VerticalScaleViewNew.this.context, 2.0F);
        cursorRadius = DensityUtils.dp2px(VerticalScaleViewNew.this.context, 8.0F);
        dotRadius = DensityUtils.dp2px(VerticalScaleViewNew.this.context, 5.0F);
        paddingTop = DensityUtils.dp2px(VerticalScaleViewNew.this.context, 10.0F);
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setColor(getResources().getColor(R.color.zone_view_distance_bg));
        linePaint.setStrokeWidth(strokeWidth);

        cursorPaint = new Paint();
        cursorPaint.setAntiAlias(true);
        cursorPaint.setColor(getResources().getColor(R.color.cursor_color));
        cursorPaint.setTextSize(DensityUtils.sp2px(VerticalScaleViewNew.this.context, textSize));

        grayPaint = new Paint();
        grayPaint.setAntiAlias(true);
        grayPaint.setColor(getResources().getColor(R.color.zone_view_dark_gray));
        grayPaint.setTextSize(DensityUtils.sp2px(VerticalScaleViewNew.this.context, textSize));

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(getResources().getColor(R.color.zone_view_distance_bg));
        textPaint.setTextSize(DensityUtils.sp2px(VerticalScaleViewNew.this.context, textSize));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The dots, the line and the cursor all share this x, a quarter of the width; labels start
        // textOffsetX to its right.
        centerX = getMeasuredWidth() / 4;
        int height = getMeasuredHeight();
        for (int dot = minValue; dot < maxValue + 1; dot++) {
            final int finalY;
            // Both branches give (dot - minValue) * itemSpacing + paddingTop; with height 400,
            // paddingTop 20 and maxValue 3, spacing is (400 - 40) / 3 = 120 and the dots fall at
            // 20, 140, 260 and 380.
            int cy = (dot - minValue) * itemSpacing;
            if (cy == 0) {
                finalY = paddingTop;
            } else {
                finalY = cy + paddingTop;
            }

            // If currentValue is outside the drawn range, cursorY keeps its value from an earlier
            // pass.
            if (dot == currentValue) {
                cursorY = finalY;
            }
            lastLineY = finalY;

            if ((finalY > 0) || (finalY < height)) {
                canvas.drawCircle(centerX, finalY, dotRadius, linePaint);
            }

            // Labels are keyed by step: 0 uses the _high string, 1 _standard, 2 _medium, 3 _low
            // and 4 "OFF"; other steps get no label.
            if (dot == 4) {
                canvas.drawText("OFF", centerX + textOffsetX, finalY + textOffsetY / 2, textPaint);
            } else if (dot == 3) {
                canvas.drawText(context.getString(R.string.vertical_scale_view_new_low), centerX + textOffsetX, finalY + textOffsetY / 2, textPaint);
            } else if (dot == 2) {
                canvas.drawText(context.getString(R.string.vertical_scale_view_new_medium), centerX + textOffsetX, finalY + textOffsetY / 2, textPaint);
            } else if (dot == 1) {
                canvas.drawText(context.getString(R.string.vertical_scale_view_new_standard), centerX + textOffsetX, finalY + textOffsetY / 2, textPaint);
            } else if (dot == 0) {
                canvas.drawText(context.getString(R.string.vertical_scale_view_new_high), centerX + textOffsetX, finalY + textOffsetY / 2, textPaint);
            }
        }
        // Drawn after the dots with the same paint, running from the first dot to lastLineY.
        canvas.drawLine(centerX, paddingTop, centerX, lastLineY, linePaint);
        // The scale is still drawn when the cursor is hidden; only the cursor is skipped.
        if (!indicatorVisible) {
            return;
        }
        if (deviceOffline) {
            canvas.drawCircle(centerX, cursorY, cursorRadius, grayPaint);
        } else {
            canvas.drawCircle(centerX, cursorY, cursorRadius, cursorPaint);
        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 测量宽度
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY) {
            // 匹配父布局或者指定了具体数值
            measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        } else {
            // 包裹内容 默认200dp
            measuredWidth = (int) (200 * context.getResources().getDisplayMetrics().density + 0.5);
        }

        // 测量高度
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            // 匹配父布局或者指定了具体数值
            measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
        } else {
            // 包裹内容 默认高度是屏幕高度
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            measuredHeight = metrics.heightPixels;
        }

        // 设置测量后的宽高。
        setMeasuredDimension(measuredWidth, measuredHeight);
        // Recomputed on every measure pass with integer division, so any remainder of the height
        // is left below the last dot.
        textOffsetY = DensityUtils.sp2px(context, textSize) / 2;
        itemSpacing = (measuredHeight - paddingTop * 2) / maxValue;
        System.out.println("ddd space=" + itemSpacing + "_height=" + measuredHeight);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true consumes the event even when touch is disabled or the device is offline.
        if (!touchable) {
            return true;
        }
        if (deviceOffline) {
            if (System.currentTimeMillis() - lastToastTime > 2000) {
                EUtils.showToastRes(context, R.string.device_offline, Toast.LENGTH_LONG);
                lastToastTime = System.currentTimeMillis();
            }
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Maps the touch y straight to a step by dividing by itemSpacing, without
                // subtracting paddingTop; it is clamped to 0..maxValue on move and release.
                currentValue = (int) (event.getY() / itemSpacing);
                break;
            case MotionEvent.ACTION_MOVE:
                // invalidate only schedules a redraw, so the clamping below still runs before
                // onDraw reads currentValue.
                currentValue = (int) (event.getY() / itemSpacing);
                invalidate();
                if (currentValue <= 0) {
                    currentValue = 0;
                }
                if (currentValue > maxValue) {
                    currentValue = maxValue;
                }
                // Fires on every move event, even if the step has not changed; callBack must be
                // set before the user touches the view.
                callBack.onValueChanged(currentValue);
                break;
            // Uses the step from the last down or move event, clamped, and reports it once more.
            case MotionEvent.ACTION_UP:
                invalidate();
                System.out.println("ddd value=" + currentValue);
                if (currentValue <= 0) {
                    currentValue = 0;
                }
                if (currentValue > maxValue) {
                    currentValue = maxValue;
                }
                callBack.onValueChanged(currentValue);
                break;
        }
        return true;
    }

    /**
     * Redraws at once so the cursor colour reflects the new state.
     */
    public void setDeviceOffline(boolean deviceOffline) {
        this.deviceOffline = deviceOffline;
        invalidate();
    }

    /**
     * 根据灵敏度值设置当前刻度，值为0时不显示游标。
     */
    public void setValue(int value) {
        // Any other nonzero value shows the cursor but keeps the previous step; for example,
        // setValue(10) selects step 2.
        indicatorVisible = true;
        if (value == 0) {
            indicatorVisible = false;
        } else if (value == 15) {
            currentValue = 3;
        } else if (value == 10) {
            currentValue = 2;
        } else if (value == 5) {
            currentValue = 1;
        } else if (value == 1) {
            currentValue = 0;
        }
        invalidate();
    }

    /**
     * itemSpacing picks up a new maximum only at the next onMeasure, and the drawing only at the
     * next redraw.
     */
    public void setMax(int max) {
        maxValue = max;
    }

    public void setMin(int min) {
        minValue = min;
    }

    public void setSetValueCallBack(SetValueCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Receives the clamped step index (0..maxValue), not the sensitivity value that setValue
     * takes.
     */
    public interface SetValueCallBack {
        void onValueChanged(int currentValue);
    }

    public void setTouchable(boolean touchable) {
        this.touchable = touchable;
    }
}
