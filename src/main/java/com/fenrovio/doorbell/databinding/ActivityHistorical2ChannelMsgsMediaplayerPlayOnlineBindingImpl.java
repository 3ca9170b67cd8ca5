/*
 * Wires an activity screen's views into one binding object by looking each view up once through a
 * fixed id-to-slot table. The static table maps each view resource id to a slot in an array of 119
 * entries. The public constructor fills that array from the inflated view tree, and the private
 * one hands each slot, cast to its widget type, to the superclass constructor, keeping slot 0 as
 * the root layout. No variables or observed fields are bound, so the rebind cycle here only
 * manages a dirty flag: invalidateAll raises it, hasPendingBindings reads it, and executeBindings
 * clears it.
 */
package com.fenrovio.doorbell.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenrovio.doorbell.R;

/**
 * Holds view references only; each bindable hook below either ignores its input or does nothing
 * beyond updating the dirty flag.
 */
public class ActivityHistorical2ChannelMsgsMediaplayerPlayOnlineBindingImpl extends ActivityHistorical2ChannelMsgsMediaplayerPlayOnlineBinding  {

    /**
     * Null because mapBindings is given no included layouts to expand into sub-bindings.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to array slots; it is built once when the class loads and is read by each
     * construction.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots run from 1 to 118 with no gaps or repeats, since slot 0 is kept for the root
        // layout read in the private constructor.
        sViewsWithIds = new android.util.SparseIntArray();
        // Each put says where mapBindings stores the found view: here the view with id title_view
        // lands in bindings[1], which the private constructor passes on as a RelativeLayout.
        sViewsWithIds.put(R.id.title_view, 1);
        sViewsWithIds.put(R.id.title_bg_iv, 2);
        sViewsWithIds.put(R.id.btn_left, 3);
        sViewsWithIds.put(R.id.title_text, 4);
        sViewsWithIds.put(R.id.btn_right_cloud, 5);
        sViewsWithIds.put(R.id.btn_right_service, 6);
        sViewsWithIds.put(R.id.title_history_device, 7);
        sViewsWithIds.put(R.id.play_views, 8);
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
        sViewsWithIds.put(R.id.fl_holder, 22);
        sViewsWithIds.put(R.id.ads_loading, 23);
        sViewsWithIds.put(R.id.play_surface2, 24);
        // Example: action_views goes to slot 25, and the constructor's seventh view argument is
        // bindings[25] cast to RelativeLayout.
        sViewsWithIds.put(R.id.action_views, 25);
        sViewsWithIds.put(R.id.action_device_views, 26);
        sViewsWithIds.put(R.id.action_device, 27);
        sViewsWithIds.put(R.id.action_device_img, 28);
        sViewsWithIds.put(R.id.event_month_last, 29);
        sViewsWithIds.put(R.id.action_date, 30);
        sViewsWithIds.put(R.id.action_date_views, 31);
        sViewsWithIds.put(R.id.action_date_img, 32);
        sViewsWithIds.put(R.id.event_month_next, 33);
        sViewsWithIds.put(R.id.type_all, 34);
        sViewsWithIds.put(R.id.type_phone, 35);
        sViewsWithIds.put(R.id.type_pir, 36);
        sViewsWithIds.put(R.id.type_doorbell, 37);
        sViewsWithIds.put(R.id.video_count, 38);
        sViewsWithIds.put(R.id.days_views, 39);
        sViewsWithIds.put(R.id.day_views_1, 40);
        sViewsWithIds.put(R.id.day_bg, 41);
        sViewsWithIds.put(R.id.day_1, 42);
        sViewsWithIds.put(R.id.dot_1, 43);
        sViewsWithIds.put(R.id.day_views_2, 44);
        sViewsWithIds.put(R.id.day_bg_2, 45);
        sViewsWithIds.put(R.id.day_2, 46);
        sViewsWithIds.put(R.id.dot_2, 47);
        sViewsWithIds.put(R.id.day_views_3, 48);
        sViewsWithIds.put(R.id.day_bg_3, 49);
        sViewsWithIds.put(R.id.day_3, 50);
        sViewsWithIds.put(R.id.dot_3, 51);
        sViewsWithIds.put(R.id.day_views_4, 52);
        sViewsWithIds.put(R.id.day_bg_4, 53);
        sViewsWithIds.put(R.id.day_4, 54);
        sViewsWithIds.put(R.id.dot_4, 55);
        sViewsWithIds.put(R.id.day_views_5, 56);
        sViewsWithIds.put(R.id.day_bg_5, 57);
        sViewsWithIds.put(R.id.day_5, 58);
        sViewsWithIds.put(R.id.dot_5, 59);
        sViewsWithIds.put(R.id.day_views_6, 60);
        sViewsWithIds.put(R.id.day_bg_6, 61);
        sViewsWithIds.put(R.id.day_6, 62);
        sViewsWithIds.put(R.id.dot_6, 63);
        sViewsWithIds.put(R.id.day_views_7, 64);
        sViewsWithIds.put(R.id.day_bg_7, 65);
        sViewsWithIds.put(R.id.day_7, 66);
        sViewsWithIds.put(R.id.dot_7, 67);
        sViewsWithIds.put(R.id.days_views2, 68);
        sViewsWithIds.put(R.id.day_views_8, 69);
        sViewsWithIds.put(R.id.day_bg8, 70);
        sViewsWithIds.put(R.id.day_8, 71);
        sViewsWithIds.put(R.id.dot_8, 72);
        sViewsWithIds.put(R.id.day_views_9, 73);
        sViewsWithIds.put(R.id.day_bg_9, 74);
        sViewsWithIds.put(R.id.day_9, 75);
        sViewsWithIds.put(R.id.dot_9, 76);
        sViewsWithIds.put(R.id.day_views_10, 77);
        sViewsWithIds.put(R.id.day_bg_10, 78);
        sViewsWithIds.put(R.id.day_10, 79);
        sViewsWithIds.put(R.id.dot_10, 80);
        sViewsWithIds.put(R.id.day_views_11, 81);
        sViewsWithIds.put(R.id.day_bg_11, 82);
        sViewsWithIds.put(R.id.day_11, 83);
        sViewsWithIds.put(R.id.dot_11, 84);
        sViewsWithIds.put(R.id.day_views_12, 85);
        sViewsWithIds.put(R.id.day_bg_12, 86);
        sViewsWithIds.put(R.id.day_12, 87);
        sViewsWithIds.put(R.id.dot_12, 88);
        sViewsWithIds.put(R.id.day_views_13, 89);
        sViewsWithIds.put(R.id.day_bg_13, 90);
        sViewsWithIds.put(R.id.day_13, 91);
        sViewsWithIds.put(R.id.dot_13, 92);
        sViewsWithIds.put(R.id.day_views_14, 93);
        sViewsWithIds.put(R.id.day_bg_14, 94);
        sViewsWithIds.put(R.id.day_14, 95);
        sViewsWithIds.put(R.id.dot_14, 96);
        // The calendar group occupies slots 97 to 104; slot 103 reaches the constructor cast to
        // SignCalendar, so a view of another class under that id makes the cast throw
        // ClassCastException.
        sViewsWithIds.put(R.id.calendar_views, 97);
        sViewsWithIds.put(R.id.calendar_title_view, 98);
        sViewsWithIds.put(R.id.event_month_next2, 99);
        sViewsWithIds.put(R.id.calendar_date, 100);
        sViewsWithIds.put(R.id.event_month_last2, 101);
        sViewsWithIds.put(R.id.calendar_weekdays, 102);
        sViewsWithIds.put(R.id.calendar, 103);
        sViewsWithIds.put(R.id.calendar_cancel, 104);
        sViewsWithIds.put(R.id.video_layout, 105);
        sViewsWithIds.put(R.id.video_count_views, 106);
        sViewsWithIds.put(R.id.video_date, 107);
        sViewsWithIds.put(R.id.timeRuler, 108);
        sViewsWithIds.put(R.id.recycle_view, 109);
        sViewsWithIds.put(R.id.edit_views, 110);
        sViewsWithIds.put(R.id.select_all, 111);
        sViewsWithIds.put(R.id.delete, 112);
        sViewsWithIds.put(R.id.all_download, 113);
        sViewsWithIds.put(R.id.category_views, 114);
        sViewsWithIds.put(R.id.recycle_view_devices, 115);
        sViewsWithIds.put(R.id.category_cancel, 116);
        sViewsWithIds.put(R.id.ad_bg, 117);
        // This entry sets the highest slot, 118, which is why the array size passed to mapBindings
        // is 119.
        sViewsWithIds.put(R.id.ad_webview, 118);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout rootLayout;
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * Entry point used when the root view already exists; it builds the slot array and delegates
     * to the private constructor.
     */
    public ActivityHistorical2ChannelMsgsMediaplayerPlayOnlineBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 119 is the highest slot in sViewsWithIds plus one for slot 0; if entries with higher
        // slots are added to the table, this count must grow with them or mapBindings has no room
        // for them.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 119, sIncludes, sViewsWithIds));
    }
    /**
     * Receives the filled array; the argument list follows the superclass constructor's parameter
     * order, not slot number, so each cast must match the type of the parameter it feeds.
     */
    private ActivityHistorical2ChannelMsgsMediaplayerPlayOnlineBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the number of observable local fields this binding tracks, which is why
        // onFieldChange never has anything to handle.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[30]
            , (android.widget.ImageView) bindings[32]
            , (android.widget.RelativeLayout) bindings[31]
            , (android.widget.TextView) bindings[27]
            , (android.widget.ImageView) bindings[28]
            , (android.widget.RelativeLayout) bindings[26]
            , (android.widget.RelativeLayout) bindings[25]
            , (android.widget.TextView) bindings[4]
            , (android.view.View) bindings[117]
            , (android.webkit.WebView) bindings[118]
            , (android.widget.ProgressBar) bindings[23]
            , (android.widget.Button) bindings[113]
            , (android.widget.RelativeLayout) bindings[16]
            , (android.widget.ImageButton) bindings[3]
            , (android.widget.ImageButton) bindings[7]
            , (android.widget.ImageButton) bindings[5]
            , (android.widget.ImageButton) bindings[6]
            , (com.fenrovio.doorbell.widget.SignCalendar) bindings[103]
            , (android.view.View) bindings[104]
            , (android.widget.TextView) bindings[100]
            , (android.widget.RelativeLayout) bindings[98]
            , (android.widget.LinearLayout) bindings[97]
            , (android.widget.LinearLayout) bindings[102]
            , (android.view.View) bindings[116]
            , (android.widget.RelativeLayout) bindings[114]
            , (android.view.View) bindings[11]
            , (android.widget.TextView) bindings[42]
            , (android.widget.TextView) bindings[79]
            , (android.widget.TextView) bindings[83]
            , (android.widget.TextView) bindings[87]
            , (android.widget.TextView) bindings[91]
            , (android.widget.TextView) bindings[95]
            , (android.widget.TextView) bindings[46]
            , (android.widget.TextView) bindings[50]
            , (android.widget.TextView) bindings[54]
            , (android.widget.TextView) bindings[58]
            , (android.widget.TextView) bindings[62]
            , (android.widget.TextView) bindings[66]
            , (android.widget.TextView) bindings[71]
            , (android.widget.TextView) bindings[75]
            , (android.widget.ImageView) bindings[41]
            , (android.widget.ImageView) bindings[78]
            , (android.widget.ImageView) bindings[82]
            , (android.widget.ImageView) bindings[86]
            , (android.widget.ImageView) bindings[90]
            , (android.widget.ImageView) bindings[94]
            , (android.widget.ImageView) bindings[45]
            , (android.widget.ImageView) bindings[49]
            , (android.widget.ImageView) bindings[53]
            , (android.widget.ImageView) bindings[57]
            , (android.widget.ImageView) bindings[61]
            , (android.widget.ImageView) bindings[65]
            , (android.widget.ImageView) bindings[70]
            , (android.widget.ImageView) bindings[74]
            , (android.widget.RelativeLayout) bindings[40]
            , (android.widget.RelativeLayout) bindings[77]
            , (android.widget.RelativeLayout) bindings[81]
            , (android.widget.RelativeLayout) bindings[85]
            , (android.widget.RelativeLayout) bindings[89]
            , (android.widget.RelativeLayout) bindings[93]
            , (android.widget.RelativeLayout) bindings[44]
            , (android.widget.RelativeLayout) bindings[48]
            , (android.widget.RelativeLayout) bindings[52]
            , (android.widget.RelativeLayout) bindings[56]
            , (android.widget.RelativeLayout) bindings[60]
            , (android.widget.RelativeLayout) bindings[64]
            , (android.widget.RelativeLayout) bindings[69]
            , (android.widget.RelativeLayout) bindings[73]
            , (android.widget.LinearLayout) bindings[39]
            , (android.widget.LinearLayout) bindings[68]
            , (android.widget.ImageButton) bindings[112]
            , (android.view.View) bindings[43]
            , (android.view.View) bindings[80]
            , (android.view.View) bindings[84]
            , (android.view.View) bindings[88]
            , (android.view.View) bindings[92]
            , (android.view.View) bindings[96]
            , (android.view.View) bindings[47]
            , (android.view.View) bindings[51]
            , (android.view.View) bindings[55]
            , (android.view.View) bindings[59]
            , (android.view.View) bindings[63]
            , (android.view.View) bindings[67]
            , (android.view.View) bindings[72]
            , (android.view.View) bindings[76]
            , (android.widget.ImageButton) bindings[19]
            , (android.widget.TextView) bindings[20]
            , (android.widget.RelativeLayout) bindings[110]
            , (android.widget.ImageButton) bindings[29]
            , (android.widget.ImageButton) bindings[101]
            , (android.widget.ImageButton) bindings[33]
            , (android.widget.ImageButton) bindings[99]
            , (android.widget.FrameLayout) bindings[22]
            , (android.widget.ImageButton) bindings[18]
            , (android.widget.ImageButton) bindings[14]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageButton) bindings[15]
            , (android.widget.ImageButton) bindings[13]
            , (android.view.SurfaceView) bindings[9]
            , (android.view.SurfaceView) bindings[24]
            , (android.widget.RelativeLayout) bindings[8]
            , (android.widget.TextView) bindings[17]
            , (android.widget.ProgressBar) bindings[21]
            , (androidx.recyclerview.widget.RecyclerView) bindings[109]
            , (androidx.recyclerview.widget.RecyclerView) bindings[115]
            , (android.widget.ImageButton) bindings[111]
            , (com.fenrovio.doorbell.widget.SurfaceViewDrawShape) bindings[10]
            , (com.fenrovio.doorbell.widget.timeruler.ScheduleTimeRulerView) bindings[108]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.RelativeLayout) bindings[2]
            , (android.widget.ImageButton) bindings[34]
            , (android.widget.ImageButton) bindings[37]
            , (android.widget.ImageButton) bindings[35]
            , (android.widget.ImageButton) bindings[36]
            , (android.widget.TextView) bindings[38]
            , (android.widget.RelativeLayout) bindings[106]
            , (android.widget.TextView) bindings[107]
            , (android.widget.LinearLayout) bindings[105]
            );
        // Slot 0 is the root RelativeLayout itself, which is never listed in sViewsWithIds.
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        // Clears the root's tag once mapping is done, leaving it free for the next step.
        this.rootLayout.setTag(null);
        // Attaches this binding to the root view through the superclass, so the binding can later
        // be found from the view.
        setRootTag(root);
        // Replaces the all-ones starting value of mDirtyFlags with a single set bit and asks for a
        // first bind; until executeBindings runs, hasPendingBindings reports true.
        invalidateAll();
    }

    /**
     * Marks everything stale and schedules a rebind; repeated calls before the rebind runs just
     * write the same flag value again.
     */
    @Override
    public void invalidateAll() {
        // The instance lock guards each read and write of mDirtyFlags here, in hasPendingBindings
        // and in executeBindings, so a raise and a clear can't interleave.
        synchronized(this) {
                // Bit 0x1 is the only flag bit this class sets, since there are no variables to
                // track separately.
                mDirtyFlags = 0x1L;
        }
        // Called outside the lock; it asks the superclass to schedule a pass that ends in
        // executeBindings.
        requestRebind();
    }

    /**
     * Reports true from construction until the first executeBindings, and again after each
     * invalidateAll until the next pass.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value counts, so both the all-ones field initializer and the 0x1 set by
            // invalidateAll read as pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Accepts any variable id and value, ignores both and returns true, so callers see the set as
     * handled though nothing is stored or rebound.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    /**
     * With zero observed local fields declared in the constructor call, no field change maps to a
     * dirty bit, so this reports false and requests no rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Has no expressions to evaluate; a bind pass only clears the flag.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flag is what turns hasPendingBindings false after a pass.
            mDirtyFlags = 0;
        }
    }
}
