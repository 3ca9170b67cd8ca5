/*
 * Concrete binding for the G50 history video layout: mapBindings places cl_root in slot 1 and
 * tv_time in slot 2, the private constructor passes both to ItemHistoricalVideoG50Binding, and it
 * keeps the slot-0 root in rootLayout2. The only state afterwards is a dirty flag under the
 * instance lock, set by invalidateAll and cleared by executeBindings.
 */
package com.fenrovio.doorbell.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.fenrovio.doorbell.R;

public class ItemHistoricalVideoG50BindingImpl extends ItemHistoricalVideoG50Binding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // cl_root maps to slot 1 and so becomes the superclass's rootLayout, while the actual
        // layout root sits in slot 0.
        sViewsWithIds.put(R.id.cl_root, 1);
        sViewsWithIds.put(R.id.tv_time, 2);
    }
    // non-zero while a rebind is pending
    private long mDirtyFlags = -1L;
    /**
     * Named rootLayout2 because the inherited public rootLayout already refers to the cl_root view
     * from slot 1.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout2;

    public ItemHistoricalVideoG50BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count of 3 covers slot 0 for the root plus the two mapped indices 1 and 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemHistoricalVideoG50BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        // Takes the root from slot 0, clears the tag left on it after mapping, and then records
        // this binding on the root view.
        this.rootLayout2 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout2.setTag(null);
        setRootTag(root);
        // Called last, so the first rebind is scheduled only after both fields are set.
        invalidateAll();
    }

    // the layout has no bound expressions; only the dirty flags are cleared
    @Override
    protected void executeBindings() {
        synchronized(this) {
                mDirtyFlags = 0L;
        }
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
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object data, int fieldId) {
        return false ;
    }
}
