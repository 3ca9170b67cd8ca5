package com.fenrovio.doorbell.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A container whose content a user zooms with two fingers (1x to 4x) and, when moving is enabled,
 * drags while zoomed; a double tap goes back to 1x. Taps and gestures are told to its listener.
 */
public class ZoomLayout extends FrameLayout {

    public interface ZoomLayoutGestureListener {
        void onSingleTap();

        void onDoubleTap();

        void onGestureBegin();

        void onGestureEnd();
    }

    private ZoomLayoutGestureListener listener;
    private boolean enableMove;
    private float scale = 1f;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public ZoomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                scale = Math.max(1f, Math.min(4f, scale * detector.getScaleFactor()));
                apply(content().getTranslationX(), content().getTranslationY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (listener != null) listener.onSingleTap();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                scale = 1f;
                apply(0, 0);
                if (listener != null) listener.onDoubleTap();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (enableMove && scale > 1f) apply(content().getTranslationX() - dx, content().getTranslationY() - dy);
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

    private View content() {
        return getChildCount() > 0 ? getChildAt(0) : this;
    }

    /** Scales the content and keeps it moved no further than its zoomed edges allow. */
    private void apply(float x, float y) {
        View v = content();
        float maxX = v.getWidth() * (scale - 1) / 2, maxY = v.getHeight() * (scale - 1) / 2;
        v.setScaleX(scale);
        v.setScaleY(scale);
        v.setTranslationX(Math.max(-maxX, Math.min(maxX, x)));
        v.setTranslationY(Math.max(-maxY, Math.min(maxY, y)));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && listener != null) listener.onGestureBegin();
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_UP && listener != null) listener.onGestureEnd();
        return true;
    }
}
