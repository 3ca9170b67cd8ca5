/*
 * Tunes how a Material app bar collapses when a nested scrolling child drives it. Drag scrolls and
 * upward scrolls reach the stock behavior unchanged. Downward fling leftovers are replaced before
 * they are passed on. onStartNestedScroll records whether the bar joined the scroll and stops any
 * running settle animation. At the end of a fling, onStopNestedScroll uses that flag to animate a
 * bar that is more than half collapsed to fully collapsed. One lazily created ValueAnimator is
 * reused and writes each frame into topAndBottomOffset.
 */
package com.fenrovio.onlinehelp.widget

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.DecelerateInterpolator
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.appbar.AppBarLayout
import com.fenrovio.doorbell.sth.LogUtil

internal class CustomerAppBarBehavior : AppBarLayout.Behavior {
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {

    }

    /**
     * Created on the first settle and kept for reuse; null until then.
     */
    private var animator: ValueAnimator? = null
    /**
     * Set when a nested scroll is accepted, and cleared only by a fling stop that reaches the
     * settle check.
     */
    private var nestedScrollStarted = false

    @SuppressLint("Recycle")
    override fun onNestedScroll(coordinatorLayout: CoordinatorLayout, child: AppBarLayout, target: View
                                , dxConsumed: Int, dyConsumed: Int, dxUnconsumed: Int, dyUnconsumed: Int, type: Int, consumed: IntArray) {
        LogUtil.b("nice", "onNestedScroll " +
                "  dyConsumed: " + dyConsumed + " dyUnconsumed: " + dyUnconsumed +
                " type:" + type)
        /*type:
        0  手指拖动滑动
        1  Fling滑动 */
        if (type == 0 || dyUnconsumed > 0) {
            super.onNestedScroll(coordinatorLayout, child, target, dxConsumed
                    , dyConsumed, dxUnconsumed, dyUnconsumed, type, consumed)
        } else if (type == 1) {
            if (dyUnconsumed < 0) {
                //用随机值代替未消费的惯性距离
                val random = -(Math.random() * 300).toInt()
                super.onNestedScroll(coordinatorLayout, child, target
                        , dxConsumed, dyConsumed, dxUnconsumed, random, type, consumed)
            }
        }
    }

    override fun onStartNestedScroll(parent: CoordinatorLayout, child: AppBarLayout,
                                     directTargetChild: View, target: View, axes: Int, type: Int): Boolean {
        nestedScrollStarted = super.onStartNestedScroll(parent, child, directTargetChild,
                target, axes, type)
        if (nestedScrollStarted) {
            // A new touch or fling cancels a settle in progress, so the bar follows the finger
            // instead of the animation.
            animator?.cancel()
        }
        return nestedScrollStarted
    }

    override fun onStopNestedScroll(coordinatorLayout: CoordinatorLayout, abl: AppBarLayout,
                                    target: View, type: Int) {
        super.onStopNestedScroll(coordinatorLayout, abl, target, type)
        // Only a fling stop (type 1) can trigger the settle; a drag stop returns here.
        if (type!=1) return
        if (!nestedScrollStarted) return
        nestedScrollStarted = false

        val scrollRange = abl.totalScrollRange
        val offset = topAndBottomOffset
        // Example: totalScrollRange 400 gives top -400. An offset of -250 is below -200 and above
        // -400, so the bar animates from -250 to -400. An offset of -150 or -400 leaves the bar as
        // it is.
        val top = -scrollRange

        //已折叠超过一半但未完全折叠时，用动画折叠到底
        if (offset in (top + 1)..-1 && offset < -scrollRange / 2.0f) {
            if (animator == null) {
                animator = ValueAnimator()
                animator?.setDuration(1000)
                animator?.setInterpolator(DecelerateInterpolator())
                animator?.addUpdateListener { animator -> updateOffset(this, animator) }
            } else {
                // The animator is reused, so the old run must be stopped before new values are
                // set.
                animator?.cancel()
            }

            // Starts from the current offset, read again here, and ends fully collapsed over 1000
            // ms with deceleration.
            animator?.setIntValues(topAndBottomOffset, top)
            animator?.start()
            LogUtil.b("nice", "折叠  " +
                    "offset: " + offset + " scrollRange: " + scrollRange)
        }
    }

    private fun updateOffset(behavior: CustomerAppBarBehavior, animation: ValueAnimator) {
        // Each frame's int value becomes the bar offset, which relies on setIntValues having been
        // used.
        behavior.topAndBottomOffset = animation.animatedValue as Int
    }
}
