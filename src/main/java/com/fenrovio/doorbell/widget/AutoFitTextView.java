/*
 * Forces one line and turns on uniform auto-sizing with the default size range and step, from the
 * XML constructor only.
 */
package com.fenrovio.doorbell.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.TextViewCompat;

/**
 * A one-line label that shrinks its text to fit its width.
 */
public class AutoFitTextView extends AppCompatTextView {

    public AutoFitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMaxLines(1);
        // Uniform auto-size scales the text between the default minimum and maximum so that it
        // fits the view's bounds.
        TextViewCompat.setAutoSizeTextTypeWithDefaults(this, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
    }
}
