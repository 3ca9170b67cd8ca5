/*
 * Connects DeviceInfoFrag to its inflated layout through ButterKnife. The constructor finds each
 * view by id under the given root and stores most of them in fragment fields. For fourteen views
 * it also installs a debounced click listener that forwards to a fragment method. Those fourteen
 * views are kept in this binding's own fields, since five of them have no fragment field and every
 * listener must be detached later. unbind reverses the work: it nulls the fragment's view fields,
 * removes each listener and clears target, so one binding can be unbound only once, after the
 * constructor has finished.
 */
package com.fenrovio.doorbell.fragment;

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
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.ybq.android.spinkit.SpinKitView;
import com.fenrovio.doorbell.R;
import com.fenrovio.doorbell.widget.VoiceBubbleSeekBar;
import com.fenrovio.doorbell.widget.view.ICloudCircleProgressView;

/**
 * Implements ButterKnife's Unbinder, so whoever keeps this object can release every binding
 * through that interface with a single unbind call.
 */
public class DeviceInfoFrag_ViewBinding implements Unbinder {
    /**
     * The bound fragment. It is non-null from construction until unbind, and its null state is
     * what makes a second unbind call fail.
     */
    private DeviceInfoFrag target;
    /**
     * This field and the thirteen after it keep each clickable view, whether or not the fragment
     * also has a field for it, so unbind can remove the listener that refers back to the fragment.
     */
    private View cloudStorageServiceView;
    private View upgradeBtnView;
    private View formatSdCardView;
    private View sdCardRemainView;
    private View ringVolumeView;
    private View timezoneView;
    private View cloudStorageLabelView;
    private View topAdGoView;
    private View getBatteryView;
    private View seNetworkView;
    private View changeDeviceNameView;
    private View openFillLightView;
    private View copyDeviceSnView;
    private View deviceInfoTabView;

    /**
     * Requires view to be the root that contains every id used below. Lookups run top to bottom,
     * and each throws IllegalStateException on a missing id or a wrong type. A failure partway
     * leaves the earlier fragment fields assigned, and since the constructor throws, no binding
     * object exists to unbind them.
     */
    public DeviceInfoFrag_ViewBinding(final DeviceInfoFrag deviceInfoFrag, View view) {
        this.target = deviceInfoFrag;
        // findRequiredViewAsType searches under view by id and then casts. The quoted string only
        // feeds the error message: a layout without purchase_layout yields an exception that
        // mentions field 'purchaseLayout'.
        deviceInfoFrag.purchaseLayout = Utils.findRequiredViewAsType(view, R.id.purchase_layout, "field 'purchaseLayout'", LinearLayout.class);
        // propertyScrollView and recycleView are cast to androidx types, so a framework ScrollView
        // or ListView under these ids would fail the cast and stop the constructor.
        deviceInfoFrag.propertyScrollView = Utils.findRequiredViewAsType(view, R.id.property_sv_info, "field 'propertyScrollView'", NestedScrollView.class);
        deviceInfoFrag.recycleView = Utils.findRequiredViewAsType(view, R.id.recycle_view, "field 'recycleView'", RecyclerView.class);
        // Clickable views are always looked up from the root view
        View clickView = Utils.findRequiredView(view, R.id.RL3, "field 'cloudStorageServiceLayout' and method 'cloudStorageUsedView'");
        // castView checks that the already-found view is a RelativeLayout before it reaches the
        // fragment field. The uncast View stays in clickView, where the listener and the binding
        // field use it.
        deviceInfoFrag.cloudStorageServiceLayout = Utils.castView(clickView, R.id.RL3, "field 'cloudStorageServiceLayout'", RelativeLayout.class);
        // Saved here because clickView is reassigned for the next clickable view, and unbind needs
        // this reference to clear the listener.
        this.cloudStorageServiceView = clickView;
        // ButterKnife's DebouncingOnClickListener shares one enabled flag across all its instances
        // and re-enables it with a post to the main thread. If two bound views are tapped in the
        // same main-loop pass, for example upgradeBtn and then the timezone row, only upgradeBtn()
        // runs.
        clickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                // The anonymous listener captures the fragment, so the fragment stays reachable
                // from this view until unbind replaces the listener with null.
                deviceInfoFrag.cloudStorageUsedView();
            }
        });
        // Lookups without a listener only assign the cast view. Their order decides nothing except
        // which missing id is reported first.
        deviceInfoFrag.cloudStorageUpIcon = Utils.findRequiredViewAsType(view, R.id.iv_icloud_up, "field 'cloudStorageUpIcon'", ImageView.class);
        deviceInfoFrag.icloudServiceAllLayout = Utils.findRequiredViewAsType(view, R.id.icloud_service_all_layout, "field 'icloudServiceAllLayout'", LinearLayout.class);
        // No text, level or state is set on the battery, version and SD card views bound from here
        // on; the binding only assigns references.
        deviceInfoFrag.batteryViews = Utils.findRequiredViewAsType(view, R.id.batteryViews, "field 'batteryViews'", RelativeLayout.class);
        // Any view under ringVolume that is not a VoiceBubbleSeekBar fails the cast and stops the
        // constructor here.
        deviceInfoFrag.ringVolume = Utils.findRequiredViewAsType(view, R.id.ringVolume, "field 'ringVolume'", VoiceBubbleSeekBar.class);
        deviceInfoFrag.mSDCardTotal = Utils.findRequiredViewAsType(view, R.id.SDCardTotal, "field 'mSDCardTotal'", TextView.class);
        deviceInfoFrag.mSDCardRemain = Utils.findRequiredViewAsType(view, R.id.SDCardRemain, "field 'mSDCardRemain'", TextView.class);
        deviceInfoFrag.mFirmwareVersion = Utils.findRequiredViewAsType(view, R.id.firmwareVersion, "field 'mFirmwareVersion'", TextView.class);
        deviceInfoFrag.mMCUVersion = Utils.findRequiredViewAsType(view, R.id.mcuVersion, "field 'mMCUVersion'", TextView.class);
        deviceInfoFrag.mAPPVersion = Utils.findRequiredViewAsType(view, R.id.appVersion, "field 'mAPPVersion'", TextView.class);
        deviceInfoFrag.mUUIDNum = Utils.findRequiredViewAsType(view, R.id.uuidNum, "field 'mUUIDNum'", TextView.class);
        deviceInfoFrag.mFirmwareVerViews = Utils.findRequiredViewAsType(view, R.id.firmwareVerViews, "field 'mFirmwareVerViews'", RelativeLayout.class);
        deviceInfoFrag.mMCUVerViews = Utils.findRequiredViewAsType(view, R.id.mcuVerViews, "field 'mMCUVerViews'", RelativeLayout.class);
        deviceInfoFrag.mFirmwareVerTips = Utils.findRequiredViewAsType(view, R.id.firmwareVerTips, "field 'mFirmwareVerTips'", TextView.class);
        deviceInfoFrag.mMCUVerTips = Utils.findRequiredViewAsType(view, R.id.mcuVerTips, "field 'mMCUVerTips'", TextView.class);
        deviceInfoFrag.mBatteryLevelImg = Utils.findRequiredViewAsType(view, R.id.batteryLevelImg, "field 'mBatteryLevelImg'", ImageView.class);
        deviceInfoFrag.mBatteryLevel = Utils.findRequiredViewAsType(view, R.id.batteryLevel, "field 'mBatteryLevel'", TextView.class);
        deviceInfoFrag.mBatteryLabel = Utils.findRequiredViewAsType(view, R.id.batteryLabel, "field 'mBatteryLabel'", TextView.class);
        deviceInfoFrag.mLoadingForBattery = Utils.findRequiredViewAsType(view, R.id.loadingForBattery, "field 'mLoadingForBattery'", ProgressBar.class);
        deviceInfoFrag.mRingVolumeValue = Utils.findRequiredViewAsType(view, R.id.ringVolumeValue, "field 'mRingVolumeValue'", TextView.class);
        // Reuses clickView for the next clickable target. The description names both the field and
        // the method, so the error for a missing upgradeBtn id points at both.
        clickView = Utils.findRequiredView(view, R.id.upgradeBtn, "field 'mUpgradeBtn' and method 'upgradeBtn'");
        deviceInfoFrag.mUpgradeBtn = Utils.castView(clickView, R.id.upgradeBtn, "field 'mUpgradeBtn'", Button.class);
        this.upgradeBtnView = clickView;
        clickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                deviceInfoFrag.upgradeBtn();
            }
        });
        // The format row and the SDCardRemainViews row are separate click targets, each with its
        // own listener: one calls formatSDCard and the other formatSDCard2.
        clickView = Utils.findRequiredView(view, R.id.formatSDCardViews, "field 'mFormatSDCardViews' and method 'formatSDCard'");
        deviceInfoFrag.mFormatSDCardViews = Utils.castView(clickView, R.id.formatSDCardViews, "field 'mFormatSDCardViews'", RelativeLayout.class);
        this.formatSdCardView = clickView;
        clickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                deviceInfoFrag.formatSDCard();
            }
        });
        clickView = Utils.findRequiredView(view, R.id.SDCardRemainViews, "field 'mSDCardRemainViews' and method 'formatSDCard2'");
        deviceInfoFrag.mSDCardRemainViews = Utils.castView(clickView, R.id.SDCardRemainViews, "field 'mSDCardRemainViews'", RelativeLayout.class);
        this.sdCardRemainView = clickView;
        clickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                deviceInfoFrag.formatSDCard2();
            }
        });
        deviceInfoFrag.mWiFiNameValue = Utils.findRequiredViewAsType(view, R.id.WiFiNameValue, "field 'mWiFiNameValue'", TextView.class);
        deviceInfoFrag.mWiFiStatusValue = Utils.findRequiredViewAsType(view, R.id.WiFiStatusValue, "field 'mWiFiStatusValue'", TextView.class);
        deviceInfoFrag.mMacAddressValue = Utils.findRequiredViewAsType(view, R.id.macAddressValue, "field 'mMacAddressValue'", TextView.class);
        // The clickable row ringVolumeViews, which calls setRingVol, is a different view from the
        // ringVolume seek bar bound earlier and from ringVolumeViewLayout bound next.
        clickView = Utils.findRequiredView(view, R.id.ringVolumeViews, "field 'mRingVolumeViews' and method 'setRingVol'");
        deviceInfoFrag.mRingVolumeViews = Utils.castView(clickView, R.id.ringVolumeViews, "field 'mRingVolumeViews'", RelativeLayout.class);
        this.ringVolumeView = clickView;
        clickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                deviceInfoFrag.setRingVol();
            }
        });
        deviceInfoFrag.mRingVolumeViewLayout = Utils.findRequiredViewAsType(view, R.id.ringVolumeViewLayout, "field 'mRingVolumeViewLayout'", LinearLayout.class);
        deviceInfoFrag.mCover = Utils.findRequiredViewAsType(view, R.id.cover, "field 'mCover'", ImageView.class);
        clickView = Utils.findRequiredView(view, R.id.timezoneViews, "field 'mTimezoneViews' and method 'seTimeZone'");
        deviceInfoFrag.mTimezoneViews = Utils.castView(clickView, R.id.timezoneViews, "field 'mTimezoneViews'", RelativeLayout.class);
        this.timezoneView = clickView;
        clickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                deviceInfoFrag.seTimeZone();
            }
        });
        deviceInfoFrag.mTimezoneTV = Utils.findRequiredViewAsType(view, R.id.timezoneValue, "field 'mTimezoneTV'", TextView.class);
        deviceInfoFrag.mCloudStorageServiceValue = Utils.findRequiredViewAsType(view, R.id.cloudStorageServiceValue, "field 'mCloudStorageServiceValue'", TextView.class);
        deviceInfoFrag.mCloudStorageServiceTitle = Utils.findRequiredViewAsType(view, R.id.cloudStorageServiceTitle, "field 'mCloudStorageServiceTitle'", TextView.class);
        // Two views lead to cloud storage methods: RL3 calls cloudStorageUsedView, and this label
        // calls goCloudStorageService. Each has its own binding field and listener.
        clickView = Utils.findRequiredView(view, R.id.cloudStorageLabel, "field 'mCloudStorageLabel' and method 'goCloudStorageService'");
        deviceInfoFrag.mCloudStorageLabel = Utils.castView(clickView, R.id.cloudStorageLabel, "field 'mCloudStorageLabel'", RelativeLayout.class);
        this.cloudStorageLabelView = clickView;
        clickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                deviceInfoFrag.goCloudStorageService();
            }
        });
        deviceInfoFrag.mTopADViews = Utils.findRequiredViewAsType(view, R.id.topADViews, "field 'mTopADViews'", RelativeLayout.class);
        // topADGo must be an ImageButton, unlike the RelativeLayout rows. The mTopADViews
        // container bound just before it gets no listener.
        clickView = Utils.findRequiredView(view, R.id.topADGo, "field 'mTopADGo' and method 'toUpgradeCloudStorage'");
        deviceInfoFrag.mTopADGo = Utils.castView(clickView, R.id.topADGo, "field 'mTopADGo'", ImageButton.class);
        this.topAdGoView = clickView;
        clickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                deviceInfoFrag.toUpgradeCloudStorage();
            }
        });
        deviceInfoFrag.deviceName = Utils.findRequiredViewAsType(view, R.id.deviceName, "field 'deviceName'", TextView.class);
        deviceInfoFrag.mNotifyViews = Utils.findRequiredViewAsType(view, R.id.notifyViews, "field 'mNotifyViews'", RelativeLayout.class);
        // mSwitchRing and backlightModeSwitch are framework Switch views. The binding adds no
        // checked-change listener to either; only click listeners are installed in this
        // constructor.
        deviceInfoFrag.mSwitchRing = Utils.findRequiredViewAsType(view, R.id.switchRing, "field 'mSwitchRing'", Switch.class);
        deviceInfoFrag.mWifiSingleStatus = Utils.findRequiredViewAsType(view, R.id.wifiSingleStatus, "field 'mWifiSingleStatus'", ImageView.class);
        // Tapping getBattery calls the fragment's getBattery method. mLoadingForBattery and
        // mBatteryLevel, bound above, are only assigned.
        clickView = Utils.findRequiredView(view, R.id.getBattery, "field 'mGetBattery' and method 'getBattery'");
        deviceInfoFrag.mGetBattery = Utils.castView(clickView, R.id.getBattery, "field 'mGetBattery'", ImageButton.class);
        this.getBatteryView = clickView;
        clickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                deviceInfoFrag.getBattery();
            }
        });
        // The remaining field lookups, up to mStatusProgressbar, bind display views only,
        // including the custom ICloudCircleProgressView and a SpinKitView from the spinkit
        // library. None of them gets a listener.
        deviceInfoFrag.cirView = Utils.findRequiredViewAsType(view, R.id.cirview, "field 'cirView'", ICloudCircleProgressView.class);
        deviceInfoFrag.cloudStorageDaysTxt = Utils.findRequiredViewAsType(view, R.id.cloudStorageDaysTxt, "field 'cloudStorageDaysTxt'", TextView.class);
        deviceInfoFrag.cloudStorageTotalDaysTxt = Utils.findRequiredViewAsType(view, R.id.cloudStorageTotalDaysTxt, "field 'cloudStorageTotalDaysTxt'", TextView.class);
        deviceInfoFrag.cloudStorageTotalLeftDaysTxt = Utils.findRequiredViewAsType(view, R.id.cloudStorageTotalLeftDaysTxt, "field 'cloudStorageTotalLeftDaysTxt'", TextView.class);
        deviceInfoFrag.cloudStorageDaysCycleTxt = Utils.findRequiredViewAsType(view, R.id.cloudStorageDaysCycleTxt, "field 'cloudStorageDaysCycleTxt'", TextView.class);
        deviceInfoFrag.cloudStorageDaysCycleImg = Utils.findRequiredViewAsType(view, R.id.cloudStorageDaysCycleImg, "field 'cloudStorageDaysCycleImg'", ImageView.class);
        deviceInfoFrag.cloudStorageDayTxt = Utils.findRequiredViewAsType(view, R.id.cloudStorageDayTxt, "field 'cloudStorageDayTxt'", TextView.class);
        // The icloud layouts mix RelativeLayout and LinearLayout casts, so each id's view in the
        // layout must match the class given on its own line.
        deviceInfoFrag.icloudServiceLayout = Utils.findRequiredViewAsType(view, R.id.icloud_service_layout, "field 'icloudServiceLayout'", RelativeLayout.class);
        deviceInfoFrag.icloudStorageLayout = Utils.findRequiredViewAsType(view, R.id.icloud_storage_layout, "field 'icloudStorageLayout'", LinearLayout.class);
        deviceInfoFrag.icloudFreeLayout = Utils.findRequiredViewAsType(view, R.id.icloud_free_layout, "field 'icloudFreeLayout'", RelativeLayout.class);
        deviceInfoFrag.icloudHistoryLayout = Utils.findRequiredViewAsType(view, R.id.icloud_history_layout, "field 'icloudHistoryLayout'", RelativeLayout.class);
        deviceInfoFrag.icloudHistoryTxt = Utils.findRequiredViewAsType(view, R.id.icloud_history_txt, "field 'icloudHistoryTxt'", TextView.class);
        deviceInfoFrag.icloudFreeTxt = Utils.findRequiredViewAsType(view, R.id.icloud_free_txt, "field 'icloudFreeTxt'", TextView.class);
        deviceInfoFrag.icloudFreeTitleTxt = Utils.findRequiredViewAsType(view, R.id.icloud_free_title_txt, "field 'icloudFreeTitleTxt'", TextView.class);
        deviceInfoFrag.backlightModeRL = Utils.findRequiredViewAsType(view, R.id.backlight_mode_layout, "field 'backlightModeRL'", RelativeLayout.class);
        deviceInfoFrag.backlightModeSwitch = Utils.findRequiredViewAsType(view, R.id.backlightModeSwitch, "field 'backlightModeSwitch'", Switch.class);
        deviceInfoFrag.mStatusTV = Utils.findRequiredViewAsType(view, R.id.txt_status, "field 'mStatusTV'", TextView.class);
        deviceInfoFrag.mDeviceTypeImg = Utils.findRequiredViewAsType(view, R.id.img_main_device, "field 'mDeviceTypeImg'", ImageView.class);
        deviceInfoFrag.mStatusViews = Utils.findRequiredViewAsType(view, R.id.statusViews, "field 'mStatusViews'", RelativeLayout.class);
        deviceInfoFrag.mStatusProgressbar = Utils.findRequiredViewAsType(view, R.id.progressbar, "field 'mStatusProgressbar'", SpinKitView.class);

        // The next five views are bound for a click method only. The fragment has no field for
        // them, so the binding's field is the only reference kept, and the description names just
        // the method. No cast is applied, so any View type is accepted under these ids.
        this.seNetworkView = Utils.findRequiredView(view, R.id.seNetwork, "method 'seNetwork'");
        this.seNetworkView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                deviceInfoFrag.seNetwork();
            }
        });
        this.changeDeviceNameView = Utils.findRequiredView(view, R.id.buttonDeviceName, "method 'changeDeviceName'");
        this.changeDeviceNameView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                deviceInfoFrag.changeDeviceName();
            }
        });
        // openFillLight and copyDeviceSN follow the same pattern: the view is found without a
        // cast, stored in the binding, and given a debounced listener.
        this.openFillLightView = Utils.findRequiredView(view, R.id.toSetFillLightView, "method 'openFillLight'");
        this.openFillLightView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                deviceInfoFrag.openFillLight();
            }
        });
        this.copyDeviceSnView = Utils.findRequiredView(view, R.id.toCopyDeviceSNView, "method 'copyDeviceSN'");
        this.copyDeviceSnView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                deviceInfoFrag.copyDeviceSN();
            }
        });
        // deviceInfoTab is the fourteenth and last clickable view. Each of the fourteen is matched
        // by a setOnClickListener(null) call in unbind.
        this.deviceInfoTabView = Utils.findRequiredView(view, R.id.ll_deviceinfo, "method 'clickDeviceInfoTab'");
        this.deviceInfoTabView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                deviceInfoFrag.clickDeviceInfoTab();
            }
        });
    }

    /**
     * Marked CallSuper, so any override must also call this method. It may succeed only once per
     * binding.
     */
    @Override
    @CallSuper
    public void unbind() {
        // Reads target into a local, so the field can be nulled while the fragment's views are
        // still cleared through the local.
        DeviceInfoFrag deviceInfoFrag = this.target;
        // A null target means unbind already ran, so a second call throws instead of touching the
        // fragment again.
        if (deviceInfoFrag == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the field resets, so the binding no longer refers to the fragment while
        // the rest of the method runs.
        this.target = null;
        // Nulling every view field lets the destroyed view hierarchy be collected while the
        // fragment object lives on. Fragment code that reads these fields after unbind sees null.
        deviceInfoFrag.purchaseLayout = null;
        deviceInfoFrag.propertyScrollView = null;
        deviceInfoFrag.recycleView = null;
        // cloudStorageServiceLayout is nulled here and its view reference further below. Both
        // refer to the same object found under RL3.
        deviceInfoFrag.cloudStorageServiceLayout = null;
        deviceInfoFrag.cloudStorageUpIcon = null;
        deviceInfoFrag.icloudServiceAllLayout = null;
        deviceInfoFrag.batteryViews = null;
        deviceInfoFrag.ringVolume = null;
        deviceInfoFrag.mSDCardTotal = null;
        deviceInfoFrag.mSDCardRemain = null;
        deviceInfoFrag.mFirmwareVersion = null;
        deviceInfoFrag.mMCUVersion = null;
        deviceInfoFrag.mAPPVersion = null;
        deviceInfoFrag.mUUIDNum = null;
        deviceInfoFrag.mFirmwareVerViews = null;
        deviceInfoFrag.mMCUVerViews = null;
        deviceInfoFrag.mFirmwareVerTips = null;
        deviceInfoFrag.mMCUVerTips = null;
        deviceInfoFrag.mBatteryLevelImg = null;
        deviceInfoFrag.mBatteryLevel = null;
        deviceInfoFrag.mBatteryLabel = null;
        deviceInfoFrag.mLoadingForBattery = null;
        deviceInfoFrag.mRingVolumeValue = null;
        // mUpgradeBtn and upgradeBtnView likewise hold one object, and both references are dropped
        // in this method.
        deviceInfoFrag.mUpgradeBtn = null;
        deviceInfoFrag.mFormatSDCardViews = null;
        deviceInfoFrag.mSDCardRemainViews = null;
        deviceInfoFrag.mWiFiNameValue = null;
        deviceInfoFrag.mWiFiStatusValue = null;
        deviceInfoFrag.mMacAddressValue = null;
        deviceInfoFrag.mRingVolumeViews = null;
        deviceInfoFrag.mRingVolumeViewLayout = null;
        deviceInfoFrag.mCover = null;
        deviceInfoFrag.mTimezoneViews = null;
        deviceInfoFrag.mTimezoneTV = null;
        deviceInfoFrag.mCloudStorageServiceValue = null;
        deviceInfoFrag.mCloudStorageServiceTitle = null;
        deviceInfoFrag.mCloudStorageLabel = null;
        deviceInfoFrag.mTopADViews = null;
        deviceInfoFrag.mTopADGo = null;
        deviceInfoFrag.deviceName = null;
        deviceInfoFrag.mNotifyViews = null;
        deviceInfoFrag.mSwitchRing = null;
        deviceInfoFrag.mWifiSingleStatus = null;
        deviceInfoFrag.mGetBattery = null;
        deviceInfoFrag.cirView = null;
        deviceInfoFrag.cloudStorageDaysTxt = null;
        deviceInfoFrag.cloudStorageTotalDaysTxt = null;
        deviceInfoFrag.cloudStorageTotalLeftDaysTxt = null;
        deviceInfoFrag.cloudStorageDaysCycleTxt = null;
        deviceInfoFrag.cloudStorageDaysCycleImg = null;
        deviceInfoFrag.cloudStorageDayTxt = null;
        deviceInfoFrag.icloudServiceLayout = null;
        deviceInfoFrag.icloudStorageLayout = null;
        deviceInfoFrag.icloudFreeLayout = null;
        deviceInfoFrag.icloudHistoryLayout = null;
        deviceInfoFrag.icloudHistoryTxt = null;
        deviceInfoFrag.icloudFreeTxt = null;
        deviceInfoFrag.icloudFreeTitleTxt = null;
        deviceInfoFrag.backlightModeRL = null;
        deviceInfoFrag.backlightModeSwitch = null;
        deviceInfoFrag.mStatusTV = null;
        deviceInfoFrag.mDeviceTypeImg = null;
        deviceInfoFrag.mStatusViews = null;
        deviceInfoFrag.mStatusProgressbar = null;
        // The listener is set to null before the reference is dropped, because the listener holds
        // the fragment and the view could otherwise keep it reachable.
        this.cloudStorageServiceView.setOnClickListener(null);
        this.cloudStorageServiceView = null;
        this.upgradeBtnView.setOnClickListener(null);
        this.upgradeBtnView = null;
        this.formatSdCardView.setOnClickListener(null);
        this.formatSdCardView = null;
        this.sdCardRemainView.setOnClickListener(null);
        this.sdCardRemainView = null;
        this.ringVolumeView.setOnClickListener(null);
        this.ringVolumeView = null;
        this.timezoneView.setOnClickListener(null);
        this.timezoneView = null;
        this.cloudStorageLabelView.setOnClickListener(null);
        this.cloudStorageLabelView = null;
        this.topAdGoView.setOnClickListener(null);
        this.topAdGoView = null;
        this.getBatteryView.setOnClickListener(null);
        this.getBatteryView = null;
        // The five method-only views are cleared the same way; they have no fragment field to
        // null.
        this.seNetworkView.setOnClickListener(null);
        this.seNetworkView = null;
        this.changeDeviceNameView.setOnClickListener(null);
        this.changeDeviceNameView = null;
        this.openFillLightView.setOnClickListener(null);
        this.openFillLightView = null;
        this.copyDeviceSnView.setOnClickListener(null);
        this.copyDeviceSnView = null;
        this.deviceInfoTabView.setOnClickListener(null);
        this.deviceInfoTabView = null;
    }
}
