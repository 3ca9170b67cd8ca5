/*
 * Lays out a RecyclerView list exactly as LinearLayoutManager does, except that a layout pass that
 * throws IndexOutOfBoundsException has its stack trace printed and ends there instead of crashing
 * the app.
 */
package com.fenrovio.doorbell.widget;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A LinearLayoutManager that survives the list changing under a layout pass: the
 * "Inconsistency detected" error of the RecyclerView is logged instead of thrown.
 */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {

    public WrapContentLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            // Only this exception type is caught; any other error from the layout still
            // propagates.
            e.printStackTrace();
        }
    }
}
