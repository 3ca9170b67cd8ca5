/*
 * Converts dp and sp sizes to whole pixels using the current resources' display metrics, and reads
 * the screen's size in pixels; every method is stateless.
 */
package com.fenrovio.doorbell.sth;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Converts between dp, sp and pixels for the screen's density.
 */
public class DensityUtils {

    /**
     * Adding 0.5 before the cast rounds to the nearest pixel for positive sizes: 10dp at density
     * 2.75 is 27.5, plus 0.5 is 28.0, so 28px.
     */
    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * scaledDensity also carries the user's font-size setting, so text sizes follow it.
     */
    public static int sp2px(Context context, float sp) {
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    /** Width and height of the screen in pixels. */
    public static int[] getScreenSize(Activity activity) {
        // Index 0 of the result is the width and index 1 the height.
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }
}
