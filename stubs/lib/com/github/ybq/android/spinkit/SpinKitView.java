package com.github.ybq.android.spinkit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Stand-in for the SpinKit loading-animation library (no registry serves it): an indeterminate
 * platform ProgressBar, with only what the app's layouts and code use.
 */
public class SpinKitView extends ProgressBar {

    public SpinKitView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Platform spinner; SpinKit draws its SpinKit_Style animation.
        setIndeterminate(true);
    }
}
