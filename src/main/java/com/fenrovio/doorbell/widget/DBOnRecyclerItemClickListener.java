package com.fenrovio.doorbell.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.view.GestureDetectorCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表点击事件
 */
public class DBOnRecyclerItemClickListener implements RecyclerView.OnItemTouchListener {
    /**
     * recyclerView 绑定该监听器的recyclerview
     */
    private RecyclerView recyclerView;
    /**
     * gestureDetector 检测手势
     */
    private GestureDetectorCompat gestureDetector;

    /**构造
     * @param recyclerView 绑定该监听器的recyclerview
     */
    public DBOnRecyclerItemClickListener(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        gestureDetector = new GestureDetectorCompat(recyclerView.getContext(), new ItemTouchHelperGestureListener());
    }

    /**当触摸事件改变时
     * @param rv rv
     * @param e  e
     */
    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        gestureDetector.onTouchEvent(e);
    }

    /**在分发前接收touch事件
     * @param rv rv
     * @param e  e
     * @return false
     */
    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // Every event is also fed to the detector here. The false return leaves events to
        // RecyclerView and its children, so scrolling and dragging still work while taps and long
        // presses are detected.
        gestureDetector.onTouchEvent(e);
        return false;//false不拦截，传递给子组件，true拦截
    }

    /**子View调用requestDisallowInterceptTouchEvent时调用
     * @param disallowIntercept disallowIntercept
     */
    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }

    /**表示点击
     * @param viewHolder viewHolder
     */
    public void onItemClick(RecyclerView.ViewHolder viewHolder) {
    }

    /**调用长点击
     * @param viewHolder viewHolder
     */
    public void onItemLongPress(RecyclerView.ViewHolder viewHolder) {

    }

    /**自定义监听器实现SimpleOnGestureListener
     */
    private class ItemTouchHelperGestureListener extends GestureDetector.SimpleOnGestureListener {

        /**长按响应
         * @param e e
         */
        @Override
        public void onLongPress(MotionEvent e) {
            //这里是长按事件处理调用
            View v = recyclerView.findChildViewUnder(e.getX(), e.getY());
            // Null when the press lands between items, and then no callback is made.
            if (v != null) {
                RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(v);
                //调用长按事件
                onItemLongPress(viewHolder);
            }
        }

        /**触摸结束调用
         * @param e e
         * @return true
         */
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            //这里是短按事件处理调用
            //因为RecyclerView的Item可能有许多元素，所以找到当前点击的子View
            View v = recyclerView.findChildViewUnder(e.getX(), e.getY());
            if (v != null) {
                RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(v);
                //调用点击事件
                onItemClick(viewHolder);
            }
            // Reported on finger up of a tap that was not a long press or a scroll.
            return true;
        }
    }
}
