/*
 * Shows three circles, A, B and C, on a square area as wide as the screen, above a TriangleView
 * whose line endpoints are animated to mark the selected circle. onCreate reads the screen width
 * first because setupLayout sizes everything from it, then sets mode 1 and, half a second later,
 * draws circle A as selected. Touches reported by TriangleView become modes 1 to 3 and go through
 * switchMode, which collapses the previous circle's line, stores the new mode, expands the new
 * line and swaps the circle images. The mode is kept twice, in selectedMode here and in the view,
 * and switchMode reads the view's copy to decide what to collapse.
 */
package com.fenrovio.doorbell.activity

import android.animation.ObjectAnimator
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.fenrovio.doorbell.R
import com.fenrovio.doorbell.widget.TriangleView
import com.fenrovio.doorbell.sth.DensityUtils as ScreenUtils

class TestUI : AppCompatActivity() {

    /**
     * Posted runnables run directly; this callback only receives plain Messages, and by returning
     * false it leaves them to the Handler's default handling.
     */
    private val handler = Handler(handler@ { message -> handleMessage(message) })
    /**
     * Pixel width from index 0 of ScreenUtils.getScreenSize; it stays 0 until onCreate sets it.
     */
    private var screenWidth = 0
    private var selectedMode = 1 // 1: A aktiv, 2: B aktiv, 3: C aktiv
    private lateinit var triangleView: TriangleView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before setupLayout, which derives every size and margin from this width.
        screenWidth = ScreenUtils.getScreenSize(this)[0]
        setContentView(R.layout.activity_test_ui)
        setupLayout()
        selectedMode = 1
        triangleView = findViewById(R.id.triangleView)
        triangleView.setSelectedMode(selectedMode)
        // Runs applyInitialMode 500 ms later on the main thread, while onCreate itself only sets
        // the view's mode without any animation.
        handler.postDelayed({ applyInitialMode(this) }, 500L)
        // Only area codes matching the three TriangleView MODE_CIRCLE constants, and only together
        // with action 1, change the mode; every other event is ignored.
        triangleView.setOnTouchListener { area: Int, action: Int ->
            handleTouch(this, area, action)
        }

    }

    private fun handleMessage(message: Message): Boolean {
        return false
    }

    // Square content area sized to the screen width, with the three circles placed on it
    private fun setupLayout() {
        val relativeLayout = findViewById<View>(R.id.content_views).
        layoutParams as RelativeLayout.LayoutParams
        // Width and height both become screenWidth, for example 1080 x 1080 px on a 1080 px wide
        // screen; the params are assigned back so the view lays out again.
        relativeLayout.height = screenWidth
        relativeLayout.width = screenWidth
        findViewById<RelativeLayout>(R.id.content_views).layoutParams = relativeLayout

        val layoutParams2 = findViewById<View>(R.id.circle_a_image).
        layoutParams as RelativeLayout.LayoutParams
        layoutParams2.addRule(14)
        // Circle A sits a third of the way down, less dp2px(15): on a 1080 px screen that is 360
        // minus the converted 15.
        layoutParams2.topMargin = screenWidth.div(3) - ScreenUtils.dp2px(this,
            15.0f)
        findViewById<ImageView>(R.id.circle_a_image).layoutParams = layoutParams2

        val layoutParams4 =
            findViewById<View>(R.id.circle_a_txt).layoutParams as RelativeLayout.LayoutParams
        layoutParams4.addRule(RelativeLayout.CENTER_HORIZONTAL)
        layoutParams4.addRule(3, R.id.circle_a_image)
        findViewById<TextView>(R.id.circle_a_txt).layoutParams = layoutParams4

        val layoutParams6 =
            findViewById<View>(R.id.circle_b_views).layoutParams as RelativeLayout.LayoutParams
        // B and C share one top margin of five sixths of the width less dp2px(40), which is 900
        // minus that value on a 1080 px screen; B's left margin is a quarter of the width less
        // dp2px(30), which is 270 minus that value.
        layoutParams6.topMargin = screenWidth.times(5).div(6) - ScreenUtils.dp2px(
            this, 40.0f)
        layoutParams6.leftMargin = screenWidth.div(4) - ScreenUtils.dp2px(this, 30.0f)
        findViewById<RelativeLayout>(R.id.circle_b_views).layoutParams = layoutParams6
        val layoutParams82 =
            findViewById<View>(R.id.circle_c_views).layoutParams as RelativeLayout.LayoutParams
        layoutParams82.topMargin = screenWidth.times(5).div(6) - ScreenUtils.dp2px(
            this, 40.0f)
        // C mirrors B at three quarters of the width, which is 810 minus dp2px(30) on a 1080 px
        // screen.
        layoutParams82.leftMargin = screenWidth.times(3).div(4) - ScreenUtils.dp2px(
            this, 30.0f)
        findViewById<RelativeLayout>(R.id.circle_c_views).layoutParams = layoutParams82
    }

    /**
     * Receives only this; it refreshes the images and the view's mode from selectedMode, then
     * always opens circle A's line, which matches the mode 1 set in onCreate.
     */
    private fun applyInitialMode(activity: TestUI) {
        activity.updateCircleImages(activity.selectedMode)
        activity.triangleView.setSelectedMode(activity.selectedMode)
        activity.expandCircleA()
    }

    /**
     * A touch on the circle that is already selected still reaches switchMode and stops there.
     */
    private fun handleTouch(activity: TestUI, area: Int, action: Int) {
        if (TriangleView.MODE_CIRCLE_A == area) {
            if (action == 1) {
                activity.switchMode(1)
            }
        } else if (TriangleView.MODE_CIRCLE_B == area) {
            if (action == 1) {
                activity.switchMode(2)
            }
        } else if (TriangleView.MODE_CIRCLE_C == area && action == 1) {
            activity.switchMode(3)
        }
    }

    /**
     * Example: the view holds mode 1 and C is touched; 1 differs from 3, so collapseCircleA runs,
     * both copies become 3, expandCircleC runs and C's image turns selected. Any previous mode
     * other than 1 or 2 collapses C.
     */
    private fun switchMode(mode: Int) {
        // Reads the view's mode rather than this.selectedMode, so the two copies must stay equal,
        // as the assignments below keep them.
        val selectedMode = triangleView.selectedMode
        if (selectedMode == mode) {
            return
        }
        when (selectedMode) {
            1 -> collapseCircleA()
            2 -> collapseCircleB()
            else -> collapseCircleC()
        }
        this.selectedMode = mode
        triangleView.setSelectedMode(this.selectedMode)
        when (this.selectedMode) {
            1 -> expandCircleA()
            2 -> expandCircleB()
            else -> expandCircleC()
        }
        updateCircleImages(this.selectedMode)
    }

    private fun expandCircleA() {
        // ObjectAnimator drives the view's setCircleALineStopY for 300 ms, from startY to the stop
        // value read at this moment.
        val ofFloat = ObjectAnimator.ofFloat(triangleView, "circleALineStopY", *floatArrayOf(
            triangleView.startY, triangleView.circleALineStopY))
        ofFloat.duration = 300L
        ofFloat.start()
    }

    private fun collapseCircleA() {
        // Reverse of expandCircleA: moves the stop point from its current value back to startY.
        val animator = ObjectAnimator.ofFloat(triangleView, "circleALineStopY", *floatArrayOf(
            triangleView.circleALineStopY, triangleView.startY))
        val animatorSet1 = animator
        animator.duration = 300L
        animatorSet1.start()
    }

    private fun expandCircleB() {
        // Two animators, one per axis, start back to back, so the line end moves on both axes at
        // once, from the start point to the current stop point, within the same 300 ms.
        var animator = ObjectAnimator.ofFloat(triangleView, "circleBLineStopY", *floatArrayOf(
            triangleView.circleBLineStartY, triangleView.circleBLineStopY))
        val animatorSet1 = animator
        animator.duration = 300L
        animatorSet1.start()
        animator = ObjectAnimator.ofFloat(triangleView, "circleBLineStopX", *floatArrayOf(
            triangleView.circleBLineStartX, triangleView.circleBLineStopX))
        val animatorSet2 = animator
        animator.duration = 300L
        animatorSet2.start()
    }

    private fun collapseCircleB() {
        // Reverses both axes of expandCircleB together, returning the stop point to the line's
        // start.
        var animator = ObjectAnimator.ofFloat(triangleView, "circleBLineStopY", *floatArrayOf(
            triangleView.circleBLineStopY, triangleView.circleBLineStartY))
        val animatorSet1 = animator
        animator.duration = 300L
        animatorSet1.start()
        animator = ObjectAnimator.ofFloat(triangleView, "circleBLineStopX", *floatArrayOf(
            triangleView.circleBLineStopX, triangleView.circleBLineStartX))
        val animatorSet2 = animator
        animator.duration = 300L
        animatorSet2.start()
    }

    private fun expandCircleC() {
        // Same two-axis expansion as circle B, applied to circle C's line.
        var animator = ObjectAnimator.ofFloat(triangleView, "circleCLineStopY", *floatArrayOf(
            triangleView.circleCLineStartY, triangleView.circleCLineStopY))
        val animatorSet1 = animator
        animator.duration = 300L
        animatorSet1.start()
        animator = ObjectAnimator.ofFloat(triangleView, "circleCLineStopX", *floatArrayOf(
            triangleView.circleCLineStartX, triangleView.circleCLineStopX))
        val animatorSet2 = animator
        animator.duration = 300L
        animatorSet2.start()
    }

    private fun collapseCircleC() {
        // Same two-axis collapse as circle B, applied to circle C's line.
        var animator = ObjectAnimator.ofFloat(triangleView, "circleCLineStopY", *floatArrayOf(
            triangleView.circleCLineStopY, triangleView.circleCLineStartY))
        val animatorSet1 = animator
        animator.duration = 300L
        animatorSet1.start()
        animator = ObjectAnimator.ofFloat(triangleView, "circleCLineStopX", *floatArrayOf(
            triangleView.circleCLineStopX, triangleView.circleCLineStartX))
        val animatorSet2 = animator
        animator.duration = 300L
        animatorSet2.start()
    }

    /**
     * One circle gets its selected image and the other two get unselected ones; the branch reads
     * the selectedMode field, so callers set it first, and any value other than 1 or 2 selects C.
     */
    private fun updateCircleImages(mode: Int) {
        val circleA = findViewById<ImageView>(R.id.circle_a_image)
        val circleB = findViewById<ImageView>(R.id.circle_b_image)
        val circleC = findViewById<ImageView>(R.id.circle_c_image)
        when (selectedMode) {
            1 -> {
                circleA.setImageResource(R.mipmap.circle_a_selected)
                circleB.setImageResource(R.mipmap.circle_b_unselected)
                circleC.setImageResource(R.mipmap.circle_c_unselected)
            }
            2 -> {
                circleA.setImageResource(R.mipmap.circle_a_unselected)
                circleB.setImageResource(R.mipmap.circle_b_selected)
                circleC.setImageResource(R.mipmap.circle_c_unselected)
            }
            else -> {
                circleA.setImageResource(R.mipmap.circle_a_unselected)
                circleB.setImageResource(R.mipmap.circle_b_unselected)
                circleC.setImageResource(R.mipmap.circle_c_selected)
            }
        }
    }
}
