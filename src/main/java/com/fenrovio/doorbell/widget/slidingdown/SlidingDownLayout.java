/*
 * Stacks its children vertically with the header inserted at index 0, shown or hidden by the
 * expanded flag. onInterceptTouchEvent watches vertical drags: a pull down past the touch slop
 * while collapsed and with no visible descendant scrolled off its top, or a push up while
 * expanded, sends the broadcast and takes over the gesture. The broadcast does not change expanded
 * itself; only expandHeader and collapseHeader do. setDispatchTouchAble turns this off and also
 * tells the header to let its child take touches.
 */
package com.fenrovio.doorbell.widget.slidingdown;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * A vertical layout whose first child is a header that a pull down shows and a push up hides:
 * the drag asks for it by the local broadcast ACTION_EXPANDED_VIEW ("expanded" true or false),
 * which the device list answers. A pull down is the list's own scroll while the list is not at
 * its top. While touch dispatch is off (a drag in the list, an empty list) pulls are left to the
 * children.
 */
public class SlidingDownLayout extends LinearLayout {
    private SlidingDownHeader header;
    private boolean dispatchTouchAble = true;
    private boolean expanded;
    private float downY;
    private final int touchSlop;

    public SlidingDownLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setHeaderView(SlidingDownHeader header) {
        if (this.header != null) removeView(this.header);
        this.header = header;
        // A header set after expanding or collapsing starts in the matching state.
        header.setVisibility(expanded ? View.VISIBLE : View.GONE);
        addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Inner padding of the header, left/right and top/bottom, in dp. */
    public void setHeaderOffset(int horizontal, int vertical) {
        float d = getResources().getDisplayMetrics().density;
        // The padding is on this layout, so it insets every child, not only the header; bottom is
        // always 0. E.g. 16 and 8 at density 2 give 32 px sides and 16 px top.
        setPadding((int) (horizontal * d), (int) (vertical * d), (int) (horizontal * d), 0);
    }

    public void setDispatchTouchAble(boolean able) {
        dispatchTouchAble = able;
        if (header != null) header.setNotTouch(!able);
    }

    public void expandHeader() {
        expanded = true;
        if (header != null) header.setVisibility(View.VISIBLE);
    }

    public void collapseHeader() {
        expanded = false;
        if (header != null) header.setVisibility(View.GONE);
    }

    public boolean isHeaderExpanded() {
        return expanded;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With no header there is nothing to show, so drags are never taken.
        if (!dispatchTouchAble || header == null) return false;
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // The down is recorded and not intercepted, so children still get the gesture's start.
            downY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            float dy = ev.getY() - downY;
            // E.g. slop 8 px, down at y 100 and a move to 120 gives dy 20, a pull down; a move to
            // 80 gives -20, a push up.
            if ((dy > touchSlop && !expanded && !scrolledDown(this)) || (dy < -touchSlop && expanded)) {
                LocalBroadcastManager.getInstance(getContext())
                        .sendBroadcast(new Intent("ACTION_EXPANDED_VIEW").putExtra("expanded", !expanded));
                // Intercepting sends the children a cancel and later moves of this gesture go to
                // onTouchEvent, so the broadcast goes out at most once per gesture.
                return true;
            }
        }
        return false;
    }

    /** Whether a shown view below this one is scrolled away from its top. */
    private boolean scrolledDown(View view) {
        // Hidden views, with their whole subtree, are skipped; this layout itself is never tested
        // for scrolling, only its descendants.
        if (view != this && view.getVisibility() != View.VISIBLE) return false;
        // canScrollVertically(-1) is true when the view can still scroll toward its top, that is,
        // it is not at its start.
        if (view != this && view.getVisibility() == View.VISIBLE && view.canScrollVertically(-1)) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (scrolledDown(((ViewGroup) view).getChildAt(i))) return true;
            }
        }
        return false;
    }
}
