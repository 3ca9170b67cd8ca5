/*
 * Builds the concrete binding for fragment_setting_config. The public constructor has mapBindings
 * collect the root LinearLayout and the one id-tagged RecyclerView. The private constructor casts
 * them into place and links the binding to the root. With no variables or observed fields, the
 * rebind cycle only sets and clears a dirty flag.
 */
package com.fenrovio.doorbell.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.fenrovio.doorbell.R;

public class FragmentSettingConfigBindingImpl extends FragmentSettingConfigBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // recyclerView takes slot 1 because slot 0 is the root, giving the array size of 2 used
        // below.
        sViewsWithIds.put(R.id.recyclerView, 1);
    }
    // views
    @NonNull
    private final LinearLayout rootLayout;
    /**
     * Starts as -1 so the binding counts as pending; invalidateAll in the constructor then sets it
     * to 1.
     */
    private long mDirtyFlags = -1L;

    public FragmentSettingConfigBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private FragmentSettingConfigBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Requests the first rebind after the fields and root tag are in place.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
                // Nothing is bound to data, so the pass only marks the binding clean.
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
        // Schedules a rebind pass through the base class; that pass calls executeBindings, which
        // resets the flag.
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // This layout has no variables, so any id is accepted and the value is discarded.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false for every call because no observable field is registered with the base
        // class.
        return false;
    }

}
