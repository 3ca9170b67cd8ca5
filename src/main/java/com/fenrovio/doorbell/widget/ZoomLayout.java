/*
 * Turns touches on the frame into scale and translation of every child view. onTouchEvent feeds
 * each event to a ScaleGestureDetector for pinches and a GestureDetector for taps, double taps and
 * scrolls; both update the shared scale, dx and dy, and apply writes them to the children after
 * clamping the offset. The listener's begin and end calls bracket each touch sequence, from first
 * finger down to last finger up.
 */
package com.fenrovio.doorbell.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A frame that zooms its content with two fingers (1x to 4x), moves it with one finger while
 * zoomed when moving is enabled, and tells its listener of taps and of each gesture's start and end.
 */
public class ZoomLayout extends FrameLayout {
    private static final float MAX_SCALE = 4f;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    private ZoomLayoutGestureListener listener;
    private boolean enableMove;
    private float scale = 1f, dx, dy;

    public interface ZoomLayoutGestureListener {
        void onSingleTap();

        void onDoubleTap();

        void onGestureBegin();

        void onGestureEnd();
    }

    public ZoomLayout(Context context) {
        this(context, null);
    }

    public ZoomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The pinch factor multiplies the current scale and the result is held to 1..4,
                // e.g. 3 x 1.5 = 4.5 becomes 4.
                scale = Math.max(1f, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
                apply();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (listener != null) listener.onSingleTap();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Toggles between 1x and 2x; at 1x apply clamps dx and dy to 0, so the pan is
                // reset too.
                scale = scale > 1f ? 1f : 2f;
                apply();
                if (listener != null) listener.onDoubleTap();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Returning false at 1x or with moving disabled leaves the offset unchanged.
                if (!enableMove || scale <= 1f) return false;
                // distanceX/Y are the last position minus the new one, so they are subtracted to
                // make the content follow the finger.
                dx -= distanceX;
                dy -= distanceY;
                apply();
                return true;
            }
        });
    }

    public void setEnableMove(boolean enableMove) {
        this.enableMove = enableMove;
    }

    public void setZoomLayoutGestureListener(ZoomLayoutGestureListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && listener != null) listener.onGestureBegin();
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_UP && listener != null) listener.onGestureEnd();
        // Always consumed, so the frame keeps getting the rest of the gesture even when no
        // detector acted on an event.
        return true;
    }

    /** Scales and moves the content, kept inside the frame. */
    private void apply() {
        // Children scale about their centre by default, so a child as big as the frame overhangs
        // each side by width*(scale-1)/2; e.g. 1000 px wide at 2x gives maxX 500, and dx held to
        // -500..500 keeps the frame covered. At scale 1 both limits are 0.
        float maxX = getWidth() * (scale - 1f) / 2f, maxY = getHeight() * (scale - 1f) / 2f;
        dx = Math.max(-maxX, Math.min(maxX, dx));
        dy = Math.max(-maxY, Math.min(maxY, dy));
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setScaleX(scale);
            child.setScaleY(scale);
            child.setTranslationX(dx);
            child.setTranslationY(dy);
        }
    }
}
