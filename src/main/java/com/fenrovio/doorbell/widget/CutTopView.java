/*
 * Adds no code to CutView; it has only the XML constructor, so it is built from layouts.
 */
package com.fenrovio.doorbell.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The crop frame of a detection zone drawn over the full-screen live picture: CutView's frame, in
 * the zone's colours (setColorValues 1 to 3).
 */
public class CutTopView extends CutView {
    public CutTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
