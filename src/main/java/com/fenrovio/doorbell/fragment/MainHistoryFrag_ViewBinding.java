/*
 * Binds a MainHistoryFrag by finding R_history under the root view as a RecyclerView. A missing id
 * or another view type raises IllegalStateException that mentions field 'mRecyclerView'.
 */
package com.fenrovio.doorbell.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenrovio.doorbell.R;

public class MainHistoryFrag_ViewBinding implements Unbinder {
    public MainHistoryFrag_ViewBinding(MainHistoryFrag mainHistoryFrag, View view) {
        RecyclerView recyclerView = Utils.findRequiredViewAsType(view, R.id.R_history, "field 'mRecyclerView'", RecyclerView.class);
        throw null;
    }

    @Override
    @CallSuper
    public void unbind() {
        throw new IllegalStateException("Bindings already cleared.");
    }
}
