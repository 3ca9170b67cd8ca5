/*
 * Connects the fragment's view fields to views looked up by id in the inflated layout, and clears
 * those fields again when unbound. The constructor fills every field at once, so creating it must
 * follow inflation, and unbind must come before the views are dropped. Between the two calls the
 * instance holds the fragment as its target.
 */
package com.fenrovio.doorbell.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenrovio.doorbell.R;
import com.fenrovio.doorbell.widget.SectorZoneView.MotionDetectionZoneViewByDistanceForDoorbell;
import com.fenrovio.doorbell.widget.VerticalScaleViewByDistanceForDoorbell;

public class SetPIRForDistanceLevel3Frag_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null means the bindings are already gone.
   */
  private SetPIRForDistanceLevel3Frag target;

  public SetPIRForDistanceLevel3Frag_ViewBinding(SetPIRForDistanceLevel3Frag target, View source) {
    this.target = target;

    // Each lookup requires the view to exist with the given type; otherwise it throws, naming the
    // field in the quoted text.
    target.mSetViews = Utils.findRequiredViewAsType(source, R.id.rl_set_detection, "field 'mSetViews'", RelativeLayout.class);
    target.mDetectLevelTitle = Utils.findRequiredViewAsType(source, R.id.tv_detect_level, "field 'mDetectLevelTitle'", TextView.class);
    target.mTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'mTips'", TextView.class);
    target.mTVDes1 = Utils.findRequiredViewAsType(source, R.id.tv_des1, "field 'mTVDes1'", TextView.class);
    target.mActionViews = Utils.findRequiredViewAsType(source, R.id.rl_action, "field 'mActionViews'", RelativeLayout.class);
    target.mZoneView = Utils.findRequiredViewAsType(source, R.id.view_detection_zone_by_distance, "field 'mZoneView'", MotionDetectionZoneViewByDistanceForDoorbell.class);
    target.mScaleView = Utils.findRequiredViewAsType(source, R.id.view_vertical_scale_by_distance, "field 'mScaleView'", VerticalScaleViewByDistanceForDoorbell.class);
    target.mSwitchDetection = Utils.findRequiredViewAsType(source, R.id.switch_detection, "field 'mSwitchDetection'", Switch.class);
    target.mSwitchRing = Utils.findRequiredViewAsType(source, R.id.switch_ring, "field 'mSwitchRing'", Switch.class);
    target.mSwitchMotion = Utils.findRequiredViewAsType(source, R.id.switch_motion, "field 'mSwitchMotion'", Switch.class);
    target.mMotionSettingViews = Utils.findRequiredViewAsType(source, R.id.rl_motion_setting, "field 'mMotionSettingViews'", RelativeLayout.class);
    target.notifyMotionDivider = Utils.findRequiredViewAsType(source, R.id.tv_divider, "field 'notifyMotionDivider'", TextView.class);
    target.mNotifyViews = Utils.findRequiredViewAsType(source, R.id.rl_notify_mode, "field 'mNotifyViews'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SetPIRForDistanceLevel3Frag target = this.target;
    // unbind works only once; a second call throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the fragment's references are cleared; the views themselves are left as they are.
    target.mSetViews = null;
    target.mDetectLevelTitle = null;
    target.mTips = null;
    target.mTVDes1 = null;
    target.mActionViews = null;
    target.mZoneView = null;
    target.mScaleView = null;
    target.mSwitchDetection = null;
    target.mSwitchRing = null;
    target.mSwitchMotion = null;
    target.mMotionSettingViews = null;
    target.notifyMotionDivider = null;
    target.mNotifyViews = null;
  }
}
