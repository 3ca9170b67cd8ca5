/*
 * Builds the concrete binding for association_doorbell. The public constructor has mapBindings
 * gather the root and eleven id-tagged views into a twelve-slot array. The private constructor
 * casts each slot to its field type in the base constructor's argument order, then ties the
 * binding to the root. The layout has no expressions, variables or observed fields, so the rebind
 * cycle only toggles a dirty flag.
 */
package com.fenrovio.doorbell.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.fenrovio.doorbell.R;

public class AssociationDoorbellBindingImpl extends AssociationDoorbellBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot numbers follow the order of the ids here, not the order of the fields. For example,
        // iv_back takes slot 1 although ivBack is the ninth view argument.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_back, 1);
        sViewsWithIds.put(R.id.tv_editor, 2);
        sViewsWithIds.put(R.id.activity_name, 3);
        sViewsWithIds.put(R.id.rv_association, 4);
        sViewsWithIds.put(R.id.activity_content_lt, 5);
        sViewsWithIds.put(R.id.tv_hint, 6);
        sViewsWithIds.put(R.id.activity_content1, 7);
        sViewsWithIds.put(R.id.activity_content2, 8);
        sViewsWithIds.put(R.id.association_btn, 9);
        sViewsWithIds.put(R.id.association_n_lt, 10);
        sViewsWithIds.put(R.id.association_n, 11);
    }
    // views
    @NonNull
    private final RelativeLayout rootLayout;
    /**
     * All bits set means dirty until the constructor calls invalidateAll().
     */
    private long mDirtyFlags = -1L;

    public AssociationDoorbellBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    /**
     * Each cast index must match the slot of the view the base field expects. activityContent1 is
     * the first view argument but reads bindings[7]. A wrong index between different types fails
     * with ClassCastException at construction, while one between two TextViews binds the wrong
     * view silently.
     */
    private AssociationDoorbellBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[6]
            , (android.widget.Button) bindings[9]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.RelativeLayout) bindings[10]
            , (android.widget.ImageView) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (android.widget.TextView) bindings[2]
            );
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        // Clears the root's plain tag after mapBindings has used the views. setRootTag then stores
        // this binding on the root so it can be found from the view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Requests the first rebind, so hasPendingBindings stays true until executeBindings runs.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
                // No view is written here; the pass only marks the binding clean, after which
                // hasPendingBindings returns false until invalidateAll runs again.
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables exist in this layout, so every id is reported as accepted and the value is
        // dropped.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false for every call because the local field count passed to super is 0, so no
        // observable field is tracked.
        return false;
    }

}
