/*
 * Applies RoundedImageView's corner clipping to itself once, in the constructor, so everything
 * drawn inside it is clipped.
 */
package com.fenrovio.doorbell.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.fenrovio.doorbell.widget.roundimageview.RoundedImageView;

/**
 * A RelativeLayout whose content is clipped to rounded corners (8dp).
 */
public class RoundRelativeLayout extends RelativeLayout {

    public RoundRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        RoundedImageView.clipToRoundedCorners(this);
    }
}
