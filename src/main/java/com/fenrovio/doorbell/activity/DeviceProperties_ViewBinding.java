/*
 * Connects a DeviceProperties screen to its inflated layout: the constructor finds each required
 * view under a given root by resource id, stores it in a field of the target, and attaches
 * debounced click listeners that forward taps to no-argument methods on the target. The binding
 * keeps its own references to every view that got a listener, because several of those views are
 * never stored on the target. unbind() reverses the work by clearing the target's view fields and
 * detaching each listener. It is meant to be called once, after construction, and a second call
 * throws.
 */
package com.fenrovio.doorbell.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.ybq.android.spinkit.SpinKitView;
import com.fenrovio.doorbell.R;

/**
 * Implements ButterKnife's Unbinder, so the caller holds this object from construction and later
 * calls unbind() to drop every view reference it set up.
 */
public class DeviceProperties_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind(); unbind() uses a null value here to detect that the
   * bindings were already cleared.
   */
  private DeviceProperties target;

  /**
   * Each View field below holds a view that got a click listener, so unbind() can reach it later
   * to remove that listener. Five of them (back, network, name change, fill light, copy SN) are
   * not stored on the target at all, so these fields are the only handle on them.
   */
  private View upgradeBtnView;
  private View deleteView;
  private View formatSDCardView;
  private View ringVolumeView;
  private View cdkeyView;
  private View pirSettingView;
  private View shareDeviceView;
  private View timezoneView;
  private View cloudStorageLabelView;
  private View topADGoView;
  private View backView;
  private View networkSettingView;
  private View changeDeviceNameView;
  private View fillLightView;
  private View copyDeviceSNView;

  /**
   * Every lookup here is required: if an id is absent under source or the view has the wrong
   * class, ButterKnife throws with the quoted description, and the fields assigned before that
   * point stay set on the target. The target and source must therefore come from a matching
   * layout.
   */
  public DeviceProperties_ViewBinding(final DeviceProperties target, View source) {
    this.target = target;

    // Reused scratch variable for each view that needs both a field and a listener, so each such
    // view is looked up only once.
    View view;
    // findRequiredViewAsType looks up and casts in one call; it is used for views that only need a
    // field and no click handler.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mSDCardTotal = Utils.findRequiredViewAsType(source, R.id.sdcard_total, "field 'mSDCardTotal'", TextView.class);
    target.mSDCardRemain = Utils.findRequiredViewAsType(source, R.id.sdcard_remain, "field 'mSDCardRemain'", TextView.class);
    target.mFirmwareVersion = Utils.findRequiredViewAsType(source, R.id.firmware_version, "field 'mFirmwareVersion'", TextView.class);
    target.mMCUVersion = Utils.findRequiredViewAsType(source, R.id.mcu_version, "field 'mMCUVersion'", TextView.class);
    target.mAPPVersion = Utils.findRequiredViewAsType(source, R.id.app_version, "field 'mAPPVersion'", TextView.class);
    target.mUUIDNum = Utils.findRequiredViewAsType(source, R.id.uuid_number, "field 'mUUIDNum'", TextView.class);
    target.mFirmwareVerViews = Utils.findRequiredViewAsType(source, R.id.firmware_layout, "field 'mFirmwareVerViews'", RelativeLayout.class);
    target.mMCUVerViews = Utils.findRequiredViewAsType(source, R.id.mcu_layout, "field 'mMCUVerViews'", RelativeLayout.class);
    target.mFirmwareVerTips = Utils.findRequiredViewAsType(source, R.id.firmware_tips, "field 'mFirmwareVerTips'", TextView.class);
    target.mMCUVerTips = Utils.findRequiredViewAsType(source, R.id.mcu_tips, "field 'mMCUVerTips'", TextView.class);
    // Battery status is spread over an image, a text value and a progress bar, which are bound as
    // three separate fields.
    target.mBatteryLevelImg = Utils.findRequiredViewAsType(source, R.id.battery_level, "field 'mBatteryLevelImg'", ImageView.class);
    target.mBatteryLevel = Utils.findRequiredViewAsType(source, R.id.percent, "field 'mBatteryLevel'", TextView.class);
    target.mBatteryProgressbar = Utils.findRequiredViewAsType(source, R.id.battery_loading_process, "field 'mBatteryProgressbar'", ProgressBar.class);
    target.mRingVolumeValue = Utils.findRequiredViewAsType(source, R.id.ring_volume, "field 'mRingVolumeValue'", TextView.class);
    // For a view that needs both a field and a click handler, the view is found once with a
    // description naming both, then cast with castView so a type error mentions only the field.
    view = Utils.findRequiredView(source, R.id.upgrade_btn, "field 'mUpgradeBtn' and method 'upgradeBtn'");
    target.mUpgradeBtn = Utils.castView(view, R.id.upgrade_btn, "field 'mUpgradeBtn'", Button.class);
    // Stored before the listener is set so unbind() can later detach it from the same view
    // instance.
    upgradeBtnView = view;
    // The listener ignores the clicked view and calls the target method with no arguments. Because
    // it is debounced, a burst of quick taps does not call upgradeBtn once per tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.upgradeBtn();
      }
    });
    // Same find, cast, remember and listen sequence as the upgrade button, here for the delete
    // image button.
    view = Utils.findRequiredView(source, R.id.btn_delete, "field 'mDelete' and method 'delete'");
    target.mDelete = Utils.castView(view, R.id.btn_delete, "field 'mDelete'", ImageButton.class);
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.delete();
      }
    });
    // The whole SD card row is clickable and triggers formatSDCard, while the separate
    // remaining-space row bound below gets no listener.
    view = Utils.findRequiredView(source, R.id.layout_sdcard, "field 'mFormatSDCardViews' and method 'formatSDCard'");
    target.mFormatSDCardViews = Utils.castView(view, R.id.layout_sdcard, "field 'mFormatSDCardViews'", RelativeLayout.class);
    formatSDCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.formatSDCard();
      }
    });
    // Fields bound after this point without a listener are display-only from this class's view;
    // any interaction with them has to be set up by the target.
    target.mSDCardRemainViews = Utils.findRequiredViewAsType(source, R.id.layout_remain_sdcard, "field 'mSDCardRemainViews'", RelativeLayout.class);
    target.mWiFiNameValue = Utils.findRequiredViewAsType(source, R.id.wifi_ssid, "field 'mWiFiNameValue'", TextView.class);
    target.mWiFiStatusValue = Utils.findRequiredViewAsType(source, R.id.wifi_status, "field 'mWiFiStatusValue'", TextView.class);
    target.mMacAddressValue = Utils.findRequiredViewAsType(source, R.id.mac_addr, "field 'mMacAddressValue'", TextView.class);
    // Tapping the ring volume row calls setRingVol; the value text shown in that row is bound
    // separately through mRingVolumeValue.
    view = Utils.findRequiredView(source, R.id.ring_layout, "field 'mRingVolumeViews' and method 'setRingVol'");
    target.mRingVolumeViews = Utils.castView(view, R.id.ring_layout, "field 'mRingVolumeViews'", RelativeLayout.class);
    ringVolumeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setRingVol();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_cdkey, "field 'mCDKEYViews' and method 'goInputCDKEY'");
    target.mCDKEYViews = Utils.castView(view, R.id.layout_cdkey, "field 'mCDKEYViews'", RelativeLayout.class);
    cdkeyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goInputCDKEY();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_pir_switch, "field 'mPIRSettingViews' and method 'goPIRSetting'");
    target.mPIRSettingViews = Utils.castView(view, R.id.layout_pir_switch, "field 'mPIRSettingViews'", RelativeLayout.class);
    pirSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goPIRSetting();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_share_device, "field 'mShareDeviceViews' and method 'goShareDevice'");
    target.mShareDeviceViews = Utils.castView(view, R.id.layout_share_device, "field 'mShareDeviceViews'", RelativeLayout.class);
    shareDeviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goShareDevice();
      }
    });
    // Both switches are bound only as fields, with no listener attached here, so toggling them
    // does nothing unless the target registers its own handler.
    target.mSwitchRing = Utils.findRequiredViewAsType(source, R.id.switch_ring, "field 'mSwitchRing'", Switch.class);
    target.mSwitchMotion = Utils.findRequiredViewAsType(source, R.id.switch_motion, "field 'mSwitchMotion'", Switch.class);
    target.mTVMotionTip = Utils.findRequiredViewAsType(source, R.id.tv_motion, "field 'mTVMotionTip'", TextView.class);
    target.mMotionSettingViews = Utils.findRequiredViewAsType(source, R.id.layout_motion, "field 'mMotionSettingViews'", RelativeLayout.class);
    target.mCover = Utils.findRequiredViewAsType(source, R.id.cover, "field 'mCover'", ImageView.class);
    target.mNotifyViews = Utils.findRequiredViewAsType(source, R.id.layout_notify, "field 'mNotifyViews'", RelativeLayout.class);
    // The handler name seTimeZone is used exactly as the target declares it; the click routes
    // there.
    view = Utils.findRequiredView(source, R.id.layout_timezone, "field 'mTimezoneViews' and method 'seTimeZone'");
    target.mTimezoneViews = Utils.castView(view, R.id.layout_timezone, "field 'mTimezoneViews'", RelativeLayout.class);
    timezoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.seTimeZone();
      }
    });
    target.mTimezoneTV = Utils.findRequiredViewAsType(source, R.id.timezone, "field 'mTimezoneTV'", TextView.class);
    target.mCloudStorageServiceValue = Utils.findRequiredViewAsType(source, R.id.cloud_storage_service, "field 'mCloudStorageServiceValue'", TextView.class);
    // The cloud storage row and the advert go button bound below lead to two different target
    // methods, goCloudStorageService and toUpgradeCloudStorage.
    view = Utils.findRequiredView(source, R.id.layout_cloud_storage_service, "field 'mCloudStorageLabel' and method 'goCloudStorageService'");
    target.mCloudStorageLabel = Utils.castView(view, R.id.layout_cloud_storage_service, "field 'mCloudStorageLabel'", RelativeLayout.class);
    cloudStorageLabelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goCloudStorageService();
      }
    });
    target.mTopADViews = Utils.findRequiredViewAsType(source, R.id.layout_ad_cloud_storage, "field 'mTopADViews'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_go, "field 'mTopADGo' and method 'toUpgradeCloudStorage'");
    target.mTopADGo = Utils.castView(view, R.id.btn_go, "field 'mTopADGo'", ImageButton.class);
    topADGoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toUpgradeCloudStorage();
      }
    });
    target.deviceName = Utils.findRequiredViewAsType(source, R.id.device_name, "field 'deviceName'", TextView.class);
    target.notifyMotionDivider = Utils.findRequiredViewAsType(source, R.id.notify_motion_divider, "field 'notifyMotionDivider'", TextView.class);
    // Each id here is looked up exactly as written in R.id; the field name and the id name need
    // not match.
    target.mWifiSingleStatus = Utils.findRequiredViewAsType(source, R.id.mIvWifiSingleStatus, "field 'mWifiSingleStatus'", ImageView.class);
    target.mSwitchViews = Utils.findRequiredViewAsType(source, R.id.mSwitchLayout, "field 'mSwitchViews'", LinearLayout.class);
    target.mStatusTV = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'mStatusTV'", TextView.class);
    target.mDeviceTypeImg = Utils.findRequiredViewAsType(source, R.id.device_num, "field 'mDeviceTypeImg'", ImageView.class);
    target.mStatusViews = Utils.findRequiredViewAsType(source, R.id.layout_status, "field 'mStatusViews'", RelativeLayout.class);
    // This progress indicator is a SpinKitView from a third-party library, so the layout must
    // declare that class at this id or the cast fails.
    target.mStatusProgressbar = Utils.findRequiredViewAsType(source, R.id.loading_process, "field 'mStatusProgressbar'", SpinKitView.class);
    // The description names only a method, because these five views are never given a field on the
    // target; only the local reference below keeps them.
    view = Utils.findRequiredView(source, R.id.back, "method 'back'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_network, "method 'seNetwork'");
    networkSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.seNetwork();
      }
    });
    view = Utils.findRequiredView(source, R.id.change_name_layout, "method 'changeDeviceName'");
    changeDeviceNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeDeviceName();
      }
    });
    view = Utils.findRequiredView(source, R.id.fill_light, "method 'openFillLight'");
    fillLightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openFillLight();
      }
    });
    view = Utils.findRequiredView(source, R.id.copy_device_layout, "method 'copyDeviceSN'");
    copyDeviceSNView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.copyDeviceSN();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is read into a local and the field is cleared before any other work, so a
    // repeated call fails fast at the check instead of nulling fields twice.
    DeviceProperties target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every bound field on the target lets the activity drop its references to views from
    // this layout; any target code that runs after this must expect these fields to be null.
    target.mTitle = null;
    target.mSDCardTotal = null;
    target.mSDCardRemain = null;
    target.mFirmwareVersion = null;
    target.mMCUVersion = null;
    target.mAPPVersion = null;
    target.mUUIDNum = null;
    target.mFirmwareVerViews = null;
    target.mMCUVerViews = null;
    target.mFirmwareVerTips = null;
    target.mMCUVerTips = null;
    target.mBatteryLevelImg = null;
    target.mBatteryLevel = null;
    target.mBatteryProgressbar = null;
    target.mRingVolumeValue = null;
    target.mUpgradeBtn = null;
    target.mDelete = null;
    target.mFormatSDCardViews = null;
    target.mSDCardRemainViews = null;
    target.mWiFiNameValue = null;
    target.mWiFiStatusValue = null;
    target.mMacAddressValue = null;
    target.mRingVolumeViews = null;
    target.mCDKEYViews = null;
    target.mPIRSettingViews = null;
    target.mShareDeviceViews = null;
    target.mSwitchRing = null;
    target.mSwitchMotion = null;
    target.mTVMotionTip = null;
    target.mMotionSettingViews = null;
    target.mCover = null;
    target.mNotifyViews = null;
    target.mTimezoneViews = null;
    target.mTimezoneTV = null;
    target.mCloudStorageServiceValue = null;
    target.mCloudStorageLabel = null;
    target.mTopADViews = null;
    target.mTopADGo = null;
    target.deviceName = null;
    target.notifyMotionDivider = null;
    target.mWifiSingleStatus = null;
    target.mSwitchViews = null;
    target.mStatusTV = null;
    target.mDeviceTypeImg = null;
    target.mStatusViews = null;
    target.mStatusProgressbar = null;

    // Each anonymous listener captures the target, so removing it breaks the link from view to
    // listener to target before the binding's own reference is dropped.
    upgradeBtnView.setOnClickListener(null);
    upgradeBtnView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
    formatSDCardView.setOnClickListener(null);
    formatSDCardView = null;
    ringVolumeView.setOnClickListener(null);
    ringVolumeView = null;
    cdkeyView.setOnClickListener(null);
    cdkeyView = null;
    pirSettingView.setOnClickListener(null);
    pirSettingView = null;
    shareDeviceView.setOnClickListener(null);
    shareDeviceView = null;
    timezoneView.setOnClickListener(null);
    timezoneView = null;
    cloudStorageLabelView.setOnClickListener(null);
    cloudStorageLabelView = null;
    topADGoView.setOnClickListener(null);
    topADGoView = null;
    // The five method-only views are released the same way; without these stored references their
    // listeners could not be removed here.
    backView.setOnClickListener(null);
    backView = null;
    networkSettingView.setOnClickListener(null);
    networkSettingView = null;
    changeDeviceNameView.setOnClickListener(null);
    changeDeviceNameView = null;
    fillLightView.setOnClickListener(null);
    fillLightView = null;
    copyDeviceSNView.setOnClickListener(null);
    copyDeviceSNView = null;
  }
}
