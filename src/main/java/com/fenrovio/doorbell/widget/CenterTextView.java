/*
 * Centres its text both ways by setting gravity once in the XML constructor; a gravity set later
 * replaces it.
 */
package com.fenrovio.doorbell.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/** A text view whose text stands in its middle: the add-device menu's type names. */
public class CenterTextView extends AppCompatTextView {
    public CenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }
}
