package com.fenrovio.doorbell.widget;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrovio.doorbell.R;

/**
 * 列表拖放动作
 */
public class DBItemTouchCallback extends ItemTouchHelper.Callback {

    private ItemTouchAdapter adapter;
    private OnDragListener dragListener;
    /**
     * The item view from the last non-null selection, restored when the drag ends.
     */
    View draggedView = null;
    private Drawable savedBackground = null;
    /**
     * -1 means nothing is saved yet. 0 means the first dragged view had no background, so null is
     * restored.
     */
    private int backgroundSaved = -1;

    public DBItemTouchCallback(ItemTouchAdapter adapter) {
        this.adapter = adapter;
    }


    /**当拖拽选中状态改变时调用
     * @param viewHolder viewHolder
     * @param actionState actionState
     */
    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // The background is captured at the start of each drag, so each drag restores the
        // background of its own view.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            Drawable background = viewHolder.itemView.getBackground();
            if (background == null) {
                backgroundSaved = 0;
                savedBackground = null;
            } else {
                savedBackground = background;
            }
        }
        //设置被拖拽view状态（viewHolder可能为空）
        if (viewHolder == null || viewHolder.itemView == null) {
            // A null holder means the drag ended. This branch scales back to 1 and restores the
            // background on the view stored by an earlier selection.
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(1);
            valueAnimator.start();
            draggedView.animate().scaleX(1).scaleY(1).setDuration(200).start();
            draggedView.setBackground(savedBackground);
        } else {
            // The selected item shrinks to 0.8 and shows the selected drawable while it is
            // dragged.
            draggedView = viewHolder.itemView;
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(1);
            valueAnimator.start();
            draggedView.animate().scaleX(0.8f).scaleY(0.8f).setDuration(200).start();
            draggedView.setBackground(draggedView.getResources().getDrawable(R.drawable.billing_app_item_selected));
        }

        super.onSelectedChanged(viewHolder, actionState);
    }

    /**当用户手动左右划动时调用
     * @param viewHolder viewHolder
     * @param i          i
     */
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
        //获取当前item位置
        int position = viewHolder.getAdapterPosition();
        if (adapter != null) {
            adapter.onItemSwiped(position);
        }
    }

    /**当拖动停止时调用
     * @param recyclerView recyclerView
     * @param viewHolder viewHolder
     */
    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Resets the alpha that onChildDraw lowers during a swipe.
        viewHolder.itemView.setAlpha(1);
        if (dragListener != null) {
            dragListener.onDragFinished();
        }
        if (adapter != null) {
            adapter.onItemDropped();
        }
    }

    /**返回可用拖动状态
     * @param recyclerView recyclerView
     * @param viewHolder viewHolder
     * @return 拖动与划动标志
     */
    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Grids drag in all four directions and lists only vertically. Swipe flags are 0 in both
        // cases.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            final int swipeFlags = 0;
            return makeMovementFlags(dragFlags, swipeFlags);
        } else {
            final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            final int swipeFlags = 0;
            return makeMovementFlags(dragFlags, swipeFlags);
        }
    }

    /**当View被移动时调用
     * @param c canvas
     * @param recyclerView recyclerView
     * @param viewHolder viewHolder
     * @param dX dX
     * @param dY dY
     * @param actionState actionState
     * @param isCurrentlyActive isCurrentlyActive
     */
    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        //滑动时改变item的透明度
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            // Alpha falls linearly with swipe distance: dX=150 on a 600 px item gives 0.75.
            final float alpha = 1 - Math.abs(dX) / (float) viewHolder.itemView.getWidth();
            viewHolder.itemView.setAlpha(alpha);
            viewHolder.itemView.setTranslationX(dX);
        } else {
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }

    /** Called when ItemTouchHelper wants to move the dragged item from its old position to the new position.
     * 当拖动某一项时调用
     *
     * @param recyclerView recyclerView
     * @param viewHolder   item本身
     * @param target       目标item
     */
    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        //得到当拖拽的viewHolder的Position
        int fromPosition = viewHolder.getAdapterPosition();
        //拿到当前拖拽到的item的Position
        int toPosition = target.getAdapterPosition();
        // Always returns true, so the helper treats each step as done. Reordering the data is left
        // to the adapter.
        if (adapter != null) {
            adapter.onMove(fromPosition, toPosition);
        }
        return true;
    }

    /**是否可以拖住长按
     * @return true
     */
    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    /**是否可以划动
     * @return false
     */
    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }


    public interface ItemTouchAdapter {

        void onMove(int fromPosition, int toPosition);

        void onItemSwiped(int position);

        void onItemDropped();
    }

    public interface OnDragListener {
        void onDragFinished();
    }
}
