/*
 * Wires a SettingMotionDetectionByDistanceForDoorbell screen to its layout. The constructor finds
 * each required view under source by id, casts it to the type of the matching target field and
 * stores it there. It also attaches debounced click listeners that forward taps to the target's
 * methods. The nine clickable views are kept in private fields because several have no target
 * field, and unbind needs all of them to detach their listeners. unbind may run only once;
 * afterwards the target's view fields are null and no listener calls into it.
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
import com.fenrovio.doorbell.widget.SectorZoneView.MotionDetectionZoneViewByDistanceForDoorbell;
import com.fenrovio.doorbell.widget.VerticalScaleViewByDistanceForDoorbell;

public class SettingMotionDetectionByDistanceForDoorbell_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null value here is how unbind detects that the
   * binding was already cleared.
   */
  private SettingMotionDetectionByDistanceForDoorbell target;

  /**
   * These held views exist only so unbind can remove their listeners, including views such as the
   * back control that the target never gets as a field.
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

  public SettingMotionDetectionByDistanceForDoorbell_ViewBinding(
      final SettingMotionDetectionByDistanceForDoorbell target, View source) {
    this.target = target;

    View view;
    // Utils.findRequiredView throws IllegalStateException, quoting this description, when source
    // has no view with the id. A layout missing any bound id therefore fails during binding rather
    // than leaving a null field to crash later.
    view = Utils.findRequiredView(source, R.id.right, "field 'mBtnRight' and method 'saveProperty'");
    // castView checks the same view against Button and throws with the field name if the layout
    // declares another type.
    target.mBtnRight = Utils.castView(view, R.id.right, "field 'mBtnRight'", Button.class);
    viewRight = view;
    // ButterKnife's debounced listener drops a click that arrives before a flag shared by all its
    // instances is reset on a later main-thread message, so a quick double tap reaches
    // saveProperty once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveProperty();
      }
    });
    // Views with no click handler are found and type-checked in one call; each still throws if its
    // id is absent.
    target.mSetViews = Utils.findRequiredViewAsType(source, R.id.setViews, "field 'mSetViews'", RelativeLayout.class);
    target.mDetectLevelTitle = Utils.findRequiredViewAsType(source, R.id.detectLevelTitle, "field 'mDetectLevelTitle'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.mTips = Utils.findRequiredViewAsType(source, R.id.tips, "field 'mTips'", TextView.class);
    target.mTVDes1 = Utils.findRequiredViewAsType(source, R.id.detectTvDes1, "field 'mTVDes1'", TextView.class);
    target.mActionViews = Utils.findRequiredViewAsType(source, R.id.actionViews, "field 'mActionViews'", RelativeLayout.class);
    target.mZoneView = Utils.findRequiredViewAsType(source, R.id.zoneView, "field 'mZoneView'", MotionDetectionZoneViewByDistanceForDoorbell.class);
    target.mScaleView = Utils.findRequiredViewAsType(source, R.id.scaleView, "field 'mScaleView'", VerticalScaleViewByDistanceForDoorbell.class);
    target.mScaleViewStartTips = Utils.findRequiredViewAsType(source, R.id.scaleViewStartTips, "field 'mScaleViewStartTips'", TextView.class);
    target.mScaleViewEndTips = Utils.findRequiredViewAsType(source, R.id.scaleViewEndTips, "field 'mScaleViewEndTips'", TextView.class);
    // The alert switch is both a field and a click target, so the one lookup is cast for the field
    // and also kept in viewAlertSwitch for unbind.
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
    // The panel content and option images are bound to fields only; the option taps wired below
    // come from separate lookups, not from these fields.
    target.mRelativeLayoutAlertViewsContent = Utils.findRequiredViewAsType(source, R.id.alertViewsLayout, "field 'mRelativeLayoutAlertViewsContent'", RelativeLayout.class);
    target.mAlertViewsClosed = Utils.findRequiredViewAsType(source, R.id.alertViewsClosed, "field 'mAlertViewsClosed'", ImageView.class);
    target.mAlertViews2 = Utils.findRequiredViewAsType(source, R.id.alertViews2, "field 'mAlertViews2'", ImageView.class);
    target.mAlertViews5 = Utils.findRequiredViewAsType(source, R.id.alertViews5, "field 'mAlertViews5'", ImageView.class);
    target.mAlertViews10 = Utils.findRequiredViewAsType(source, R.id.alertViews10, "field 'mAlertViews10'", ImageView.class);
    target.mAlertViewsValue = Utils.findRequiredViewAsType(source, R.id.alertState, "field 'mAlertViewsValue'", TextView.class);
    // The back control has no field on the target; viewLeft is the only reference kept, and it is
    // used solely to detach the listener in unbind.
    view = Utils.findRequiredView(source, R.id.left, "method 'back'");
    viewLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    // This lookup and the next three use literal integer ids instead of R.id names; they resolve
    // against source like the rest and throw the same way when no view has the id.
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
    // The local copy lets this.target be nulled at once while the old target's fields are still
    // cleared below.
    SettingMotionDetectionByDistanceForDoorbell target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the view fields drops the target's hold on the view tree; target code that runs
    // after unbind sees null views.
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

    // Each held view is non-null here because the constructor set all nine and only this method
    // clears them, past the guard. Removing the listeners stops taps from calling into an unbound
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
