/*
 * Maps the settings screen's inflated views onto the base class fields. mapBindings fills a
 * nine-slot array, slot 0 with the root and slots 1 to 8 by looking each view id up in
 * sViewsWithIds. The private constructor casts those slots, keeps the root ConstraintLayout in
 * mboundView0 and starts the dirty-flag cycle. No variables or observables exist, so rebinding
 * only clears the flag.
 */
package com.fenrovio.doorbell.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ActivitySettingMainBindingImpl extends ActivitySettingMainBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    // view ids mapped to their binding indices
    static {
        // Slots 1 to 8 are each used once, and the size of 9 passed to mapBindings covers them
        // plus the root.
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.layout_title, 1);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.iv_back, 2);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.tv_title, 3);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.layout_category_1, 4);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.tv_del_account, 5);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.tv_reset_pwd, 6);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.layout_category_2, 7);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.tv_log_out, 8);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ActivitySettingMainBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ActivitySettingMainBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the base constructor's parameter order, so slot 5 becomes
        // delAccountText, slot 8 logOutText and slot 6 resetPwdText; a view of another type at any
        // slot fails the cast with ClassCastException.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[3]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Moves the flag from its all-ones initial value to 0x1 and requests the first rebind, so
        // hasPendingBindings reports true until executeBindings runs.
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
        // The flag is read under the same lock that invalidateAll and executeBindings hold when
        // writing it.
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
