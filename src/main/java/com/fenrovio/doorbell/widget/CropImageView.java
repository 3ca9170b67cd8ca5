/*
 * Shows a drawable fitted and centered in the view under a crop rectangle that can be moved and
 * resized, and dims everything outside that rectangle. setDrawable stores the image and the wanted
 * crop size and flags a layout; the next onDraw runs layoutImage once to compute fitBounds,
 * drawableBounds and cropBounds, and later draws only reapply them. onTouchEvent edits cropBounds
 * in place: a press picks a corner or the body through getHitRegion, moves resize or shift the
 * rectangle, and lifting the finger pushes it back into the view. getCropImage renders the
 * drawable at view size and cuts out the cropBounds region.
 */
package com.fenrovio.doorbell.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class CropImageView extends View {


    private boolean touchInsideCrop;
    /**
     * 1 while one pointer is down, 2 on the first event with several pointers, 3 on later
     * multi-pointer events; drags run only in state 1.
     */
    private int touchState;
    /**
     * Region getHitRegion gave at the last press, or DOUBLE_DOWN after a pointer is lifted; it
     * selects which edges a move changes.
     */
    public int dragMode;
    private float lastTouchX;
    private float lastTouchY;

    protected Drawable drawable;
    // 截取区初始尺寸(dp)
    private int originalWidth;
    private int originalHeight;

    /**
     * Drawn over the crop area with its bounds kept equal to cropBounds; its corner sizes also
     * define the touch zones in getHitRegion.
     */
    protected FloatDrawable cropFrameDrawable;

    /**
     * Hit regions: the four corners resize, CIRCLE moves the whole rectangle, and NONE and
     * DOUBLE_DOWN match no move case.
     */
    private static final int CIRCLE = 5;
    private static final int UP_LEFT = 1;
    private static final int UP_RIGHT = 2;
    private static final int DOWN_LEFT = 3;
    private static final int DOWN_RIGHT = 4;
    private static final int NONE = 6;
    private static final int DOUBLE_DOWN = 7;
    //  图片适配区域
    protected Rect fitBounds;
    //  图片成像区域
    protected Rect drawableBounds;
    // 图片截取区域
    protected Rect cropBounds;

    // 图片宽高比
    protected float aspectRatio;
    /**
     * Set by setDrawable so the next layoutImage recomputes every rectangle, and cleared
     * afterwards so the user's crop edits survive later redraws.
     */
    protected boolean needsLayout;
    protected Context context;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        fitBounds = new Rect();
        drawableBounds = new Rect();
        cropBounds = new Rect();
        cropFrameDrawable = new FloatDrawable(context);
    }

    /** Shows drawable under a crop frame that starts at cropWidth x cropHeight dp, shrunk to fit the view. */
    public void setDrawable(Drawable drawable, int cropWidth, int cropHeight) {
        this.drawable = drawable;
        this.originalWidth = cropWidth;
        this.originalHeight = cropHeight;
        this.needsLayout = true;
        invalidate();
    }

    /**
     * Shifts cropBounds without resizing it so its edges fall within 0..getWidth() and
     * 0..getHeight(). The right and bottom checks run last, so they win when both sides
     * overflow.
     */
    protected void clampCropBounds() {
        int left = cropBounds.left;
        int top = cropBounds.top;

        boolean moved = false;

        if (cropBounds.left < 0) {
            left = 0;
            moved = true;
        }

        if (cropBounds.top < 0) {
            top = 0;
            moved = true;
        }

        if (cropBounds.right > getWidth()) {
            left = getWidth() - cropBounds.width();
            moved = true;
        }

        if (cropBounds.bottom > getHeight()) {
            top = getHeight() - cropBounds.height();
            moved = true;
        }

        cropBounds.offsetTo(left, top);

        if (moved) {
            invalidate();
        }
    }

    protected void layoutImage() {
        if (needsLayout) {
            // 根据Drawable获得它的原宽高
            aspectRatio = (float) drawable.getIntrinsicWidth() / (float) drawable.getIntrinsicHeight();
            //dp to px
            float density = context.getResources().getDisplayMetrics().density;

            // 将图片适配区居中
            int width = Math.min(getWidth(), (int) (((float) drawable.getIntrinsicWidth() * density) + 0.5f));
            // Width is capped at both the drawable's pixel width (intrinsic width times density)
            // and the view width, and height follows the aspect ratio; if that is taller than the
            // view, height is capped instead and width recomputed. A 400x300 drawable at density 3
            // in a 1080x1920 view: 1200 capped to 1080, height 810, top 555.
            int height = (int) ((float) width / aspectRatio);
            if (height > getHeight()) {
                height = getHeight();
                width = (int) ((float) height * aspectRatio);
            }
            int left = (getWidth() - width) / 2;
            int top = (getHeight() - height) / 2;
            fitBounds.set(left, top, left + width, top + height);

            // 根据宽高比和适配区，设置按比例成像区
            drawableBounds.set(fitBounds);

            // 设置截取区
            int initialWidth = dpToPx(context, originalWidth);
            int initialHeight = dpToPx(context, originalHeight);

            if (initialWidth > getWidth()) {
                initialWidth = getWidth();
                // Scales the height by the original dp ratio in integer math: a 400x300 dp crop at
                // density 3 is 1200x900 px, too wide for 1080, so it becomes 1080 by 300*1080/400
                // = 810.
                initialHeight = originalHeight * initialWidth / originalWidth;
            }

            // Checked after the width step, so a result still taller than the view is shrunk again
            // by height with the same ratio.
            if (initialHeight > getHeight()) {
                initialHeight = getHeight();
                initialWidth = originalWidth * initialHeight / originalHeight;
            }

            left = (getWidth() - initialWidth) / 2;
            top = (getHeight() - initialHeight) / 2;

            cropBounds.set(left, top, left + initialWidth, top + initialHeight);

            needsLayout = false;
        }
        // Runs on every draw so both drawables follow the current rectangles, including the
        // changes touch makes to cropBounds.
        drawable.setBounds(drawableBounds);
        cropFrameDrawable.setBounds(cropBounds);
    }

    /**
     * 将dp值转换为px值，保证尺寸大小不变
     *
     * @param context 上下文
     * @param value   要转换的dp值
     * @return 转换后的px值
     */
    public int dpToPx(Context context, float value) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adds 0.5 before truncating so the result rounds to the nearest pixel.
        return (int) (value * scale + 0.5f);
    }

    public int getHitRegion(int x, int y) {
        // Corner zones are tested in the order top-left, top-right, bottom-left, bottom-right;
        // each is getOuterSizePx wide and getBorderSizePx tall, measured inward from its corner,
        // and where zones overlap on a small frame the earlier one wins. Any other point inside
        // the frame moves it; points outside give NONE.
        if (x >= cropFrameDrawable.getBounds().left && x < cropFrameDrawable.getBounds().left +
                cropFrameDrawable.getOuterSizePx() && y >= cropFrameDrawable.getBounds().top &&
                y < cropFrameDrawable.getBounds().top + cropFrameDrawable.getBorderSizePx()) {
            return UP_LEFT;
        } else if (x >= cropFrameDrawable.getBounds().right - cropFrameDrawable.getOuterSizePx() &&
                x < cropFrameDrawable.getBounds().right && y >= cropFrameDrawable.getBounds().top &&
                y < cropFrameDrawable.getBounds().top + cropFrameDrawable.getBorderSizePx()) {
            return UP_RIGHT;
        } else if (x >= cropFrameDrawable.getBounds().left && x < cropFrameDrawable.getBounds().left +
                cropFrameDrawable.getOuterSizePx() && y >= cropFrameDrawable.getBounds().bottom -
                cropFrameDrawable.getBorderSizePx() && y < cropFrameDrawable.getBounds().bottom) {
            return DOWN_LEFT;
        } else if (x >= cropFrameDrawable.getBounds().right - cropFrameDrawable.getOuterSizePx() &&
                x < cropFrameDrawable.getBounds().right && y >= cropFrameDrawable.getBounds().bottom -
                cropFrameDrawable.getBorderSizePx() && y < cropFrameDrawable.getBounds().bottom) {
            return DOWN_RIGHT;
        } else if (cropFrameDrawable.getBounds().contains(x, y)) {
            return CIRCLE;
        } else {
            return NONE;
        }

    }

    public Bitmap getCropImage() {
        // RGB_565 has no alpha channel; the bitmap has the view's size so cropBounds can serve
        // directly as source coordinates.
        Bitmap original = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.RGB_565);

        Canvas canvas = new Canvas(original);
        // Draws with the bounds layoutImage last set, so the image sits where it appears on
        // screen.
        drawable.draw(canvas);

        Matrix scaleMatrix = new Matrix();
        // With the bounds layoutImage sets, drawableBounds equals fitBounds and this scale is 1.
        float scale = (float) fitBounds.width() / (float) drawableBounds.width();
        scaleMatrix.postScale(scale, scale);

        // The region must lie inside the view-sized bitmap, or Bitmap.createBitmap throws.
        Bitmap cropped = Bitmap.createBitmap(original, cropBounds.left, cropBounds.top,
                cropBounds.width(), cropBounds.height(), scaleMatrix, true);

        original.recycle();

        return cropped;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A zero intrinsic size is rejected here because layoutImage divides by the intrinsic
        // height and derives the fit size from the width.
        if (drawable == null || drawable.getIntrinsicWidth() == 0 ||
                drawable.getIntrinsicHeight() == 0) {
            return;     // nothing to draw yet
        }


        layoutImage();
        drawable.draw(canvas);
        // 在截取区以外绘制半透明遮罩
        canvas.save(); // 保存画布状态
        // DIFFERENCE clips away the crop rectangle, so the translucent black fill covers only the
        // area around it; restore drops the clip before the frame is drawn.
        canvas.clipRect(cropBounds, Region.Op.DIFFERENCE);
        canvas.drawColor(Color.parseColor("#a0000000"));
        canvas.restore(); // 恢复画布
        cropFrameDrawable.draw(canvas);
    }


    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Extra pointers move the state from 1 to 2 and then to 3; it stays at 3 until a single
        // pointer remains.
        if (event.getPointerCount() > 1) {
            if (touchState == 1) {
                touchState = 2;
            } else if (touchState == 2) {
                touchState = 3;
            }
        } else {
            // Coming back to one pointer after multi-touch resets the last position, so the next
            // move does not jump by the distance the remaining finger travelled meanwhile.
            if (touchState == 2 || touchState == 3) {
                lastTouchX = event.getX();
                lastTouchY = event.getY();
            }
            touchState = 1;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = event.getX();
                lastTouchY = event.getY();

                // The hit region and whether the press lies inside the frame are fixed at press
                // time and used by every later move of the gesture.
                dragMode = getHitRegion((int) lastTouchX, (int) lastTouchY);

                touchInsideCrop = cropBounds.contains((int) event.getX(), (int) event.getY());

                break;
            case MotionEvent.ACTION_MOVE:
                // Moves during multi-touch (state 2 or 3) change nothing.
                if (touchState == 3) {

                } else if (touchState == 1) {
                    // Deltas are truncated to whole pixels while lastTouch is updated anyway, so
                    // sub-pixel motion is dropped, not accumulated.
                    int dx = (int) (event.getX() - lastTouchX);
                    int dy = (int) (event.getY() - lastTouchY);

                    lastTouchX = event.getX();
                    lastTouchY = event.getY();
                    //移动距离整数才能绘制
                    if (dx != 0 || dy != 0) {
                        switch (dragMode) {
                            case UP_LEFT:
                                // A corner drag moves only the two edges meeting at that corner:
                                // dragging top-left by (10, -5) moves left 10 px right and top 5
                                // px up.
                                cropBounds.set(cropBounds.left + dx, cropBounds.top + dy, cropBounds.right, cropBounds.bottom);
                                break;
                            case UP_RIGHT:
                                cropBounds.set(cropBounds.left, cropBounds.top + dy, cropBounds.right + dx, cropBounds.bottom);
                                break;
                            case DOWN_LEFT:
                                cropBounds.set(cropBounds.left + dx, cropBounds.top, cropBounds.right, cropBounds.bottom + dy);
                                break;
                            case DOWN_RIGHT:
                                cropBounds.set(cropBounds.left, cropBounds.top, cropBounds.right + dx, cropBounds.bottom + dy);
                                break;
                            case CIRCLE:
                                if (touchInsideCrop) {
                                    cropBounds.offset(dx, dy);
                                }
                                break;
                        }
                        // sort swaps edges that crossed during a drag, keeping left <= right and
                        // top <= bottom so width and height stay non-negative.
                        cropBounds.sort();
                        invalidate();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // Edges are pulled back inside the view only when the finger lifts, so the frame
                // may pass the border while it is being dragged.
                clampCropBounds();
                break;

            case MotionEvent.ACTION_POINTER_UP:
                // DOUBLE_DOWN matches no move case, so after a pointer is lifted nothing is
                // dragged until a new ACTION_DOWN picks a region.
                dragMode = DOUBLE_DOWN;
                break;

        }

        // Consumes every event so the view keeps receiving the rest of the gesture.
        return true;
    }
}
