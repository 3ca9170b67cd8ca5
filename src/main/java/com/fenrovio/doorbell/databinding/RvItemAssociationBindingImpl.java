/*
 * Builds an RvItemAssociationBinding for an already inflated list row. It maps the three tagged
 * child views and the root into a four-slot array, passes them to the base class, and schedules
 * one initial rebind. That rebind only clears the dirty flag under this object's lock, since the
 * row binds no variables or observable fields.
 */
package com.fenrovio.doorbell.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenrovio.doorbell.R;

public class RvItemAssociationBindingImpl extends RvItemAssociationBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.cover, 1);
        sViewsWithIds.put(R.id.device_name, 2);
        sViewsWithIds.put(R.id.device_check, 3);
    }
    // -1 marks every binding dirty until the first rebind
    private long mDirtyFlags = -1L;

    public RvItemAssociationBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: the root at 0 plus the three ids at 1 to 3. A larger slot number in the
        // table would need this count raised.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private RvItemAssociationBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's order, not slot order: deviceCheck comes from
        // slot 3 though it is the second view parameter.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.CheckBox) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.RelativeLayout) bindings[0]
            );
        // Removes the binding marker from the root after mapping, so only the tag set by
        // setRootTag remains meaningful.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One bit stands for "rebind needed", since there are no variables to track one by
                // one.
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
        // Clearing under the lock pairs with invalidateAll, so hasPendingBindings sees either the
        // old or the new state, never a partial one.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
