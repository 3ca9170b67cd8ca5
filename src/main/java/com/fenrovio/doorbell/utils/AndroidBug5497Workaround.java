/*
 * attach adds a global-layout listener to the content view's first child. On each layout pass the
 * listener measures the window's visible height. When that height has changed, it sets the child's
 * height to it while the keyboard hides much of the screen, or back to match_parent otherwise.
 */
package com.fenrovio.doorbell.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Makes a full-screen page shrink its content above the soft keyboard, which adjustResize does
 * not do there: the content's height follows the visible part of the window.
 */
public class AndroidBug5497Workaround {

    public static void attach(Activity activity) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        View child = content.getChildAt(0);
        // The content view has no child before setContentView, so attach must be called after it.
        if (child == null) {
            return;
        }
        // A one-element array lets the lambda keep a value between calls. It starts at 0, so the
        // first layout always applies a height.
        final int[] last = {0};
        child.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect r = new Rect();
            child.getWindowVisibleDisplayFrame(r);
            int visible = r.bottom - r.top;
            // Only a change triggers requestLayout, and the layout that follows sees the same
            // value and does nothing, so there is no loop.
            if (visible != last[0]) {
                int full = child.getRootView().getHeight();
                // The keyboard is taken as shown when over a quarter of the root is hidden. Root
                // 2000px with 1200 visible hides 800, which is over 500, so the height becomes
                // 1200. With 1950 visible only 50 is hidden, so the child goes back to
                // match_parent.
                child.getLayoutParams().height = full - visible > full / 4 ? visible : FrameLayout.LayoutParams.MATCH_PARENT;
                child.requestLayout();
                last[0] = visible;
            }
        });
    }
}
