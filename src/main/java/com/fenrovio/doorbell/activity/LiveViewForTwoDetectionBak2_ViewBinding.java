/*
 * Ties a LiveViewForTwoDetectionBak2 activity to the widgets of its inflated layout and forwards
 * taps on seven of them to handler methods on that activity. The constructor looks up each
 * required id under source, checks and casts it to the declared widget class, and writes it into
 * the matching field on target. Clickable views are also remembered locally so that unbind, which
 * may run only once, can null every target field, remove each listener and release those views.
 */
package com.fenrovio.doorbell.activity;

import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenrovio.doorbell.R;
import com.fenrovio.doorbell.widget.CutGrideView;
import com.fenrovio.doorbell.widget.CutTopView;
import com.fenrovio.doorbell.widget.DragPolygonView;

public class LiveViewForTwoDetectionBak2_ViewBinding implements Unbinder {
    /**
     * Holds the activity being bound. It stays set until unbind, where null then signals that
     * clearing has already happened.
     */
    private LiveViewForTwoDetectionBak2 target;
    /**
     * Views that have listeners attached, kept so unbind can remove them. The back and
     * detection_delete_more views are not stored on target at all, so these fields are the sole
     * handles to them.
     */
    private View fullBackView;
    private View detectionSaveView;
    private View detectionEditImgView;
    private View detectionAddView;
    private View detectionSelectAllView;
    private View backView;
    private View deleteMoreView;

    /**
     * A lookup whose id is absent under source, or whose view has another class, throws
     * IllegalStateException with the given description. Fields already written to target before
     * that point remain assigned.
     */
    public LiveViewForTwoDetectionBak2_ViewBinding(final LiveViewForTwoDetectionBak2 target, View source) {
        this.target = target;

        // Shared slot for the clickable views. Each is fetched with findRequiredView, cast when
        // target has a field for it, stored for unbind, and then wired to a listener.
        View view;
        target.mPlayBackground = Utils.findRequiredViewAsType(source, R.id.player_bg_layout, "field 'mPlayBackground'", ImageView.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
        target.mPlayViews = Utils.findRequiredViewAsType(source, R.id.play_layout, "field 'mPlayViews'", RelativeLayout.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgressBar'", RelativeLayout.class);
        target.mSurfaceView = Utils.findRequiredViewAsType(source, R.id.player_sv, "field 'mSurfaceView'", SurfaceView.class);
        target.mTitleViews = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'mTitleViews'", RelativeLayout.class);
        target.surfaceMain = Utils.findRequiredViewAsType(source, R.id.surface_main, "field 'surfaceMain'", RelativeLayout.class);
        // The cut and polygon widgets come in three numbered copies, each with its own id and its
        // own failure message.
        target.detectionCutView1 = Utils.findRequiredViewAsType(source, R.id.detection_CutView1, "field 'detectionCutView1'", CutTopView.class);
        target.detectionCutView2 = Utils.findRequiredViewAsType(source, R.id.detection_CutView2, "field 'detectionCutView2'", CutTopView.class);
        target.detectionCutView3 = Utils.findRequiredViewAsType(source, R.id.detection_CutView3, "field 'detectionCutView3'", CutTopView.class);
        target.dragPolygonView1 = Utils.findRequiredViewAsType(source, R.id.dragpolygonview1, "field 'dragPolygonView1'", DragPolygonView.class);
        target.dragPolygonView2 = Utils.findRequiredViewAsType(source, R.id.dragpolygonview2, "field 'dragPolygonView2'", DragPolygonView.class);
        target.dragPolygonView3 = Utils.findRequiredViewAsType(source, R.id.dragpolygonview3, "field 'dragPolygonView3'", DragPolygonView.class);
        // Unlike the numbered cut and polygon views, a single CutGrideView is bound, taken from
        // detection_GrideView into detectionGrideView1.
        target.detectionGrideView1 = Utils.findRequiredViewAsType(source, R.id.detection_GrideView, "field 'detectionGrideView1'", CutGrideView.class);
        // The description mentions both the field and backScreen, since this one view serves both.
        view = Utils.findRequiredView(source, R.id.full_back, "field 'fullBack' and method 'backScreen'");
        target.fullBack = Utils.castView(view, R.id.full_back, "field 'fullBack'", ImageView.class);
        fullBackView = view;
        // DebouncingOnClickListener passes a tap through and drops further taps until it re-arms
        // on the main thread, so two quick taps reach backScreen once. Because the listener
        // captures target, the view keeps the activity alive until unbind detaches it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.backScreen();
            }
        });
        target.fullSave = Utils.findRequiredViewAsType(source, R.id.full_save, "field 'fullSave'", ImageView.class);
        target.fullDelete = Utils.findRequiredViewAsType(source, R.id.full_delete, "field 'fullDelete'", ImageView.class);
        target.detectionEditLayout = Utils.findRequiredViewAsType(source, R.id.detection_edit_layout, "field 'detectionEditLayout'", RelativeLayout.class);
        target.detectionEdit = Utils.findRequiredViewAsType(source, R.id.detection_edit, "field 'detectionEdit'", EditText.class);
        target.detectionListView = Utils.findRequiredViewAsType(source, R.id.detection_listview, "field 'detectionListView'", ListView.class);
        view = Utils.findRequiredView(source, R.id.detection_save, "field 'detectionSave' and method 'goSaveDetection'");
        target.detectionSave = Utils.castView(view, R.id.detection_save, "field 'detectionSave'", ImageView.class);
        detectionSaveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.goSaveDetection();
            }
        });
        view = Utils.findRequiredView(source, R.id.detection_edit_img, "field 'detectionEditImg' and method 'goEditDetection'");
        target.detectionEditImg = Utils.castView(view, R.id.detection_edit_img, "field 'detectionEditImg'", ImageView.class);
        detectionEditImgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.goEditDetection();
            }
        });
        view = Utils.findRequiredView(source, R.id.detection_seleceted_all_img, "field 'detectionSeletecedAllImg' and method 'goSelectView'");
        target.detectionSeletecedAllImg = Utils.castView(view, R.id.detection_seleceted_all_img, "field 'detectionSeletecedAllImg'", ImageView.class);
        detectionSelectAllView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.goSelectView();
            }
        });
        view = Utils.findRequiredView(source, R.id.detection_add_layout, "field 'detectionAddLayout' and method 'addDetection'");
        target.detectionAddLayout = Utils.castView(view, R.id.detection_add_layout, "field 'detectionAddLayout'", RelativeLayout.class);
        detectionAddView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.addDetection();
            }
        });
        target.detectionDeleteLayout = Utils.findRequiredViewAsType(source, R.id.detection_delete_layout, "field 'detectionDeleteLayout'", RelativeLayout.class);
        // detection_portrait_layout is the only LinearLayout bound here. Like the other plain
        // fields, it gets no listener and is simply nulled in unbind.
        target.detection_portrait_layout = Utils.findRequiredViewAsType(source, R.id.detection_portrait_layout, "field 'detection_portrait_layout'", LinearLayout.class);
        target.settingTips = Utils.findRequiredViewAsType(source, R.id.setting_tips, "field 'settingTips'", TextView.class);
        // Only a click handler is bound for back, so the view is never cast and target gets no
        // field for it.
        view = Utils.findRequiredView(source, R.id.back, "method 'backOnClick'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.backOnClick();
            }
        });
        // As with back, the view exists here only to deliver deleteMoreDetection and is retained
        // just in deleteMoreView.
        view = Utils.findRequiredView(source, R.id.detection_delete_more, "method 'deleteMoreDetection'");
        deleteMoreView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.deleteMoreDetection();
            }
        });
    }

    /**
     * An overriding subclass has to call through to this method, or the activity keeps its views
     * and listeners.
     */
    @CallSuper
    @Override
    public void unbind() {
        // The field is copied and cleared before any other work. A repeated call therefore finds
        // null and throws rather than running the clearing a second time.
        LiveViewForTwoDetectionBak2 target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Resets each field the constructor assigned on target, including the grid and portrait
        // views, so no layout view stays referenced from the activity.
        target.mPlayBackground = null;
        target.mTitle = null;
        target.mPlayViews = null;
        target.mProgressBar = null;
        target.mSurfaceView = null;
        target.mTitleViews = null;
        target.surfaceMain = null;
        target.detectionCutView1 = null;
        target.detectionCutView2 = null;
        target.detectionCutView3 = null;
        target.dragPolygonView1 = null;
        target.dragPolygonView2 = null;
        target.dragPolygonView3 = null;
        target.detectionGrideView1 = null;
        target.fullBack = null;
        target.fullSave = null;
        target.fullDelete = null;
        target.detectionEditLayout = null;
        target.detectionEdit = null;
        target.detectionListView = null;
        target.detectionSave = null;
        target.detectionEditImg = null;
        target.detectionSeletecedAllImg = null;
        target.detectionAddLayout = null;
        target.detectionDeleteLayout = null;
        target.detection_portrait_layout = null;
        target.settingTips = null;

        // Detaching each listener removes the view's hold on the activity through the captured
        // target. The view field is then nulled, so all seven must still be set when this runs.
        fullBackView.setOnClickListener(null);
        fullBackView = null;
        detectionSaveView.setOnClickListener(null);
        detectionSaveView = null;
        detectionEditImgView.setOnClickListener(null);
        detectionEditImgView = null;
        detectionSelectAllView.setOnClickListener(null);
        detectionSelectAllView = null;
        detectionAddView.setOnClickListener(null);
        detectionAddView = null;
        backView.setOnClickListener(null);
        backView = null;
        deleteMoreView.setOnClickListener(null);
        deleteMoreView = null;
    }
}
