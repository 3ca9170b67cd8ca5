/*
 * Binds the views of a LiveViewForTwoDetectionBak layout into fields of that activity and hooks
 * seven of them to its click handlers. Construction walks the required ids under source,
 * type-checks and casts each view, assigns it to target, and for clickable views stores the view
 * and installs a listener that invokes a handler on target. unbind may be called once after that:
 * it nulls the activity's view fields, strips the listeners and forgets the stored views.
 */
package com.fenrovio.doorbell.activity;

import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenrovio.doorbell.R;
import com.fenrovio.doorbell.widget.CutTopView;
import com.fenrovio.doorbell.widget.DragPolygonView;

public class LiveViewForTwoDetectionBak_ViewBinding implements Unbinder {
    /**
     * The bound activity. It is set by the constructor and cleared by unbind, which treats a null
     * value as already unbound.
     */
    private LiveViewForTwoDetectionBak target;
    /**
     * Listener-bearing views kept for unbind. back and detection_delete_more are not fields of
     * target, so only this class still refers to them.
     */
    private View fullBackView;
    private View detectionSaveView;
    private View detectionEditImgView;
    private View detectionAddView;
    private View detectionSelectAllView;
    private View backView;
    private View deleteMoreView;

    /**
     * findRequiredViewAsType and castView throw IllegalStateException with the description text
     * when an id is missing under source or the view has the wrong class. Any fields set on target
     * before the throw are left in place.
     */
    public LiveViewForTwoDetectionBak_ViewBinding(final LiveViewForTwoDetectionBak target, View source) {
        this.target = target;

        // Holds each clickable view in turn: looked up with findRequiredView, cast into target's
        // field when there is one, saved for unbind, and given a listener.
        View view;
        target.mPlayBackground = Utils.findRequiredViewAsType(source, R.id.player_bg_layout, "field 'mPlayBackground'", ImageView.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
        target.mPlayViews = Utils.findRequiredViewAsType(source, R.id.play_layout, "field 'mPlayViews'", RelativeLayout.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgressBar'", RelativeLayout.class);
        target.mSurfaceView = Utils.findRequiredViewAsType(source, R.id.player_sv, "field 'mSurfaceView'", SurfaceView.class);
        target.mTitleViews = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'mTitleViews'", RelativeLayout.class);
        target.surfaceMain = Utils.findRequiredViewAsType(source, R.id.surface_main, "field 'surfaceMain'", RelativeLayout.class);
        // The three CutTopView and three DragPolygonView widgets use separate numbered ids, so
        // each missing one is reported by its own name.
        target.detectionCutView1 = Utils.findRequiredViewAsType(source, R.id.detection_CutView1, "field 'detectionCutView1'", CutTopView.class);
        target.detectionCutView2 = Utils.findRequiredViewAsType(source, R.id.detection_CutView2, "field 'detectionCutView2'", CutTopView.class);
        target.detectionCutView3 = Utils.findRequiredViewAsType(source, R.id.detection_CutView3, "field 'detectionCutView3'", CutTopView.class);
        target.dragPolygonView1 = Utils.findRequiredViewAsType(source, R.id.dragpolygonview1, "field 'dragPolygonView1'", DragPolygonView.class);
        target.dragPolygonView2 = Utils.findRequiredViewAsType(source, R.id.dragpolygonview2, "field 'dragPolygonView2'", DragPolygonView.class);
        target.dragPolygonView3 = Utils.findRequiredViewAsType(source, R.id.dragpolygonview3, "field 'dragPolygonView3'", DragPolygonView.class);
        // One lookup supplies both the fullBack field and the backScreen click, and the
        // description names both.
        view = Utils.findRequiredView(source, R.id.full_back, "field 'fullBack' and method 'backScreen'");
        target.fullBack = Utils.castView(view, R.id.full_back, "field 'fullBack'", ImageView.class);
        fullBackView = view;
        // DebouncingOnClickListener accepts one tap and ignores more until it re-enables on the
        // main thread, so rapid taps run backScreen once. The listener captures target, so the
        // activity is reachable from this view until unbind clears it.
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
        target.settingTips = Utils.findRequiredViewAsType(source, R.id.setting_tips, "field 'settingTips'", TextView.class);
        // back contributes only a click handler: it is found, not cast, and not assigned to
        // target.
        view = Utils.findRequiredView(source, R.id.back, "method 'backOnClick'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.backOnClick();
            }
        });
        // deleteMoreDetection is reachable only through this listener, and the view itself lives
        // only in deleteMoreView.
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
     * Subclasses overriding unbind must invoke this method, or the activity keeps its views and
     * listeners.
     */
    @CallSuper
    @Override
    public void unbind() {
        // Taking a local copy and nulling the field up front makes a second call throw rather than
        // repeat the cleanup.
        LiveViewForTwoDetectionBak target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Clears every field the constructor filled on target, so the activity holds no layout
        // views after unbinding.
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
        target.settingTips = null;

        // Each listener is removed before its view reference is dropped, breaking the path from
        // view to activity through the captured target. This requires all seven views to still be
        // non-null.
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
