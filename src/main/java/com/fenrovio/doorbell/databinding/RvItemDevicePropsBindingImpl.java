/*
 * Creates the device-property row binding from an inflated view. The icon and name views are
 * mapped to slots 1 and 2 and the root to slot 0, then handed to the base class. The only state, a
 * dirty flag guarded by this object's lock, is set by invalidateAll and cleared by
 * executeBindings; nothing is written to the views.
 */
package com.fenrovio.doorbell.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenrovio.doorbell.R;

public class RvItemDevicePropsBindingImpl extends RvItemDevicePropsBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot numbers start at 1 because slot 0 is reserved for the root LinearLayout, which
        // carries no entry here.
        sViewsWithIds.put(R.id.iv_type, 1);
        sViewsWithIds.put(R.id.tv_name, 2);
    }
    // -1 marks every binding dirty until the first rebind
    private long mDirtyFlags = -1L;

    public RvItemDevicePropsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: root at 0, icon at 1, name at 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private RvItemDevicePropsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no observable fields, so onFieldChange never has a change to apply.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.TextView) bindings[2]
            );
        // Clears the marker tag that mapBindings used to find the root, then setRootTag attaches
        // this binding to the same view.
        this.rootLayout.setTag(null);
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
            // Resetting the flag is the whole effect of a rebind, because the row declares no
            // bound expressions.
            mDirtyFlags = 0;
        }
    }
}
