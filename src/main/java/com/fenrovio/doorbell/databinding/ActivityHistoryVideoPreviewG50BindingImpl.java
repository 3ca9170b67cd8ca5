/*
 * Builds the history video preview binding from an already inflated root view. The public
 * constructor asks mapBindings to walk the view tree and fill a 24-slot array using viewIdMap, and
 * the private constructor casts each slot into the matching field of the parent class. The class
 * keeps no binding variables or observed fields, so its only state is dirtyFlags. invalidateAll
 * sets that flag, hasPendingBindings reads it and executeBindings clears it, each under the
 * instance lock.
 */
package com.fenrovio.doorbell.databinding;

import android.util.SparseIntArray;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrovio.doorbell.R;
import com.fenrovio.doorbell.widget.SurfaceViewDrawShape;

public class ActivityHistoryVideoPreviewG50BindingImpl extends ActivityHistoryVideoPreviewG50Binding {

    /**
     * Null means no included layouts get bindings of their own, so mapBindings fills slots only
     * from viewIdMap and the root.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    /**
     * Maps each view id to its slot in the bindings array; slot 0 holds the root container, so ids
     * start at 1. Example: R.id.back maps to 3, and the constructor casts bindings[3] to
     * ImageButton for backButton.
     */
    @Nullable
    private static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        viewIdMap.put(R.id.title_view, 1);
        viewIdMap.put(R.id.header_view, 2);
        viewIdMap.put(R.id.back, 3);
        viewIdMap.put(R.id.title_text, 4);
        viewIdMap.put(R.id.ll_root, 5);
        viewIdMap.put(R.id.play_views, 6);
        viewIdMap.put(R.id.play_surface, 7);
        viewIdMap.put(R.id.surface_draw_shape, 8);
        viewIdMap.put(R.id.play_default_img, 9);
        viewIdMap.put(R.id.play_views2, 10);
        viewIdMap.put(R.id.play_surface2, 11);
        viewIdMap.put(R.id.play_default2_img, 12);
        viewIdMap.put(R.id.click_view, 13);
        viewIdMap.put(R.id.play_pause, 14);
        viewIdMap.put(R.id.play_back_5, 15);
        viewIdMap.put(R.id.play_font_5, 16);
        viewIdMap.put(R.id.bottom_views, 17);
        viewIdMap.put(R.id.progress_tv, 18);
        viewIdMap.put(R.id.full_screen, 19);
        viewIdMap.put(R.id.download, 20);
        viewIdMap.put(R.id.duration_tv, 21);
        viewIdMap.put(R.id.progressbar, 22);
        viewIdMap.put(R.id.rcv, 23);
    }

    @NonNull
    private final RelativeLayout containerLayout;

    /**
     * Starts at -1, with every bit set, so hasPendingBindings already reports pending work before
     * the constructor's invalidateAll sets it to 1.
     */
    private long dirtyFlags = -1;

    public ActivityHistoryVideoPreviewG50BindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 24 is the array size: slots 1 to 23 come from viewIdMap, plus slot 0 for the root
        // container. A smaller size would leave the highest indices read by the private
        // constructor outside the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 24, includedLayouts, viewIdMap));
    }

    private ActivityHistoryVideoPreviewG50BindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (TextView) bindings[4], (RelativeLayout) bindings[17], (ImageButton) bindings[3], (View) bindings[13], (ImageButton) bindings[20], (TextView) bindings[21], (ImageButton) bindings[19], (LinearLayout) bindings[5], (ImageButton) bindings[15], (ImageView) bindings[12], (ImageView) bindings[9], (ImageButton) bindings[16], (ImageButton) bindings[14], (SurfaceView) bindings[7], (SurfaceView) bindings[11], (RelativeLayout) bindings[6], (RelativeLayout) bindings[10], (TextView) bindings[18], (ProgressBar) bindings[22], (RecyclerView) bindings[23], (SurfaceViewDrawShape) bindings[8], (RelativeLayout) bindings[1], (RelativeLayout) bindings[2]);
        this.containerLayout = ((RelativeLayout) bindings[0]);
        // Clears the container's tag before setRootTag stores this binding on the root view, so
        // the binding can later be found from that view.
        this.containerLayout.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and requests a rebind, so executeBindings runs once after
        // construction.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        // There are no variables to apply, so a rebind only resets the dirty flag to zero.
        synchronized (this) {
            dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Accepts any variable id and stores nothing, since the class keeps no variable fields.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, matching the local field count of 0 passed up, so no field change
        // ever triggers a rebind.
        return false;
    }
}
