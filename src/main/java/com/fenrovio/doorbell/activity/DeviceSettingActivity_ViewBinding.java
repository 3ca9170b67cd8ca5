/*
 * Binds DeviceSettingActivity's views and click handlers in the ButterKnife style. The constructor
 * looks up each required view in source by id, stores it in a target field, and attaches a
 * debouncing click listener to the title buttons and the four tabs, each forwarding to a target
 * method. unbind reverses this by nulling the target's fields and detaching every listener. Call
 * the constructor once per source and unbind at most once; a second unbind throws.
 */
package com.fenrovio.doorbell.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenrovio.doorbell.R;

public class DeviceSettingActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind and used as the marker that bindings are already gone.
   */
  private DeviceSettingActivity target;

  /**
   * Listener-carrying views are kept in their own fields only so unbind can detach their
   * listeners.
   */
  private View rightBtnView;

  private View deviceInfoTabView;

  private View redeemTabView;

  private View detectionTabView;

  private View shareTabView;

  private View leftBtnView;

  public DeviceSettingActivity_ViewBinding(DeviceSettingActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType looks up and casts in one step. The quoted description is used in the
    // exception message if the id is missing or the view has the wrong type.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_title_content, "field 'mTitle'", TextView.class);
    View view;
    // The lookup and cast are split because this view is both a field and a click source; the
    // uncast reference is kept for unbind.
    view = Utils.findRequiredView(source, R.id.tv_title_right_btn, "field 'mRightBtn' and method 'onRightBtnClick'");
    target.mRightBtn = Utils.castView(view, R.id.tv_title_right_btn, "field 'mRightBtn'", TextView.class);
    rightBtnView = view;
    // The debouncing listener ignores a repeat click that arrives before clicks are re-enabled on
    // the main thread, so a fast double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Here target is the constructor parameter, which shadows the field, so it stays non-null
        // after unbind. Removing the listener in unbind is what stops these calls.
        target.onRightBtnClick();
      }
    });
    // The four tab rows follow one pattern: bind as a RelativeLayout field, remember the view, and
    // forward clicks to that tab's method.
    view = Utils.findRequiredView(source, R.id.rl_device_info_tab, "field 'mDeviceInfoViews' and method 'clickDeviceInfoTab'");
    target.mDeviceInfoViews = Utils.castView(view, R.id.rl_device_info_tab, "field 'mDeviceInfoViews'", RelativeLayout.class);
    deviceInfoTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickDeviceInfoTab();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_device_redeem_tab, "field 'mCDKEYViews' and method 'clickRedeemTab'");
    target.mCDKEYViews = Utils.castView(view, R.id.rl_device_redeem_tab, "field 'mCDKEYViews'", RelativeLayout.class);
    redeemTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRedeemTab();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_device_detection_tab, "field 'mPIRSettingViews' and method 'clickDetectionTab'");
    target.mPIRSettingViews = Utils.castView(view, R.id.rl_device_detection_tab, "field 'mPIRSettingViews'", RelativeLayout.class);
    detectionTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickDetectionTab();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_device_share_tab, "field 'mShareDeviceViews' and method 'clickShareTab'");
    target.mShareDeviceViews = Utils.castView(view, R.id.rl_device_share_tab, "field 'mShareDeviceViews'", RelativeLayout.class);
    shareTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickShareTab();
      }
    });
    // These views have no listeners, so unbind only needs to null the fields; no separate view
    // reference is kept.
    target.mDeviceRedeemTabImg = Utils.findRequiredViewAsType(source, R.id.iv_device_redeem_tab, "field 'mDeviceRedeemTabImg'", ImageView.class);
    target.mDeviceShareTabImg = Utils.findRequiredViewAsType(source, R.id.iv_device_share_tab, "field 'mDeviceShareTabImg'", ImageView.class);
    target.mDeviceShareTabImg2 = Utils.findRequiredViewAsType(source, R.id.iv_device_share_tab2, "field 'mDeviceShareTabImg2'", ImageView.class);
    target.mDeviceShareTab = Utils.findRequiredViewAsType(source, R.id.rl_device_share_tab2, "field 'mDeviceShareTab'", RelativeLayout.class);
    target.mDeviceDetectionTabImg = Utils.findRequiredViewAsType(source, R.id.iv_device_detection_tab, "field 'mDeviceDetectionTabImg'", ImageView.class);
    target.mDeviceDetectionTabImg1 = Utils.findRequiredViewAsType(source, R.id.iv_device_detection_tab1, "field 'mDeviceDetectionTabImg1'", ImageView.class);
    target.mDeviceDetectionTabImg2 = Utils.findRequiredViewAsType(source, R.id.iv_device_detection_tab2, "field 'mDeviceDetectionTabImg2'", ImageView.class);
    target.mDeviceInfoTabImg = Utils.findRequiredViewAsType(source, R.id.iv_device_info_tab, "field 'mDeviceInfoTabImg'", ImageView.class);
    target.mDeviceInfoTabImg1 = Utils.findRequiredViewAsType(source, R.id.iv_device_info_tab1, "field 'mDeviceInfoTabImg1'", ImageView.class);
    target.triangle1 = Utils.findRequiredViewAsType(source, R.id.triangle, "field 'triangle1'", ImageView.class);
    target.triangle2 = Utils.findRequiredViewAsType(source, R.id.triangle2, "field 'triangle2'", ImageView.class);
    target.triangle3 = Utils.findRequiredViewAsType(source, R.id.triangle3, "field 'triangle3'", ImageView.class);
    target.topTabs = Utils.findRequiredViewAsType(source, R.id.rl_top_tabs, "field 'topTabs'", RelativeLayout.class);
    // The left button has no field in target; only its click is bound, and leftBtnView is its only
    // reference here.
    view = Utils.findRequiredView(source, R.id.btn_title_left, "method 'onLeftBtnClick'");
    leftBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLeftBtnClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A local copy lets this.target be cleared first while the fields are still being nulled.
    DeviceSettingActivity target = this.target;
    // A second call fails here instead of hitting the already-nulled view fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields means the activity no longer holds these views after unbind.
    target.mTitle = null;
    target.mRightBtn = null;
    target.mDeviceInfoViews = null;
    target.mCDKEYViews = null;
    target.mPIRSettingViews = null;
    target.mShareDeviceViews = null;
    target.mDeviceRedeemTabImg = null;
    target.mDeviceShareTabImg = null;
    target.mDeviceShareTabImg2 = null;
    target.mDeviceShareTab = null;
    target.mDeviceDetectionTabImg = null;
    target.mDeviceDetectionTabImg1 = null;
    target.mDeviceDetectionTabImg2 = null;
    target.mDeviceInfoTabImg = null;
    target.mDeviceInfoTabImg1 = null;
    target.triangle1 = null;
    target.triangle2 = null;
    target.triangle3 = null;
    target.topTabs = null;

    // Each listener captures target, so it is detached before the reference is dropped.
    rightBtnView.setOnClickListener(null);
    rightBtnView = null;
    deviceInfoTabView.setOnClickListener(null);
    deviceInfoTabView = null;
    redeemTabView.setOnClickListener(null);
    redeemTabView = null;
    detectionTabView.setOnClickListener(null);
    detectionTabView = null;
    shareTabView.setOnClickListener(null);
    shareTabView = null;
    leftBtnView.setOnClickListener(null);
    leftBtnView = null;
  }
}
