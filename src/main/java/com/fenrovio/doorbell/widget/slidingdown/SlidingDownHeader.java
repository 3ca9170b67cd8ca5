/*
 * Hosts a single target view for SlidingDownLayout, which flips notTouch through
 * setDispatchTouchAble. While notTouch is false the header intercepts every touch, so its child
 * never receives any.
 */
package com.fenrovio.doorbell.widget.slidingdown;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The header that a SlidingDownLayout shows on a pull down; it holds one target view (the
 * settings pager). Until "not touch" is set, a touch on it is the layout's drag; once set, the
 * target view's rows take the touches.
 */
public class SlidingDownHeader extends FrameLayout {
    private final SlidingDownLayout layout;
    private boolean notTouch;

    public SlidingDownHeader(Activity activity, SlidingDownLayout layout) {
        super(activity);
        this.layout = layout;
    }

    public void setTargetView(View view) {
        // Earlier views are removed so the header holds just one child.
        removeAllViews();
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setNotTouch(boolean notTouch) {
        this.notTouch = notTouch;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With notTouch true FrameLayout's own rule decides, which lets touches through to the
        // child.
        return !notTouch || super.onInterceptTouchEvent(ev);
    }
}
