package com.fenrovio.doorbell.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

/**
 * A transparent surface laid over a playing clip, on which the screens draw the shapes of what the
 * device detected.
 */
public class SurfaceViewDrawShape extends SurfaceView {

    public SurfaceViewDrawShape(Context context, AttributeSet attrs) {
        super(context, attrs);
        setZOrderOnTop(true);
        getHolder().setFormat(android.graphics.PixelFormat.TRANSPARENT);
    }
}
