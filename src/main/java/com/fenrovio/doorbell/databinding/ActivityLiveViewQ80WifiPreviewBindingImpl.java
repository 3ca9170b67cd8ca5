/*
 * Holds the view references for the Q80 Wi-Fi live-view screen and the data-binding bookkeeping
 * that goes with them. The public constructor has mapBindings walk the inflated tree once and fill
 * an 81-slot array, using sViewsWithIds to turn each view id into its slot. The private
 * constructor then casts the slots and hands them to the base class. With no variables or
 * observables, the only binding state is mDirtyFlags: invalidateAll raises it and requests a
 * rebind, hasPendingBindings reports it, and executeBindings clears it without touching any view.
 */
package com.fenrovio.doorbell.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Binds the Q80 Wi-Fi live-view layout. There are no variables or observables, so binding only
 * resolves view references. Index 0 is the root, which the base class exposes as drawLayout.
 */
public class ActivityLiveViewQ80WifiPreviewBindingImpl extends ActivityLiveViewQ80WifiPreviewBinding {

    /**
     * Null because the layout pulls in no included layouts, so mapBindings has no include slots to
     * fill.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Shared by every instance and filled once in the static block before any constructor can run;
     * mapBindings reads it, keyed by view id, to learn which slot of the bindings array each found
     * view belongs in.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    // view ids mapped to their binding indices
    static {
        // Slots run from 1 to 80 with no gaps or repeats, and slot 0 is left for the root, which
        // is why the array is sized 81. Adding a view means giving it the next free slot, raising
        // the size passed to mapBindings and adding the matching cast in the private constructor.
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.tv_connected, 1);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.suface_layout, 2);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.play_surface_views, 3);
        // This key is a plain integer rather than an R.id constant; the lookup treats it the same
        // way, so it matches only a view whose id equals that number.
        sViewsWithIds.put(2131297744, 4);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.play_surface, 5);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.surface_draw_shape, 6);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.play_default, 7);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.bottom_view_bg, 8);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.my_jpeg_zoom_layout, 9);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.jpeg_layout, 10);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.jpeg_img, 11);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.progressbar_views, 12);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.progress_tv, 13);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.progressbar, 14);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.click_view, 15);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.full_screen, 16);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.nicespinner_screen, 17);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.live_actions_views, 18);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.live_view_screenshot_views, 19);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.live_view_screenshot_tv, 20);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.live_view_screenshot, 21);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.live_view_led_views, 22);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.live_view_led_text, 23);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.live_view_led, 24);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.live_view_voice_views, 25);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.live_view_voice_text, 26);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.live_view_voice, 27);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.live_view_his_views, 28);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.live_view_his_tv, 29);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.live_view_his, 30);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.net_status1_tv, 31);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.net_status2_tv, 32);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.bottom_view, 33);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.hold_to_talk, 34);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.live_view_answer, 35);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.sound_power_indicator, 36);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.speak_time, 37);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.bottom_remote_view, 38);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.remote_bg_im, 39);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.remote_l_im, 40);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.remote_r_im, 41);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.remote_u_im, 42);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.remote_d_im, 43);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.remote_m_im, 44);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.remote_close_im, 45);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.title_view, 46);
        // Slots 47 and 48 are also keyed by plain integers; slot 48 is the first argument of the
        // super call and slot 47 is cast to an ImageButton.
        sViewsWithIds.put(2131296532, 47);
        sViewsWithIds.put(2131296384, 48);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.info_views, 49);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.wifi_layout, 50);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.top_infos, 51);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.status_tips, 52);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.net_speed_img, 53);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.device_speed_tv, 54);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.net_speed_pb, 55);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.net_speed_tv_upload, 56);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.net_speed_img_tips, 57);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.net_speed_tv, 58);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.username_tv, 59);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.tv_name, 60);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.views_battery, 61);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.wakeup_count, 62);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.battery_img, 63);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.battery_tv, 64);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.battery_ll, 65);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.preview_resolution, 66);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.live_view_dot_view, 67);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.live_view_dot, 68);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.device_alias, 69);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.tips_views, 70);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.device_wifi_single_tips, 71);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.could_storge_disable, 72);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.live_view_answer_land, 73);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.live_view_his_land, 74);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.live_view_voice_land, 75);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.speak_time_land, 76);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.live_view_hang_up, 77);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.live_view_led_land, 78);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.live_view_screenshot_land, 79);
        // Slot 80 is the highest, and it must stay below the array size of 81 passed in the public
        // constructor, or mapBindings would have no room for it.
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.debug_info, 80);
    }

    /**
     * Used once the layout has been inflated: root is the finished tree, and mapBindings returns
     * an array of 81 slots, 80 ids plus the root, with each view found by id placed at its slot
     * and any slot with no matching view left null.
     */
    public ActivityLiveViewQ80WifiPreviewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 81, sIncludes, sViewsWithIds));
    }
    /**
     * Private, so the bindings array it receives always comes from the public constructor's
     * mapBindings call with the matching map and size.
     */
    private ActivityLiveViewQ80WifiPreviewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the count of observed local fields, matching onFieldChange, which has nothing
        // to track. The casts follow the base constructor's parameter order, not slot order, so
        // the first argument is slot 48 and the root, slot 0, comes near the end. A slot holding a
        // view of another type throws ClassCastException here, and a null slot is passed on as
        // null.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[48]
            , (android.widget.ImageView) bindings[63]
            , (android.widget.LinearLayout) bindings[65]
            , (android.widget.TextView) bindings[64]
            , (android.widget.RelativeLayout) bindings[38]
            , (android.widget.RelativeLayout) bindings[33]
            , (android.view.View) bindings[8]
            , (android.widget.ImageButton) bindings[47]
            , (android.view.View) bindings[15]
            , (android.widget.TextView) bindings[72]
            , (android.widget.TextView) bindings[80]
            , (android.widget.TextView) bindings[69]
            , (android.widget.TextView) bindings[54]
            , (android.widget.TextView) bindings[71]
            , (android.widget.ImageButton) bindings[16]
            , (android.widget.TextView) bindings[34]
            , (android.widget.RelativeLayout) bindings[49]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.RelativeLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[18]
            , (android.widget.ImageButton) bindings[35]
            , (android.widget.ImageButton) bindings[73]
            , (android.widget.TextView) bindings[68]
            , (android.widget.RelativeLayout) bindings[67]
            , (android.widget.ImageButton) bindings[77]
            , (android.widget.ImageButton) bindings[30]
            , (android.widget.ImageButton) bindings[74]
            , (android.widget.TextView) bindings[29]
            , (android.widget.RelativeLayout) bindings[28]
            , (android.widget.ImageButton) bindings[24]
            , (android.widget.ImageButton) bindings[78]
            , (android.widget.TextView) bindings[23]
            , (android.widget.RelativeLayout) bindings[22]
            , (android.widget.ImageButton) bindings[21]
            , (android.widget.ImageButton) bindings[79]
            , (android.widget.TextView) bindings[20]
            , (android.widget.RelativeLayout) bindings[19]
            , (android.widget.ImageButton) bindings[27]
            , (android.widget.ImageButton) bindings[75]
            , (android.widget.TextView) bindings[26]
            , (android.widget.RelativeLayout) bindings[25]
            , (com.fenrovio.doorbell.widget.ZoomLayout) bindings[9]
            , (com.fenrovio.doorbell.widget.ZoomLayout) bindings[4]
            , (android.widget.ImageView) bindings[53]
            , (android.widget.ImageView) bindings[57]
            , (android.widget.TextView) bindings[55]
            , (android.widget.TextView) bindings[58]
            , (android.widget.TextView) bindings[56]
            , (android.widget.TextView) bindings[31]
            , (android.widget.TextView) bindings[32]
            , (android.widget.Spinner) bindings[17]
            , (android.widget.ImageView) bindings[7]
            , (android.view.SurfaceView) bindings[5]
            , (android.widget.RelativeLayout) bindings[3]
            , (android.widget.ImageView) bindings[66]
            , (android.widget.TextView) bindings[13]
            , (com.github.ybq.android.spinkit.SpinKitView) bindings[14]
            , (android.widget.RelativeLayout) bindings[12]
            , (android.widget.ImageView) bindings[39]
            , (android.widget.ImageButton) bindings[45]
            , (android.widget.Button) bindings[43]
            , (android.widget.Button) bindings[40]
            , (android.widget.Button) bindings[44]
            , (android.widget.Button) bindings[41]
            , (android.widget.Button) bindings[42]
            , (android.widget.ImageView) bindings[36]
            , (android.widget.TextView) bindings[37]
            , (android.widget.TextView) bindings[76]
            , (android.widget.TextView) bindings[52]
            , (android.widget.RelativeLayout) bindings[2]
            , (com.fenrovio.doorbell.widget.SurfaceViewDrawShape) bindings[6]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.RelativeLayout) bindings[70]
            , (android.widget.RelativeLayout) bindings[46]
            , (android.widget.LinearLayout) bindings[51]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[60]
            , (android.widget.TextView) bindings[59]
            , (android.widget.LinearLayout) bindings[61]
            , (android.widget.TextView) bindings[62]
            , (android.widget.RelativeLayout) bindings[50]
            );
        // The root is slot 0, reached here through drawLayout. Its tag is cleared before
        // setRootTag(root) stores this binding on the view.
        this.drawLayout.setTag(null);
        // Stores this binding on the root view, so data binding can hand back this same object for
        // that root later instead of mapping the tree again.
        setRootTag(root);
        // Must come last, after every field is set: the field initializer has already put
        // mDirtyFlags at all ones, and this replaces it with 0x1 and requests the first rebind, so
        // hasPendingBindings is true from construction until executeBindings runs.
        invalidateAll();
    }

    /**
     * Marks the whole binding dirty and asks the base class to schedule executeBindings; calling
     * it several times before the rebind leaves the flag at 0x1 each time.
     */
    @Override
    public void invalidateAll() {
        // The lock guards mDirtyFlags, a 64-bit field whose plain reads and writes Java does not
        // make atomic, against executeBindings or hasPendingBindings running on another thread.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // Sits after the synchronized block, so the flag is already set when the rebind is
        // requested.
        requestRebind();
    }

    /**
     * Treats any nonzero flag as pending: right after construction the value is 0x1 and this
     * returns true, and once executeBindings has set it to 0 it returns false.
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

    /**
     * Returns true for any variableId and ignores the object; the layout declares no variables, so
     * there is nothing to assign or rebind.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    /**
     * No observable fields are registered, so no change notification can call for a rebind and
     * this reports false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Runs when a scheduled rebind fires and only clears the dirty flag, because there are no
     * expressions to evaluate; all view access goes through the public fields set in the
     * constructor.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
