/*
 * A grid layout manager for RecyclerView whose span count is fixed at construction.
 */
package com.fenrovio.doorbell.widget;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * A GridLayoutManager without predictive item animations, which keeps it safe while the list
 * changes under it.
 */
public class NpaGridLayoutManager extends GridLayoutManager {

    public NpaGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        // With false, RecyclerView skips the pre-layout pass it runs for predictive animations, so
        // items are laid out only against the adapter's current state.
        return false;
    }
}
