/*
 * Finds the layout's four views and its root once and hands them to the binding base. No
 * expression is bound, so invalidateAll, hasPendingBindings and executeBindings only set, test and
 * clear one dirty flag under this object's lock.
 */
package com.fenrovio.doorbell.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Binds the activity_device_version_info layout; the LinearLayout root at slot 0 stays private in
 * mboundView0.
 */
public class ActivityDeviceVersionInfoBindingImpl extends ActivityDeviceVersionInfoBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots are 0 root, 1 iv_back, 2 tv_version_name, 3 progress_bar and 4 btn_next_up; the
     * constructor reads them back by these numbers.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.iv_back, 1);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.tv_version_name, 2);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.progress_bar, 3);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.btn_next_up, 4);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityDeviceVersionInfoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 5 slots cover indices 0 to 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ActivityDeviceVersionInfoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Reordered to the base's parameter order: slot 4 first, then 1, 3 and 2.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[4]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ProgressBar) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's tag before setRootTag stores this binding there.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets one dirty bit in place of the all-ones start value, then schedules a
                // rebind.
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
        // Accepts any id and keeps nothing; the result is true in every case.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Only clears the flag; with no expressions, nothing is written to the views.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
