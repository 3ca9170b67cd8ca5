/*
 * Computes item offsets so RecyclerView grid items get even spacing. The span count is read from
 * the layout manager on every call, with other managers treated as one column. The column is the
 * adapter position modulo that count, which matches the real column only when each item takes one
 * span.
 */
package com.fenrovio.doorbell.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class GridSpaceItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * 列数
     */
    private int spanCount;
    /**
     * 间距
     */
    private int spacing;
    /**
     * 是否纵向布局
     */
    private boolean vertical;

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        } else {
            spanCount = 1;
        }
        int column = position % spanCount;
        // With vertical set, both edges get the full spacing and each gap is split between
        // neighbours. For example, 3 columns and spacing 30 give left/right offsets of 30/10,
        // 20/20 and 10/30, so every gap and both edges are 30. Only the first row gets a top
        // offset, while every row gets a bottom one.
        if (vertical) {
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;
            if (position < spanCount) {
                outRect.top = spacing;
            }
            outRect.bottom = spacing;
        } else {
            // Otherwise the outer edges get nothing: 3 columns and spacing 30 give 0/20, 10/10 and
            // 20/0, inner gaps of 30, and a top offset on every row after the first.
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            if (position >= spanCount) {
                outRect.top = spacing;
            }
        }
    }
}
