/*
 * Reserves dividerHeight pixels below every RecyclerView item and paints a solid bar in that gap,
 * spanning the list's width inside its horizontal padding.
 */
package com.fenrovio.doorbell.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrovio.doorbell.sth.DensityUtils;

public class SimpleDividerDecoration extends RecyclerView.ItemDecoration{

    private Paint dividerPaint;
    private int dividerHeight;

    /**
     * dividerColor is a colour resource id, and dividerParam is a height in dp converted once to
     * whole pixels.
     */
    public SimpleDividerDecoration(Context context, int dividerColor, int dividerParam) {
        dividerPaint = new Paint();
        dividerPaint.setColor(context.getResources().getColor(dividerColor));//分隔线颜色

        dividerHeight = (int)  DensityUtils.dp2px(context,dividerParam);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.bottom = dividerHeight;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int childCount = parent.getChildCount();
        int childLeft = parent.getPaddingLeft();
        int childRight = parent.getWidth() - parent.getPaddingRight();//设置分割线
        // The last attached child is skipped, so its reserved gap stays unpainted.
        for (int i = 0; i < childCount - 1; i++) {
            View child = parent.getChildAt(i);
            c.drawRect(childLeft, child.getBottom(), childRight, child.getBottom() + dividerHeight, dividerPaint);
        }
    }

}
