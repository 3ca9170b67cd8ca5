/*
 * Binds one screen's view tree to typed view fields held by the parent binding class, and tracks
 * whether a binding pass is pending. The public constructor asks mapBindings to collect the root
 * and 117 views found by id into a 118-slot array, using the id-to-slot table built in the static
 * block. The private constructor casts each slot to its widget type and hands it to the
 * superclass. The dirty-flag long is guarded by a lock on this instance: invalidateAll sets it,
 * hasPendingBindings reads it and executeBindings clears it. No variable or observable field feeds
 * any view, so a binding pass only resets that flag.
 */
package com.fenrovio.doorbell.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Adds no behaviour beyond wiring views. Every view reference goes to the superclass constructor,
 * and the only state of its own is the root layout and the dirty flag.
 */
public class ActivityHistorical2MsgsMediaplayerPlayOnlineBindingImpl extends ActivityHistorical2MsgsMediaplayerPlayOnlineBinding  {

    /**
     * Null because the layout embeds no included sub-layouts, so mapBindings has no include slots
     * to fill.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view's resource id to the slot it takes in the bindings array. Slot 0 is kept for
     * the root, which is why numbering starts at 1 and the array passed to mapBindings has 118
     * entries.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Built once when the class loads and then only read. Every instance shares it, because
        // the id-to-slot layout is the same for every inflation of this screen.
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot numbers here must match the indices the private constructor reads. For example,
        // title_view goes to slot 1, and bindings[1] is the value the superclass receives as a
        // RelativeLayout near the end of its argument list.
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.title_view, 1);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.btn_right_back, 2);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.btn_left_back, 3);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.fl_img, 4);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.btn_left_model, 5);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.btn_right_cloud, 6);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.btn_right_service, 7);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.btn_left_days, 8);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.play_views, 9);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.play_surface, 10);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.surface_draw_shape, 11);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.click_view, 12);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.play_default_img, 13);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.textView2, 14);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.play_pause, 15);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.play_back_5, 16);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.play_font_5, 17);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.bottom_views, 18);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.progress_tv, 19);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.full_screen, 20);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.download, 21);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.duration_tv, 22);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.progressbar, 23);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.play_surface2, 24);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.action_views, 25);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.action_device_views, 26);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.action_device, 27);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.action_device_img, 28);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.event_month_last, 29);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.action_date, 30);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.action_date_views, 31);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.action_date_img, 32);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.event_month_next, 33);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.type_all, 34);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.type_phone, 35);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.type_pir, 36);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.type_doorbell, 37);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.ads_vip, 38);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.video_count, 39);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.days_views, 40);
        // The day cells repeat in groups of four slots: container, background, label and dot. So
        // day_views_1 to dot_1 take 41 to 44 and the next day starts at 45. Days 8 to 14 sit under
        // days_views2, which takes slot 69 and shifts that run by one.
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.day_views_1, 41);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.day_bg, 42);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.day_1, 43);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.dot_1, 44);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.day_views_2, 45);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.day_bg_2, 46);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.day_2, 47);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.dot_2, 48);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.day_views_3, 49);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.day_bg_3, 50);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.day_3, 51);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.dot_3, 52);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.day_views_4, 53);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.day_bg_4, 54);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.day_4, 55);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.dot_4, 56);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.day_views_5, 57);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.day_bg_5, 58);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.day_5, 59);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.dot_5, 60);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.day_views_6, 61);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.day_bg_6, 62);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.day_6, 63);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.dot_6, 64);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.day_views_7, 65);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.day_bg_7, 66);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.day_7, 67);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.dot_7, 68);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.days_views2, 69);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.day_views_8, 70);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.day_bg8, 71);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.day_8, 72);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.dot_8, 73);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.day_views_9, 74);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.day_bg_9, 75);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.day_9, 76);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.dot_9, 77);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.day_views_10, 78);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.day_bg_10, 79);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.day_10, 80);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.dot_10, 81);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.day_views_11, 82);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.day_bg_11, 83);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.day_11, 84);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.dot_11, 85);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.day_views_12, 86);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.day_bg_12, 87);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.day_12, 88);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.dot_12, 89);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.day_views_13, 90);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.day_bg_13, 91);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.day_13, 92);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.dot_13, 93);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.day_views_14, 94);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.day_bg_14, 95);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.day_14, 96);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.dot_14, 97);
        // Slots 98 to 105 hold the calendar parts, and 111 to 117 hold the edit bar and the device
        // category list. The highest slot, 117, is why the array size is 118.
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.calendar_views, 98);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.calendar_title_view, 99);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.event_month_next2, 100);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.calendar_date, 101);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.event_month_last2, 102);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.calendar_weekdays, 103);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.calendar, 104);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.calendar_cancel, 105);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.video_layout, 106);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.video_count_views, 107);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.video_date, 108);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.timeRuler, 109);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.recycle_view_video, 110);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.edit_views, 111);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.select_all, 112);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.delete, 113);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.all_download, 114);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.category_views, 115);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.recycle_view_devices, 116);
        sViewsWithIds.put(com.fenrovio.doorbell.R.id.category_cancel, 117);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    /**
     * mapBindings walks the tree under root and stores each view whose id is in sViewsWithIds at
     * that id's slot, with the root at slot 0. Only then does this constructor delegate to the
     * private one with the filled array.
     */
    public ActivityHistorical2MsgsMediaplayerPlayOnlineBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 118, sIncludes, sViewsWithIds));
    }
    /**
     * Receives the filled slot array. A slot whose view was not found in the tree stays null, and
     * the casts below pass that null on to the superclass unchanged.
     */
    private ActivityHistorical2MsgsMediaplayerPlayOnlineBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 as the number of observed local fields, in line with onFieldChange always
        // returning false, then every view cast from its slot. The cast types and order must match
        // the superclass constructor's parameters. A layout view of another type would throw
        // ClassCastException here. For example, bindings[113], the delete id, is passed as an
        // ImageButton.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[30]
            , (android.widget.ImageView) bindings[32]
            , (android.widget.RelativeLayout) bindings[31]
            , (android.widget.TextView) bindings[27]
            , (android.widget.ImageView) bindings[28]
            , (android.widget.RelativeLayout) bindings[26]
            , (android.widget.RelativeLayout) bindings[25]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[38]
            , (android.widget.Button) bindings[114]
            , (android.widget.RelativeLayout) bindings[18]
            , (android.widget.ImageButton) bindings[3]
            , (android.widget.ImageButton) bindings[8]
            , (android.widget.ImageButton) bindings[6]
            , (android.widget.ImageButton) bindings[7]
            , (com.fenrovio.doorbell.widget.SignCalendar) bindings[104]
            , (android.view.View) bindings[105]
            , (android.widget.TextView) bindings[101]
            , (android.widget.RelativeLayout) bindings[99]
            , (android.widget.LinearLayout) bindings[98]
            , (android.widget.LinearLayout) bindings[103]
            , (android.view.View) bindings[117]
            , (android.widget.RelativeLayout) bindings[115]
            , (android.view.View) bindings[12]
            , (android.widget.TextView) bindings[43]
            , (android.widget.TextView) bindings[80]
            , (android.widget.TextView) bindings[84]
            , (android.widget.TextView) bindings[88]
            , (android.widget.TextView) bindings[92]
            , (android.widget.TextView) bindings[96]
            , (android.widget.TextView) bindings[47]
            , (android.widget.TextView) bindings[51]
            , (android.widget.TextView) bindings[55]
            , (android.widget.TextView) bindings[59]
            , (android.widget.TextView) bindings[63]
            , (android.widget.TextView) bindings[67]
            , (android.widget.TextView) bindings[72]
            , (android.widget.TextView) bindings[76]
            , (android.widget.ImageView) bindings[42]
            , (android.widget.ImageView) bindings[79]
            , (android.widget.ImageView) bindings[83]
            , (android.widget.ImageView) bindings[87]
            , (android.widget.ImageView) bindings[91]
            , (android.widget.ImageView) bindings[95]
            , (android.widget.ImageView) bindings[46]
            , (android.widget.ImageView) bindings[50]
            , (android.widget.ImageView) bindings[54]
            , (android.widget.ImageView) bindings[58]
            , (android.widget.ImageView) bindings[62]
            , (android.widget.ImageView) bindings[66]
            , (android.widget.ImageView) bindings[71]
            , (android.widget.ImageView) bindings[75]
            , (android.widget.RelativeLayout) bindings[41]
            , (android.widget.RelativeLayout) bindings[78]
            , (android.widget.RelativeLayout) bindings[82]
            , (android.widget.RelativeLayout) bindings[86]
            , (android.widget.RelativeLayout) bindings[90]
            , (android.widget.RelativeLayout) bindings[94]
            , (android.widget.RelativeLayout) bindings[45]
            , (android.widget.RelativeLayout) bindings[49]
            , (android.widget.RelativeLayout) bindings[53]
            , (android.widget.RelativeLayout) bindings[57]
            , (android.widget.RelativeLayout) bindings[61]
            , (android.widget.RelativeLayout) bindings[65]
            , (android.widget.RelativeLayout) bindings[70]
            , (android.widget.RelativeLayout) bindings[74]
            , (android.widget.LinearLayout) bindings[40]
            , (android.widget.LinearLayout) bindings[69]
            , (android.widget.ImageButton) bindings[113]
            , (android.view.View) bindings[44]
            , (android.view.View) bindings[81]
            , (android.view.View) bindings[85]
            , (android.view.View) bindings[89]
            , (android.view.View) bindings[93]
            , (android.view.View) bindings[97]
            , (android.view.View) bindings[48]
            , (android.view.View) bindings[52]
            , (android.view.View) bindings[56]
            , (android.view.View) bindings[60]
            , (android.view.View) bindings[64]
            , (android.view.View) bindings[68]
            , (android.view.View) bindings[73]
            , (android.view.View) bindings[77]
            , (android.widget.ImageButton) bindings[21]
            , (android.widget.TextView) bindings[22]
            , (android.widget.RelativeLayout) bindings[111]
            , (android.widget.ImageButton) bindings[29]
            , (android.widget.ImageButton) bindings[102]
            , (android.widget.ImageButton) bindings[33]
            , (android.widget.ImageButton) bindings[100]
            , (android.widget.TextView) bindings[4]
            , (android.widget.ImageButton) bindings[20]
            , (android.widget.ImageButton) bindings[16]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.ImageButton) bindings[17]
            , (android.widget.ImageButton) bindings[15]
            , (android.view.SurfaceView) bindings[10]
            , (android.view.SurfaceView) bindings[24]
            , (android.widget.RelativeLayout) bindings[9]
            , (android.widget.TextView) bindings[19]
            , (android.widget.ProgressBar) bindings[23]
            , (androidx.recyclerview.widget.RecyclerView) bindings[110]
            , (androidx.recyclerview.widget.RecyclerView) bindings[116]
            , (android.widget.ImageButton) bindings[112]
            , (com.fenrovio.doorbell.widget.SurfaceViewDrawShape) bindings[11]
            , (android.widget.TextView) bindings[14]
            , (com.fenrovio.doorbell.widget.timeruler.ScheduleTimeRulerView) bindings[109]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.RelativeLayout) bindings[2]
            , (android.widget.ImageButton) bindings[34]
            , (android.widget.ImageButton) bindings[37]
            , (android.widget.ImageButton) bindings[35]
            , (android.widget.ImageButton) bindings[36]
            , (android.widget.TextView) bindings[39]
            , (android.widget.RelativeLayout) bindings[107]
            , (android.widget.TextView) bindings[108]
            , (android.widget.LinearLayout) bindings[106]
            );
        // Slot 0 is the root view, placed there by mapBindings itself rather than through
        // sViewsWithIds.
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clears the root view's plain tag so no layout-time tag value stays on it.
        this.mboundView0.setTag(null);
        // Associates this binding with root so the binding can be looked up from the view later.
        setRootTag(root);
        // Marks the binding dirty and schedules the first pass. At this point mDirtyFlags has just
        // been set to all ones by its initializer, and invalidateAll narrows it to the single bit
        // 0x1.
        invalidateAll();
    }

    /**
     * Assigns the one bit this binding uses rather than OR-ing into the flag, since there are no
     * other bits to keep, then asks for a rebind.
     */
    @Override
    public void invalidateAll() {
        // The lock on this is shared with hasPendingBindings and executeBindings. A long write is
        // not atomic without it, so another thread could otherwise read a half-updated flag.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // Called outside the lock. It schedules a later pass that ends in executeBindings, which
        // clears the flag again.
        requestRebind();
    }

    /**
     * Reports true from invalidateAll until the next executeBindings, because those are the only
     * two places in this class that change the flag after construction.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Reached only when executeBindings has run since the last invalidation and left the flag
        // at 0.
        return false;
    }

    /**
     * Accepts any variable id and any value, including null, and always reports success. The value
     * is not stored, because executeBindings applies nothing to any view.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    /**
     * Always false, so a change reported for any observed field never triggers a rebind. With zero
     * local fields registered, none is expected.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * The binding pass sets no view properties. It only resets the flag so hasPendingBindings
     * turns false.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Zeroing under the lock settles any race with invalidateAll. If invalidateAll lands
            // before this, its bit is cleared here. If it lands after, the flag stays set and one
            // more pass follows.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
