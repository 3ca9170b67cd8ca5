/*
 * Builds a real RecyclerView under Robolectric with native graphics: seven rows, six in group A
 * and one in B, with a FloatDecoration whose header is a TextView. It measures, lays out and draws
 * the list by hand at 400 by 2000 and checks that the first row is pushed down by the header's
 * height, that a mid-group row gets no gap, and which positions the header was bound for.
 */
package com.ellelin.meituan_detail.ui.shop.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

/** The group header over a list: room is kept above a group's first rows, and the header is drawn. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FloatDecorationTest {

    @Test
    public void groupHeadsGetTheHeadersRoomAndTheHeaderIsDrawn() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Positions 0 to 5 are A and 6 is B, so the group heads are 0 and 6.
        String[] groups = {"A", "A", "A", "A", "A", "A", "B"};
        // The positions bindHeader receives, in call order.
        List<Integer> bound = new ArrayList<>();
        TextView header = new TextView(activity);
        header.setText("Group");
        FloatDecoration decoration = new FloatDecoration(header, new FloatDecoration.DecorationCallback() {
            @NonNull
            @Override
            public String getGroupName(int position) {
                return groups[position];
            }

            @Override
            public void bindHeader(@NonNull View headerView, int position) {
                // Recorded only; the header text stays "Group".
                bound.add(position);
            }
        });
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.addItemDecoration(decoration);
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                TextView row = new TextView(parent.getContext());
                // 50 px rows: all seven fit in 2000 px, so every row is laid out and drawn.
                row.setHeight(50);
                return new RecyclerView.ViewHolder(row) { };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText(groups[position]);
            }

            @Override
            public int getItemCount() {
                return groups.length;
            }
        });
        // Measured and laid out by hand because the list is never attached to the activity's
        // window.
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 400, 2000);
        // The header only has a height if the decoration measured it during layout.
        int headerHeight = header.getMeasuredHeight();
        assertTrue(headerHeight > 0);
        // The first row starts exactly one header height down, so that room was kept for group A's
        // head.
        assertEquals(headerHeight, list.getChildAt(0).getTop());
        // Row 5 is the sixth A, not a group head: it follows row 4 directly.
        assertEquals(list.getChildAt(4).getBottom(), list.getChildAt(5).getTop());
        // Draws to an offscreen bitmap to run the decoration's drawing.
        list.draw(new Canvas(Bitmap.createBitmap(400, 2000, Bitmap.Config.ARGB_8888)));
        // Exactly two binds: the first A and the B row, in that order.
        assertEquals(List.of(0, 6), bound);
    }
}
