/*
 * Binds the fragment's view fields to views found by id in its inflated layout, and clears them
 * again. The constructor assigns each of the fragment's 17 annotated fields from the source view.
 * unbind releases those references and may be called only once.
 */
package com.fenrovio.doorbell.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenrovio.doorbell.R;

public class SetPIRForHumenDetectionTriangleV55Frag_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the bindings as cleared.
   */
  private SetPIRForHumenDetectionTriangleV55Frag target;

  /**
   * Must run on the UI thread with the view the fragment inflated, before any field is used.
   */
  @UiThread
  public SetPIRForHumenDetectionTriangleV55Frag_ViewBinding(SetPIRForHumenDetectionTriangleV55Frag target,
      View source) {
    this.target = target;

    // Each lookup fails with an error naming the quoted field if the id is absent or its view has
    // another type, so the layout must contain all 17 ids.
    target.mTips = Utils.findRequiredViewAsType(source, R.id.status_txt, "field 'mTips'", TextView.class);
    target.mActionViews = Utils.findRequiredViewAsType(source, R.id.main_views, "field 'mActionViews'", RelativeLayout.class);
    target.mDetectionValueTV = Utils.findRequiredViewAsType(source, R.id.auto_detection_text, "field 'mDetectionValueTV'", TextView.class);
    target.mTipViews = Utils.findRequiredViewAsType(source, R.id.tip_views, "field 'mTipViews'", LinearLayout.class);
    target.mImgLevel1 = Utils.findRequiredViewAsType(source, R.id.level1_img, "field 'mImgLevel1'", ImageView.class);
    target.mImgLevel2 = Utils.findRequiredViewAsType(source, R.id.level2_img, "field 'mImgLevel2'", ImageView.class);
    target.mImgLevel3 = Utils.findRequiredViewAsType(source, R.id.level3_img, "field 'mImgLevel3'", ImageView.class);
    target.mTVDes1 = Utils.findRequiredViewAsType(source, R.id.level1Des, "field 'mTVDes1'", TextView.class);
    target.mTVDes2 = Utils.findRequiredViewAsType(source, R.id.level2Des, "field 'mTVDes2'", TextView.class);
    target.mTVDes3 = Utils.findRequiredViewAsType(source, R.id.level3Des, "field 'mTVDes3'", TextView.class);
    target.mSwitchRing = Utils.findRequiredViewAsType(source, R.id.switch_ring, "field 'mSwitchRing'", Switch.class);
    target.mSwitchMotion = Utils.findRequiredViewAsType(source, R.id.switch_motion, "field 'mSwitchMotion'", Switch.class);
    target.mSwitchDetection = Utils.findRequiredViewAsType(source, R.id.switch_detection, "field 'mSwitchDetection'", Switch.class);
    target.mMotionSettingViews = Utils.findRequiredViewAsType(source, R.id.motion_settings, "field 'mMotionSettingViews'", RelativeLayout.class);
    target.notifyMotionDivider = Utils.findRequiredViewAsType(source, R.id.motion_divider, "field 'notifyMotionDivider'", TextView.class);
    target.mNotifyViews = Utils.findRequiredViewAsType(source, R.id.notify_setting, "field 'mNotifyViews'", RelativeLayout.class);
    target.mSB = Utils.findRequiredViewAsType(source, R.id.sb, "field 'mSB'", SeekBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SetPIRForHumenDetectionTriangleV55Frag target = this.target;
    // A second unbind fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so that the bindings count as released even before the fields are nulled.
    this.target = null;

    // Nulling each field drops the fragment's references to the views; later use of any field
    // throws a NullPointerException.
    target.mTips = null;
    target.mActionViews = null;
    target.mDetectionValueTV = null;
    target.mTipViews = null;
    target.mImgLevel1 = null;
    target.mImgLevel2 = null;
    target.mImgLevel3 = null;
    target.mTVDes1 = null;
    target.mTVDes2 = null;
    target.mTVDes3 = null;
    target.mSwitchRing = null;
    target.mSwitchMotion = null;
    target.mSwitchDetection = null;
    target.mMotionSettingViews = null;
    target.notifyMotionDivider = null;
    target.mNotifyViews = null;
    target.mSB = null;
  }
}
