/*
 * Draws a square circular progress indicator: a thick ring in the unreached color, a clockwise arc
 * from the top in the reached color over it, an inner dashed ring split the same way, and
 * optionally the percentage in the middle. The constructor reads colors, sizes and the progress
 * range from styled attributes and builds every paint once. Each onDraw cuts progress down to
 * maxProgress, recomputes center, radius and text size from the measured size, then paints the
 * layers back to front. Most setters store a field and call invalidate().
 */
package com.fenrovio.doorbell.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.fenrovio.doorbell.R;
import com.fenrovio.doorbell.sth.DensityUtils;

public class CircleProgressBar extends View {

    private static final int DEFAULT_COMPLETE_COLOR = Color.parseColor("#3DFF00"); // 绿色
    private static final int DEFAULT_UNCOMPLETE_COLOR = Color.parseColor("#493DFF00"); // 半透明绿色
    private static final int DEFAULT_TEXT_COLOR = Color.parseColor("#0091EA");
    private static final int DEFAULT_BACKGROUND_COLOR = Color.parseColor("#FAFAFA"); // 灰色

    /**
     * 画笔 画圆环的画笔
     */
    private Paint completePaint;
    private Paint circlePaint;
    /**
     * Paints for the inner dashed ring: the unreached one draws a full circle and the reached one
     * draws the progress sweep over it; both use one shared dash effect.
     */
    private Paint completeDashPaint;
    private Paint unCompleteDashPaint;
    private Paint textPaint;

    private Context context;

    /**
     * 圆圈宽带
     */
    private int strokeWidth;
    /**
     * Stroke width of the dashed ring, set from 5dp through DensityUtils.dp2px in initPaints, just
     * as strokeWidth is set from 15dp.
     */
    private int dashStrokeWidth;
    /**
     * 圆圈半径
     */
    private float radius;
    /**
     * 当前进度
     */
    private int progress;
    /**
     * 已完成进度的颜色
     */
    private int completeColor;
    /**
     * 未完成进度的颜色
     */
    private int unCompleteColor;
    /**
     * 最大进度
     */
    private int maxProgress;
    /**
     * 内部曲线块的半径
     */
    private float fillBlockRadius;
    /**
     * 字体颜色
     */
    private int textColor;
    /**
     * 字体大小
     */
    private float textSize;
    /**
     * 是否显示文字
     */
    private boolean showText;


    /**
     * 背景颜色
     */
    private int backgroundColor;

    /**
     * 圆心
     */
    private float centerX;
    private float centerY;

    //getter and setter
    public int getMaxProgress() {
        return maxProgress;
    }

    public int getProgress() {
        return progress;
    }

    public void setCompleteColor(int completeColor) {
        this.completeColor = completeColor;
        invalidate();
    }

    public void setMaxProgress(int maxProgress) {
        // Stores the absolute value, so -50 becomes 50; no redraw is requested here.
        this.maxProgress = Math.abs(maxProgress);
    }

    public void setProgress(int progress) {
        // The value is stored even when it lies outside 0..maxProgress; only in-range values
        // trigger invalidate(), and a value above the maximum is later cut to maxProgress in
        // onDraw.
        this.progress = progress;
        if (this.progress <= maxProgress && this.progress >= 0) {
            invalidate();
        }
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        invalidate();
    }

    public void setUnCompleteColor(int unCompleteColor) {
        this.unCompleteColor = unCompleteColor;
        invalidate();
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Each attribute is read by styleable index with its own default, so a view declared
        // without them gets the default colors, 12sp text, range 0..100 and visible text.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CircleProgressBar, 0, 0);
        completeColor = typedArray.getColor(0, DEFAULT_COMPLETE_COLOR);
        unCompleteColor = typedArray.getColor(8, DEFAULT_UNCOMPLETE_COLOR);
        textColor = typedArray.getColor(5, DEFAULT_TEXT_COLOR);
        fillBlockRadius = typedArray.getDimension(2, 0);
        textSize = typedArray.getDimension(6, spToPx(12));
        backgroundColor = typedArray.getInt(1, DEFAULT_BACKGROUND_COLOR);
        // The maximum is set before the progress so that setProgress checks the attribute value
        // against the final range instead of against 0.
        setMaxProgress(typedArray.getInt(3, 100));
        setProgress(typedArray.getInt(4, 0));
        // Any integer other than 1 hides the percentage text.
        showText = typedArray.getInt(7, 1) == 1;
        typedArray.recycle();

        // The paints copy the colors and text size read above, so they must be built after the
        // attributes are parsed.
        initPaints();
    }

    /**
     * 获取圆心和半径
     */
    private void updateGeometry() {
        // Integer division on the measured size: a 301 px view gives a center of 150.
        centerX = getMeasuredWidth() / 2;
        centerY = getMeasuredHeight() / 2;
        // Puts the middle of the ring stroke strokeWidth in from the edge, the same circle the
        // complete arc's inset rectangle traces; a 300 px view with a 45 px stroke gives radius
        // 105.
        radius = (float) (getMeasuredWidth() / 2 - strokeWidth);

        // An unset (0) or too large inner radius falls back to 85 percent of the ring radius,
        // 89.25 in the example above.
        if (fillBlockRadius <= 0 || fillBlockRadius >= radius) {
            fillBlockRadius = radius * 0.85f;
            Log.w("CircleProgressView", "fillblockraidus is inconformity " + fillBlockRadius);
        }
        // 当文字过长,自动调节字体大小
        String text = "100%";
        // Shrinks the text 2 px at a time until the widest label, 100%, is narrower than the inner
        // diameter; the smaller size stays on textPaint, so later draws start from it and the text
        // never grows back.
        while (textPaint.measureText(text) >= fillBlockRadius * 2) {
            textPaint.setTextSize(textPaint.getTextSize() - 2);
        }

    }

    private float dpToPx(float dp) {
        // Adds 0.5 so that the result rounds when the caller casts it to int.
        return dp * this.getResources().getDisplayMetrics().density + 0.5f;
    }

    /**
     * 在圆圈中画进度值
     *
     * @param canvas
     */
    private void drawProgressText(Canvas canvas) {
        // Truncates to a whole percent with no percent sign: progress 37 of 50 gives 0.74, then
        // 74.0, drawn as 74.
        String text = "" + (int) ((((float) getProgress() / (getMaxProgress() * 1.0f)) * 100));
        Rect bounds = new Rect();
        textPaint.getTextBounds(text, 0, text.length(), bounds);
        float textWidth = textPaint.measureText(text);
        float textHeight = bounds.height();
        // The text starts half its advance width left of center, and the baseline sits half the
        // glyph bounds height below center, which centers the digits vertically.
        canvas.drawText(text, centerX - textWidth / 2, centerY + textHeight / 2, textPaint);
    }

    /**
     * 画已完成进度的圆弧
     *
     * @param canvas
     */
    private void drawCompleteArc(Canvas canvas) {
        // Inset by strokeWidth on every side so the stroke, centered on the oval, follows the same
        // circle as the background ring.
        RectF rectF = new RectF(strokeWidth, strokeWidth, getWidth() - strokeWidth, getHeight() - strokeWidth);
        // Starts at -90 degrees, the top of the circle, and sweeps clockwise by progress/max of
        // 360: 25 of 100 gives a 90 degree arc ending at the right.
        canvas.drawArc(rectF, -90, (((float) getProgress() / (getMaxProgress() * 1.0f)) * 360), false, completePaint);
    }

    private void drawCompleteDashArc(Canvas canvas) {
        // Shrinks the oval by a further 15dp so the dashed ring sits inside the thick ring.
        int offset = this.strokeWidth + DensityUtils.dp2px(context, 15f);
        RectF rectF = new RectF(offset, offset, getWidth() - offset, getHeight() - offset);
        canvas.drawArc(rectF, -90, (((float) getProgress() / (getMaxProgress() * 1.0f)) * 360), false, completeDashPaint);
    }

    private void drawUnCompleteDashArc(Canvas canvas) {
        int offset = this.strokeWidth + DensityUtils.dp2px(context, 15f);
        RectF rectF = new RectF(offset, offset, getWidth() - offset, getHeight() - offset);
        // A full 360 degree dashed circle in the unreached color; onDraw paints it before the
        // reached dash arc so the reached part covers it.
        canvas.drawArc(rectF, -90, 360, false, unCompleteDashPaint);
    }

    /**
     * 画背景前景
     *
     * @param canvas
     */
    private void drawCircleBackground(Canvas canvas) {
        canvas.drawCircle(centerX, centerY, radius, circlePaint);
    }

    private void initPaints() {
        // Stroke widths are fixed here in pixels, so updateGeometry and the arc rectangles can use
        // them from the first draw on.
        strokeWidth = DensityUtils.dp2px(context, 15);
        dashStrokeWidth = DensityUtils.dp2px(context, 5);

        completePaint = new Paint();
        completePaint.setStyle(Paint.Style.STROKE);
        completePaint.setAntiAlias(true);
        completePaint.setStrokeWidth(strokeWidth);
        completePaint.setColor(completeColor);

        circlePaint = new Paint();
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setAntiAlias(true);
        circlePaint.setStrokeWidth(strokeWidth);
        circlePaint.setColor(unCompleteColor);


        // Dashes and gaps are both 4dp long with a phase of 1; both dashed paints share this one
        // effect object.
        DashPathEffect effect = new DashPathEffect(new float[]{DensityUtils.dp2px(context, 4), DensityUtils.dp2px(context, 4)}, 1);
        unCompleteDashPaint = new Paint();
        unCompleteDashPaint.setColor(unCompleteColor);
        unCompleteDashPaint.setStyle(Paint.Style.STROKE);
        unCompleteDashPaint.setPathEffect(effect);
        unCompleteDashPaint.setStrokeWidth(dashStrokeWidth);

        completeDashPaint = new Paint();
        completeDashPaint.setColor(completeColor);
        completeDashPaint.setStyle(Paint.Style.STROKE);
        completeDashPaint.setPathEffect(effect);
        completeDashPaint.setStrokeWidth(dashStrokeWidth);

        textPaint = new Paint();
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);
    }

    private float spToPx(float sp) {
        // Uses scaledDensity so the default 12sp text follows the user's font scale.
        return sp * getResources().getDisplayMetrics().scaledDensity;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 如果当前进度大于最大进度,将当前进度限制为最大进度
        if (progress > maxProgress) {
            Log.w("CircleProgressView", "progress exceed maxprogess ----");
            // Writes the capped value back, so getProgress returns maxProgress after such a draw.
            progress = maxProgress;
        }
        // 确定圆心和半径及字体大小
        updateGeometry();
        // 绘制背景大圆
        drawCircleBackground(canvas);
        // 绘制已完成的弧度
        drawCompleteArc(canvas);

        // The full dashed circle goes first, then the reached part over it.
        drawUnCompleteDashArc(canvas);
        drawCompleteDashArc(canvas);
        if (showText) {
            drawProgressText(canvas);
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Takes the smaller of the two offered sizes so the view is square; the size set by
        // super.onMeasure is replaced below.
        int widthMeasureSize = Math.min(MeasureSpec.getSize(widthMeasureSpec),
                MeasureSpec.getSize(heightMeasureSpec));

        // Keeps the side between 80dp and 1000dp; at density 2 an offered 100 px is raised to 160
        // px.
        if (widthMeasureSize >= dpToPx(1000)) {
            widthMeasureSize = (int) dpToPx(1000);
        } else if (widthMeasureSize <= dpToPx(80)) {
            widthMeasureSize = (int) dpToPx(80);
        }
        setMeasuredDimension(widthMeasureSize, widthMeasureSize);
    }
}
