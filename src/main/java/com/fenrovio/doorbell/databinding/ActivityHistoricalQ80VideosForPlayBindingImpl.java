/*
 * Finds the 29 views of the Q80 playback layout in one pass and hands them to the abstract
 * binding's fields. A static table numbers each view id from 1 to 29, and mapBindings fills a
 * 30-slot array with the root at slot 0. The private constructor casts the slots into the
 * superclass parameters in order, then registers the binding on the root. With no variables or
 * observables, the remaining methods only set, test and clear one dirty flag.
 */
package com.fenrovio.doorbell.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.fenrovio.doorbell.R;

public class ActivityHistoricalQ80VideosForPlayBindingImpl extends ActivityHistoricalQ80VideosForPlayBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot numbers follow this table, not the superclass field order. For example, title_view
        // is slot 1 but feeds titleLayout, the twenty-fourth view argument of the super call.
        sViewsWithIds.put(R.id.title_view, 1);
        sViewsWithIds.put(R.id.back_btn, 2);
        sViewsWithIds.put(R.id.more, 3);
        sViewsWithIds.put(R.id.right_btn, 4);
        sViewsWithIds.put(R.id.play_views, 5);
        sViewsWithIds.put(R.id.tv_connected, 6);
        sViewsWithIds.put(R.id.rl_play_view_root, 7);
        sViewsWithIds.put(R.id.play_surface, 8);
        sViewsWithIds.put(R.id.play_default_img, 9);
        sViewsWithIds.put(R.id.play_pause, 10);
        sViewsWithIds.put(R.id.play_back_5, 11);
        sViewsWithIds.put(R.id.play_font_5, 12);
        sViewsWithIds.put(R.id.bottom_views, 13);
        sViewsWithIds.put(R.id.progress_tv, 14);
        sViewsWithIds.put(R.id.full_screen, 15);
        sViewsWithIds.put(R.id.download, 16);
        sViewsWithIds.put(R.id.duration_tv, 17);
        sViewsWithIds.put(R.id.progressbar, 18);
        sViewsWithIds.put(R.id.action_views, 19);
        sViewsWithIds.put(R.id.event_month_last, 20);
        sViewsWithIds.put(R.id.action_date, 21);
        sViewsWithIds.put(R.id.action_date_views, 22);
        sViewsWithIds.put(R.id.event_month_next, 23);
        sViewsWithIds.put(R.id.video_count, 24);
        sViewsWithIds.put(R.id.video_layout, 25);
        sViewsWithIds.put(R.id.video_count_views, 26);
        sViewsWithIds.put(R.id.video_date, 27);
        sViewsWithIds.put(R.id.timeRuler, 28);
        sViewsWithIds.put(R.id.recycle_view2, 29);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public ActivityHistoricalQ80VideosForPlayBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 30 is the highest slot, 29, plus the root's slot 0; it must grow whenever the table
        // does.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 30, sIncludes, sViewsWithIds));
    }
    private ActivityHistoricalQ80VideosForPlayBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast must match the superclass parameter type at that position. For example,
        // bindings[3] (id R.id.more) goes to titleText as a TextView.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[21]
            , (android.widget.RelativeLayout) bindings[22]
            , (android.widget.RelativeLayout) bindings[19]
            , (android.widget.TextView) bindings[3]
            , (android.widget.RelativeLayout) bindings[13]
            , (android.widget.ImageButton) bindings[2]
            , (android.widget.ImageButton) bindings[4]
            , (android.widget.ImageButton) bindings[16]
            , (android.widget.TextView) bindings[17]
            , (android.widget.ImageButton) bindings[20]
            , (android.widget.ImageButton) bindings[23]
            , (android.widget.ImageButton) bindings[15]
            , (android.widget.ImageButton) bindings[11]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageButton) bindings[12]
            , (android.widget.ImageButton) bindings[10]
            , (android.view.SurfaceView) bindings[8]
            , (android.widget.RelativeLayout) bindings[5]
            , (android.widget.TextView) bindings[14]
            , (android.widget.ProgressBar) bindings[18]
            , (androidx.recyclerview.widget.RecyclerView) bindings[29]
            , (android.widget.RelativeLayout) bindings[7]
            , (com.fenrovio.doorbell.widget.timeruler.ScheduleTimeRulerView) bindings[28]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[24]
            , (android.widget.RelativeLayout) bindings[26]
            , (android.widget.TextView) bindings[27]
            , (android.widget.LinearLayout) bindings[25]
            );
        // Slot 0 is the root RelativeLayout. Its tag is cleared, and setRootTag then attaches this
        // binding so DataBindingUtil.getBinding(root) returns it.
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Called last so that the rebind it schedules sees every field assigned.
        invalidateAll();
    }

    // Marks all bindings dirty and schedules a rebind.
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0 is the only flag in use.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    // Reports whether any bindings are still pending.
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from invalidateAll until executeBindings runs.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Ignores the value and returns true for any id, since executeBindings reads no variables.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    /**
     * With a local field count of 0, no observable is registered, so this never marks the binding
     * dirty.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    // Clears the dirty flags; this layout has no bound expressions.
    @Override
    protected void executeBindings() {
        synchronized(this) {
            // After this, hasPendingBindings returns false until invalidateAll runs again.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
