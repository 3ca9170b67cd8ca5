/*
 * Connects SettingMotionDetectionNew to its layout. The constructor finds each required view in
 * source, casts it to its field's type and stores it on the target, and it routes the right and
 * left buttons to saveProperty and back. unbind reverses this, clearing the fields and both click
 * listeners. The constructor needs the target's layout already in place, and unbind may run only
 * once.
 */
package com.fenrovio.doorbell.activity;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenrovio.doorbell.R;
import com.fenrovio.doorbell.widget.SectorZoneView.MotionDetectionZoneView;
import com.fenrovio.doorbell.widget.VerticalScaleView;

/**
 * Binds the views and click handlers of SettingMotionDetectionNew (its @BindView and @OnClick
 * members), as ButterKnife.bind looks the binding up by the target's name.
 */
public class SettingMotionDetectionNew_ViewBinding implements Unbinder {
  /**
   * Held until unbind, where null marks the bindings as cleared.
   */
  private SettingMotionDetectionNew target;

  /**
   * The two clickable views are kept only so unbind can remove their listeners.
   */
  private View viewRight;

  private View viewLeft;

  public SettingMotionDetectionNew_ViewBinding(final SettingMotionDetectionNew target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks this id, and the text names the field and method
    // in that error.
    view = Utils.findRequiredView(source, R.id.right, "field 'mBtnRight' and method 'saveProperty'");
    // castView throws, with a similar message, if the view is not a Button.
    target.mBtnRight = Utils.castView(view, R.id.right, "field 'mBtnRight'", Button.class);
    viewRight = view;
    // DebouncingOnClickListener drops clicks that follow one another too quickly, so a single tap
    // doesn't save twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveProperty();
      }
    });
    target.mSetViews = Utils.findRequiredViewAsType(source, R.id.setViews, "field 'mSetViews'", RelativeLayout.class);
    target.mDetectLevelTitle = Utils.findRequiredViewAsType(source, R.id.detectLevelTitle, "field 'mDetectLevelTitle'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.mTips = Utils.findRequiredViewAsType(source, R.id.tips, "field 'mTips'", TextView.class);
    target.mTVDes1 = Utils.findRequiredViewAsType(source, R.id.detectTvDes1, "field 'mTVDes1'", TextView.class);
    target.mActionViews = Utils.findRequiredViewAsType(source, R.id.actionViews, "field 'mActionViews'", RelativeLayout.class);
    target.mZoneView = Utils.findRequiredViewAsType(source, R.id.zoneView, "field 'mZoneView'", MotionDetectionZoneView.class);
    target.mScaleView = Utils.findRequiredViewAsType(source, R.id.scaleView, "field 'mScaleView'", VerticalScaleView.class);
    target.mScaleViewStartTips = Utils.findRequiredViewAsType(source, R.id.scaleViewStartTips, "field 'mScaleViewStartTips'", TextView.class);
    target.mScaleViewEndTips = Utils.findRequiredViewAsType(source, R.id.scaleViewEndTips, "field 'mScaleViewEndTips'", TextView.class);
    view = Utils.findRequiredView(source, R.id.left, "method 'back'");
    viewLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingMotionDetectionNew target = this.target;
    // A second unbind throws here rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the views be released while the activity object itself lives on.
    target.mBtnRight = null;
    target.mSetViews = null;
    target.mDetectLevelTitle = null;
    target.title = null;
    target.mTips = null;
    target.mTVDes1 = null;
    target.mActionViews = null;
    target.mZoneView = null;
    target.mScaleView = null;
    target.mScaleViewStartTips = null;
    target.mScaleViewEndTips = null;

    // The listeners capture the target, so removing them ends the views' last reference to the
    // activity.
    viewRight.setOnClickListener(null);
    viewRight = null;
    viewLeft.setOnClickListener(null);
    viewLeft = null;
  }
}
