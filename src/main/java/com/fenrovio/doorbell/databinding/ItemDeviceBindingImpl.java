/*
 * Holds direct references to the views of a large device-item layout that has no data-bound
 * expressions. The public constructor has mapBindings walk the inflated tree and put each view
 * whose id is listed in sViewsWithIds into the slot the map gives it. The private constructor then
 * casts those slots to their widget types and passes them to the superclass. After that, the only
 * state is mDirtyFlags, guarded by the instance lock: invalidateAll sets it and asks for a rebind,
 * executeBindings clears it, and hasPendingBindings reports whether it is non-zero.
 */
package com.fenrovio.doorbell.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ItemDeviceBindingImpl extends ItemDeviceBinding {

    /**
     * Stays null because this layout declares no included layouts, so mapBindings has no nested
     * bindings to create.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps a view's resource id to its index in the bindings array. The indices run from 1 to
        // 69 with no gaps or repeats, and slot 0 is not listed because mapBindings reserves it for
        // the tagged root view.
        sViewsWithIds = new SparseIntArray();
        // Example: the view with id content_views lands in bindings[1], which the private
        // constructor casts to RelativeLayout. Adding a view means appending the next free index
        // here, raising the count passed to mapBindings, and passing the new slot at the matching
        // position of the superclass parameter list.
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.content_views, 1);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.flPlayer, 2);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.progress_bar, 3);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.status_view, 4);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.status, 5);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.device_item_type, 6);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.position, 7);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.battery_layout, 8);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.item_battery, 9);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.item_battery_txt, 10);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.battery_layout2, 11);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.item_battery2, 12);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.item_battery_txt2, 13);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.item_battery_warn, 14);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.top_action_views, 15);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.item_gift, 16);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.item_dingdong, 17);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.item_history_go, 18);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.unread_events_count, 19);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.unread_events_no_card, 20);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.item_set_layout, 21);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.item_wifi, 22);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.item_more, 23);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.is_owner, 24);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.cover, 25);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.cover_gif_layout, 26);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.cover_gif_txt, 27);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.cover_gif, 28);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.cover_default_img, 29);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.cl_cover_two, 30);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.iv_cover_two, 31);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.visitors_layout, 32);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.tv_visitors_count, 33);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.tv_visitors_title, 34);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.view_divider, 35);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.delivered_layout, 36);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.tv_delivered_count, 37);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.tv_delivered_title, 38);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.bottom_views, 39);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.item_cloud, 40);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.webView, 41);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.center_views, 42);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.updating_bg, 43);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.updating, 44);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.play_sine, 45);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.item_device_pm_on_views, 46);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.item_device_pm_on, 47);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.item_device_pm_on_t1, 48);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.item_device_pm_on_t2, 49);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.update_app_btn, 50);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.update_btn, 51);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.update_cloud_device_btn, 52);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.led_bg_im, 53);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.item_set_led, 54);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.led_switch_im, 55);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.item_led_time_tv, 56);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.online_help_layout, 57);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.online_help_views2, 58);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.online_help_views, 59);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.item_online_help_imgs, 60);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.item_online_help, 61);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.red_dot_bg, 62);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.red_dot, 63);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.pir_exception_tips, 64);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.view_pager_container, 65);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.advertisement_msg_unread_views, 66);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.advertisement_msg_unread_btn, 67);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.advertisement_msg_unread_red_dot_bg, 68);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.advertisement_msg_unread_red_dot, 69);
    }
    // non-zero while a rebind is pending
    private long mDirtyFlags = -1L;

    /**
     * The 70 is the size of the bindings array. It must stay above the largest index in
     * sViewsWithIds, 69, so that every mapped view, plus the root in slot 0, has a slot.
     */
    public ItemDeviceBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 70, sIncludes, sViewsWithIds));
    }
    /**
     * Receives the filled slots and hands them to the superclass in the order of its parameter
     * list, not in slot order; for example bindings[67], the advertisement_msg_unread_btn view,
     * goes first as an ImageButton. The 0 after root is the count of observable fields to track.
     * Each cast throws ClassCastException during construction if the view found under that id has
     * another type, while a null slot passes through as null.
     */
    private ItemDeviceBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageButton) bindings[67]
            , (android.widget.TextView) bindings[69]
            , (android.view.View) bindings[68]
            , (android.widget.RelativeLayout) bindings[66]
            , (android.widget.RelativeLayout) bindings[8]
            , (android.widget.RelativeLayout) bindings[11]
            , (com.fenrovio.doorbell.widget.RoundRelativeLayout) bindings[39]
            , (android.widget.RelativeLayout) bindings[42]
            , (android.widget.RelativeLayout) bindings[30]
            , (android.widget.RelativeLayout) bindings[1]
            , (com.fenrovio.doorbell.widget.roundimageview.RoundedImageView) bindings[25]
            , (android.widget.ImageView) bindings[29]
            , (com.fenrovio.doorbell.widget.GifView) bindings[28]
            , (android.widget.RelativeLayout) bindings[26]
            , (android.widget.TextView) bindings[27]
            , (android.widget.RelativeLayout) bindings[36]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.ImageView) bindings[24]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[13]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.ImageView) bindings[40]
            , (android.widget.ImageView) bindings[47]
            , (android.widget.TextView) bindings[48]
            , (android.widget.TextView) bindings[49]
            , (android.widget.RelativeLayout) bindings[46]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.RelativeLayout) bindings[18]
            , (com.fenrovio.doorbell.widget.LedTextView) bindings[56]
            , (android.widget.ImageButton) bindings[23]
            , (android.widget.ImageButton) bindings[61]
            , (android.widget.RelativeLayout) bindings[60]
            , (android.widget.RelativeLayout) bindings[21]
            , (android.widget.Switch) bindings[54]
            , (android.widget.ImageView) bindings[22]
            , (com.google.android.material.imageview.ShapeableImageView) bindings[31]
            , (android.widget.ImageView) bindings[53]
            , (android.widget.ImageButton) bindings[55]
            , (android.widget.LinearLayout) bindings[57]
            , (android.widget.RelativeLayout) bindings[59]
            , (android.widget.LinearLayout) bindings[58]
            , (android.widget.TextView) bindings[64]
            , (android.widget.ImageView) bindings[45]
            , (android.widget.TextView) bindings[7]
            , (com.github.ybq.android.spinkit.SpinKitView) bindings[3]
            , (android.widget.TextView) bindings[63]
            , (android.view.View) bindings[62]
            , (android.widget.TextView) bindings[5]
            , (android.widget.RelativeLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.RelativeLayout) bindings[2]
            , (android.widget.TextView) bindings[37]
            , (android.widget.TextView) bindings[38]
            , (android.widget.TextView) bindings[33]
            , (android.widget.TextView) bindings[34]
            , (android.widget.TextView) bindings[19]
            , (android.widget.ImageView) bindings[20]
            , (android.widget.ImageButton) bindings[50]
            , (android.widget.ImageButton) bindings[51]
            , (android.widget.ImageButton) bindings[52]
            , (android.widget.TextView) bindings[44]
            , (android.view.View) bindings[43]
            , (android.view.View) bindings[35]
            , (android.widget.RelativeLayout) bindings[65]
            , (android.widget.RelativeLayout) bindings[32]
            , (android.webkit.WebView) bindings[41]
            );
        // Removes whatever tag inflation left on rlStatus, now that mapBindings has already read
        // the tags it needed.
        this.rlStatus.setTag(null);
        // Records this binding on the root view, which is how the data binding library later finds
        // the existing binding for that view.
        setRootTag(root);
        // Runs last, after every field is assigned. It replaces the initial all-bits-set value of
        // mDirtyFlags with 1 and schedules the first rebind.
        invalidateAll();
    }

    /**
     * Ignores both arguments and returns true for any variableId; nothing is stored, so nothing
     * set here ever reaches executeBindings.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    // the layout has no bound expressions; only the dirty flags are cleared
    @Override
    protected void executeBindings() {
        // The flag is written under the same monitor that hasPendingBindings and invalidateAll
        // use, so a reader never sees a half-finished update of the long.
        synchronized(this) {
                mDirtyFlags = 0L;
        }
    }

    /**
     * Returns true from construction until the first executeBindings pass, and again after each
     * invalidateAll until the next pass; returning from inside the synchronized block releases the
     * lock on exit.
     */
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
                // Only bit 0 is ever set, since there are no variables or observable fields that
                // would need bits of their own.
                mDirtyFlags = 0x1L;
        }
        // Called after the flag is set and outside the lock. requestRebind schedules the pass that
        // ends in executeBindings, and it cannot touch the private mDirtyFlags, so it needs no
        // lock here.
        requestRebind();
    }

    /**
     * Always false, because the constructor passed 0 observable fields and none are ever
     * registered. A false result tells ViewDataBinding that the change needs no rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object data, int fieldId) {
        return false ;
    }
}
