/*
 * Caps the height of a RelativeLayout at a limit set from XML or from a share of the screen
 * height. The init block reads maxHeight and maxHeightRatio and turns them into one pixel cap
 * before any measure. onMeasure then clamps the incoming height size to that cap and passes it on
 * with the same mode.
 */
package com.fenrovio.onlinehelp.widget

import android.content.Context
import android.util.AttributeSet
import android.view.WindowManager
import android.widget.RelativeLayout
import com.fenrovio.doorbell.R
import kotlin.math.min

/**
 * 限制内容部分高度不能超过 最大内容高度
 */
class MaxHeightView(context: Context, attrs: AttributeSet) : RelativeLayout(context, attrs) {
    companion object

    // 最大高度(高度用px值)，如果没有指定，默认为屏幕高度乘以比例
    private var maxHeight = 0f

    // 占屏幕的高度比例
    private var maxHeightRatio = 0.6f

    init {
        readAttributes(context, attrs)
        applyMaxHeight()
    }

    private fun getScreenHeight(context: Context): Int {
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        return wm.defaultDisplay.height
    }

    private fun applyMaxHeight() {
        val height = getScreenHeight(context)
        // Example: with a 2000 px screen and ratio 0.6, the cap is 1200. A given maxHeight of 900
        // stays 900, while 1500 drops to 1200.
        maxHeight = if (maxHeight <= 0) {
            // 如果没有指定最大高，则默认屏幕设置的百分比
            maxHeightRatio * height
        } else {
            // 取指定最大高与设置百分比中的最小值为最大值
            min(maxHeight, maxHeightRatio * height)
        }
    }

    private fun readAttributes(context: Context, attrs: AttributeSet) {
        val array = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightView)
        val count = array.indexCount
        for (i in 0 until count) {
            val attr = array.getIndex(i)
            when (attr) {
                // Read in pixels; the default of 0 sends applyMaxHeight down the ratio-only path.
                R.styleable.MaxHeightView_maxHeight -> maxHeight = array.getDimension(attr, 0f)
                R.styleable.MaxHeightView_maxHeightRatio -> maxHeightRatio = array.getFloat(attr, 0.6f)
            }
        }
        // Recycling returns the TypedArray to the pool, so it must come after all reads.
        array.recycle()
    }


    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val newHeightMeasureSpec: Int
        val mode = MeasureSpec.getMode(heightMeasureSpec)
        var size =  MeasureSpec.getSize(heightMeasureSpec)
        // All three branches apply the same clamp, so each mode is kept and gets at most the cap,
        // truncated to an int.
        if (mode == MeasureSpec.EXACTLY) {
            size = if (size <= maxHeight) size else maxHeight.toInt()
        }
        if (mode == MeasureSpec.UNSPECIFIED) {
            size = if (size <= maxHeight) size else maxHeight.toInt()
        }
        if (mode == MeasureSpec.AT_MOST) {
            size = if (size <= maxHeight) size else maxHeight.toInt()
        }
        newHeightMeasureSpec = MeasureSpec.makeMeasureSpec(size, mode)
        super.onMeasure(widthMeasureSpec, newHeightMeasureSpec)
    }
}
