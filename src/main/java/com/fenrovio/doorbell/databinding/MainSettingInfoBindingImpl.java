/*
 * Binds the settings-info layout to the view fields of MainSettingInfoBinding. It does this
 * without any data expressions. The static table gives each view id a slot number. mapBindings
 * then fills a 113-slot array from the inflated tree, and the private constructor passes those
 * views to the superclass by slot. The only mutable state is mDirtyFlags, guarded by this object's
 * lock: invalidateAll sets it and schedules a rebind, executeBindings clears it, and
 * hasPendingBindings reports whether it is still set. Because no variables or observable fields
 * are declared, a rebind never writes to any view.
 */
package com.fenrovio.doorbell.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenrovio.doorbell.R;

/**
 * Only the constructors and the dirty-flag bookkeeping live here; the public view fields
 * themselves are declared on MainSettingInfoBinding.
 */
public class MainSettingInfoBindingImpl extends MainSettingInfoBinding  {

    /**
     * Describes which slots come from included layouts; it stays null because this layout binds
     * nothing through an include.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps a view's resource id to the slot index that mapBindings stores it under; ids absent
     * from this table get no slot.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // With no included layouts, mapBindings has no sub-binding slots to reserve, so every slot
        // below is a plain view.
        sIncludes = null;
        // Slots 1 to 112 are handed out here, one per id, with no gaps or repeats; slot 0 is left
        // for the root view, which is why the constructor asks for 113 slots.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.finish_layout, 1);
        sViewsWithIds.put(R.id.finish_ic, 2);
        sViewsWithIds.put(R.id.tv_editor, 3);
        sViewsWithIds.put(R.id.layout_top, 4);
        sViewsWithIds.put(R.id.connection_ic, 5);
        sViewsWithIds.put(R.id.layout_battery_root, 6);
        sViewsWithIds.put(R.id.iv_battery, 7);
        sViewsWithIds.put(R.id.top_views_battery_value, 8);
        sViewsWithIds.put(R.id.top_views_battery_btn, 9);
        sViewsWithIds.put(R.id.container, 10);
        sViewsWithIds.put(R.id.switch_views, 11);
        sViewsWithIds.put(R.id.motion_detection_views, 12);
        sViewsWithIds.put(R.id.switch_label_txt, 13);
        sViewsWithIds.put(R.id.main_notify_switch, 14);
        sViewsWithIds.put(R.id.ring_layout2, 15);
        sViewsWithIds.put(R.id.main_notify_door2, 16);
        sViewsWithIds.put(R.id.motion_alert_views, 17);
        sViewsWithIds.put(R.id.main_notify_motion_tip, 18);
        sViewsWithIds.put(R.id.main_notify_motion, 19);
        sViewsWithIds.put(R.id.nn_mode_views, 20);
        sViewsWithIds.put(R.id.nn_mode, 21);
        sViewsWithIds.put(R.id.icloud_service_layout, 22);
        sViewsWithIds.put(R.id.iv_bg, 23);
        sViewsWithIds.put(R.id.title, 24);
        sViewsWithIds.put(R.id.iv_recycle, 25);
        sViewsWithIds.put(R.id.cloud_history_cycle_txt, 26);
        sViewsWithIds.put(R.id.tv_cloud_middle, 27);
        sViewsWithIds.put(R.id.cloud_storage_days_left_txt, 28);
        sViewsWithIds.put(R.id.rv_device_properties, 29);
        sViewsWithIds.put(R.id.top_ad_views, 30);
        sViewsWithIds.put(R.id.tips_cloud, 31);
        sViewsWithIds.put(R.id.top_ad_go, 32);
        sViewsWithIds.put(R.id.tips_title, 33);
        sViewsWithIds.put(R.id.tips_content, 34);
        sViewsWithIds.put(R.id.property_scroll, 35);
        sViewsWithIds.put(R.id.info_layout, 36);
        sViewsWithIds.put(R.id.main_info_views, 37);
        sViewsWithIds.put(R.id.status_views, 38);
        sViewsWithIds.put(R.id.progress_bar, 39);
        sViewsWithIds.put(R.id.status_view, 40);
        sViewsWithIds.put(R.id.status, 41);
        sViewsWithIds.put(R.id.device_item_type, 42);
        sViewsWithIds.put(R.id.top_device_name, 43);
        sViewsWithIds.put(R.id.change_device_name, 44);
        sViewsWithIds.put(R.id.wifi_views, 45);
        sViewsWithIds.put(R.id.net_info_wifi_name_img, 46);
        sViewsWithIds.put(R.id.net_info_wifi_name_value, 47);
        sViewsWithIds.put(R.id.net_info_wifi_status_value, 48);
        sViewsWithIds.put(R.id.network_rl, 49);
        sViewsWithIds.put(R.id.battery_views, 50);
        sViewsWithIds.put(R.id.top_views_battery, 51);
        sViewsWithIds.put(R.id.top_views_battery_progressbar, 52);
        sViewsWithIds.put(R.id.top_views_battery_l, 53);
        sViewsWithIds.put(R.id.sd_card_remain_views, 54);
        sViewsWithIds.put(R.id.device_info_sd_img, 55);
        sViewsWithIds.put(R.id.device_info_sd_name_value, 56);
        sViewsWithIds.put(R.id.pro_sd_card_remain_value, 57);
        sViewsWithIds.put(R.id.pro_sd_card_total_value, 58);
        sViewsWithIds.put(R.id.main_notify_views, 59);
        sViewsWithIds.put(R.id.notify_tip_img, 60);
        sViewsWithIds.put(R.id.main_notify_tip, 61);
        sViewsWithIds.put(R.id.main_notify, 62);
        sViewsWithIds.put(R.id.ring_volume, 63);
        sViewsWithIds.put(R.id.ring_volume_txt, 64);
        sViewsWithIds.put(R.id.ring_volume_views, 65);
        sViewsWithIds.put(R.id.ring_volume_l_img, 66);
        sViewsWithIds.put(R.id.ring_volume_seekbar, 67);
        sViewsWithIds.put(R.id.ring_volume_r_img, 68);
        sViewsWithIds.put(R.id.cloud_storage_service_layout, 69);
        sViewsWithIds.put(R.id.cloud_storage_up_icon, 70);
        sViewsWithIds.put(R.id.icloud_service_all_layout, 71);
        sViewsWithIds.put(R.id.layout_cloud, 72);
        sViewsWithIds.put(R.id.cloud_history_cycle_layout, 73);
        sViewsWithIds.put(R.id.icloud_storage_layout, 74);
        sViewsWithIds.put(R.id.cirView, 75);
        sViewsWithIds.put(R.id.cloud_storage_days_txt, 76);
        sViewsWithIds.put(R.id.cloud_storage_total_days_txt, 77);
        sViewsWithIds.put(R.id.cloud_storage_days_cycle_img, 78);
        sViewsWithIds.put(R.id.cloud_storage_days_cycle_txt, 79);
        sViewsWithIds.put(R.id.cloud_storage_day_txt, 80);
        sViewsWithIds.put(R.id.icloud_free_layout, 81);
        sViewsWithIds.put(R.id.free_cycle_layout, 82);
        sViewsWithIds.put(R.id.icloud_free_txt, 83);
        sViewsWithIds.put(R.id.icloud_free_title_txt, 84);
        sViewsWithIds.put(R.id.free_option_layout, 85);
        sViewsWithIds.put(R.id.free_rv, 86);
        sViewsWithIds.put(R.id.propic_btn_press_layout, 87);
        sViewsWithIds.put(R.id.pro_card_name_l, 88);
        sViewsWithIds.put(R.id.pro_card_name_value, 89);
        sViewsWithIds.put(R.id.pro_device_num_copy_tv, 90);
        sViewsWithIds.put(R.id.pro_device_num_value, 91);
        sViewsWithIds.put(R.id.pro_device_num_l, 92);
        sViewsWithIds.put(R.id.ring_vol_views, 93);
        sViewsWithIds.put(R.id.pro_ring_vol_value, 94);
        sViewsWithIds.put(R.id.pro_night_lam_views, 95);
        sViewsWithIds.put(R.id.pro_night_lam_img, 96);
        sViewsWithIds.put(R.id.backlight_mode_rl, 97);
        sViewsWithIds.put(R.id.backlight_mode_switch, 98);
        sViewsWithIds.put(R.id.pro_firmware_ver_name, 99);
        sViewsWithIds.put(R.id.pro_firmware_ver_value, 100);
        sViewsWithIds.put(R.id.pro_firmware_ver_tips, 101);
        sViewsWithIds.put(R.id.pro_mcu_ver_value, 102);
        sViewsWithIds.put(R.id.pro_mcu_ver_views, 103);
        sViewsWithIds.put(R.id.pro_mcu_ver_tips, 104);
        sViewsWithIds.put(R.id.pro_mcu_ver_name, 105);
        sViewsWithIds.put(R.id.pro_format_sdcard_views, 106);
        sViewsWithIds.put(R.id.pro_format_sdcard, 107);
        sViewsWithIds.put(R.id.cloud_storage_service_views, 108);
        sViewsWithIds.put(R.id.cloud_storage_service_title, 109);
        sViewsWithIds.put(R.id.cloud_storage_service_value, 110);
        sViewsWithIds.put(R.id.upgrade_btn, 111);
        // devElink takes the highest slot, 112. Adding a view means giving it slot 113 and raising
        // the 113 passed to mapBindings to 114, or its lookup falls outside the array.
        sViewsWithIds.put(R.id.devElink, 112);
    }
    // -1 marks every binding dirty until the first rebind
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final android.widget.RelativeLayout rootLayout3;

    /**
     * Public entry point used when the layout is inflated through data binding. It walks the view
     * tree once and then delegates to the private constructor with the filled array.
     */
    public MainSettingInfoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The size 113 must equal the highest slot plus one: 112 from the table, plus 1 for slot
        // 0. A smaller size leaves the array too short for the higher slots.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 113, sIncludes, sViewsWithIds));
    }
    /**
     * Receives the view array from mapBindings; the cast of each element must match the widget
     * type in the layout, or a ClassCastException is thrown here.
     */
    private MainSettingInfoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the number of observable local fields, which is why onFieldChange has nothing
        // to handle. Each argument is picked by the slot that the static table assigned, not by
        // position. For example, bindings[2] is the view with R.id.finish_ic and bindings[112] is
        // the one with R.id.devElink, so the argument order follows the superclass constructor
        // rather than slot order.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (android.widget.RelativeLayout) bindings[97]
            , (android.widget.Switch) bindings[98]
            , (android.widget.RelativeLayout) bindings[50]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageButton) bindings[44]
            , (com.fenrovio.doorbell.widget.view.ICloudCircleProgressView) bindings[75]
            , (android.widget.RelativeLayout) bindings[73]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[80]
            , (android.widget.ImageView) bindings[78]
            , (android.widget.TextView) bindings[79]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[76]
            , (android.widget.RelativeLayout) bindings[69]
            , (android.widget.TextView) bindings[109]
            , (android.widget.TextView) bindings[110]
            , (android.widget.RelativeLayout) bindings[108]
            , (android.widget.TextView) bindings[77]
            , (android.widget.ImageView) bindings[70]
            , (android.widget.RelativeLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[112]
            , (android.widget.ImageView) bindings[55]
            , (android.widget.TextView) bindings[56]
            , (android.widget.ImageView) bindings[42]
            , (android.widget.RelativeLayout) bindings[82]
            , (android.widget.RelativeLayout) bindings[81]
            , (android.widget.TextView) bindings[84]
            , (android.widget.TextView) bindings[83]
            , (android.widget.RelativeLayout) bindings[72]
            , (android.widget.LinearLayout) bindings[71]
            , (android.widget.RelativeLayout) bindings[22]
            , (android.widget.LinearLayout) bindings[74]
            , (android.widget.LinearLayout) bindings[36]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[23]
            , (android.widget.ImageView) bindings[25]
            , (android.widget.LinearLayout) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.RelativeLayout) bindings[37]
            , (android.widget.Switch) bindings[62]
            , (androidx.appcompat.widget.SwitchCompat) bindings[16]
            , (androidx.appcompat.widget.SwitchCompat) bindings[19]
            , (android.widget.TextView) bindings[18]
            , (androidx.appcompat.widget.SwitchCompat) bindings[14]
            , (android.widget.TextView) bindings[61]
            , (android.widget.RelativeLayout) bindings[59]
            , (android.widget.LinearLayout) bindings[17]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.TextView) bindings[99]
            , (android.widget.ImageView) bindings[46]
            , (android.widget.TextView) bindings[47]
            , (android.widget.TextView) bindings[48]
            , (android.widget.ImageView) bindings[49]
            , (androidx.appcompat.widget.SwitchCompat) bindings[21]
            , (android.widget.LinearLayout) bindings[20]
            , (android.widget.ImageView) bindings[60]
            , (android.widget.TextView) bindings[107]
            , (android.widget.TextView) bindings[90]
            , (android.widget.TextView) bindings[92]
            , (android.widget.TextView) bindings[91]
            , (android.widget.RelativeLayout) bindings[89]
            , (android.widget.TextView) bindings[102]
            , (android.widget.TextView) bindings[101]
            , (android.widget.RelativeLayout) bindings[100]
            , (android.widget.RelativeLayout) bindings[106]
            , (android.widget.TextView) bindings[105]
            , (android.widget.TextView) bindings[104]
            , (android.widget.RelativeLayout) bindings[103]
            , (android.widget.ImageView) bindings[96]
            , (android.widget.RelativeLayout) bindings[95]
            , (android.widget.TextView) bindings[94]
            , (android.widget.TextView) bindings[57]
            , (android.widget.TextView) bindings[58]
            , (android.widget.TextView) bindings[88]
            , (com.github.ybq.android.spinkit.SpinKitView) bindings[39]
            , (androidx.core.widget.NestedScrollView) bindings[35]
            , (android.widget.LinearLayout) bindings[85]
            , (androidx.recyclerview.widget.RecyclerView) bindings[86]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.RelativeLayout) bindings[93]
            , (android.widget.ImageView) bindings[66]
            , (android.widget.LinearLayout) bindings[63]
            , (android.widget.ImageView) bindings[68]
            , (com.fenrovio.doorbell.widget.VoiceBubbleSeekBar) bindings[67]
            , (android.widget.TextView) bindings[64]
            , (android.widget.RelativeLayout) bindings[65]
            , (androidx.recyclerview.widget.RecyclerView) bindings[29]
            , (android.widget.RelativeLayout) bindings[54]
            , (android.widget.TextView) bindings[41]
            , (android.widget.RelativeLayout) bindings[40]
            , (android.widget.RelativeLayout) bindings[38]
            , (android.widget.TextView) bindings[13]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.RelativeLayout) bindings[87]
            , (android.widget.ImageView) bindings[31]
            , (android.widget.TextView) bindings[34]
            , (android.widget.TextView) bindings[33]
            , (android.widget.TextView) bindings[24]
            , (android.widget.ImageButton) bindings[32]
            , (android.widget.RelativeLayout) bindings[30]
            , (android.widget.TextView) bindings[43]
            , (android.widget.ImageView) bindings[51]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.TextView) bindings[53]
            , (android.widget.ProgressBar) bindings[52]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[3]
            , (android.widget.Button) bindings[111]
            , (android.widget.RelativeLayout) bindings[45]
            );
        // Slot 0 is not claimed by any id in the table; mapBindings stores the root view there,
        // and this class keeps its own typed reference to it.
        this.rootLayout3 = (android.widget.RelativeLayout) bindings[0];
        // Clears the tag that mapBindings read to recognise the root, so the tag does not linger
        // on the view after binding.
        this.rootLayout3.setTag(null);
        // Stores this binding on the root view, so the binding can be looked up again from that
        // view, for example through DataBindingUtil.getBinding.
        setRootTag(root);
        // Schedules the first rebind; until it runs, hasPendingBindings reports true.
        invalidateAll();
    }

    /**
     * Forces a full rebind; any thread may call it because the flag write is done under the same
     * lock that executeBindings and hasPendingBindings use.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single bit is enough because there are no variables to track separately; any
                // non-zero value means a rebind is pending.
                mDirtyFlags = 0x1L;
        }
        // Called outside the lock; the data binding library coalesces repeated requests into one
        // pending pass on the UI thread.
        requestRebind();
    }

    /**
     * Reports true from construction or the last invalidateAll until executeBindings has run;
     * there are no child bindings whose pending state would also need checking.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Read under the lock so a flag set concurrently by invalidateAll is not missed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * No variables are declared for this layout, so nothing is stored; the result is true for
     * every id.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With zero observable fields registered in the constructor, no change can arrive for this
        // binding to act on.
        return false;
    }

    /**
     * Runs when a scheduled rebind executes; there are no expressions to evaluate, so its only
     * effect is to mark the binding clean.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Resetting to 0 is what makes hasPendingBindings return false after the pass.
            mDirtyFlags = 0;
        }
    }
}
