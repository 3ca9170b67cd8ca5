/*
 * Creates the concrete calendar binding from an inflated root. The public constructor asks
 * mapBindings for a thirteen-slot array of the root and twelve id-tagged views. The private
 * constructor casts those slots into the base fields and links the binding to the root. No
 * variable or observable is declared, so executeBindings, hasPendingBindings and invalidateAll
 * only manage one dirty flag under the instance lock.
 */
package com.fenrovio.doorbell.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.fenrovio.doorbell.R;

public class DialogCalendarBottomBindingImpl extends DialogCalendarBottomBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is the root, so the twelve ids take slots 1 to 12, matching the size 13 passed to
        // mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_close, 1);
        sViewsWithIds.put(R.id.event_month_last, 2);
        sViewsWithIds.put(R.id.action_date, 3);
        sViewsWithIds.put(R.id.event_month_next, 4);
        sViewsWithIds.put(R.id.calendar_views, 5);
        sViewsWithIds.put(R.id.calendar_title_view, 6);
        sViewsWithIds.put(R.id.event_month_next2, 7);
        sViewsWithIds.put(R.id.calendar_date, 8);
        sViewsWithIds.put(R.id.event_month_last2, 9);
        sViewsWithIds.put(R.id.calendar_weekdays, 10);
        sViewsWithIds.put(R.id.calendar, 11);
        sViewsWithIds.put(R.id.calendar_cancel, 12);
    }
    // views
    @NonNull
    private final androidx.appcompat.widget.LinearLayoutCompat rootLayout;
    /**
     * Starts fully dirty until invalidateAll() narrows the flags to bit 0.
     */
    private long mDirtyFlags = -1L;

    public DialogCalendarBottomBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private DialogCalendarBottomBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Example: the view with id calendar_cancel lands in slot 12 and is cast to plain View.
        // The view with id calendar lands in slot 11 and is cast to SignCalendar; if that view has
        // another type, construction throws ClassCastException.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[3]
            , (com.fenrovio.doorbell.widget.SignCalendar) bindings[11]
            , (android.view.View) bindings[12]
            , (android.widget.TextView) bindings[8]
            , (android.widget.RelativeLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.ImageButton) bindings[2]
            , (android.widget.ImageButton) bindings[9]
            , (android.widget.ImageButton) bindings[4]
            , (android.widget.ImageButton) bindings[7]
            , (android.widget.ImageView) bindings[1]
            );
        // The layout's root must be a LinearLayoutCompat; any other root type fails this cast when
        // the binding is built.
        this.rootLayout = (androidx.appcompat.widget.LinearLayoutCompat) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Ends construction with a pending rebind, so hasPendingBindings is true until the first
        // executeBindings.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
                // No view depends on data here; resetting the flags to 0 is the whole pass.
                mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value counts as pending, including the initial -1 and the 0x1 set by
            // invalidateAll.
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
        // Asks the base class to schedule a rebind pass, which ends in executeBindings clearing
        // the flag.
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variable ids exist for this layout, so the value is ignored and true is returned for
        // any id.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false for every call, since the binding registers no observed fields.
        return false;
    }

}
