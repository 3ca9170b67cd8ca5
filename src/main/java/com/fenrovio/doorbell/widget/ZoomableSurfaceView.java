/*
 * A SurfaceView that can be pinch-scaled, dragged and toggled between two zoom levels by a double
 * tap, all by replacing its FrameLayout size and moving it on screen. onLayout records the first
 * laid-out size and edges. Each zoom sets the size to that base size times scale. After each
 * resize or move, clampToBounds pulls the view back so its edges stay outside the recorded edges.
 * The touch listener passes every event to the scale detector first, turns dragging off while
 * several pointers are down, and counts taps over a short delay.
 */
package com.fenrovio.doorbell.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

public class ZoomableSurfaceView extends SurfaceView {

    /**
     * Layout edges from the first layout that has a zero base size; clampToBounds measures the
     * view against these.
     */
    int boundLeft, boundTop, boundRight, boundBottom;

    //region Private Objects.
    private ScaleGestureDetector scaleDetector;

    /**
     * Captured once, so every zoom derives its size from this base rather than from the previous
     * zoomed size.
     */
    private float baseWidth;
    private float baseHeight;

    /**
     * Set again only on ACTION_UP, so a pinch that ends with one finger still down does not turn
     * into a drag.
     */
    private boolean dragEnabled;

    private Handler handler;
    /**
     * Zoom factor relative to the base size; applyZoom treats any value above 1 as zoomed in.
     */
    private float scale;
    private float minScale;
    private float maxScale;

    private int tapCount = 0;

    //endregion
    private class ScaleListener
            extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        ZoomableSurfaceView zoomView;

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            Log.e("onGlobalLayout: ", zoomView.scale + " " + zoomView.baseWidth + " " + zoomView.baseHeight);
            // Factors multiply across gesture steps, e.g. scale 1.5 with factor 1.2 gives 1.8
            // before it is clamped to [minScale, maxScale].
            zoomView.scale *= detector.getScaleFactor();

            zoomView.scale = Math.max(
                    zoomView.minScale, Math.min(zoomView.scale, zoomView.maxScale));
            // Example: base 400x300 at scale 1.8 gives 720x540, with fractions truncated by the
            // int casts.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    (int) (zoomView.baseWidth * zoomView.scale),
                    (int) (zoomView.baseHeight * zoomView.scale));
            zoomView.setLayoutParams(layoutParams);

            // Growing or shrinking can leave an edge inside the bounds, so the position is
            // corrected right after.
            zoomView.clampToBounds(zoomView);
            return true;
        }
    }



    private class MyTouchListeners implements OnTouchListener {

        ZoomableSurfaceView zoomView;
        float offsetX, offsetY;

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {

            zoomView.scaleDetector.onTouchEvent(motionEvent);

            if (motionEvent.getPointerCount() > 1) {
                zoomView.dragEnabled = false;
            } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                zoomView.dragEnabled = true;
            }

            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Keeps the finger's offset from the view's corner, e.g. view x 50 and raw x
                    // 200 give -150, so a move to raw x 260 places the view at 110.
                    offsetX = zoomView.getX() - motionEvent.getRawX();
                    offsetY = zoomView.getY() - motionEvent.getRawY();
                    zoomView.tapCount += 1;
                    // Counts taps within the delay; a double tap toggles the zoom.
                    zoomView.handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (zoomView.tapCount == 1) {

                            } else if (zoomView.tapCount == 2) {
                                zoomView.applyZoom();
                            }

                            // Clearing every pending callback drops the checks posted by later
                            // taps in the same window, so one window gives one decision; three
                            // taps give none.
                            zoomView.handler.removeCallbacksAndMessages(null);
                            zoomView.tapCount = 0;
                        }
                    }, zoomDelayMs);
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (zoomView.dragEnabled) {
                        // A zero-duration animation moves the view at once to follow the finger.
                        zoomView.animate()
                                .x(motionEvent.getRawX() + offsetX)
                                .y(motionEvent.getRawY() + offsetY)
                                .setDuration(0)
                                .start();
                        zoomView.clampToBounds(zoomView);
                    }
                    break;
                default:
                    // Other actions are also reported as consumed, so no later touch handling
                    // receives them.
                    return true;
            }

            return true;
        }
    }

    /**
     * Example with bounds 0..1000 and width 1200: x 50 is moved to 0, and x -300, whose right edge
     * 900 falls short, is moved to -200.
     */
    private void clampToBounds(View view) {
        if (view.getX() > boundLeft) {
            view.animate()
                    .x(boundLeft)
                    .y(view.getY())
                    .setDuration(0)
                    .start();
        }
        if ((view.getWidth() + view.getX() < boundRight)) {
            view.animate()
                    .x(boundRight - view.getWidth())
                    .y(view.getY())
                    .setDuration(0)
                    .start();
        }
        if (view.getY() > boundTop) {
            view.animate()
                    .x(view.getX())
                    .y(boundTop)
                    .setDuration(0)
                    .start();
        }
        if ((view.getHeight() + view.getY() < boundBottom)) {
            view.animate()
                    .x(view.getX())
                    .y(boundBottom - view.getHeight())
                    .setDuration(0)
                    .start();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Base size and edges are captured only while both stored sizes are still 0, so layouts
        // caused by later zoom changes keep the original values.
        if (baseWidth == 0 && baseHeight == 0) {
            baseWidth = this.getWidth();
            baseHeight = this.getHeight();

            boundLeft = left;
            boundRight = right;
            boundTop = top;
            boundBottom = bottom;
        }
    }

    /**
     * Static, so all instances share this tap-counting window.
     */
    private static int zoomDelayMs = 200;

    /**
     * Example: scale 1 jumps to maxScale, and any scale above 1 returns to 1.
     */
    public void applyZoom() {
        if (scale > 1) scale = 1;
        else scale = maxScale;

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int) (baseWidth * scale), (int) (baseHeight * scale));
        this.setLayoutParams(layoutParams);

        clampToBounds(this);
    }

    /**
     * Used when the view is inflated from layout XML.
     */
    public ZoomableSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected ZoomableSurfaceView(){
        super(null);


    }
}
