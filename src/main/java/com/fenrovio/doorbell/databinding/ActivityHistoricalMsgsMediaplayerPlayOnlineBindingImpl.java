/*
 * Connects the views of the historical-message playback screen to a binding object without any
 * expressions. A static table gives each view id a slot number, and the data binding library's
 * mapBindings walks the inflated tree once to fill a 115-slot array by those numbers. The private
 * constructor then casts every slot and passes it, in order, to the superclass constructor.
 * Because the layout has no variables or observables, the remaining methods only manage one dirty
 * flag: invalidateAll sets it and asks for a rebind, hasPendingBindings tests it, and
 * executeBindings clears it.
 */
package com.fenrovio.doorbell.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.fenrovio.doorbell.R;

/**
 * Concrete binding for this layout. Beyond the views it hands to its superclass, it keeps only the
 * root RelativeLayout reference and the dirty-flag state.
 */
public class ActivityHistoricalMsgsMediaplayerPlayOnlineBindingImpl extends ActivityHistoricalMsgsMediaplayerPlayOnlineBinding  {

    /**
     * Left null because the layout includes no other binding layouts, so mapBindings never creates
     * a nested binding for any slot.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each R.id value to its slot in the bindings array. Only views listed here get a slot;
     * the root always takes slot 0.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots start at 1 because slot 0 belongs to the root. The highest slot, 114, plus the
        // root gives the 115 passed to mapBindings. Adding a view therefore needs three matching
        // edits: an entry here, a larger count, and a cast in the super call.
        sViewsWithIds = new SparseIntArray();
        // Example: title_view gets slot 1, and the constructor passes bindings[1] as a
        // RelativeLayout near the end of the super call. title_text gets slot 2, and bindings[2]
        // is also cast to RelativeLayout.
        sViewsWithIds.put(R.id.title_view, 1);
        sViewsWithIds.put(R.id.title_text, 2);
        sViewsWithIds.put(R.id.back_btn, 3);
        sViewsWithIds.put(R.id.more, 4);
        sViewsWithIds.put(R.id.btn_right_cloud, 5);
        sViewsWithIds.put(R.id.btn_right_service, 6);
        sViewsWithIds.put(R.id.right_btn, 7);
        sViewsWithIds.put(R.id.play_views, 8);
        // play_surface takes slot 9 and play_surface2 takes slot 22. Both bindings[9] and
        // bindings[22] are cast to SurfaceView, so a slot number here and its cast below must
        // change together.
        sViewsWithIds.put(R.id.play_surface, 9);
        sViewsWithIds.put(R.id.surface_draw_shape, 10);
        sViewsWithIds.put(R.id.click_view, 11);
        sViewsWithIds.put(R.id.play_default_img, 12);
        sViewsWithIds.put(R.id.play_pause, 13);
        sViewsWithIds.put(R.id.play_back_5, 14);
        sViewsWithIds.put(R.id.play_font_5, 15);
        sViewsWithIds.put(R.id.bottom_views, 16);
        sViewsWithIds.put(R.id.progress_tv, 17);
        sViewsWithIds.put(R.id.full_screen, 18);
        sViewsWithIds.put(R.id.download, 19);
        sViewsWithIds.put(R.id.duration_tv, 20);
        sViewsWithIds.put(R.id.progressbar, 21);
        sViewsWithIds.put(R.id.play_surface2, 22);
        sViewsWithIds.put(R.id.action_views, 23);
        sViewsWithIds.put(R.id.action_device_views, 24);
        sViewsWithIds.put(R.id.action_device, 25);
        sViewsWithIds.put(R.id.action_device_img, 26);
        sViewsWithIds.put(R.id.event_month_last, 27);
        sViewsWithIds.put(R.id.action_date_views, 28);
        sViewsWithIds.put(R.id.action_date, 29);
        sViewsWithIds.put(R.id.action_date_img, 30);
        sViewsWithIds.put(R.id.event_month_next, 31);
        sViewsWithIds.put(R.id.type_all, 32);
        sViewsWithIds.put(R.id.type_phone, 33);
        sViewsWithIds.put(R.id.type_pir, 34);
        sViewsWithIds.put(R.id.type_doorbell, 35);
        // The day cells use four consecutive slots each: container, background, label and dot. Day
        // 1 uses 37 to 40 and day 2 uses 41 to 44. The second row opens with days_views2 at 65,
        // and day 8 uses 66 to 69.
        sViewsWithIds.put(R.id.days_views, 36);
        sViewsWithIds.put(R.id.day_views_1, 37);
        sViewsWithIds.put(R.id.day_bg, 38);
        sViewsWithIds.put(R.id.day_1, 39);
        sViewsWithIds.put(R.id.dot_1, 40);
        sViewsWithIds.put(R.id.day_views_2, 41);
        sViewsWithIds.put(R.id.day_bg_2, 42);
        sViewsWithIds.put(R.id.day_2, 43);
        sViewsWithIds.put(R.id.dot_2, 44);
        sViewsWithIds.put(R.id.day_views_3, 45);
        sViewsWithIds.put(R.id.day_bg_3, 46);
        sViewsWithIds.put(R.id.day_3, 47);
        sViewsWithIds.put(R.id.dot_3, 48);
        sViewsWithIds.put(R.id.day_views_4, 49);
        sViewsWithIds.put(R.id.day_bg_4, 50);
        sViewsWithIds.put(R.id.day_4, 51);
        sViewsWithIds.put(R.id.dot_4, 52);
        sViewsWithIds.put(R.id.day_views_5, 53);
        sViewsWithIds.put(R.id.day_bg_5, 54);
        sViewsWithIds.put(R.id.day_5, 55);
        sViewsWithIds.put(R.id.dot_5, 56);
        sViewsWithIds.put(R.id.day_views_6, 57);
        sViewsWithIds.put(R.id.day_bg_6, 58);
        sViewsWithIds.put(R.id.day_6, 59);
        sViewsWithIds.put(R.id.dot_6, 60);
        sViewsWithIds.put(R.id.day_views_7, 61);
        sViewsWithIds.put(R.id.day_bg_7, 62);
        sViewsWithIds.put(R.id.day_7, 63);
        sViewsWithIds.put(R.id.dot_7, 64);
        sViewsWithIds.put(R.id.days_views2, 65);
        sViewsWithIds.put(R.id.day_views_8, 66);
        sViewsWithIds.put(R.id.day_bg8, 67);
        sViewsWithIds.put(R.id.day_8, 68);
        sViewsWithIds.put(R.id.dot_8, 69);
        sViewsWithIds.put(R.id.day_views_9, 70);
        sViewsWithIds.put(R.id.day_bg_9, 71);
        sViewsWithIds.put(R.id.day_9, 72);
        sViewsWithIds.put(R.id.dot_9, 73);
        sViewsWithIds.put(R.id.day_views_10, 74);
        sViewsWithIds.put(R.id.day_bg_10, 75);
        sViewsWithIds.put(R.id.day_10, 76);
        sViewsWithIds.put(R.id.dot_10, 77);
        sViewsWithIds.put(R.id.day_views_11, 78);
        sViewsWithIds.put(R.id.day_bg_11, 79);
        sViewsWithIds.put(R.id.day_11, 80);
        sViewsWithIds.put(R.id.dot_11, 81);
        sViewsWithIds.put(R.id.day_views_12, 82);
        sViewsWithIds.put(R.id.day_bg_12, 83);
        sViewsWithIds.put(R.id.day_12, 84);
        sViewsWithIds.put(R.id.dot_12, 85);
        sViewsWithIds.put(R.id.day_views_13, 86);
        sViewsWithIds.put(R.id.day_bg_13, 87);
        sViewsWithIds.put(R.id.day_13, 88);
        sViewsWithIds.put(R.id.dot_13, 89);
        sViewsWithIds.put(R.id.day_views_14, 90);
        sViewsWithIds.put(R.id.day_bg_14, 91);
        sViewsWithIds.put(R.id.day_14, 92);
        sViewsWithIds.put(R.id.dot_14, 93);
        // The calendar overlay occupies slots 94 to 101. Slot 100 is cast to SignCalendar and slot
        // 101, calendar_cancel, to a plain View.
        sViewsWithIds.put(R.id.calendar_views, 94);
        sViewsWithIds.put(R.id.calendar_title_view, 95);
        sViewsWithIds.put(R.id.event_month_next2, 96);
        sViewsWithIds.put(R.id.calendar_date, 97);
        sViewsWithIds.put(R.id.event_month_last2, 98);
        sViewsWithIds.put(R.id.calendar_weekdays, 99);
        sViewsWithIds.put(R.id.calendar, 100);
        sViewsWithIds.put(R.id.calendar_cancel, 101);
        sViewsWithIds.put(R.id.video_layout, 102);
        sViewsWithIds.put(R.id.video_count_views, 103);
        sViewsWithIds.put(R.id.video_date, 104);
        sViewsWithIds.put(R.id.video_count, 105);
        // Slot 106 is cast to ScheduleTimeRulerView, so the view with this id must be of that
        // class or a subclass, or the cast throws.
        sViewsWithIds.put(R.id.timeRuler, 106);
        sViewsWithIds.put(R.id.recycle_view2, 107);
        sViewsWithIds.put(R.id.edit_views, 108);
        sViewsWithIds.put(R.id.select_all, 109);
        sViewsWithIds.put(R.id.delete, 110);
        sViewsWithIds.put(R.id.all_download, 111);
        sViewsWithIds.put(R.id.category_views, 112);
        sViewsWithIds.put(R.id.recycle_view_devices, 113);
        sViewsWithIds.put(R.id.category_cancel, 114);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    /**
     * mapBindings visits the view tree under root once and returns an array of 115 entries. Every
     * view whose id appears in sViewsWithIds is stored at its slot. A slot whose id is not found
     * in the inflated tree keeps its default null.
     */
    public ActivityHistoricalMsgsMediaplayerPlayOnlineBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 115, sIncludes, sViewsWithIds));
    }
    /**
     * Each argument is one cast slot, passed in the order the superclass constructor declares its
     * parameters. If a slot number is wrong and the types differ, a ClassCastException is thrown
     * here. If the types happen to match, the wrong view is stored with no error.
     */
    private ActivityHistoricalMsgsMediaplayerPlayOnlineBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the local field count: the binding registers no observable fields, which
        // matches onFieldChange always returning false.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[29]
            , (android.widget.ImageView) bindings[30]
            , (android.widget.RelativeLayout) bindings[28]
            , (android.widget.TextView) bindings[25]
            , (android.widget.ImageView) bindings[26]
            , (android.widget.RelativeLayout) bindings[24]
            , (android.widget.RelativeLayout) bindings[23]
            , (android.widget.TextView) bindings[4]
            , (android.widget.Button) bindings[111]
            , (android.widget.RelativeLayout) bindings[16]
            , (android.widget.ImageButton) bindings[3]
            , (android.widget.ImageButton) bindings[7]
            , (android.widget.ImageButton) bindings[5]
            , (android.widget.ImageButton) bindings[6]
            , (com.fenrovio.doorbell.widget.SignCalendar) bindings[100]
            , (android.view.View) bindings[101]
            , (android.widget.TextView) bindings[97]
            , (android.widget.RelativeLayout) bindings[95]
            , (android.widget.LinearLayout) bindings[94]
            , (android.widget.LinearLayout) bindings[99]
            , (android.view.View) bindings[114]
            , (android.widget.RelativeLayout) bindings[112]
            , (android.view.View) bindings[11]
            , (android.widget.TextView) bindings[39]
            , (android.widget.TextView) bindings[76]
            , (android.widget.TextView) bindings[80]
            , (android.widget.TextView) bindings[84]
            , (android.widget.TextView) bindings[88]
            , (android.widget.TextView) bindings[92]
            , (android.widget.TextView) bindings[43]
            , (android.widget.TextView) bindings[47]
            , (android.widget.TextView) bindings[51]
            , (android.widget.TextView) bindings[55]
            , (android.widget.TextView) bindings[59]
            , (android.widget.TextView) bindings[63]
            , (android.widget.TextView) bindings[68]
            , (android.widget.TextView) bindings[72]
            , (android.widget.ImageView) bindings[38]
            , (android.widget.ImageView) bindings[75]
            , (android.widget.ImageView) bindings[79]
            , (android.widget.ImageView) bindings[83]
            , (android.widget.ImageView) bindings[87]
            , (android.widget.ImageView) bindings[91]
            , (android.widget.ImageView) bindings[42]
            , (android.widget.ImageView) bindings[46]
            , (android.widget.ImageView) bindings[50]
            , (android.widget.ImageView) bindings[54]
            , (android.widget.ImageView) bindings[58]
            , (android.widget.ImageView) bindings[62]
            , (android.widget.ImageView) bindings[67]
            , (android.widget.ImageView) bindings[71]
            , (android.widget.RelativeLayout) bindings[37]
            , (android.widget.RelativeLayout) bindings[74]
            , (android.widget.RelativeLayout) bindings[78]
            , (android.widget.RelativeLayout) bindings[82]
            , (android.widget.RelativeLayout) bindings[86]
            , (android.widget.RelativeLayout) bindings[90]
            , (android.widget.RelativeLayout) bindings[41]
            , (android.widget.RelativeLayout) bindings[45]
            , (android.widget.RelativeLayout) bindings[49]
            , (android.widget.RelativeLayout) bindings[53]
            , (android.widget.RelativeLayout) bindings[57]
            , (android.widget.RelativeLayout) bindings[61]
            , (android.widget.RelativeLayout) bindings[66]
            , (android.widget.RelativeLayout) bindings[70]
            , (android.widget.LinearLayout) bindings[36]
            , (android.widget.LinearLayout) bindings[65]
            , (android.widget.ImageButton) bindings[110]
            , (android.view.View) bindings[40]
            , (android.view.View) bindings[77]
            , (android.view.View) bindings[81]
            , (android.view.View) bindings[85]
            , (android.view.View) bindings[89]
            , (android.view.View) bindings[93]
            , (android.view.View) bindings[44]
            , (android.view.View) bindings[48]
            , (android.view.View) bindings[52]
            , (android.view.View) bindings[56]
            , (android.view.View) bindings[60]
            , (android.view.View) bindings[64]
            , (android.view.View) bindings[69]
            , (android.view.View) bindings[73]
            , (android.widget.ImageButton) bindings[19]
            , (android.widget.TextView) bindings[20]
            , (android.widget.RelativeLayout) bindings[108]
            , (android.widget.ImageButton) bindings[27]
            , (android.widget.ImageButton) bindings[98]
            , (android.widget.ImageButton) bindings[31]
            , (android.widget.ImageButton) bindings[96]
            , (android.widget.ImageButton) bindings[18]
            , (android.widget.ImageButton) bindings[14]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageButton) bindings[15]
            , (android.widget.ImageButton) bindings[13]
            , (android.view.SurfaceView) bindings[9]
            , (android.view.SurfaceView) bindings[22]
            , (android.widget.RelativeLayout) bindings[8]
            , (android.widget.TextView) bindings[17]
            , (android.widget.ProgressBar) bindings[21]
            , (androidx.recyclerview.widget.RecyclerView) bindings[107]
            , (androidx.recyclerview.widget.RecyclerView) bindings[113]
            , (android.widget.ImageButton) bindings[109]
            , (com.fenrovio.doorbell.widget.SurfaceViewDrawShape) bindings[10]
            , (com.fenrovio.doorbell.widget.timeruler.ScheduleTimeRulerView) bindings[106]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.RelativeLayout) bindings[2]
            , (android.widget.ImageButton) bindings[32]
            , (android.widget.ImageButton) bindings[35]
            , (android.widget.ImageButton) bindings[33]
            , (android.widget.ImageButton) bindings[34]
            , (android.widget.TextView) bindings[105]
            , (android.widget.RelativeLayout) bindings[103]
            , (android.widget.TextView) bindings[104]
            , (android.widget.LinearLayout) bindings[102]
            );
        // Slot 0 holds the root RelativeLayout. Clearing its tag leaves no tag on the root once
        // mapping is done.
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root view, which is how DataBindingUtil.getBinding(root)
        // finds it later.
        setRootTag(root);
        // Runs after every field is assigned, because it schedules executeBindings. The field
        // initializer runs once super() returns, so mDirtyFlags is all ones until this call
        // replaces it with 1.
        invalidateAll();
    }

    // Marks all bindings dirty and schedules a rebind.
    @Override
    public void invalidateAll() {
        // Every read and write of mDirtyFlags happens under synchronized(this). A flag set here on
        // one thread is therefore seen by hasPendingBindings and executeBindings on another.
        synchronized(this) {
                // Only bit 0 is ever used; with no variables, a single flag stands for the whole
                // layout.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    // Reports whether any bindings are still pending.
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value counts as pending. The flag stays nonzero from invalidateAll until
            // executeBindings sets it back to 0. No child bindings exist, so nothing else needs
            // checking.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Accepts any variableId and keeps no reference to the value. executeBindings reads no
     * variables, so the value never reaches a view.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        return true;
    }

    /**
     * Returning false means no field change ever marks this binding dirty. In this class, only
     * invalidateAll and the field initializer make mDirtyFlags nonzero.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    // Clears the dirty flags; this layout has no bound expressions.
    @Override
    protected void executeBindings() {
        // Nothing is computed before the flags are cleared, so the only effect is that hasPendingBindings() reports
        // false afterwards.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
