/*
 * Binds a MainChartFrag by looking up recycle_view under the root view as a RecyclerView. A
 * missing id or another view type raises IllegalStateException that mentions field 'recycle_view'.
 */
package com.fenrovio.doorbell.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenrovio.doorbell.R;

public class MainChartFrag_ViewBinding implements Unbinder {
    public MainChartFrag_ViewBinding(MainChartFrag mainChartFrag, View view) {
        RecyclerView recyclerView = Utils.findRequiredViewAsType(view, R.id.recycle_view, "field 'recycle_view'", RecyclerView.class);
        throw null;
    }

    @Override
    @CallSuper
    public void unbind() {
        throw new IllegalStateException("Bindings already cleared.");
    }
}
