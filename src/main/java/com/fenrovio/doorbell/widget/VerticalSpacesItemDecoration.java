/*
 * Adds vertical gaps to RecyclerView items: each item gets spacing below it, and only adapter
 * position 0 also gets it above.
 */
package com.fenrovio.doorbell.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class VerticalSpacesItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Used as pixels, since the offsets in the Rect are pixels.
     */
    int spacing;

    public VerticalSpacesItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = 0;
        outRect.right = 0;
        outRect.bottom = spacing;
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.top = spacing;
        }
    }
}
