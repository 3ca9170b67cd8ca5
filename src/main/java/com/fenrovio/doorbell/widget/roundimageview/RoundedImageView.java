/*
 * Rounds a view's corners by giving it an outline provider and turning on clipping to the outline;
 * the image view does this for itself in its constructor, and clipToRoundedCorners can round any
 * other view too.
 */
package com.fenrovio.doorbell.widget.roundimageview;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView whose picture is clipped to rounded corners (8dp).
 */
public class RoundedImageView extends AppCompatImageView {

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        clipToRoundedCorners(this);
    }

    /** Clips the view's content to rounded corners (8dp). */
    public static void clipToRoundedCorners(View target) {
        // The radius is fixed in pixels when called, e.g. 24 px at density 3, while getOutline
        // reads the view's size each time, so a resize keeps the corners.
        final float radius = 8 * target.getResources().getDisplayMetrics().density;
        target.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        // Without this the outline would only shape shadows, not the drawn content.
        target.setClipToOutline(true);
    }
}
