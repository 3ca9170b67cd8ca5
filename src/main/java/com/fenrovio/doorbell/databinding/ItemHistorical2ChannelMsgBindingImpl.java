/*
 * Concrete binding for the two-channel history item layout: it maps eighteen view ids to bindings
 * slots 1 to 18, and mapBindings fills those slots plus the root in slot 0. The private
 * constructor passes all nineteen slots to ItemHistorical2ChannelMsgBinding, then clears the
 * root's tag and records this binding on the root. With no bound expressions, the rest of the
 * class only manages a single dirty flag under the instance lock.
 */
package com.fenrovio.doorbell.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.fenrovio.doorbell.R;

public class ItemHistorical2ChannelMsgBindingImpl extends ItemHistorical2ChannelMsgBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Null because the layout includes no other layouts.
        sIncludes = null;
        // Slots run from 1 to 18 with none repeated; slot 0 is not listed because it holds the
        // root.
        sViewsWithIds = new SparseIntArray();
        // Example: the view with id check lands in bindings[1] and becomes checkBox, while
        // check_share at 15 becomes checkShareBox, the second argument.
        sViewsWithIds.put(R.id.check, 1);
        sViewsWithIds.put(R.id.item_line_layout, 2);
        sViewsWithIds.put(R.id.item_line_f_img, 3);
        sViewsWithIds.put(R.id.item_left_layout, 4);
        sViewsWithIds.put(R.id.type_img2, 5);
        sViewsWithIds.put(R.id.type_img, 6);
        sViewsWithIds.put(R.id.tv_state, 7);
        sViewsWithIds.put(R.id.tv_time, 8);
        sViewsWithIds.put(R.id.download, 9);
        sViewsWithIds.put(R.id.has_download, 10);
        sViewsWithIds.put(R.id.content_views, 11);
        sViewsWithIds.put(R.id.cover, 12);
        sViewsWithIds.put(R.id.duration, 13);
        sViewsWithIds.put(R.id.share, 14);
        sViewsWithIds.put(R.id.check_share, 15);
        sViewsWithIds.put(R.id.name, 16);
        sViewsWithIds.put(R.id.type, 17);
        sViewsWithIds.put(R.id.iv_cover_two, 18);
    }
    // non-zero while a rebind is pending
    private long mDirtyFlags = -1L;

    public ItemHistorical2ChannelMsgBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 19 slots cover the root at 0 plus the eighteen mapped indices; the count must exceed the
        // largest index, 18.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private ItemHistorical2ChannelMsgBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slot order differs from the parameter order: for instance bindings[6] becomes
        // typeImage and bindings[5] becomes typeImage2. A mismatch between the layout and a cast
        // fails here with ClassCastException.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.RelativeLayout) bindings[11]
            , (com.google.android.material.imageview.ShapeableImageView) bindings[12]
            , (android.widget.ImageButton) bindings[9]
            , (android.widget.TextView) bindings[13]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.LinearLayout) bindings[2]
            , (com.google.android.material.imageview.ShapeableImageView) bindings[18]
            , (android.widget.TextView) bindings[16]
            , (android.widget.ImageButton) bindings[14]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[17]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.RelativeLayout) bindings[0]
            );
        // rootLayout is the superclass field filled from bindings[0]; its tag is cleared after
        // mapping, and setRootTag then attaches this binding to the root view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Runs last, turning the initial -1 in mDirtyFlags into 1 and scheduling the first rebind.
        invalidateAll();
    }

    // the layout has no bound expressions; only the dirty flags are cleared
    @Override
    protected void executeBindings() {
        // Clearing under the lock means hasPendingBindings reports false once this pass has run,
        // until invalidateAll sets the flag again.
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

    /**
     * Returns true for any id without storing the object, so no variable ever affects a binding
     * pass.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    /**
     * No observable fields are registered, since 0 was passed, so this never asks for a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object data, int fieldId) {
        return false ;
    }
}
