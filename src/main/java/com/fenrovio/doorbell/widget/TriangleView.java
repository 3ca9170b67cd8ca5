/*
 * Draws a white, round-cornered equilateral triangle with three selectable circles near its
 * corners, each labelled by text bent along an arc, plus wide round-capped bands that can run from
 * each circle to one shared point. onMeasure derives the height from the exact width, rebuilds the
 * triangle path and sets each band's end to its circle's center, so the bands start with zero
 * length. The public setters move those ends and redraw, and the getCircle*Stop getters return the
 * shared meeting point. Touches are hit-tested against square boxes around the circle centers and
 * reported through the nested listener, while setSelectedMode and setClosed only change what
 * onDraw paints.
 */
package com.fenrovio.doorbell.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.fenrovio.doorbell.R;
import com.fenrovio.doorbell.sth.DensityUtils;
import com.fenrovio.doorbell.sth.LogUtil;

public class TriangleView extends View {
    private String tag = "TriangleView";
    int width;

    int height;

    private Paint unSelectPrint = new Paint();
    private Paint selectPrint = new Paint();

    /**
     * End points of the three bands drawn in onDraw. onMeasure resets them to the circle centers,
     * and only the setters below move them.
     */
    float circleALineStopY;
    float circleBLineStopX;
    float circleBLineStopY;
    float circleCLineStopX;
    float circleCLineStopY;
    /**
     * Set to a third of the width in onMeasure and fed to the CornerPathEffect that rounds the
     * triangle's corners.
     */
    float cornerRadius;
    Bitmap checkBitmap;

    CornerPathEffect pathEffect;
    float downX;
    float downY;
    private float circleX;
    private float circleY;
    /**
     * The default of 100 is replaced by 32dp in init; this radius also sets the band stroke width
     * and the size of the touch boxes.
     */
    private int circleRadius = 100;

    Path trianglePath = new Path();
    /**
     * While true the check bitmap is hidden; onDraw paints it at the bands' meeting point only
     * when this is false.
     */
    boolean closed = true;

    /**
     * Messages are handled on the thread whose Looper this Handler was created on, which is the
     * thread that built the view.
     */
    private Handler handler = new Handler(msg -> handleMessage(msg));

    /**
     * Only what == 1 is acted on, by scheduling a redraw; every other code is ignored. Returning
     * false reports the message as unhandled.
     */
    private boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                invalidate();
                break;
        }
        return false;
    }

    /**
     * With yOffset at 0 this is h/3 + (h - h/3)/2 = 2h/3. For width 1080, h = 935, giving about
     * 623.3, the same Y used for the check bitmap.
     */
    public float getCircleALineStopY() {
        return height / 3f - yOffset + (height - height / 3f - yOffset) / 2f;
    }

    public float getCircleBLineStartX() {
        return (float) (width / 4f);
    }

    public float getCircleBLineStartY() {
        return circleBLineStopY = height * 5 / 6f - yOffset;
    }

    /**
     * w/4 + w/4 = w/2, so band B ends on the vertical center line, where band A runs.
     */
    public float getCircleBLineStopX() {
        return width / 4f + width / 4f;
    }

    /**
     * With yOffset at 0 this is 5h/6 - h/6 = 2h/3, the same meeting point as band A.
     */
    public float getCircleBLineStopY() {
        return circleBLineStopY = height * 5 / 6f - yOffset - (height / 6f) - yOffset / 2;
    }

    public float getCircleCLineStartX() {
        return width * 3 / 4f;
    }

    public float getCircleCLineStartY() {
        return circleCLineStopY = height * 5 / 6f - yOffset;
    }

    public float getCircleCLineStopX() {
        return width * 3 / 4f - width / 4f;
    }

    /**
     * Also 2h/3 with yOffset at 0, so all three bands end at (w/2, 2h/3).
     */
    public float getCircleCLineStopY() {
        return height * 5 / 6f - (height / 6f) - yOffset - yOffset / 2;
    }

    private Paint linePaint;
    /**
     * Replaced by 5dp in init; it widens each label oval beyond its circle so the text sits just
     * outside the disc.
     */
    private int padding = 15;
    public int getSelectedMode() {
        return selectedMode;
    }

    public float getStartY() {
        return height / 3f - yOffset;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Paint order sets layering: triangle, then bands, then circles over the band ends, then
        // labels, and the check bitmap last on top.
        canvas.drawPath(trianglePath, trianglePaint);
        canvas.drawLine(width / 2f, height / 3f - yOffset, width / 2f, circleALineStopY, linePaint);
        canvas.drawLine(width / 4f, height * 5 / 6f - yOffset, circleBLineStopX, circleBLineStopY, linePaint);
        canvas.drawLine(width * 3 / 4f, height * 5 / 6f - yOffset, circleCLineStopX, circleCLineStopY, linePaint);

        // selectedMode 1, 2 and 3 highlight circles A, B and C; any other value, such as the
        // initial 0, leaves all three unselected.
        if (selectedMode == 1) {
            canvas.drawCircle(width / 2f, height / 3f - yOffset, circleRadius, selectPrint);
        } else {
            canvas.drawCircle(width / 2f, height / 3f - yOffset, circleRadius, unSelectPrint);
        }
        String notifyHumanA = getResources().getString(R.string.human_detection_notification_text);
        int textWidthHumanA = (int) textPaint.measureText(notifyHumanA);
        // Circumference in px of a circle 10px wider than the disc, used to turn a text width into
        // degrees. With circleRadius 84: (int)(94 * 2 * PI) = 590.
        int notifyPic = (int) ((circleRadius + 10) * 2 * Math.PI);
        RectF oval = new RectF((int) (width / 2f - circleRadius - padding), (int) (height / 3f - yOffset - circleRadius - padding), (int) (width / 2f + circleRadius + padding), (int) (height / 3f - yOffset + circleRadius + padding));// 设置个新的长方形，扫描测量

        Path notificationPathA = new Path();
        // Sweep = textWidth * 360 / notifyPic in integer degrees, and the start is 270 - sweep/2,
        // which centers the text at 270 degrees, the top of the circle. Text 120px wide: sweep 73,
        // start 270 - 36 = 234.
        notificationPathA.addArc(oval, 180 - textWidthHumanA * 360 / notifyPic / 2 + 90, textWidthHumanA * 360 / notifyPic);
        canvas.drawTextOnPath(notifyHumanA, notificationPathA, 0, 0, textPaint);

        if (selectedMode == 2) {
            canvas.drawCircle(width / 4f, height * 5 / 6f - yOffset, circleRadius, selectPrint);
        } else {
            canvas.drawCircle(width / 4f, height * 5 / 6f - yOffset, circleRadius, unSelectPrint);
        }
        String notifyImgB = getResources().getString(R.string.human_detection_notification_img);
        int textWidthImgB = (int) textPaint.measureText(notifyImgB);
        RectF ovalB = new RectF((int) (width / 4f - circleRadius - padding), (int) (height * 5 / 6f - yOffset - circleRadius - padding), (int) (width / 4f + circleRadius + padding), (int) (height * 5 / 6f - yOffset + circleRadius + padding));// 设置个新的长方形，扫描测量
        Path notificationPathB = new Path();
        // The start is 495 - sweep/2, so the label is centered at 135 degrees, lower left. If the
        // text is wider than the circle's diameter, the start is fixed at 70 degrees instead.
        notificationPathB.addArc(ovalB, textWidthImgB > circleRadius * 2 ? 70 : (180 - textWidthImgB * 360 / notifyPic / 2) + 315, textWidthImgB * 360 / notifyPic);
        canvas.drawTextOnPath(notifyImgB, notificationPathB, 0, 0, textPaint);


        if (selectedMode == 3) {
            canvas.drawCircle(width * 3 / 4f, height * 5 / 6f - yOffset, circleRadius, selectPrint);
        } else {
            canvas.drawCircle(width * 3 / 4f, height * 5 / 6f - yOffset, circleRadius, unSelectPrint);
        }
        String notifyVideoC = getResources().getString(R.string.human_detection_notification_video);
        int textWidthVideoC = (int) textPaint.measureText(notifyVideoC);
        RectF ovalC = new RectF((int) ((width * 3 / 4f) - circleRadius - padding), (int) (height * 5 / 6f - yOffset - circleRadius - padding), (int) ((width * 3 / 4f) + circleRadius + padding), (int) (height * 5 / 6f - yOffset + circleRadius + padding));// 设置个新的长方形，扫描测量

        Path notificationPathC = new Path();
        // The start is 395 - sweep/2, which centers this label at 35 degrees, lower right of
        // circle C.
        notificationPathC.addArc(ovalC, 180 - textWidthVideoC * 360 / notifyPic / 2 + 215, textWidthVideoC * 360 / notifyPic);
        canvas.drawTextOnPath(notifyVideoC, notificationPathC, 0, 0, textPaint);
        // Drawn centered on (w/2, 2h/3), the point where all three bands meet.
        if (!closed) {
            canvas.drawBitmap(checkBitmap, width / 2f - checkBitmap.getWidth() / 2, height / 3f - yOffset + (height - height / 3f - yOffset) / 2f - checkBitmap.getHeight() / 2, bitmapPaint);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Records the view's screen position in mViewX and mViewY; in this class the values are
        // only logged.
        getLocationOnScreen(location);
        mViewX = location[0];
        mViewY = location[1];
        LogUtil.log(tag, "mViewX=" + mViewX + "  mViewY=" + mViewY);
    }

    /**
     * These are the values handleTouch reports and that selectedMode compares against in onDraw.
     */
    public static int MODE_CIRCLE_A = 1;
    public static int MODE_CIRCLE_B = 2;
    public static int MODE_CIRCLE_C = 3;
    public int selectedMode = 0;

    /**
     * Nothing in this class assigns yOffset, so every yOffset term stays 0 and the drawn centers
     * match the hit boxes in handleTouch.
     */
    private int yOffset = 0;
    /**
     * Becomes 10dp in init and is added to the measured height, leaving room below the base for
     * the triangle's 10dp shadow.
     */
    private int bottomPadding = 0;

    @SuppressLint("DrawAllocation")
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Only an exact width is honored; any other spec gives width 0, so the height is 0 and the
        // view is just bottomPadding tall.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY) {
            width = MeasureSpec.getSize(widthMeasureSpec);
        } else {
            width = 0;
        }
        // The height of an equilateral triangle with side width. For width 1080: (int)(1080 *
        // 0.866) = 935.
        height = (int) (width * Math.sqrt(3) / 2f);
        // Each band's end is reset to its own circle's center, so a new measure pass undoes any
        // earlier setter calls.
        circleALineStopY = height / 3f - yOffset;
        circleBLineStopX = width / 4f;
        circleBLineStopY = height * 5 / 6f - yOffset;
        circleCLineStopX = width * 3 / 4f;
        circleCLineStopY = height * 5 / 6f - yOffset;
        // Hit-test center for circle A. It omits yOffset, which is always 0 here.
        circleX = width / 2f;
        circleY = height / 3f;
        cornerRadius = width / 3f;
        pathEffect = new CornerPathEffect(cornerRadius);
        trianglePaint.setPathEffect(pathEffect);
        // The triangle path is reset and rebuilt on every measure pass for the current size.
        trianglePath.reset();
        trianglePath.moveTo(width / 2f, 0);
        trianglePath.lineTo(width, height);
        trianglePath.lineTo(0, height);
        trianglePath.close();
        // Only the width and height are set here; the circle positions themselves are recomputed
        // from these fields in onDraw.
        setMeasuredDimension(width, height + bottomPadding);
    }

    private Paint textPaint;
    int[] location = new int[2];
    private Paint bitmapPaint;
    private Paint updatePaint = new Paint();

    /**
     * Requires the context field to be set first. circleRadius must be assigned before linePaint's
     * stroke width, which is derived from it.
     */
    private void init() {
        circleRadius = DensityUtils.dp2px(context, 32);
        bottomPadding = DensityUtils.dp2px(context, 10);
        padding = DensityUtils.dp2px(context, 5);
        unSelectPrint.setAntiAlias(true);
        unSelectPrint.setColor(getResources().getColor(R.color.circle_bg_un));
        selectPrint.setAntiAlias(true);
        selectPrint.setColor(getResources().getColor(R.color.circle_bg_sel));
        trianglePaint.setAntiAlias(true);
        trianglePaint.setColor(getResources().getColor(R.color.white));
        trianglePaint.setShadowLayer(DensityUtils.dp2px(context, 10f), 0, 0, getResources().getColor(R.color.alpha_black_bg));
        updatePaint.setAntiAlias(true);
        updatePaint.setColor(getResources().getColor(R.color.alpha_black_update));
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setColor(getResources().getColor(R.color.circle_selected));
        // The stroke is as wide as a circle's diameter with round caps, so each band is a capsule
        // as wide as the disc it leaves.
        linePaint.setStrokeWidth(circleRadius * 2);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(getResources().getColor(R.color.text_color_black));
        textPaint.setTextSize(DensityUtils.sp2px(context, 12f));
        textPaint.setShadowLayer(DensityUtils.dp2px(context, 0.5f), 0, 0, getResources().getColor(R.color.text_color_black));
        checkBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.his_item_check);
    }

    /**
     * Each setter moves one band end and schedules a redraw; the values stay until the next
     * onMeasure resets them.
     */
    public void setCircleALineStopY(float circleALineStopY) {
        this.circleALineStopY = circleALineStopY;
        invalidate();
    }

    public void setCircleBLineStopX(float circleBLineStopX) {
        this.circleBLineStopX = circleBLineStopX;
        invalidate();
    }

    public void setCircleBLineStopY(float circleBLineStopY) {
        this.circleBLineStopY = circleBLineStopY;
        invalidate();
    }

    public void setCircleCLineStopX(float circleCLineStopX) {
        this.circleCLineStopX = circleCLineStopX;
        invalidate();
    }

    public void setCircleCLineStopY(float circleCLineStopY) {
        this.circleCLineStopY = circleCLineStopY;
        invalidate();
    }

    public void setClosed(boolean closed) {
        this.closed = closed;
        invalidate();
    }

    private float mViewX;
    private float mViewY;

    public TriangleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The context is stored before init() runs, because init reads the field for its dp and sp
        // conversions.
        this.context = context;
        init();
    }

    private OnTouchListener listener;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // DOWN and UP are forwarded and every action returns true, so the view keeps the whole
        // gesture even when no circle is hit.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
            handleTouch(downX, downY, event.getAction());
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // UP reuses the coordinates saved at DOWN, so the release is reported for the circle
            // that was pressed, wherever the finger lifts.
            handleTouch(downX, downY, event.getAction());
            return true;
        }
        return true;
    }

    /**
     * Each box is a 2r square around a circle center, so its corners outside the disc also count.
     * The first box that matches wins. A listener must be set before touches arrive, since it is
     * called without a check.
     */
    private void handleTouch(float downX, float downY, int action) {
        if (downX > circleX - circleRadius && downX < circleX + circleRadius && downY > circleY - circleRadius && downY < circleY + circleRadius) {
            listener.onSelect(MODE_CIRCLE_A, action);
            return;
        }
        if (downX > width / 4f - circleRadius && downX < width / 4f + circleRadius && downY > height * 5 / 6f - circleRadius && downY < height * 5 / 6f + circleRadius) {
            listener.onSelect(MODE_CIRCLE_B, action);
            return;
        }
        if (downX > width * 3 / 4f - circleRadius && downX < width * 3 / 4f + circleRadius && downY > height * 5 / 6f - circleRadius && downY < height * 5 / 6f + circleRadius) {
            listener.onSelect(MODE_CIRCLE_C, action);
            return;
        }
    }

    private Context context;

    /**
     * Only changes the highlight in onDraw. Touches do not call this; the listener decides.
     */
    public void setSelectedMode(int mode) {
        selectedMode = mode;
        invalidate();
    }


    /**
     * Within this class this nested type hides View.OnTouchListener, so the setter below is an
     * overload, not the View method.
     */
    public interface OnTouchListener {
        void onSelect(int selectedMode, int action);
    }

    public void setOnTouchListener(OnTouchListener onTouchListener) {
        listener = onTouchListener;
    }

    /**
     * Though declared last, this field initializer runs before the constructor body, so init() and
     * onMeasure can configure it.
     */
    private Paint trianglePaint = new Paint();
}
