/*
 * Concrete binding for the header item layout: it maps thirteen view ids to bindings slots 1 to
 * 13, lets mapBindings fill those slots from the inflated tree, and passes them to
 * ItemDeviceFamilyHeaderBinding. It also keeps the RelativeLayout root from slot 0 in a private
 * field. There are no bound expressions, so the class only tracks a dirty flag under the instance
 * lock: set in invalidateAll, cleared in executeBindings, and reported by hasPendingBindings.
 */
package com.fenrovio.doorbell.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.fenrovio.doorbell.R;

public class ItemDeviceFamilyHeaderBindingImpl extends ItemDeviceFamilyHeaderBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Null because the layout has no included layouts for mapBindings to bind.
        sIncludes = null;
        // Each entry maps a resource id to a bindings slot; the slots run from 1 to 13, and 0 is
        // left for the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layout_family_bucket_root, 1);
        sViewsWithIds.put(R.id.tv_title, 2);
        sViewsWithIds.put(R.id.tv_desc, 3);
        sViewsWithIds.put(R.id.tv_review_video, 4);
        sViewsWithIds.put(R.id.tv_recording, 5);
        sViewsWithIds.put(R.id.tv_download_video, 6);
        sViewsWithIds.put(R.id.tv_storage_video, 7);
        sViewsWithIds.put(R.id.iv_close, 8);
        sViewsWithIds.put(R.id.tv_subscribe, 9);
        sViewsWithIds.put(R.id.webView, 10);
        sViewsWithIds.put(R.id.iv_h5_close, 11);
        sViewsWithIds.put(R.id.native_item_ad_layout, 12);
        // Example: iv_ads_close maps to 13, so bindings[13] is cast to ImageView and passed first,
        // as adsCloseImage, while iv_close at 8 becomes closeImage.
        sViewsWithIds.put(R.id.iv_ads_close, 13);
    }
    // non-zero while a rebind is pending
    private long mDirtyFlags = -1L;
    /**
     * Only the root RelativeLayout from slot 0 is stored here, since the superclass has no field
     * for it.
     */
    @NonNull
    private final android.widget.RelativeLayout rootLayout;

    public ItemDeviceFamilyHeaderBindingImpl(
            @Nullable androidx.databinding.DataBindingComponent bindingComponent,
            @NonNull View root) {
        // The count of 14 sizes the array for slots 0 to 13. It must stay above the largest mapped
        // index, 13.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }

    private ItemDeviceFamilyHeaderBindingImpl(
            androidx.databinding.DataBindingComponent bindingComponent,
            View root, Object[] bindings) {
        // The arguments follow the superclass parameter order, not the slot order, so the
        // TextViews come from slots 3, 6, 5, 4, 7, 9 and 2 in that sequence. A wrong view type
        // under any id fails its cast here with ClassCastException.
        super(bindingComponent, root, 0, (ImageView) bindings[13], (ImageView) bindings[8], (ImageView) bindings[11],
                (androidx.constraintlayout.widget.ConstraintLayout) bindings[1], (FrameLayout) bindings[12],
                (TextView) bindings[3], (TextView) bindings[6],
                (TextView) bindings[5], (TextView) bindings[4],
                (TextView) bindings[7], (TextView) bindings[9],
                (TextView) bindings[2], (WebView) bindings[10]);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        // Clears the tag left on the root layout after mapBindings has read it, and then
        // setRootTag records this binding on the root view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Called last, so the dirty flag goes from its initial -1 to 1 and the first rebind is
        // scheduled only after all fields are set.
        invalidateAll();
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    // the layout has no bound expressions; only the dirty flags are cleared
    @Override
    protected void executeBindings() {
        synchronized(this) {
                mDirtyFlags = 0;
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
                mDirtyFlags = 0x1;
        }
        requestRebind();
    }


    /**
     * Returns false because 0 observable fields were registered, so a field change never triggers
     * a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object data, int fieldId) {
        return false;
    }
}
