/*
 * Reports the soft keyboard showing and hiding by watching the activity window's visible height.
 * On every global layout of the decor view, it measures the visible frame and compares it with the
 * last recorded height. A shrink or growth above 200 px fires the listener with the difference.
 */
package com.fenrovio.onlinehelp.widget

import android.app.Activity
import android.graphics.Rect
import android.view.View

class EPSoftKeyBoardListener(activity: Activity) {
    private var rootView: View = activity.window.decorView

    private var previousHeight = 0

    /**
     * Must be set before the first change over 200 px, or reading it throws.
     */
    private lateinit var onSoftKeyBoardChangeListener: OnSoftKeyBoardChangeListener

    init {
        rootView.viewTreeObserver.addOnGlobalLayoutListener { onGlobalLayout(this) }
    }

    private fun onGlobalLayout(owner: EPSoftKeyBoardListener) {
        val visibleHeight = getVisibleHeight(owner)
        // Zero means no baseline yet, so the first layout only records it.
        if (previousHeight == 0) {
            previousHeight = visibleHeight
            return
        }
        if (previousHeight == visibleHeight) return
        //可视高度变化超过200时，认为软键盘弹出或收起
        if (previousHeight - visibleHeight > 200) {
            owner.onSoftKeyBoardChangeListener.onKeyboardShown(previousHeight - visibleHeight)
            previousHeight = visibleHeight
            return
        }
        if (visibleHeight - previousHeight > 200) {
            owner.onSoftKeyBoardChangeListener.onKeyboardHidden(visibleHeight - previousHeight)
            previousHeight = visibleHeight
            return
        }
    }

    fun setOnSoftKeyBoardChangeListener(onSKBChangeListener: OnSoftKeyBoardChangeListener) {
        this.onSoftKeyBoardChangeListener = onSKBChangeListener
    }

    interface OnSoftKeyBoardChangeListener {
        fun onKeyboardShown(distance: Int)
        fun onKeyboardHidden(distance: Int)
    }

    // 这里主要是获取该Activity可视区域内的高度，相当于除去了底部虚拟按键栏之类的东西占用的高度
    private fun getVisibleHeight(owner: EPSoftKeyBoardListener): Int {
        val rect = Rect()
        owner.rootView.getWindowVisibleDisplayFrame(rect)
        return rect.height()
    }
}
