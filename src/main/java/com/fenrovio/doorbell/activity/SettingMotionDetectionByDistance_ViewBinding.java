/*
 * Connects a SettingMotionDetectionByDistance screen with its layout. Construction looks up each
 * required id in source, checks its type and assigns it to the target's field. For clickable ids
 * it also sets a debounced listener that calls the matching target method. The nine clickable
 * views are held privately because several have no field on the target. unbind, allowed once,
 * nulls the target's view fields and removes those listeners.
 */
package com.fenrovio.doorbell.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenrovio.doorbell.R;
import com.fenrovio.doorbell.widget.SectorZoneView.MotionDetectionZoneViewForDistance;
import com.fenrovio.doorbell.widget.VerticalScaleViewNew;

public class SettingMotionDetectionByDistance_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses its null value to reject a repeated call.
   */
  private SettingMotionDetectionByDistance target;

  /**
   * Held only so unbind can clear listeners, including on views the target never receives as
   * fields.
   */
  private View viewRight;

  private View viewAlertSwitch;

  private View viewAlertViewsBg;

  private View viewLeft;

  private View viewAlertClosed;

  private View viewAlert2;

  private View viewAlert5;

  private View viewAlert10;

  private View viewAlertCancel;

  public SettingMotionDetectionByDistance_ViewBinding(final SettingMotionDetectionByDistance target,
      View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException with this description when source lacks the id, so a missing
    // view is reported while binding.
    view = Utils.findRequiredView(source, R.id.right, "field 'mBtnRight' and method 'saveProperty'");
    // The cast is checked; a view of another class throws with the field name in the message.
    target.mBtnRight = Utils.castView(view, R.id.right, "field 'mBtnRight'", Button.class);
    viewRight = view;
    // The debounce drops clicks that arrive before its shared flag is reset on the main thread, so
    // rapid taps on save call saveProperty once.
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
    // The zone and scale fields take the ForDistance and New widget types; a layout whose views
    // are of other classes fails here.
    target.mZoneView = Utils.findRequiredViewAsType(source, R.id.zoneView, "field 'mZoneView'", MotionDetectionZoneViewForDistance.class);
    target.mScaleView = Utils.findRequiredViewAsType(source, R.id.scaleView, "field 'mScaleView'", VerticalScaleViewNew.class);
    target.mScaleViewStartTips = Utils.findRequiredViewAsType(source, R.id.scaleViewStartTips, "field 'mScaleViewStartTips'", TextView.class);
    target.mScaleViewEndTips = Utils.findRequiredViewAsType(source, R.id.scaleViewEndTips, "field 'mScaleViewEndTips'", TextView.class);
    // Bound once and used twice: cast for the field and kept in viewAlertSwitch for unbind.
    view = Utils.findRequiredView(source, R.id.alertSwitch, "field 'mRelativeLayoutAlertSwitch' and method 'clickAlertSwitchView'");
    target.mRelativeLayoutAlertSwitch = Utils.castView(view, R.id.alertSwitch, "field 'mRelativeLayoutAlertSwitch'", RelativeLayout.class);
    viewAlertSwitch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAlertSwitchView();
      }
    });
    view = Utils.findRequiredView(source, R.id.alertViewsBG, "field 'mRelativeLayoutAlertViews' and method 'clickAlertViewsBG'");
    target.mRelativeLayoutAlertViews = Utils.castView(view, R.id.alertViewsBG, "field 'mRelativeLayoutAlertViews'", RelativeLayout.class);
    viewAlertViewsBg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAlertViewsBG();
      }
    });
    // The panel content and option images are fields only; taps on the options are wired below
    // through their own lookups.
    target.mRelativeLayoutAlertViewsContent = Utils.findRequiredViewAsType(source, R.id.alertViewsLayout, "field 'mRelativeLayoutAlertViewsContent'", RelativeLayout.class);
    target.mAlertViewsClosed = Utils.findRequiredViewAsType(source, R.id.alertViewsClosed, "field 'mAlertViewsClosed'", ImageView.class);
    target.mAlertViews2 = Utils.findRequiredViewAsType(source, R.id.alertViews2, "field 'mAlertViews2'", ImageView.class);
    target.mAlertViews5 = Utils.findRequiredViewAsType(source, R.id.alertViews5, "field 'mAlertViews5'", ImageView.class);
    target.mAlertViews10 = Utils.findRequiredViewAsType(source, R.id.alertViews10, "field 'mAlertViews10'", ImageView.class);
    target.mAlertViewsValue = Utils.findRequiredViewAsType(source, R.id.alertState, "field 'mAlertViewsValue'", TextView.class);
    view = Utils.findRequiredView(source, R.id.left, "method 'back'");
    viewLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    // This option and the next three are looked up by literal integer ids; each must still exist
    // in source or binding throws.
    view = Utils.findRequiredView(source, 2131296425, "method 'clickAlertClosed'");
    viewAlertClosed = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAlertClosed();
      }
    });
    view = Utils.findRequiredView(source, 2131296418, "method 'clickAlert2'");
    viewAlert2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAlert2();
      }
    });
    view = Utils.findRequiredView(source, 2131296419, "method 'clickAlert5'");
    viewAlert5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAlert5();
      }
    });
    view = Utils.findRequiredView(source, 2131296417, "method 'clickAlert10'");
    viewAlert10 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAlert10();
      }
    });
    view = Utils.findRequiredView(source, R.id.alertViewsCancel, "method 'clickAlertCancel'");
    viewAlertCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAlertCancel();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Working from a local copy lets this.target be cleared first while the old target's fields
    // are still reset.
    SettingMotionDetectionByDistance target = this.target;
    // Calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the target's view fields are null, so its code must not touch them once unbound.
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
    target.mRelativeLayoutAlertSwitch = null;
    target.mRelativeLayoutAlertViews = null;
    target.mRelativeLayoutAlertViewsContent = null;
    target.mAlertViewsClosed = null;
    target.mAlertViews2 = null;
    target.mAlertViews5 = null;
    target.mAlertViews10 = null;
    target.mAlertViewsValue = null;

    // All nine held views are non-null here, since the constructor set them and only this method,
    // past the guard, clears them. The listeners go so that later taps do not reach the unbound
    // target.
    viewRight.setOnClickListener(null);
    viewRight = null;
    viewAlertSwitch.setOnClickListener(null);
    viewAlertSwitch = null;
    viewAlertViewsBg.setOnClickListener(null);
    viewAlertViewsBg = null;
    viewLeft.setOnClickListener(null);
    viewLeft = null;
    viewAlertClosed.setOnClickListener(null);
    viewAlertClosed = null;
    viewAlert2.setOnClickListener(null);
    viewAlert2 = null;
    viewAlert5.setOnClickListener(null);
    viewAlert5 = null;
    viewAlert10.setOnClickListener(null);
    viewAlert10 = null;
    viewAlertCancel.setOnClickListener(null);
    viewAlertCancel = null;
  }
}
