/*
 * Generated binding that fills each @BindView field of SetPIRForDistanceLevel4Frag from the
 * inflated layout and nulls them again on unbind.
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
import com.fenrovio.doorbell.widget.SectorZoneView.MotionDetectionZoneViewForDistance;
import com.fenrovio.doorbell.widget.VerticalScaleViewNew;

public class SetPIRForDistanceLevel4Frag_ViewBinding implements Unbinder {
  private SetPIRForDistanceLevel4Frag target;

  /**
   * Each lookup requires the view to exist with the given id and type; otherwise it fails with an
   * error naming the field in its message, so a layout change that removes or retypes one of these
   * ids breaks binding.
   */
  public SetPIRForDistanceLevel4Frag_ViewBinding(SetPIRForDistanceLevel4Frag target, View source) {
    this.target = target;

    target.mSetViews = Utils.findRequiredViewAsType(source, R.id.set_views, "field 'mSetViews'", RelativeLayout.class);
    target.mDetectLevelTitle = Utils.findRequiredViewAsType(source, R.id.detect_level_title, "field 'mDetectLevelTitle'", TextView.class);
    target.mTips = Utils.findRequiredViewAsType(source, R.id.tips, "field 'mTips'", TextView.class);
    target.mTVDes1 = Utils.findRequiredViewAsType(source, R.id.tvDes1, "field 'mTVDes1'", TextView.class);
    target.mActionViews = Utils.findRequiredViewAsType(source, R.id.action_views, "field 'mActionViews'", RelativeLayout.class);
    target.mZoneView = Utils.findRequiredViewAsType(source, R.id.zone, "field 'mZoneView'", MotionDetectionZoneViewForDistance.class);
    target.mScaleView = Utils.findRequiredViewAsType(source, R.id.scale, "field 'mScaleView'", VerticalScaleViewNew.class);
    target.mSwitchDetection = Utils.findRequiredViewAsType(source, R.id.switch_detection, "field 'mSwitchDetection'", Switch.class);
    target.mSwitchRing = Utils.findRequiredViewAsType(source, R.id.switch_ring, "field 'mSwitchRing'", Switch.class);
    target.mSwitchMotion = Utils.findRequiredViewAsType(source, R.id.switch_motion, "field 'mSwitchMotion'", Switch.class);
    target.mMotionSettingViews = Utils.findRequiredViewAsType(source, R.id.motion_setting_views, "field 'mMotionSettingViews'", RelativeLayout.class);
    target.notifyMotionDivider = Utils.findRequiredViewAsType(source, R.id.notify_motion_divider, "field 'notifyMotionDivider'", TextView.class);
    target.mNotifyViews = Utils.findRequiredViewAsType(source, R.id.notify_views, "field 'mNotifyViews'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SetPIRForDistanceLevel4Frag target = this.target;
    // Unbind may run only once per binding; a second call throws because the target was already
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped before its fields are cleared, so the binding no longer
    // holds the fragment.
    this.target = null;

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
