/*
 * Binds each view field of SetPIRForSemicircleAndScaleFrag to its view by id in the inflated
 * layout, and clears the fields again on unbind. Utils.findRequiredViewAsType finds each id and
 * casts it to the field's type; the quoted field name is used in the error raised when the view is
 * missing or has the wrong type.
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
import com.fenrovio.doorbell.widget.SectorZoneView.MotionDetectionZoneView;
import com.fenrovio.doorbell.widget.VerticalScaleView;

public class SetPIRForSemicircleAndScaleFrag_ViewBinding implements Unbinder {
  private SetPIRForSemicircleAndScaleFrag target;

  /**
   * All fourteen fields are set in the constructor, so the fragment can use them as soon as
   * binding returns.
   */
  public SetPIRForSemicircleAndScaleFrag_ViewBinding(SetPIRForSemicircleAndScaleFrag target,
      View source) {
    this.target = target;

    target.mSetViews = Utils.findRequiredViewAsType(source, R.id.sv_set_pir, "field 'mSetViews'", RelativeLayout.class);
    target.mDetectLevelTitle = Utils.findRequiredViewAsType(source, R.id.tv_pir_title, "field 'mDetectLevelTitle'", TextView.class);
    target.mTips = Utils.findRequiredViewAsType(source, R.id.tv_pir_tips, "field 'mTips'", TextView.class);
    target.mTVDes1 = Utils.findRequiredViewAsType(source, R.id.tv_pir_des, "field 'mTVDes1'", TextView.class);
    target.mActionViews = Utils.findRequiredViewAsType(source, R.id.rl_action, "field 'mActionViews'", RelativeLayout.class);
    target.mZoneView = Utils.findRequiredViewAsType(source, R.id.mdzv_lockalarm_detect_range_for_semicircle, "field 'mZoneView'", MotionDetectionZoneView.class);
    target.mScaleView = Utils.findRequiredViewAsType(source, R.id.sv_pir, "field 'mScaleView'", VerticalScaleView.class);
    target.mScaleViewStartTips = Utils.findRequiredViewAsType(source, R.id.tv_scale_start, "field 'mScaleViewStartTips'", TextView.class);
    target.mScaleViewEndTips = Utils.findRequiredViewAsType(source, R.id.tv_scale_end, "field 'mScaleViewEndTips'", TextView.class);
    target.mSwitchRing = Utils.findRequiredViewAsType(source, R.id.switch_rb, "field 'mSwitchRing'", Switch.class);
    target.mSwitchMotion = Utils.findRequiredViewAsType(source, R.id.switch_motion, "field 'mSwitchMotion'", Switch.class);
    target.mMotionSettingViews = Utils.findRequiredViewAsType(source, R.id.pir_rl, "field 'mMotionSettingViews'", RelativeLayout.class);
    target.notifyMotionDivider = Utils.findRequiredViewAsType(source, R.id.notify_motion_divider, "field 'notifyMotionDivider'", TextView.class);
    target.mNotifyViews = Utils.findRequiredViewAsType(source, R.id.notify_type_rl, "field 'mNotifyViews'", RelativeLayout.class);
  }

  /**
   * Nulls the target first and then every bound field, so the fragment keeps no view references
   * after its view is gone.
   */
  @Override
  @CallSuper
  public void unbind() {
    SetPIRForSemicircleAndScaleFrag target = this.target;
    // A second unbind finds the target already null and throws instead of clearing the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSetViews = null;
    target.mDetectLevelTitle = null;
    target.mTips = null;
    target.mTVDes1 = null;
    target.mActionViews = null;
    target.mZoneView = null;
    target.mScaleView = null;
    target.mScaleViewStartTips = null;
    target.mScaleViewEndTips = null;
    target.mSwitchRing = null;
    target.mSwitchMotion = null;
    target.mMotionSettingViews = null;
    target.notifyMotionDivider = null;
    target.mNotifyViews = null;
  }
}
