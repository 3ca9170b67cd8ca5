/*
 * Wires the views of a LiveViewForTwoDetection screen to that object: the constructor looks up
 * each required view by id in the given source hierarchy, casts it, stores it in a field of the
 * target, and attaches debounced click listeners that forward to methods on the target. Views that
 * carry a listener are also kept in this binding's own fields, so unbind can later detach them.
 * The binding is one-shot: unbind nulls every view field it set on the target, removes every
 * listener, then clears its own references, and a second call throws. The constructor is marked
 * for the UI thread.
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
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenrovio.doorbell.R;
import com.fenrovio.doorbell.widget.CutGrideView;
import com.fenrovio.doorbell.widget.CutTopView;
import com.fenrovio.doorbell.widget.DragPolygonView;

public class LiveViewForTwoDetection_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind runs; unbind uses a null value here as its "already
     * cleared" marker.
     */
    private LiveViewForTwoDetection target;

    /**
     * This field and the ten below hold each view that got a click listener, so unbind can remove
     * it. For title_back, detection_delete_img, detection_reverse_img and detection_delete_all_img
     * these fields are the only stored reference, because the target gets no field for those
     * views.
     */
    private View fullBackView;

    private View fullSaveView;

    private View detectionSaveView;

    private View detectionEditView;

    private View selectAllView;

    private View addLayoutView;

    private View eraserView;

    private View titleBackView;

    private View deleteView;

    private View reverseView;

    private View deleteAllView;

    /**
     * Every lookup is required. If an id is absent from source, or the view has the wrong class,
     * Butter Knife's Utils throws and uses the quoted description in the error message. A layout
     * change that drops any of these ids therefore fails here, before the screen is used.
     */
    @UiThread
    public LiveViewForTwoDetection_ViewBinding(final LiveViewForTwoDetection target, View source) {
        this.target = target;

        // Scratch variable, reused for each view that needs both a typed target field and an
        // untyped reference for its listener.
        View view;
        target.mPlayBackground = Utils.findRequiredViewAsType(source, R.id.play_default, "field 'mPlayBackground'", ImageView.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'mTitle'", TextView.class);
        target.mPlayViews = Utils.findRequiredViewAsType(source, R.id.play_surface_views, "field 'mPlayViews'", RelativeLayout.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressbar_views, "field 'mProgressBar'", RelativeLayout.class);
        target.mSurfaceView = Utils.findRequiredViewAsType(source, R.id.play_surface, "field 'mSurfaceView'", SurfaceView.class);
        target.mTitleViews = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'mTitleViews'", RelativeLayout.class);

        // surfaceMain is bound from R.id.surface_main, separate from the play_surface SurfaceView
        // bound just above.
        target.surfaceMain = Utils.findRequiredViewAsType(source, R.id.surface_main, "field 'surfaceMain'",
                RelativeLayout.class);

        // The three CutTopView fields map one-to-one onto ids ending in 1, 2 and 3, in matching
        // order. The three DragPolygonView fields below follow the same pattern.
        target.detectionCutView1 = Utils.findRequiredViewAsType(source,
                R.id.detection_cut_view1, "field 'detectionCutView1'", CutTopView.class);

        target.detectionCutView2 = Utils.findRequiredViewAsType(source,
                R.id.detection_cut_view2, "field 'detectionCutView2'", CutTopView.class);

        target.detectionCutView3 = Utils.findRequiredViewAsType(source,
                R.id.detection_cut_view3, "field 'detectionCutView3'", CutTopView.class);

        target.dragPolygonView1 = Utils.findRequiredViewAsType(source,
                R.id.drag_polygon_view1, "field 'dragPolygonView1'", DragPolygonView.class);

        target.dragPolygonView2 = Utils.findRequiredViewAsType(source,
                R.id.drag_polygon_view2, "field 'dragPolygonView2'", DragPolygonView.class);

        target.dragPolygonView3 = Utils.findRequiredViewAsType(source,
                R.id.drag_polygon_view3, "field 'dragPolygonView3'", DragPolygonView.class);

        // The grid field is bound from the id ending in 1, even though its field name has no
        // number.
        target.detectionGrideView = Utils.findRequiredViewAsType(source,
                R.id.detection_gride_view1, "field 'detectionGrideView'", CutGrideView.class);

        target.detectionFunctionLayout = Utils.findRequiredViewAsType(source,
                R.id.detection_function_layout, "field 'detectionFunctionLayout'",
                LinearLayout.class);
        target.detection_portrait_layout = Utils.findRequiredViewAsType(source,
                R.id.detection_portrait_layout, "field 'detection_portrait_layout'",
                LinearLayout.class);

        // The lookup and the cast are done in two steps because the raw View is also kept in
        // fullBackView and given the listener. The description names both the field and the
        // method, so a failure message points at both bindings.
        view = Utils.findRequiredView(source, R.id.full_back_icon,
                "field 'fullBack' and method 'backScreen'");
        target.fullBack = Utils.castView(view, R.id.full_back_icon, "field 'fullBack'",
                ImageView.class);
        // Kept so that unbind can clear this view's listener.
        fullBackView = view;
        // The anonymous listener captures the final constructor parameter target, not this.target.
        // Nulling this.target in unbind therefore does not stop clicks from reaching the activity,
        // which is why unbind also removes each listener explicitly.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.backScreen();
            }
        });

        target.fullBackLayout = Utils.findRequiredViewAsType(source, R.id.full_back_layout,
                "field 'fullBackLayout'", LinearLayout.class);

        // Clicking the full-screen save icon calls grideViewSave on the target.
        view = Utils.findRequiredView(source, R.id.full_save_icon,
                "field 'fullSave' and method 'grideViewSave'");
        target.fullSave = Utils.castView(view, R.id.full_save_icon, "field 'fullSave'",
                ImageView.class);
        fullSaveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
               target.grideViewSave();
            }
        });

        target.fullSaveLayout = Utils.findRequiredViewAsType(source, R.id.full_save_layout,
                "field 'fullSaveLayout'", LinearLayout.class);

        // fullDelete only gets a field. No listener is attached here, so any click handling for it
        // has to be set up elsewhere.
        target.fullDelete = Utils.findRequiredViewAsType(source, R.id.full_delete_icon,
                "field 'fullDelete'", ImageView.class);

        target.detectionEditLayout = Utils.findRequiredViewAsType(source,
                R.id.detection_name_edit_layout, "field 'detectionEditLayout'",
                RelativeLayout.class);

        target.detectionEdit = Utils.findRequiredViewAsType(source, R.id.id_detection_name_edit,
                "field 'detectionEdit'", EditText.class);

        target.detectionListView = Utils.findRequiredViewAsType(source, R.id.rv_detection,
                "field 'detectionListView'", ListView.class);

        // Save and edit both follow the same find, cast, store, listen sequence as fullBack.
        view = Utils.findRequiredView(source, R.id.activity_detection_save,
                "field 'detectionSave' and method 'goSaveDetection'");
        target.detectionSave = Utils.castView(view, R.id.activity_detection_save,
                "field 'detectionSave'", ImageView.class);
        detectionSaveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.goSaveDetection();
            }
        });

        view = Utils.findRequiredView(source, R.id.activity_detection_edit,
                "field 'detectionEditImg' and method 'goEditDetection'");
        target.detectionEditImg = Utils.castView(view,
                R.id.activity_detection_edit, "field 'detectionEditImg'",
                ImageView.class);
        detectionEditView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
               target.goEditDetection();
            }
        });

        view = Utils.findRequiredView(source, R.id.detection_selected_all_img,
                "field 'detectionSeletecedAllImg' and method 'goSelectView'");
        target.detectionSeletecedAllImg = Utils.castView(view, R.id.detection_selected_all_img,
                "field 'detectionSeletecedAllImg'", ImageView.class);
        selectAllView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.goSelectView();
            }
        });

        // The click target here is the whole RelativeLayout, not an icon inside it, so a tap
        // anywhere in the layout calls addDetection.
        view = Utils.findRequiredView(source, R.id.detection_add_layout,
                "field 'detectionAddLayout' and method 'addDetection'");
        target.detectionAddLayout = Utils.castView(view, R.id.detection_add_layout,
                "field 'detectionAddLayout'", RelativeLayout.class);
        addLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.addDetection();
            }
        });

        // The field name and the id differ: detectionDeleteLayout is bound from
        // R.id.detection_all_selected_layout.
        target.detectionDeleteLayout = Utils.findRequiredViewAsType(source,
                R.id.detection_all_selected_layout, "field 'detectionDeleteLayout'",
                RelativeLayout.class);

        target.settingTips = Utils.findRequiredViewAsType(source, R.id.settingTips,
                "field 'settingTips'", TextView.class);

        // The field keeps its spelling, detectionRraserImg, as it is declared on the target.
        // Renaming it means changing both the target and this line.
        view = Utils.findRequiredView(source, R.id.detection_eraser_img,
                "field 'detectionRraserImg' and method 'goEraserView'");
        target.detectionRraserImg = Utils.castView(view, R.id.detection_eraser_img,
                "field 'detectionRraserImg'", ImageView.class);
        eraserView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
               target.goEraserView();
            }
        });

        // This is a method-only binding with no target field. titleBackView is the only reference
        // kept, and its listener calls backOnClick.
        view = Utils.findRequiredView(source, R.id.title_back, "method 'backOnClick'");
        titleBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.backOnClick();
            }
        });

        // detection_delete_img calls goClearView, while detection_delete_all_img further down
        // calls deleteMoreDetection. The two are separate views with separate handlers.
        view = Utils.findRequiredView(source, R.id.detection_delete_img, "method 'goClearView'");
        deleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.goClearView();
            }
        });

        view = Utils.findRequiredView(source, R.id.detection_reverse_img,
                "method 'goReverseView'");
        reverseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
               target.goReverseView();
            }
        });

        view = Utils.findRequiredView(source, R.id.detection_delete_all_img,
                "method 'deleteMoreDetection'");
        deleteAllView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.deleteMoreDetection();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Read into a local first, because the field is cleared before the target's fields are
        // nulled.
        LiveViewForTwoDetection target = this.target;
        // A second unbind finds target null and throws IllegalStateException instead of silently
        // doing nothing.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every view field the constructor set releases the target's references to the
        // view hierarchy. Afterward, any code on the target that touches these fields will see
        // null.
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

        target.detectionGrideView = null;
        target.detectionFunctionLayout = null;
        target.detection_portrait_layout = null;
        target.fullBack = null;
        target.fullBackLayout = null;
        target.fullSave = null;
        target.fullSaveLayout = null;
        target.fullDelete = null;
        target.detectionEditLayout = null;
        target.detectionEdit = null;
        target.detectionListView = null;
        target.detectionSave = null;
        target.detectionEditImg = null;
        target.detectionSeletecedAllImg = null;
        target.detectionAddLayout = null;
        target.detectionDeleteLayout = null;
        target.settingTips = null;
        target.detectionRraserImg = null;

        // These eleven fields are non-null here, because the constructor assigns all of them or
        // throws. Removing each listener stops clicks from reaching the target that the listeners
        // captured. Each field is then nulled so this binding no longer holds the views.
        fullBackView.setOnClickListener(null);
        fullBackView = null;
        fullSaveView.setOnClickListener(null);
        fullSaveView = null;
        detectionSaveView.setOnClickListener(null);
        detectionSaveView = null;
        detectionEditView.setOnClickListener(null);
        detectionEditView = null;
        selectAllView.setOnClickListener(null);
        selectAllView = null;
        addLayoutView.setOnClickListener(null);
        addLayoutView = null;
        eraserView.setOnClickListener(null);
        eraserView = null;
        titleBackView.setOnClickListener(null);
        titleBackView = null;
        deleteView.setOnClickListener(null);
        deleteView = null;
        reverseView.setOnClickListener(null);
        reverseView = null;
        deleteAllView.setOnClickListener(null);
        deleteAllView = null;
    }
}
