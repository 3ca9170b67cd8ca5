/*
 * Finds the notification browser's views after inflation and passes them to the base class. The
 * public constructor has mapBindings fill a six-slot array, slot 0 for the root and slots 1 to 5
 * from sViewsWithIds. The private constructor casts those slots into the base fields and keeps the
 * root separately. With no variables, the only binding state is the dirty flag, set by
 * invalidateAll and cleared by executeBindings.
 */
package com.fenrovio.doorbell.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ActivityNotifyBrowserBindingImpl extends ActivityNotifyBrowserBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    // view ids mapped to their binding indices
    static {
        // Each view id maps to a slot below the array size of 6 passed to mapBindings, with slot 0
        // kept for the root.
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.rl_title, 1);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.iv_back, 2);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.title_tv, 3);
        sViewsWithIds.put(2131298682, 4);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.progress_bar, 5);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ActivityNotifyBrowserBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ActivityNotifyBrowserBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ProgressBar) bindings[5]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.webkit.WebView) bindings[4]
            );
        // The base class has no field for the root ConstraintLayout, so it is held here; slot 0 is
        // where mapBindings places the root.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // The root's tag is emptied first, and setRootTag then stores this binding there.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
