/*
 * Paints on its own transparent surface above the window, clearing it on each frame so the picture
 * below stays visible. For the spinner, call setRunning(true) and then startDraw, which posts spin
 * on the view's queue; spin repaints and reposts itself every 80ms until running turns false.
 * drawRects paints the boxes as one frame, and a later spinner frame or stopDraw clears them. All
 * painting goes through paintSurface, which locks, clears, draws and posts the canvas.
 */
package com.fenrovio.doorbell.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.SurfaceView;

import com.fenrovio.doorbell.bean.RectInfo;

import java.util.List;

/**
 * A transparent surface laid over a playing clip: it turns a loading arc while the clip starts
 * (setRunning, startDraw, stopDraw) and frames what the device detected (drawRects).
 */
public class SurfaceViewDrawShape extends SurfaceView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Volatile, so a change made on any thread is seen by the next spin step.
     */
    private volatile boolean running;
    private int angle;
    /**
     * A single Runnable instance, so removeCallbacks can find and drop the pending step.
     */
    private final Runnable spin = this::drawSpinner;

    public SurfaceViewDrawShape(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Placed on top with a transparent format, so only what is painted covers the picture
        // beneath.
        setZOrderOnTop(true);
        getHolder().setFormat(PixelFormat.TRANSPARENT);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(6f);
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    /** Turns the loading arc while running. */
    public void startDraw() {
        // Dropping a pending step first keeps a second startDraw from running two spin loops at
        // double speed.
        removeCallbacks(spin);
        post(spin);
    }

    /** Clears the surface. */
    public void stopDraw() {
        // running is cleared before painting, so paintSurface(null) only clears the surface and
        // draws no arc.
        running = false;
        removeCallbacks(spin);
        paintSurface(null);
    }

    /** Frames each detected box. */
    public void drawRects(List<RectInfo> rects) {
        paintSurface(rects);
    }

    private void drawSpinner() {
        if (!running) return;
        // Each 80ms step turns the arc by 30°, so a full turn takes 12 steps, about a second.
        angle = (angle + 30) % 360;
        paintSurface(null);
        postDelayed(spin, 80);
    }

    private void paintSurface(List<RectInfo> rects) {
        android.view.Surface surface = getHolder().getSurface();
        // Before the surface is created or after it is destroyed there is nothing to lock, so the
        // frame is skipped.
        if (surface == null || !surface.isValid()) return;
        Canvas canvas = getHolder().lockCanvas();
        if (canvas == null) return;
        // CLEAR mode wipes the last frame to fully transparent; a normal draw of TRANSPARENT would
        // leave it unchanged.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        if (rects != null) {
            paint.setColor(Color.GREEN);
            for (RectInfo r : rects) {
                // The RectInfo offsets are drawn as given, in surface pixels, with no scaling.
                canvas.drawRect(r.getXOffset(), r.getYOffset(), r.getXOffset() + r.getWidthOffset(), r.getYOffset() + r.getHeightOffset(), paint);
            }
        } else if (running) {
            paint.setColor(Color.WHITE);
            float cx = getWidth() / 2f, cy = getHeight() / 2f, radius = Math.min(cx, cy) / 4f;
            // A 270° arc whose radius is a quarter of the smaller half-size, starting at angle, so
            // each step moves it on by 30°.
            canvas.drawArc(cx - radius, cy - radius, cx + radius, cy + radius, angle, 270, false, paint);
        }
        // Every successful lock is paired with this post; without it the surface would stay
        // locked.
        getHolder().unlockCanvasAndPost(canvas);
    }
}
