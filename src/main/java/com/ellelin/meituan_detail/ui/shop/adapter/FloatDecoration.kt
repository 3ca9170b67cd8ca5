/*
 * Reserves room above and draws a floating group header for a RecyclerView whose items carry group
 * names. getItemOffsets asks isGroupHead whether an item starts a group and, if so, sets the
 * header height as its top offset. onDrawOver walks the visible children, binds the one shared
 * headerView through DecorationCallback at each group change, and draws it as a bitmap over the
 * list.
 */
package com.ellelin.meituan_detail.ui.shop.adapter

import android.graphics.Canvas
import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

/**
 * Draws a group header over each item that starts a group, pins it at the top, and pushes it up
 * when the next group's header arrives. The header is headerView, bound by callback; its height is
 * the one it measures to.
 */
class FloatDecoration(private val headerView: View, private val callback: DecorationCallback) : RecyclerView.ItemDecoration() {
    /**
     * Measured once in init and never updated afterwards; a value of zero turns off drawing in
     * onDrawOver.
     */
    private var headerHeight: Int = 0

    init {
        // Both specs are UNSPECIFIED, so the height is the view's own wrap size with whatever
        // content it holds before any bindHeader call.
        headerView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        headerHeight = headerView.measuredHeight
    }

    /**
     * True：前三个位置，或与前面（最多三个）位置中任一分组名不同时，为该条目留出Group头的位置。
     */
    private fun isGroupHead(position: Int): Boolean {
        // Positions 3 and up are compared with up to three earlier names, so a change among the
        // last three still counts: with names A, A, B, B at positions 2 to 5, position 5 is a head
        // because position 2 differs.
        return when {
            position < 3 -> {
                // 前面三个没有分组可以和自己比较的
                true
            }
            position == 3 -> {
                val preGroupName = callback.getGroupName(position - 1)
                val gName = callback.getGroupName(position)
                //第四个跟第三个相比
                preGroupName != gName
            }
            position == 4 -> {
                val preGroupName = callback.getGroupName(position - 1)
                val preGroupNameTwo = callback.getGroupName(position - 2)
                val gName = callback.getGroupName(position)
                //第五个分别跟第四个、第三个相比
                (preGroupName != gName) || (preGroupNameTwo != gName)

            }
            else -> {

                val preGroupName = callback.getGroupName(position - 1)
                val preGroupNameTwo = callback.getGroupName(position - 2)
                val preGroupNameThree = callback.getGroupName(position - 3)
                val gName = callback.getGroupName(position)
                //第六个分别跟第5个、第四个、第三个相比
                (preGroupName != gName) || (preGroupNameTwo != gName) || (preGroupNameThree != gName)

            }
        }

    }

    // 测量范围
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        // For a view without an adapter position this is RecyclerView.NO_POSITION (-1), which
        // isGroupHead treats as a head because -1 < 3.
        val pos = parent.getChildAdapterPosition(view) //取View在Adapter中的位置
        if (isGroupHead(pos)) {
            outRect.top = headerHeight
        } else {
            outRect.top = 0 //相当于没有
        }
    }

    /**
     * RecycleView将画布余留出来物（图）片显示的位置，此方法则是用来绘制图片与内容
     */
    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)
        if (headerHeight == 0) {
            // 头部没有高度，就无法显示画图，直接跳过
            return
        }

        // The adapter-wide count bounds the next-item check, since a child's neighbour may not be
        // attached yet.
        val itemCount = state.itemCount
        //注意这里与 getChildAt(i) i 的取值范围的区别【不获取放出屏幕的item】
        val childCount = parent.childCount
        val padLeft = parent.getPaddingLeft()
        val padRight: Int = parent.getWidth() - parent.getPaddingRight()
        var preGroupName: String = ""
        var currentGroupName: String

        for (i in 0 until childCount) {// 开始遍历
            val view = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(view) // 获取position值
            currentGroupName = callback.getGroupName(position) //获取当前要分组显示的名称
            // A header is drawn only where a visible child's group differs from the group of the
            // visible child before it.
            if (preGroupName != currentGroupName) { //说明一个新的分组
                val viewBottom = view.bottom //View的底边位置
                // Example with headerHeight 40: a child scrolled to top -100 gives top 40, so its
                // header is pinned at y 0 to 40.
                var top = Math.max(headerHeight, view.top).toFloat() // 两者取最大,并且为Top作准备
                val next = position + 1
                //下一个不为空，并且 下一个的group与当前的group不相同
                if (next < itemCount && callback.getGroupName(next) != currentGroupName) {
                    // bottom 与 top 比较，取最小，则通过位移动画，使得Header往上挤
                    if (viewBottom < top) {
                        // If that child's bottom is 25, top becomes 25 and the header is drawn at
                        // -15 to 25, so the next group's header pushes it up.
                        top = viewBottom.toFloat()
                    }
                }
                //创建Header组，获取 headerView
                callback.bindHeader(headerView, position)
                //测量 headerView
                headerView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
                // Layout uses the height from init, not the new measurement, so the drawn header
                // matches the offset reserved in getItemOffsets.
                headerView.layout(padLeft, 0, padRight, headerHeight)
                headerView.isDrawingCacheEnabled = true
                //真正绘制
                c.drawBitmap(headerView.drawingCache, padLeft.toFloat(), (top - headerHeight), null)
                //关闭View缓存,通过上面已经绘制完成了。
                headerView.isDrawingCacheEnabled = false
                // The bitmap is dropped after each draw, so no bitmap from this group is kept for
                // the next bindHeader.
                headerView.destroyDrawingCache()
            }
            preGroupName = currentGroupName
        }

    }


    /**
     * 绑定的数据项
     */
    interface DecorationCallback {

        fun getGroupName(position: Int): String

        fun bindHeader(headerView: View, position: Int)

    }


}
