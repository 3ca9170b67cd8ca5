/*
 * Drives the home-screen list of the user's devices. It shows the last saved payload at once, then
 * fetches the home payload from the server. That payload is parsed into the static deviceList, the
 * per-model capability and image tables, and global server settings, and the RecyclerView is
 * redrawn through the static deviceAdapter. The same list object is published as
 * DoorbellApplication.devices, and the inner receiver patches entries in it by serial number
 * before redrawing single rows. The first payload after serverConfigLoaded is cleared also starts
 * the command socket, the P2P login and the chat link. A header row above the devices holds either
 * a banner page in a WebView or a native ad, and the ad interval fields decide when an ad is
 * fetched again or reused.
 */
package com.fenrovio.doorbell.fragment;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.fenrovio.doorbell.DoorbellApplication;
import com.fenrovio.doorbell.R;
import com.fenrovio.doorbell.activity.AddDevicesByAr;
import com.fenrovio.doorbell.activity.Devices;
import com.fenrovio.doorbell.activity.FeedbackActivity;
import com.fenrovio.doorbell.activity.InvateH5Activity;
import com.fenrovio.doorbell.adapter.DeviceAdapter;
import com.fenrovio.doorbell.adapter.DeviceAssociationAdapter;
import com.fenrovio.doorbell.adapter.SettingConfigVPAdapter;
import com.fenrovio.doorbell.bean.AdmobConfigModel;
import com.fenrovio.doorbell.bean.AssociationDevice;
import com.fenrovio.doorbell.bean.Device;
import com.fenrovio.doorbell.bean.DeviceConfig;
import com.fenrovio.doorbell.bean.DeviceImagesConfig;
import com.fenrovio.doorbell.bean.DeviceInfo;
import com.fenrovio.doorbell.bean.ExpandItemClick;
import com.fenrovio.doorbell.bean.UnReadInfo;
import com.fenrovio.doorbell.communication.AddCMDUtils;
import com.fenrovio.doorbell.communication.CMDCommunication;
import com.fenrovio.doorbell.notification.NotificationCommunication;
import com.fenrovio.doorbell.databinding.ItemDeviceFamilyHeaderBinding;
import com.fenrovio.doorbell.databinding.LayoutSettingVpBinding;
import com.fenrovio.doorbell.p2p.P2PSession;
import com.fenrovio.doorbell.pay.PurchaseOnlineActivity;
import com.fenrovio.doorbell.pay.PurchaseServiceH5Activity;
import com.fenrovio.doorbell.sth.ActManager;
import com.fenrovio.doorbell.sth.BaseActivity;
import com.fenrovio.doorbell.sth.CommentUtils;
import com.fenrovio.doorbell.sth.DensityUtils;
import com.fenrovio.doorbell.sth.DoorBellConfig;
import com.fenrovio.doorbell.sth.DoorbellFileOperator;
import com.fenrovio.doorbell.sth.LogUtil;
import com.fenrovio.doorbell.sth.OSSClientUtil;
import com.fenrovio.doorbell.sth.PlayJSONAndObject;
import com.fenrovio.doorbell.sth.PreferencesUtils;
import com.fenrovio.doorbell.sth.VibratorUtil;
import com.fenrovio.doorbell.sth.presenter.DevicesPresenter;
import com.fenrovio.doorbell.widget.DBItemTouchCallback;
import com.fenrovio.doorbell.widget.DBOnRecyclerItemClickListener;
import com.fenrovio.doorbell.widget.EUtils;
import com.fenrovio.doorbell.widget.GoogleMobileAdsConsentManager;
import com.fenrovio.doorbell.widget.ProgressDialog;
import com.fenrovio.doorbell.widget.WrapContentLinearLayoutManager;
import com.fenrovio.doorbell.widget.dialog.DialogBatteryWarn;
import com.fenrovio.doorbell.widget.dialog.DialogDingDong;
import com.fenrovio.doorbell.widget.dialog.DialogUpgrades;
import com.fenrovio.doorbell.widget.slidingdown.SlidingDownHeader;
import com.fenrovio.doorbell.widget.slidingdown.SlidingDownLayout;
import com.fenrovio.onlinehelp.Config;
import com.fenrovio.onlinehelp.dao.DatabaseProvider;
import com.fenrovio.onlinehelp.dao.DeviceDao;
import com.fenrovio.onlinehelp.net.RequestCallBack;
import com.fenrovio.onlinehelp.net.RequestManager;
import com.fenrovio.onlinehelp.net.dialogue.CommunicationUtil;
import com.fenrovio.onlinehelp.views.CustomerServiceCenter;
import com.fenrovio.onlinehelp.views.FeedbackOnline;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainDeviceListFrag extends Fragment implements DeviceAdapter.ItemClick,DeviceAdapter.OnDragViewClick{
    /**
     * Static so that other screens can read it through getDeviceList. parseDeviceList clears and
     * refills this one instance rather than replacing it, so any holder of the reference sees the
     * new contents; DoorbellApplication.devices is set to this same object after each parse.
     */
    public static ArrayList<Device> deviceList = new ArrayList<>();
    /**
     * Receives the list once, the first time handleHomeData ends with a non-empty list (guarded by
     * presenterStarted). It receives it again from onResume whenever
     * DoorbellApplication.pendingDeviceSync is set.
     */
    DevicesPresenter presenter = new DevicesPresenter();
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.recyclerview_bg)    RelativeLayout mRecyclerViews;
    @BindView(R.id.support_views)    RelativeLayout mSupportViews;
    @BindView(R.id.item_device_add)    RelativeLayout mAddDeviceViews;
    @BindView(R.id.advertise_layout)    RelativeLayout mAdvertiseLayout;
    @BindView(R.id.advertise_layout_bg)    RelativeLayout mAdvertiseLayoutBG;
    @BindView(R.id.webView2)    WebView mWebview;
    @BindView(R.id.pull_refresh_layout)    SlidingDownLayout mSlidingDownLayout;
    @BindView(R.id.btn_feedback_red_dot)    TextView mFeedbackRedDot;
    /**
     * Set when a parse yields exactly one device and cleared once a parse yields more;
     * parseDeviceList is the only method here that reads or writes it.
     */
    boolean isSingleDevice = false;
    /**
     * Kept so showNetError never stacks a second dialog while one is showing, and so the
     * command-socket connect broadcast can dismiss it.
     */
    AlertDialog netErrorDialog;
    /**
     * Created with the looper of the thread that builds the fragment. onStop and the set-property
     * branches call removeCallbacksAndMessages(null) on it, which also drops the pending retries,
     * heartbeats and delayed progress closes posted here.
     */
    Handler handler = new Handler();
    DeviceChangeReceiver receiver;
    /**
     * Number shown on the feedback badge. loadFeedbackCount sets it from the server, each feedback
     * broadcast adds one, and opening online feedback resets it to zero.
     */
    int unreadFeedbackCount = 0;
    /**
     * Per-serial unread counts from the last loadUnreadInfo reply. updateUnreadCounts finds
     * entries by searching with a fresh UnReadInfo that carries only the serial, so the lookup
     * follows UnReadInfo.equals.
     */
    List<UnReadInfo> unReadInfos = new ArrayList<>();
    /**
     * Sent as the token argument of each OTA download command in checkFirmwareUpgrade.
     */
    private String cmdToken = "";
    /**
     * Limits the unread-count request to the first successful server parse. Later fetches come
     * from the TO_GET_UNREAD_CUSTOMER_SERVICE_MSG broadcast.
     */
    boolean unreadFetched = false;
    private SlidingDownHeader slidingHeader;
    /**
     * Lets applyServerConfig run for the first payload only; later payloads go through
     * handlePromotion. The ACTION_UPDATE_DEVICES_LIST_AFTER_P2P broadcast clears it, so the next
     * load applies the full config again and reconnects.
     */
    boolean serverConfigLoaded = false;
    /**
     * Last promotion-switch value received by broadcast; the receiver also copies it into
     * DoorbellApplication.retryCount.
     */
    private int promotionState = 0;
    private int muteState = 0;
    /**
     * Replaced by createFadeAnimator on each non-zero badge update.
     */
    ObjectAnimator fadeAnimator;
    /**
     * Pixel height of the banner page, measured after the page loads and saved under the
     * preference key webViewHeightxm. Zero means no height is known yet; showFamilyBanner then
     * sizes the ad slot from the screen size instead.
     */
    int webViewHeight;
    boolean listenerEnabled = true;
    /**
     * Compared with the serial in ACTION_DEVICE_HAS_BEEN_DELETED. When both are non-empty and
     * equal, the broadcast ends after the stored PIR and property keys are removed.
     */
    String lastDeletedSn = "";
    boolean refreshPending = false;
    /**
     * Set-property result broadcasts are processed only while this is true; while it is false the
     * receiver returns at once.
     */
    boolean setPropertyPending = false;
    boolean needRefresh = false;
    boolean presenterStarted = false;
    /**
     * True when the payload carries show_banner or a family_item_click with data. Together with
     * homeAdEnabled it decides whether the adapter keeps a header row, and handleHomeData resets
     * it at the start of each payload.
     */
    boolean hasFamilyBanner = false;
    /**
     * Set from admob_config.video.display being 1 in the home payload. It is reset to false before
     * each parse, so a payload without ad config turns the native ad slot off.
     */
    boolean homeAdEnabled = false;
    /**
     * Allows the ad slot to be sized and loadAds to run only once until showNativeAd clears it.
     * The post-P2P broadcast sets it, so the reload that follows does not request another ad.
     */
    private boolean adLayoutApplied = false;
    /**
     * Prompt text, target package and force flag from the open_app block. They are written during
     * payload handling and read on the UI thread by onOpenAppRequested.
     */
    private String openAppContent = "";
    private String openAppPacketName = "";
    private int openAppForce = 0;
    /**
     * Last visible adapter position, recorded when scrolling stops. When it is between 0 and 2, a
     * newly shown ad scrolls the list back to the top so the header is in view. Example: after
     * scrolling until position 5 is last visible, the ad appears without moving the list.
     */
    int lastVisiblePosition = 0;
    String lastText = "";
    /**
     * Remaining automatic retries after a failed device request. It starts at 5, retryGetData
     * decrements it, and each successful load resets it to 3, so a later burst of failures retries
     * three times before the network error dialog.
     */
    int retryCount = 5;
    /**
     * Sum of unread counts over all devices. updateUnreadCounts and updateUnreadTotal both restart
     * it from zero before it is put on the shared badge.
     */
    int unReadTotal = 0;
    /**
     * Placeholder device for the banner. It holds the purchase event and data and, when the list
     * is non-empty, the first device's serial. openPurchase does nothing while it is null.
     */
    private Device familyDevice;
    /**
     * Latches to true once any parsed device reports the role owner. It is never reset here, so it
     * stays true across later refreshes.
     */
    private boolean hasOwnerDevice;
    /**
     * Device whose association dialog is open. loadAssociations sets it and bindAssociation reads
     * it, so the binding must follow the list request.
     */
    private Device selectedDevice = null;
    private DialogDingDong dingDongDialog = null;
    /**
     * Dialog callback: a chosen action closes the ding-dong dialog and sends the binding request.
     * dingDongDialog must already be set, which onDingDongClick does before the dialog is shown.
     */
    private DeviceAssociationAdapter.OnItemClickCallBack associationCallback = new DeviceAssociationAdapter.OnItemClickCallBack()
    {
        @Override public void onDeviceAction(String action, String data)
        {
            dingDongDialog.dismiss();
            bindAssociation(action, data);
        }

        @Override
        public void onSelectionChanged(List<AssociationDevice> selectedDevices) {
        }
    };
    /**
     * Serials already bound to the selected device. They are rebuilt from each association list
     * reply and handed to the dialog with the candidate list.
     */
    private List<String> boundSns = new ArrayList<>();
    /**
     * Static so that other classes reach it through getDeviceAdapter. setupViews replaces it each
     * time a view is built, so it always refers to the adapter of the latest view.
     */
    public static DeviceAdapter deviceAdapter;
    ItemTouchHelper itemTouchHelper;
    /**
     * When false, a long press neither starts a drag nor sends a new order, but the pull-down
     * header is still frozen and released around the gesture.
     */
    boolean dragEnabled = true;
    /**
     * Header row shared by the banner page and the native ad. setupViews inflates it once, and
     * parseDeviceList and onFamilyBannerClick add or remove it as the adapter header.
     */
    ItemDeviceFamilyHeaderBinding familyHeaderBinding;
    private int pageNumber = 1;
    /**
     * Makes the banner page load once per fragment instance; later banner payloads go straight to
     * the ad-sizing branch of showFamilyBanner.
     */
    boolean familyWebLoaded = false;
    boolean familyWebReady = false;

    /**
     * Created by loadAds. refreshAds treats null as "no ads set up yet" and runs a full loadAds
     * instead of a plain reload.
     */
    private GoogleMobileAdsConsentManager consentManager = null;
    /**
     * Time of the last ad fetch in whole seconds, read back from LAST_OPEN_ADS_TIME in refreshAds.
     */
    long lastAdsOpenTime = 0;
    /**
     * Set in onStop when ads are on, so onResume reshows or refetches the ad. It is cleared only
     * when refreshAds decides to fetch a new one.
     */
    boolean resumeAdPending = false;
    /**
     * Ad loaded by this fragment through loadAds. DoorbellApplication.nativeAd holds the shared
     * ad; showNativeAd clears the shared one after display but leaves this field.
     */
    public UnifiedNativeAd nativeAd = null;
    int coldAdInterval = 3000;//初始化完成后，延时时间
    /**
     * All three delays are in milliseconds. The payload sends seconds and handleHomeData
     * multiplies by 1000, so a hot_interval of 2 becomes 2000.
     */
    int hotAdInterval = 3000;
    int backAdInterval = 3000;//返回首页后显示广告的延时

    /**
     * Measured in seconds since LAST_OPEN_ADS_TIME in refreshAds. With 120, returning 90 s after
     * the last fetch reuses the held ad, and returning 150 s after it fetches a new one.
     */
    int displayAdInterval = 120;//超过间隔后才去重新获取广告对象
    /**
     * Shows the ad's close button when display_button is 1.
     */
    boolean adDisplayButton = false;
    public static ArrayList<Device> getDeviceList() {return deviceList;}
    public static DeviceAdapter getDeviceAdapter() {return deviceAdapter;}
    /**
     * loadAds falls back to a fixed unit string when the payload gives none.
     */
    String adUnit = "";//广告单元
    boolean adPending = false;
    /**
     * Subtracted from the load-callback time to find how much of the display delay is still left.
     */
    long adRequestTime = 0;//请求广告时间
    boolean adClosed = false;//广告被关闭则不自动播放
    /**
     * Rebuilds deviceList from a JSON array of device objects. Each Device is filled field by
     * field, merged with the per-model DeviceConfig and image config, and given the previous
     * status and mode; the UI thread then updates the empty-state views, the header row and the
     * adapter. fromCache is true for the copy saved on disk, and that pass skips the local-device
     * merge, the header add, the heartbeat and the OTA query. An exception inside the parse loop
     * is swallowed and ends the loop, leaving only the devices parsed before it.
     */
    private void parseDeviceList(JSONArray mList, boolean fromCache) throws JSONException {
        try {
            // An empty array clears the list, so the UI step below shows the empty state.
            if (mList.length() == 0) {
                deviceList.clear();
            } else {
                // Snapshot of the previous list, so the live status and mode can be copied onto
                // the new objects further down.
                List<Device> oldList = new ArrayList<>();
                oldList.addAll(deviceList);
                deviceList.clear();
                //解析服务器上所有的设备数据
                for (int i = 0; i < mList.length(); i++) {
                    JSONObject jsonObject = mList.getJSONObject(i);
                    Device device = new Device();
                    if (jsonObject.has("device_sn")) device.setSn(jsonObject.getString("device_sn"));
                    if (jsonObject.has("device_id")) device.setId(jsonObject.getInt("device_id"));

                    // Without battery_level the placeholder 67 is stored and hasBatteryLevelData
                    // stays false, which lets the local device-info cache supply a level later in
                    // this loop.
                    if (jsonObject.has("battery_level")) {
                        device.setBatteryLevel(jsonObject.getInt("battery_level"));
                        device.setHasBatteryLevelData(true);
                    }else {device.setBatteryLevel(67);}//没有电量数据时默认67

                    if (jsonObject.has("device_cname")) device.setCname(jsonObject.getString("device_cname"));
                    if (jsonObject.has("name")) device.setName(jsonObject.getString("name"));
                    if (jsonObject.has("timezone")) device.setTimezone(jsonObject.getString("timezone"));
                    if (jsonObject.has("alias")) device.setAlias(jsonObject.getString("alias"));
                    if (jsonObject.has("has_pir")) device.setHasPir(jsonObject.getInt("has_pir") == 1);
                    if (jsonObject.has("lat")) device.setLat(jsonObject.getDouble("lat"));
                    if (jsonObject.has("lng")) device.setLng(jsonObject.getDouble("lng"));
                    // Only the exact role string owner marks the device as owned; any other role
                    // leaves the flag unchanged.
                    if (jsonObject.has("role")) device.setOwner("owner".equals(jsonObject.getString("role")));
                    if (jsonObject.has("ring_volume")) device.setRingVolume(jsonObject.getInt("ring_volume"));

                    if (jsonObject.has("pm_mode")) device.setPowerMode(jsonObject.getInt("pm_mode"));
                    if (jsonObject.has("notice_type")) device.setNotification(jsonObject.getInt("notice_type"));
                    if (jsonObject.has("init")) device.setInit(jsonObject.getInt("init"));

                    if (jsonObject.has("mac")) device.setMac(jsonObject.getString("mac"));
                    if (jsonObject.has("firmware_ver")) device.setCurrentFirmwareVer(jsonObject.getString("firmware_ver"));
                    if (jsonObject.has("mcu_ver")) device.setCurrentMCUVer(jsonObject.getString("mcu_ver"));
                    if (jsonObject.has("oem")) device.setOem(jsonObject.getString("oem"));
                    if (jsonObject.has("order")) device.setOrder(jsonObject.getInt("order"));
                    if (jsonObject.has("is_vip")) device.setIsVip(jsonObject.getInt("is_vip"));
                    if (jsonObject.has("state")) device.setState(jsonObject.getInt("state"));
                    if (jsonObject.has("dateline")) device.setDateline(jsonObject.getInt("dateline"));
                    if (jsonObject.has("upgrade_cloud")) device.setUpgradeCloud(jsonObject.getInt("upgrade_cloud"));
                    if (jsonObject.has("cloud_service")) device.setCloudService(jsonObject.getInt("cloud_service"));
                    if (jsonObject.has("close_cloud_storage_inlet")) device.setCloseCloudStorageInlet(jsonObject.getInt("close_cloud_storage_inlet"));
                    if (jsonObject.has("bs_track_mode_enabled"))          device.setBsTrackModeEnabled(jsonObject.getInt("bs_track_mode_enabled"));
                    if (jsonObject.has("nn_label"))                       device.setNnLabel(jsonObject.getInt("nn_label"));
                    // The one nn_label_enabled value feeds two setters, the label switch and the
                    // human switch.
                    if (jsonObject.has("nn_label_enabled"))               {device.setNnLabelEnabled(jsonObject.getInt("nn_label_enabled"));        device.setHumenSwitch(jsonObject.getInt("nn_label_enabled"));}
                    if (jsonObject.has("c_night_mode_enabled"))           device.setcNightModeEnabled(jsonObject.getInt("c_night_mode_enabled"));
                    if (jsonObject.has("reverse_video_enabled"))          device.setReverseVideoEnabled(jsonObject.getInt("reverse_video_enabled"));
                    if (jsonObject.has("guard_position_enabled"))         device.setGuardPositionEnabled(jsonObject.getInt("guard_position_enabled"));
                    if (jsonObject.has("detetion_device_enabled"))        device.setDetetionDeviceEnabled(jsonObject.getInt("detetion_device_enabled"));
                    if (jsonObject.has("pantilt_device_enabled"))         device.setPantiltDeviceEnabled(jsonObject.getInt("pantilt_device_enabled"));
                    if (jsonObject.has("video_definition_switch_enabled"))device.setVideoDefinitionSwitchEnabled(jsonObject.getInt("video_definition_switch_enabled"));
                    if (jsonObject.has("turntable_url"))                  device.setTurntableUrl(jsonObject.getString("turntable_url"));
                    if (jsonObject.has("enable_led_light"))               device.setEnableLedLight(jsonObject.getInt("enable_led_light"));
                    if (jsonObject.has("delivered"))                      device.setDelivered(jsonObject.getInt("delivered"));
                    if (jsonObject.has("visitors"))                       device.setVisitors(jsonObject.getInt("visitors"));
                    if (jsonObject.has("enable_set_led_time"))            device.setEnableSetLedTime(jsonObject.getInt("enable_set_led_time"));
                    if (jsonObject.has("cloud_trial_unsub"))               device.setCloudRrialUnsub(jsonObject.getInt("cloud_trial_unsub"));
                    if (jsonObject.has("cloud_sub_entry"))                 device.setCloudSubEntry(jsonObject.getInt("cloud_sub_entry"));
                    if (jsonObject.has("motion_btn_enable"))                 device.setMotionBtnEnable(jsonObject.getInt("motion_btn_enable"));
                    if (jsonObject.has("playback_free"))                 device.setPlaybackFree(jsonObject.getInt("playback_free"));
                    if (jsonObject.has("playback_oss_row_count"))                 device.setPlaybackOssRowCount(jsonObject.getInt("playback_oss_row_count"));
                    if (jsonObject.has("pwr_pir"))                 device.setPwrPir(jsonObject.getInt("pwr_pir"));
                    if (jsonObject.has("auto_pir_close"))                 device.setExceptionPir(jsonObject.getInt("auto_pir_close"));
                    if (jsonObject.has("product_id")) device.setProductID(jsonObject.getInt("product_id"));
                    if (jsonObject.has("sub_id")) device.setSubID(jsonObject.getInt("sub_id"));
                    if (jsonObject.has("latest")) device.setLatest(jsonObject.getInt("latest"));
                    if (jsonObject.has("last_charging_diff_time")) device.setLastChargingDiffTime(jsonObject.getInt("last_charging_diff_time"));

                    //网页版设备详情
                    if (jsonObject.has("web_device_detail_enabled")) device.setWebDeviceDetailEnabled(jsonObject.getInt("web_device_detail_enabled"));
                    //补光灯状态
                    if (jsonObject.has("led_state")) device.setLedState(jsonObject.getInt("led_state"));
                    //补光灯时间
                    if (jsonObject.has("led_open_time")){
                        // This depends on enable_set_led_time having been read above. When the
                        // timer is settable and the server sends zero or less, 300 is stored
                        // instead. Example: led_open_time -1 with enable_set_led_time 1 stores
                        // 300; with enable_set_led_time 0 it stores -1.
                        int ledOpenTime = jsonObject.getInt("led_open_time");
                        if(ledOpenTime<=0 && device.getEnableSetLedTime()==1)ledOpenTime = 300;
                        device.setLedOpenTime(ledOpenTime);
                    }
                    //需要隐藏的消息服务
                    if (jsonObject.has("service_days_hide")) device.setServiceDaysHide(jsonObject.getInt("service_days_hide"));
                    //消息列表布局
                    try {
                        // chat_tab_display becomes an int array only when it is non-empty. A parse
                        // error here is swallowed so the rest of the device still loads.
                        if(jsonObject.has("chat_tab_display")){
                            JSONArray serviceArray = jsonObject.getJSONArray("chat_tab_display");
                            if(serviceArray!=null && serviceArray.length()>0){
                                int[] ints = new int[serviceArray.length()];
                                for(int j=0;j<serviceArray.length();j++){
                                    ints[j] = serviceArray.getInt(j);
                                }
                                device.setServiceDisplay(ints);
                            }
                        }
                    }catch (Exception e){

                    }
                    //是否订阅云存储
                    if (jsonObject.has("cloud_storage_subscription")){
                        // Both subscription and product_id must parse. If either fails, the catch
                        // skips the block and neither setter runs.
                        try {
                            JSONObject subscription = jsonObject.getJSONObject("cloud_storage_subscription");
                            int subscriptionStatus = subscription.getInt("subscription");
                            String subscriptionID = subscription.getString("product_id");
                            device.setSubscriptionStatus(subscriptionStatus);
                            device.setSubscriptionID(subscriptionID);
                        }catch (Exception e){

                        }
                    }
                    //礼品盒信息
                    try {
                        if (jsonObject.has("gift_info")){
                            try {
                                // The gift fields use opt getters, so missing keys become 0 or an
                                // empty string; showGift is set to 1 whenever gift_info is an
                                // object.
                                JSONObject gift_info = jsonObject.getJSONObject("gift_info");
                                device.setGift_state(gift_info.optInt("state"));
                                device.setGift_timeout(gift_info.optInt("timeout"));
                                device.setGift_img(gift_info.optString("img"));
                                device.setShowGift(1);
                            }catch (Exception e){

                            }
                        }
                    }catch (Exception e){

                    }
                    //当前设备云存储折扣
                    try{
                        if(jsonObject.has("cloud_storage_sale")){
                            try {
                                // The total price text is the currency string followed directly by
                                // the double price. Example: currency USD and price 9.9 give
                                // USD9.9. A missing or mistyped field skips both setters.
                                JSONObject mInfo = jsonObject.getJSONObject("cloud_storage_sale");
                                device.setDiscount(mInfo.getInt("discount"));
                                device.setTotlePrice(mInfo.getString("currency")+mInfo.getDouble("price"));
                            }catch (Exception e){

                            }
                        }
                    }catch (Exception e){

                    }
                    // Once an owned device is seen, later devices in this or any later parse
                    // cannot clear the flag.
                    if (!hasOwnerDevice) {
                        hasOwnerDevice = device.isOwner();
                    }

                    // The per-model capabilities come from the project_attribute table for this
                    // oem and firmware. These setters run after the JSON reads above, so has_pir
                    // and nn_label from the config replace the values read from the device JSON.
                    DeviceConfig config = DoorbellApplication.getOrCreateDeviceConfig(device.getOem(), device.getCurrentFirmwareVer());
                    device.setHasPir(config.isHasPir());
                    device.setHasRingButton(config.isHasRingButton());

                    device.setSDCardSupport(config.isSDCardSupport());
                    device.setCloudStorageDevice(config.isCloudStorageDevice());
                    device.setMotionType(config.getMotionType());
                    device.setMotionLevel(config.getMotionLevel());
                    device.setMotionValue(config.getMotionValue());
                    device.setResolution(config.getResolution());

                    device.setChangeNet(config.getChangeNet());
                    device.setDeviceType(config.getDeviceType());
                    device.setIntercom(config.getIntercom());

                    device.setBsTrackMode(config.getBsTrackMode());
                    device.setcNightMode(config.getcNightMode());
                    device.setMobileTriggerLightEnabled(config.getMobileTriggerLightEnabled());
                    device.setNnLabel(config.getNnLabel());
                    device.setBulbSenso(config.getBulbSenso());
                    device.setLightLeve(config.getLightLeve());
                    device.setHideHuman(config.getHideHuman());
                    device.setDualcamera(config.getDualcamera());

                    // Image URLs are copied only for a positive product id with a matching
                    // product_image entry; otherwise these setters are skipped.
                    if (device.getProductID() > 0) {
                        DeviceImagesConfig deviceImagesConfig = DoorbellApplication.findImagesConfigByProductId(device.getProductID());
                        if (deviceImagesConfig != null) {
                            device.setSortImg(deviceImagesConfig.getSortImg());
                            device.setOtaImg(deviceImagesConfig.getOtaImg());
                            device.setProductImg(deviceImagesConfig.getProductImg());
                            device.setSingleImg(deviceImagesConfig.getSingleImg());
                            device.setIconImg(deviceImagesConfig.getIconImg());

                            device.setDoorbellDiagram(deviceImagesConfig.getDoorbellDiagram());
                        }

                    }

                    // The PIR switch and its duration are mirrored into preferences keyed by
                    // serial. When PIR is absent, both keys are removed so no stale local value is
                    // left; pir_duration is stored only when PIR is present.
                    if (jsonObject.has("PIR")) {//是否开启红外侦测
                        device.setPIR(jsonObject.getInt("PIR"));
                        PreferencesUtils.putInt2(getActivity(), "DEVICE_PIR_" + device.getSn(), jsonObject.getInt("PIR"));
                        if (jsonObject.has("pir_duration")) {//如果获取的detail数据有红外灵敏度，就保存在本地
                            device.setPirDuration(jsonObject.getInt("pir_duration"));
                            PreferencesUtils.putInt2(getActivity(), "DEVICE_PIR_DURATION_" + device.getSn(), jsonObject.getInt("pir_duration"));
                        }
                    } else {
                        PreferencesUtils.remove2(getActivity(), "DEVICE_PIR_" + device.getSn());
                        PreferencesUtils.remove2(getActivity(), "DEVICE_PIR_DURATION_" + device.getSn());//如果获取的detail数据没有红外灵敏度，就删除本地保存的
                    }

                    // nn_sens uses the key DEVICE_PIR_ plus serial plus nn_sens, following the
                    // same store-or-remove rule.
                    if (jsonObject.has("nn_sens")) {
                        PreferencesUtils.putInt2(getActivity(), "DEVICE_PIR_" + device.getSn() + "nn_sens", jsonObject.getInt("nn_sens"));
                    } else {
                        PreferencesUtils.remove2(getActivity(), "DEVICE_PIR_" + device.getSn() + "nn_sens");//如果获取的detail数据没有这个值，就删除本地保存的
                    }
                    if (jsonObject.has("apk_version")) device.setApkVersion(jsonObject.getInt("apk_version"));//设备版本号

                    // The cloud storage values are applied only when cycle_days, service_days,
                    // exp_date and left_days are all present.
                    if (jsonObject.has("cloud_storage")) {
                        JSONObject cloudStorage = jsonObject.getJSONObject("cloud_storage");
                        if (cloudStorage.has("cycle_days") && cloudStorage.has("service_days") && cloudStorage.has("exp_date") && cloudStorage.has("left_days")) {
                            device.setCycleDays(cloudStorage.getInt("cycle_days"));
                            device.setServiceDays(cloudStorage.getInt("service_days"));
                            device.setExpDate(cloudStorage.getString("exp_date"));//云会员到期时间
                            device.setLeftDays(cloudStorage.getInt("left_days"));
                            device.setIsFreeService(cloudStorage.getInt("is_free"));//是否是免费会员
                        }
                    }
                    // Builds the action for the device's extra item. event and every data field
                    // are optional, and each numeric read has its own guard so a mistyped value
                    // drops only that field; the ExpandItemClick is attached only when
                    // expand_item_click exists.
                    try {
                        ExpandItemClick expandItemClick = new ExpandItemClick();
                        ExpandItemClick.Data data = new ExpandItemClick.Data();
                        if (jsonObject.has("expand_item_click")){
                            JSONObject expand_item_click = jsonObject.getJSONObject("expand_item_click");
                            if (expand_item_click.has("event")){
                                expandItemClick.setEvent(expand_item_click.getInt("event"));
                            }
                            if (expand_item_click.has("data")){
                                JSONObject dataObject = expand_item_click.getJSONObject("data");
                                if (dataObject != null){
                                    if (dataObject.has("discount")){
                                        try {
                                            data.setDiscount(dataObject.getInt("discount"));
                                        }catch (Exception e){

                                        }
                                    }
                                    if (dataObject.has("currency")){
                                        data.setCurrency(dataObject.getString("currency"));
                                    }
                                    if (dataObject.has("cloud_product_id")){
                                        data.setCloudProductId(dataObject.getString("cloud_product_id"));
                                    }
                                    if (dataObject.has("price")){
                                        data.setPrice(dataObject.getString("price"));
                                    }
                                    if (dataObject.has("cycle_days")){
                                        try {
                                            data.setCycleDays(dataObject.getInt("cycle_days"));
                                        } catch (Exception e){

                                        }
                                    }

                                    if (dataObject.has("jump_type")){
                                        try {
                                            data.setJumpType(dataObject.getInt("jump_type"));
                                        }catch (Exception e){

                                        }
                                    }
                                    if (dataObject.has("content")){
                                        try {
                                            data.setContent(dataObject.getString("content"));
                                        }catch (Exception e){

                                        }
                                    }
                                    if (dataObject.has("jump_url")){
                                        try {
                                            data.setJumpUrl(dataObject.getString("jump_url"));
                                        }catch (Exception e){

                                        }
                                    }
                                    expandItemClick.setData(data);
                                }
                            }
                            device.setExpandItemClick(expandItemClick);
                        }
                    }catch (Exception e){

                    }

                    if (jsonObject.has("ossFromId")) device.setOssFromId(jsonObject.getInt("ossFromId"));
                    if (jsonObject.has("endpoint")) device.setEndpoint(jsonObject.getString("endpoint"));
                    if (jsonObject.has("bucket")) device.setBucket(jsonObject.getString("bucket"));
                    // 未读消息数
                    if (jsonObject.has("unread_events_count")) {
                        device.setUnReadEventsCount(jsonObject.getInt("unread_events_count"));
                    }
                    // Status and mode come from live socket broadcasts rather than the server
                    // list, so they are carried over from the old object. contains and indexOf
                    // match devices through Device.equals.
                    if (oldList.contains(device)) {//保留之前的在线状态
                        device.setStatus(oldList.get(oldList.indexOf(device)).getStatus());
                        device.setMode(oldList.get(oldList.indexOf(device)).getMode());
                    }
                    if (jsonObject.has("battery_level")) {
                        device.setBatteryLevel(jsonObject.getInt("battery_level"));
                        device.setHasBatteryLevelData(true);
                    }else {device.setBatteryLevel(67);}//没有电量数据时默认67
                    if (jsonObject.has("wifi")) device.setWifi(jsonObject.getInt("wifi"));//信号强度
                    if (jsonObject.has("is_ding_dong")) device.setDingdong(jsonObject.optBoolean("is_ding_dong"));
                    if (jsonObject.has("is_show_extend")) device.setShowExtend(jsonObject.optBoolean("is_show_extend"));//是否显示更多
                    //TF卡存储
                    if (jsonObject.has("sd_free_size") && jsonObject.has("sd_size")){
                        // Storage sizes are written to the device and saved per serial. When the
                        // server sends -1 for both, the locally cached values are used; if no
                        // local info exists, both become 0 and that 0 is saved.
                        int sd_size = 0;
                        int sd_free_size = 0;
                        if (jsonObject.getInt("sd_size") == -1 && jsonObject.getInt("sd_free_size") == -1){//表示查询失败，就在本地取值
                            DeviceInfo deviceInfo = PlayJSONAndObject.getDeviceInfo(getActivity(), device.getSn());
                            if (deviceInfo != null){
                                sd_size = deviceInfo.getTFVolume();
                                sd_free_size = deviceInfo.getTFFreeSpace();
                            }
                        }else {
                            sd_size = jsonObject.getInt("sd_size");
                            sd_free_size = jsonObject.getInt("sd_free_size");
                        }
                        device.setSdSize(sd_size);
                        device.setSdFreeSize(sd_free_size);
                        PlayJSONAndObject.saveTfStorage(getActivity(),device.getSn(),sd_size,sd_free_size);
                    }
                    // Fallback for a missing level: a cached level is used unless it equals
                    // DoorbellApplication.defaultSelection; otherwise the device stays flagged as
                    // having no battery data.
                    if (!device.isHasBatteryLevelData()){
                        //从本地取
                        DeviceInfo deviceInfo = PlayJSONAndObject.getDeviceInfo(getActivity(), device.getSn());
                        if (deviceInfo != null && deviceInfo.getBatteryLevel() != DoorbellApplication.defaultSelection){
                            device.setBatteryLevel(deviceInfo.getBatteryLevel());
                            device.setHasBatteryLevelData(true);
                        }else {
                            device.setHasBatteryLevelData(false);
                        }
                    }

                    //设备广告配置
                    try {
                        // Per-device ad settings are read only from admob_config.video. A
                        // malformed block is skipped without affecting the rest of the device.
                        if (jsonObject.has("admob_config")){
                            JSONObject admobConfigObject = jsonObject.getJSONObject("admob_config");
                              if (admobConfigObject.has("video")){
                                JSONObject videoObject = admobConfigObject.getJSONObject("video");
                                AdmobConfigModel admobConfigModel = new AdmobConfigModel();
                                if (videoObject.has("display")){
                                    admobConfigModel.setDisplay(videoObject.getInt("display"));
                                }
                                if (videoObject.has("min_play_time")){
                                    admobConfigModel.setMinPlayTime(videoObject.getInt("min_play_time"));
                                }
                                if (videoObject.has("ad_interval_time")){
                                    admobConfigModel.setAdIntervalTime(videoObject.getInt("ad_interval_time"));
                                }
                                if (videoObject.has("ad_countdown_enable")){
                                    admobConfigModel.setAdCountdownEnable(videoObject.getInt("ad_countdown_enable") == 1);
                                }
                                if (videoObject.has("unit")){
                                    admobConfigModel.setUnit(videoObject.getString("unit"));
                                }
                                device.setAdmobConfigModel(admobConfigModel);
                                LogUtil.error("nice","ad :"+admobConfigModel.toString());
                            }
                              LogUtil.error("http JJJJJJJJJ","有广告2:"+admobConfigObject.toString());
                        }
                    }catch (Exception e){

                    }

                    // A serial that appears twice in the payload replaces the earlier entry at the
                    // same index, so the later entry wins and the list keeps one row per device.
                    if (!deviceList.contains(device)) {
                        deviceList.add(device);
                    } else {
                        int index = deviceList.indexOf(device);
                        deviceList.remove(device);
                        deviceList.add(index, device);
                    }
                }
            }
        } catch (Exception e) {

        }
        // A failure in this part, such as a null activity, is logged and ends the UI refresh for
        // this parse.
        try {
            // A camera with its own Wi-Fi is no device of the server: the app's device table keeps it.
            if (!fromCache) {
                // Locally stored devices are appended after the server devices, and only those not
                // already equal to one in the list.
                for (Device stored : DatabaseProvider.Companion.getDatabase(getActivity()).deviceDao().getAllDevice()) {
                    if (!deviceList.contains(stored)) deviceList.add(stored);
                }
            }
            // From here on DoorbellApplication.devices and deviceList are the same object, so a
            // change through either is seen by both.
            DoorbellApplication.devices = deviceList;
            LogUtil.debug(">>>getDe", "刷新UI");
            // View work is posted to the UI thread because handleHomeData calls this from inside a
            // request callback; when the caller is already on the UI thread, the runnable runs at
            // once.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (deviceList.isEmpty()) {
                        loadFeedbackCount();
                        // The support view shows for an empty list only when online chat is on
                        // (activeUserId 1) and the login role is the default one. Example: chat on
                        // with another role hides it.
                        if (DoorbellApplication.activeUserId == 1 && DoorbellApplication.loginRole == DoorbellApplication.defaultLoginRole) {
                            mSupportViews.setVisibility(View.VISIBLE);
                        } else {
                            mSupportViews.setVisibility(View.GONE);
                        }
                        // With no devices the pull-down header is expanded and locked open, and
                        // the sliding layout stops taking touches. During the cached parse in
                        // setupViews slidingHeader is still null, because it is created later in
                        // that method, so this step is skipped then.
                        if (slidingHeader != null) {
                            slidingHeader.setNotTouch(true);
                            mSlidingDownLayout.setDispatchTouchAble(false);
                            mSlidingDownLayout.expandHeader();

                        }
                        mRecyclerView.setVisibility(View.GONE);
                    } else {

                        // A single device turns touch dispatch back on and collapses the header
                        // when it is not expanded. More than one device only hides the support
                        // view and clears isSingleDevice.
                        if (deviceList.size() == 1) {
                            isSingleDevice = true;
                            mSupportViews.setVisibility(View.GONE);
                            if (!mSlidingDownLayout.isHeaderExpanded()) {
                                mSlidingDownLayout.setDispatchTouchAble(true);
                                mSlidingDownLayout.collapseHeader();
                            }
                        } else {
                            mSupportViews.setVisibility(View.GONE);
                            if (isSingleDevice) {
                                isSingleDevice = false;
                            }
                        }
                    }
                    // The device count is sent to other components by local broadcast after every
                    // parse, cached or not.
                    Intent intent = new Intent("ACTION_NOT_DATA_EMPTY");
                    intent.putExtra("size", deviceList.size());
                    LocalBroadcastManager.getInstance(requireActivity()).sendBroadcast(intent);
                    //刷新全家桶/广告头部
                    if (!fromCache && (homeAdEnabled || hasFamilyBanner) && !deviceAdapter.hasHeaders() && !deviceList.isEmpty()) {
                        // The header row is added only after a server parse, when ads or a banner
                        // are on, no header is present and the list is non-empty. The else-if
                        // removes it when neither ads nor a banner is on and there is no banner
                        // device or no devices.
                        deviceAdapter.addHeader(familyHeaderBinding.getRoot());
                    } else if ((familyDevice == null || deviceList.isEmpty()) && deviceAdapter.hasHeaders() && !homeAdEnabled && !hasFamilyBanner) {
                        deviceAdapter.removeHeader();
                    }

                    // LED countdown timers are stopped before the rows are bound to the new list
                    // objects.
                    deviceAdapter.stopLedTimers();
                    refreshDeviceAdapter();
                    updateUnreadCounts();
                    // The progress dialog is closed two seconds later, whether or not one was
                    // shown.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ProgressDialog.dismissDialog();
                        }
                    }, 2 * 1000);
                    // Only server loads go further: a heartbeat one second later and, unless
                    // offline mode is on, the OTA version query.
                    if(fromCache)return;

                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (CMDCommunication.loggedIn) {
                                // The shared counter is incremented before sending, so a counter
                                // of 0 sends heartbeat 1.
                                AddCMDUtils.sendHeartbeat(++CMDCommunication.heartbeatCount);
                            }
                        }
                    }, 1000);
                    if (DoorbellApplication.isOfflineMode) {
                        return;
                    }
                    loadOtaInfo();
                }
            });
        } catch (Exception e) {
            LogUtil.error("JJJJJJJJJ", e.getMessage());
        }
    }

    /**
     * Static helper, so handleHomeData can pass it to runOnUiThread as a method reference.
     */
    private static void dismissProgress(){
        ProgressDialog.dismissDialog();
    }

    /**
     * Replaces the global DeviceConfig table with one entry per element. pir, card, ring,
     * cloud_storage and oem are required; an element missing any of them throws before the swap at
     * the end, so the previous table stays in place. A null or empty array also keeps the old
     * table.
     */
    static void parseProjectAttributes(JSONArray data)
    {

        try {
            if (data == null || data.length() <= 0) return;
            List<DeviceConfig> configs = new ArrayList<>();
            for (int j = 0; j < data.length(); j++)
            {
                JSONObject object = (JSONObject) data.get(j);
                DeviceConfig config = new DeviceConfig();
                // The flags are true only for 1; any other number counts as false.
                config.setHasPir(object.getInt("pir") == 1);
                config.setSDCardSupport(object.getInt("card") == 1);
                config.setHasRingButton(object.getInt("ring") == 1);
                config.setCloudStorageDevice(object.getInt("cloud_storage") == 1);
                config.setOem(object.getString("oem"));
                if (object.has("intercom")) config.setIntercom(object.getInt("intercom"));
                if (object.has("motion")) {
                    config.setMotionType(object.getJSONObject("motion").getInt("type"));
                    config.setMotionLevel(object.getJSONObject("motion").getInt("level"));
                    config.setMotionValue(object.getJSONObject("motion").getInt("value"));
                }
                if (object.has("dualcamera")) {
                    config.setDualcamera(object.getInt("dualcamera"));
                }
                if (object.has("resolution")) {
                    config.setResolution(object.getInt("resolution"));
                }
                if (object.has("change_net")) {
                    config.setChangeNet(object.getInt("change_net"));
                }
                if (object.has("device_type")) {
                    config.setDeviceType(object.getInt("device_type"));
                }
                if (object.has("bs_track_mode_value"))    config.setBsTrackMode(object.getInt("bs_track_mode_value"));
                if (object.has("c_night_mode_value"))         config.setcNightMode(object.getInt("c_night_mode_value"));
                if (object.has("nn_label_value"))     config.setNnLabel(object.getInt("nn_label_value"));

                if (object.has("hide_human")) config.setHideHuman(object.getInt("hide_human"));

                //补光灯配置
                if (object.has("mobile_trigger_light_enabled")){
                    int mLightEnable = object.getInt("mobile_trigger_light_enabled");
                    config.setMobileTriggerLightEnabled(mLightEnable);
                    // Sensor and light level are read only when mobile triggering is 1; otherwise
                    // they keep the DeviceConfig defaults.
                    if(mLightEnable == 1){
                        if (object.has("bulb_sensor")) config.setBulbSenso(object.getInt("bulb_sensor"));
                        if (object.has("light_leve")) config.setLightLeve(object.getInt("light_leve"));
                    }
                }

                configs.add(config);
            }
            DoorbellApplication.deviceConfigs.clear();
            DoorbellApplication.deviceConfigs.addAll(configs);
        } catch (Exception e) {

        }
    }

    /**
     * Same replace-on-success rule for product images. Every key is optional and an empty array
     * keeps the previous table; an element that is not a JSONObject aborts the update with the old
     * table kept, and the error is logged.
     */
    static void parseProductImages(JSONArray list) {
        try {
            if (list == null || list.length() <= 0) {
                return;
            }
            List<DeviceImagesConfig> configs = new ArrayList<>();
            for (int j = 0; j < list.length(); j++) {
                JSONObject jsonObject = (JSONObject) list.get(j);
                DeviceImagesConfig config = new DeviceImagesConfig();
                if(jsonObject.has("chat_img")){
                    config.setChatImg(jsonObject.getString("chat_img"));
                }
                if(jsonObject.has("icon_img")){
                    config.setIconImg(jsonObject.getString("icon_img"));
                }
                if(jsonObject.has("net_img")){
                    config.setNetImg(jsonObject.getString("net_img"));
                }
                if(jsonObject.has("ota_img")){
                    config.setOtaImg(jsonObject.getString("ota_img"));
                }
                if(jsonObject.has("product_img2")){
                    config.setProductImg(jsonObject.getString("product_img2"));
                }
                if(jsonObject.has("single_img")){
                    config.setSingleImg(jsonObject.getString("single_img"));
                }
                if(jsonObject.has("sort_img")){
                    config.setSortImg(jsonObject.getString("sort_img"));
                }
                if(jsonObject.has("product_id")){
                    config.setProductId(jsonObject.getInt("product_id"));
                }
                if (jsonObject.has("doorbell_diagram")){
                    config.setDoorbellDiagram(jsonObject.getString("doorbell_diagram"));
                }
                configs.add(config);
            }
            DoorbellApplication.deviceImagesConfigs.clear();
            DoorbellApplication.deviceImagesConfigs.addAll(configs);
        } catch (Exception e) {
            LogUtil.error("JJJJJJJJJ",e.getMessage());
        }
    }

    /**
     * Used for every payload after the first. Only the mute_tgmsg value is rebroadcast, and it is
     * also written into DoorbellApplication.retryCount; this fragment's own receiver registers the
     * same action.
     */
    private void handlePromotion(JSONObject settings){
        try {
            if(settings.has("mute_tgmsg")) {
                if(getActivity()!=null) {
                    int promotion = DoorbellApplication.retryCount = settings.getInt("mute_tgmsg");
                    Intent intent = new Intent(DoorbellApplication.updatePromotionSwitchAction);
                    intent.putExtra("promotion", promotion);
                    getActivity().sendBroadcast(intent);
                }
            }
        } catch (JSONException e) {
        }
    }

    /**
     * Applies the global config block. It broadcasts the do-not-disturb and promotion switches and
     * stores the chat, push and STUN endpoints. When no server upgrade is announced, it points the
     * command socket and P2P session at the first listed servers and starts them.
     * serverConfigLoaded is set on entry, so a parse failure part-way is not retried on the next
     * payload.
     */
    private void applyServerConfig(JSONObject settings){
        try {
            serverConfigLoaded = true;
            int serverUpgrade = 0;

            JSONArray cmdServers = null;
            if (settings.has("cmd_servers"))
                cmdServers = settings.getJSONArray("cmd_servers");

            // Global mute and its remaining time travel by broadcast; this fragment's receiver
            // turns them into DoorbellApplication.isDndActive.
            if (settings.has("mute")) { // 全局免打扰
                if(getActivity()!=null) {
                    Intent intent = new Intent(DoorbellApplication.updateDndModeAction);
                    intent.putExtra("mute", settings.getInt("mute"));
                    if(settings.has("mute_time_diff"))
                        intent.putExtra("remainTime", settings.getInt("mute_time_diff"));
                    getActivity().sendBroadcast(intent);
                }
            }

            JSONArray p2pServers = null;
            JSONArray chatServers = null;
            JSONArray stunServers = null;
            boolean isEncryptionServer = false;
            // Encrypted P2P servers take precedence. When p2p_encrypt_servers is present,
            // p2p_servers is ignored and the session is later put in encrypted mode.
            if (settings.has("p2p_encrypt_servers")) {
                p2pServers = settings.getJSONArray("p2p_encrypt_servers");
                isEncryptionServer = true;
            } else if (settings.has("p2p_servers"))
                p2pServers = settings.getJSONArray("p2p_servers");

            if (settings.has("chat_servers"))
                chatServers = settings.getJSONArray("chat_servers");

            if (settings.has("use_kcp"))
                DoorbellApplication.pendingRefresh = settings.getInt("use_kcp") == 1;

            // Only the first chat server is used, and only with a non-empty host and a positive
            // port.
            if (chatServers != null && chatServers.length() > 0) {
                String host = chatServers.getJSONObject(0).getString("ip");
                int port = chatServers.getJSONObject(0).getInt("port");

                if (!TextUtils.isEmpty(host) && port > 0) {
                    Config.Companion configCompanion = Config.Companion;
                    configCompanion.setServerHost(host);
                    configCompanion.setServerPort(port);
                }
            }

            if (settings.has("stun_servers"))
                stunServers = settings.getJSONArray("stun_servers");

            if (settings.has("server_upgrade"))
                serverUpgrade = settings.getInt("server_upgrade");


            // A non-zero server_upgrade shows the upgrade dialog and skips the whole connection
            // block below, so that payload starts no command socket and no P2P login.
            if (serverUpgrade != 0 && getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //服务器升级对话框
                        DoorbellApplication.showServerUpgradeDialog(getActivity());
                    }
                });
            }

            if (settings.has("chat_btn_enabled")) {
                JSONArray jsonArray = settings.getJSONArray("chat_btn_enabled");
                if (jsonArray != null && jsonArray.length() > 0) {
                    int[] ints = new int[jsonArray.length()];
                    for (int i = 0; i < jsonArray.length(); i++) {
                        ints[i] = jsonArray.getInt(i);
                    }
                    DoorbellApplication.cachedInts = ints;
                }
            }

            if (settings.has("web_chat_enabled")) {
                int enable = settings.getInt("web_chat_enabled");
                DoorbellApplication.isCloudEnabled = enable == 1;
            }

            if (settings.has("show_mall")) {
                int showMall = settings.getInt("show_mall");

                boolean isLoaded = showMall == 1;
                DoorbellApplication.isAdsLoaded = isLoaded;

                PreferencesUtils.putInt2(getActivity(), "showMallEnabled", showMall);
            }

            if (settings.has("push_server")) {
                JSONObject pushServer = settings.getJSONObject("push_server");

                String host = pushServer.getString("host");
                int port = pushServer.getInt("port");

                // The push host must be non-empty; the port is stored as given.
                if (!TextUtils.isEmpty(host)) {
                    DoorBellConfig.backupServerIp = host;
                    DoorBellConfig.backupServerPort = port;
                }
            }

            if (settings.has("mute_tgmsg")) {//0=关闭，1=开启
                int promotion = settings.getInt("mute_tgmsg");
                Intent intent = new Intent(DoorbellApplication.updatePromotionSwitchAction);
                intent.putExtra("promotion", promotion);
                getActivity().sendBroadcast(intent);
            }

            if (settings.has("uid")) {//user uid
                PreferencesUtils.putInt2(getActivity(), "login_user_id", settings.getInt("uid"));
            }

            // chat_service_enabled goes into DoorbellApplication.activeUserId and preferences.
            // initCommunication then runs on the UI thread and connects chat only for the value 1.
            if (settings.has("chat_service_enabled")) {//在线客服开关 0：关闭，1：开启
                if(getActivity()!=null) {
                    DoorbellApplication.activeUserId = settings.getInt("chat_service_enabled");
                    PreferencesUtils.putInt2(getActivity(), "mChatServiceEnable", settings.getInt("chat_service_enabled"));
                    this.getActivity().runOnUiThread(this::initCommunication);
                }
            }
            if(serverUpgrade==0) {
                if (settings.has("client_version")) {//apk版本检查，是否提示升级
                    JSONObject clientVersion = settings.getJSONObject("client_version");
                    if(clientVersion.has("apk_version")) {
                        int apk_version = clientVersion.getInt("apk_version");
                        // The app upgrade prompt needs a known cached version code (above 0) that
                        // is lower than the server's apk_version. Example: cached 120 and server
                        // 121 prompts; cached 0 never prompts.
                        if(DoorbellApplication.appVersionCodeCache>0&&DoorbellApplication.appVersionCodeCache<apk_version){
                            if(getActivity()!=null) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        DoorbellApplication.showAppUpgradeDialog(getActivity());
                                    }
                                });
                            }
                        }
                    }
                }


                // Only the first command server is used.
                String cmdServerIp = cmdServers.getJSONObject(0).getString("ip");
                int cmdServerPort = cmdServers.getJSONObject(0).getInt("port");
                if (settings.has("enable_encryption"))//0 非加密版 1 加密版
                    DoorbellApplication.isNewUser = settings.getInt("enable_encryption") == 1;
                if (settings.has("enable_tls_encryption"))//0 非安全版 1 安全版
                    DoorbellApplication.isInitialized = settings.getInt("enable_tls_encryption") == 1;

                // The port chosen here depends on enable_tls_encryption, read just above, so those
                // reads must come first: tls_port when TLS is on, ssl_port otherwise.
                if (cmdServers.getJSONObject(0).has("ssl_port") || cmdServers.getJSONObject(0).has("tls_port")) {
                    int dtlsPort = cmdServers.getJSONObject(0).getInt("ssl_port");
                    int tlsPort = cmdServers.getJSONObject(0).getInt("tls_port");
                    if (dtlsPort > 0||tlsPort>0) {
                        CMDCommunication.tlsPort = DoorbellApplication.isInitialized?tlsPort:dtlsPort;
                    }
                }
                // The command socket starts only with a non-empty host and a non-zero port.
                // lastReceiveTime is set to the current time before connecting.
                if (!TextUtils.isEmpty(cmdServerIp) && cmdServerPort != 0) {
                    CMDCommunication.serverAddress = cmdServerIp;
                    CMDCommunication.port = cmdServerPort;
                    CMDCommunication.getInstance().setContext(getActivity());

                    CMDCommunication.getInstance().lastReceiveTime = System.currentTimeMillis();
                    CMDCommunication.getInstance().startConnect("Devices 1174");
                }

                String p2pServerIp = p2pServers.getJSONObject(0).getString("ip");
                int p2pServerPort = p2pServers.getJSONObject(0).getInt("port");
                // The STUN address must be stored before the P2P login below, which passes
                // DoorBellConfig.serverIp and serverPort; an empty host or a non-positive port
                // keeps the previous values.
                if (stunServers != null && stunServers.length() > 0) {
                    String stunServerIp = stunServers.getJSONObject(0).getString("ip");
                    int stunServerPort = stunServers.getJSONObject(0).getInt("port");
                    if (!TextUtils.isEmpty(stunServerIp) && stunServerPort > 0) {
                        DoorBellConfig.serverIp = stunServerIp;
                        DoorBellConfig.serverPort = stunServerPort;
                    }
                }
                // P2P login needs a non-empty host and a non-zero port. A command-socket heartbeat
                // follows half a second later on the fragment handler.
                if (!TextUtils.isEmpty(p2pServerIp) && p2pServerPort != 0) {
                    DoorBellConfig.ossCdnHost = p2pServerIp;
                    DoorBellConfig.appEnvironment = p2pServerPort;
                    P2PSession.getInstance(getActivity()).setEncrypt(isEncryptionServer);
                    P2PSession.getInstance(getActivity()).loginP2P(DoorbellApplication.getUuid(), DoorBellConfig.ossCdnHost, DoorBellConfig.appEnvironment, DoorBellConfig.serverIp, DoorBellConfig.serverPort);
                    handler.postDelayed(()-> sendAddCmdHeartbeat(), 500);
                }
            }
        } catch (JSONException e) {
        }
    }

    /**
     * Sends nothing unless the command socket reports a login.
     */
    private static void sendAddCmdHeartbeat() {
        if (CMDCommunication.loggedIn) {
            AddCMDUtils.sendHeartbeat(++CMDCommunication.heartbeatCount);
        }
    }

    /**
     * Processes one home payload. It reads the ad and banner settings, refreshes the model and
     * image tables, copies global flags onto DoorbellApplication, applies the full or partial
     * server config, parses the devices, and handles the welcome and open-app prompts. The tables
     * come before parseDeviceList because each device reads its DeviceConfig and image config from
     * them. Once a non-empty list exists, the presenter is given it a single time on the UI
     * thread.
     */
    private void handleHomeData(Object obj, boolean hasProgress) {
        ReentrantLock lock=new ReentrantLock();
        try {
            lock.lock();
            // hasProgress is true for loads that showed the spinner, which is closed before
            // parsing begins.
            if(hasProgress&&getActivity()!=null) {
                getActivity().runOnUiThread(MainDeviceListFrag::dismissProgress);
            }
            try {
                JSONObject jsonObject = (JSONObject) obj;
                JSONObject content = jsonObject.getJSONObject("content");
                JSONArray mList = content.getJSONArray("list");
                JSONObject settings = content.getJSONObject("config");

                // Banner and ad state is reset for each payload, so a payload that no longer sends
                // them removes the header at the next header check.
                familyDevice = null;
                hasFamilyBanner = false;
                homeAdEnabled = false;
                //首页广告
                try {
                    if(content.has("admob_config")){
                        JSONObject adObject = content.getJSONObject("admob_config");
                        LogUtil.error("http JJJJJJJJJ","有首页广告:"+adObject.toString());
                        if (adObject.has("video")) {
                            JSONObject videoObject = adObject.getJSONObject("video");
                            if (videoObject.has("display")) homeAdEnabled = videoObject.getInt("display") == 1;
                            if (videoObject.has("unit")) adUnit = videoObject.getString("unit");

                            if(videoObject.has("home")){
                                JSONObject homeObject = videoObject.getJSONObject("home");
                                if(homeObject.has("display_interval"))displayAdInterval = homeObject.getInt("display_interval");
                                // These three arrive in seconds and are stored in milliseconds;
                                // display_interval stays in seconds.
                                if(homeObject.has("cold_interval")) coldAdInterval = homeObject.getInt("cold_interval")*1000;
                                if(homeObject.has("hot_interval")) hotAdInterval = homeObject.getInt("hot_interval")*1000;
                                if(homeObject.has("back_interval")) backAdInterval = homeObject.getInt("back_interval")*1000;

                                if(homeObject.has("display_button")) adDisplayButton = homeObject.getInt("display_button")==1;
                            }
                        }
                    }
                }catch (Exception e){//不解析广告数据

                }
                // Both tables must be updated before parseDeviceList further down, which reads
                // them for every device.
                if(content.has("project_attribute"))
                    parseProjectAttributes(content.getJSONArray("project_attribute"));

                if(content.has("product_image"))
                    parseProductImages(content.getJSONArray("product_image"));

                // These flags are copied into DoorbellApplication fields as they are; a key
                // missing from the payload leaves the previous value in place.
                if(content.has("enable_new_google_pay")) DoorbellApplication.unreadCount = content.getInt("enable_new_google_pay");

                if(content.has("enable_first_month_sale")) DoorbellApplication.badgeCount = content.getInt("enable_first_month_sale");

                if(content.has("enable_home_web_cloud_purchase")) DoorbellApplication.isRinging = content.getInt("enable_home_web_cloud_purchase") == 1;

                if(content.has("notification_report")) DoorbellApplication.isUpgradeChecked = content.getInt("notification_report") == 1;

                if(content.has("contact_us_email")) DoorbellApplication.appChannel = content.getString("contact_us_email");

                if(content.has("cloud_report")) DoorbellApplication.isTimeSynced = content.getInt("cloud_report") == 1;

                // show_banner both turns the banner on and stores its number in
                // currentPlaybackPosition; without it the value is reset to 0.
                DoorbellApplication.currentPlaybackPosition = 0;//先非全家桶
                if(content.has("show_banner")){//判断是否显示全家桶
                    DoorbellApplication.currentPlaybackPosition = content.optInt("show_banner");
                    hasFamilyBanner = true;
                }
                //如果有全家桶，则添加到设备列表前面
                if(content.has("family_item_click")){
                    LogUtil.error("http JJJJJJJJJ","有全家桶套餐");
                    // A family_item_click with data builds the placeholder familyDevice. Its
                    // event, cycle, product, countdown and discount later go into the banner URL
                    // and purchase extras, and it takes the serial of the first device in the list
                    // when that entry has one.
                    JSONObject familyObject = content.getJSONObject("family_item_click");
                    if(familyObject.has("data")){
                        JSONObject dataObject = familyObject.getJSONObject("data");
                        familyDevice = new Device();
                        hasFamilyBanner = true;
                        ExpandItemClick expandItemClick = new ExpandItemClick();
                        if(familyObject.has("event")){
                            expandItemClick.setEvent(familyObject.optInt("event"));
                        }
                        ExpandItemClick.Data data = new ExpandItemClick.Data();
                        if(dataObject.has("cycle_days")){
                            data.setCycleDays(dataObject.optInt("cycle_days"));
                        }
                        if(dataObject.has("cloud_product_id")){
                            data.setCloudProductId(dataObject.getString("cloud_product_id"));
                        }
                        if(dataObject.has("countdown")){
                            data.setCountdown(dataObject.optInt("countdown"));
                        }
                        if(dataObject.has("discount")){
                            data.setDiscount(dataObject.optInt("discount"));
                        }
                        expandItemClick.setData(data);
                        if (mList.length() > 0){
                            if (mList.getJSONObject(0).has("device_sn")){
                                String deviceSn = mList.getJSONObject(0).getString("device_sn");
                                Log.e("HomeBanner","deviceSn： "+deviceSn);
                                familyDevice.setSn(deviceSn);
                            }
                        }
                        familyDevice.setExpandItemClick(expandItemClick);

                        showFamilyBanner(true,familyDevice);
                    }
                }else if(DoorbellApplication.currentPlaybackPosition == 1){//首页全家桶
                    familyDevice = new Device();
                    hasFamilyBanner = true;
                    showFamilyBanner(true,familyDevice);
                }else{//没有显示全家桶
                    // Even without a banner, this call sizes the ad slot and loads an ad when
                    // homeAdEnabled is set.
                    showFamilyBanner(false,familyDevice);
                }

                // The first payload applies the full config; later ones only rebroadcast the
                // promotion switch.
                if(!serverConfigLoaded) applyServerConfig(settings);
                else handlePromotion(settings);

                if (mList == null) {
                    if(getActivity()!=null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mRecyclerView.setVisibility(View.GONE);
                                mSupportViews.setVisibility(View.VISIBLE);

                                slidingHeader.setNotTouch(true);
                                mSlidingDownLayout.setDispatchTouchAble(false);
                                mSlidingDownLayout.expandHeader();
                                loadFeedbackCount();
                            }
                        });
                    }
                } else {
                    // Parsing runs before saving, so the payload saved for the next cold start is
                    // the one just shown.
                    parseDeviceList(mList,false);
                    DoorbellApplication.saveDevicesJson(getActivity(),jsonObject.toString());

                    // The welcome message is passed on by broadcast only when both msg and
                    // device_sn are present; a malformed block is ignored.
                    if(content.has("device_welcome_message")){
                        try {
                            JSONObject welcomeMessage = content.getJSONObject("device_welcome_message");
                            if(welcomeMessage.has("msg")&&welcomeMessage.has("device_sn")) {
                                String welcomeMessageStr = welcomeMessage.getString("msg");
                                String deviceSN = welcomeMessage.getString("device_sn");
                                Intent intent = new Intent("ACTION_SHOW_WELCOME_DIALOG");
                                intent.putExtra("deviceSN", deviceSN);//设备SN
                                intent.putExtra("welcomeMsg", welcomeMessageStr);//欢迎购买消息
                                getActivity().sendBroadcast(intent);
                            }
                        } catch (Exception e) {

                        }
                    }

                    // Unread counts are requested after the first parse only, when the list of
                    // serials is known.
                    if (!unreadFetched) {
                        loadUnreadInfo();
                        unreadFetched = true;
                    }
                }

                try {
                    // The open_app prompt needs content; is_force and packet_name are optional and
                    // otherwise keep the values from the previous payload.
                    if(content.has("open_app")){
                        JSONObject openApp = content.getJSONObject("open_app");
                        if(openApp.has("content")){
                            if(openApp.has("is_force")){
                                openAppForce = openApp.getInt("is_force");
                            }
                            if(openApp.has("content")){
                                openAppContent = openApp.getString("content");
                            }
                            if(openApp.has("packet_name")){
                                openAppPacketName = openApp.getString("packet_name");
                            }
                            // The dialog is built on the UI thread; the fields set above carry the
                            // values to onOpenAppRequested.
                            requireActivity().runOnUiThread(() -> onOpenAppRequested());

                        }
                    }
                }catch (Exception e){
                    LogUtil.error("JJJJJJJJJJJJ","e.getMessage()");
                }
            } catch (JSONException e) {
                LogUtil.error("JJJJJJJJJJJJ","e.getMessage()");
                // A payload missing content, list or config shows the network error dialog after 5
                // s, and its OK button reloads with the spinner.
                handler.postDelayed(()-> showNetErrorDialog(),5000);
            }
        }catch (Exception e){
            LogUtil.error("JJJJJJJJJJJJ","e.getMessage()");
        }finally {
            lock.unlock();
        }
        try {
            // The presenter is started once per fragment, and only after a non-empty list has been
            // parsed.
            if(!presenterStarted && deviceList != null && deviceList.size() > 0){
                presenterStarted = true;
                requireActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        presenter.initDevices(getActivity(), deviceList);
                    }
                });
            }
        } catch (Exception e) {
        }
        if (!DoorbellApplication.isTimeSynced)
        {
            boolean upgradeChecked = DoorbellApplication.isUpgradeChecked;
        }
    }

    /**
     * Runs on the UI thread and reads the open-app fields stored by handleHomeData.
     */
    private void onOpenAppRequested(){
        showOpenAppDialog(openAppContent,openAppPacketName,openAppForce);
    }

    private void showNetErrorDialog(){
        showNetError();
    }

    /**
     * Runs three seconds after OTA info arrives. Firmware commands need a logged-in command
     * socket, so without one nothing is sent and nothing is rescheduled.
     */
    private void checkFirmwareIfReady(){
        if (CMDCommunication.loggedIn) {
            checkAllFirmware();
        }
    }

    /**
     * i is the request error code, and only 0 proceeds. Each entry's target firmware, MCU version,
     * download URL and force flag go onto the device with that serial, provided mcu_ver,
     * firmware_ver and download_url are all present.
     */
    private void onVersionsLoaded(int i,Object data){
        if (i == 0) {
            try {
                JSONArray content = ((JSONObject) data).getJSONArray("content");
                for (int j = 0; j < content.length(); j++) {
                    JSONObject jsonObject = content.getJSONObject(j);

                    String sn = jsonObject.getString("device_sn");
                    Device device = new Device();
                    device.setSn(sn);
                    int pos = deviceList.indexOf(device);
                    if (pos > -1 &&  jsonObject.has("mcu_ver") && jsonObject.has("firmware_ver") && jsonObject.has("download_url")) {
                        deviceList.get(pos).setMcuVer(jsonObject.getString("mcu_ver"));
                        deviceList.get(pos).setFirmwareVer(jsonObject.getString("firmware_ver"));
                        deviceList.get(pos).setDownloadURL(jsonObject.getString("download_url"));
                        deviceList.get(pos).setIsForce(jsonObject.getInt("is_force"));
                    }
                }
            } catch (Exception e) {

            }
            handler.postDelayed(()->checkFirmwareIfReady(),3000);
        }
    }

    /**
     * Chat connects only when chat_service_enabled set activeUserId to 1 and applyServerConfig
     * stored a non-empty host and a positive port.
     */
    private void initCommunication() {
        if (DoorbellApplication.activeUserId == 1) {
            Config.Companion config = Config.Companion;
            if (!TextUtils.isEmpty(config.getServerHost()) && config.getServerPort() > 0) {
                CommunicationUtil.Companion.obtain(getActivity()).start2(config.getServerHost(), config.getServerPort());
                LogUtil.info("CommunicationUtil", "devices，CommunicationUtil");
                DoorbellApplication.isChatConnected = true;
            }
        }
    }

    /**
     * Builds the list, the header binding, the cached view of the last payload and the pull-down
     * settings header, then starts a server load and registers the receivers. The adapter must
     * exist before the cached parse, because that parse's UI step calls into deviceAdapter.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setupViews() {

        WrapContentLinearLayoutManager manager = new WrapContentLinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);

        mRecyclerView.setLayoutManager(manager);
        // Item animations are off, so rows refreshed from broadcasts redraw without an animation.
        mRecyclerView.setItemAnimator(null);
        String sessionId = PreferencesUtils.getString(getActivity(), "session_id", "");
        // The adapter gets the live deviceList, and this fragment serves as both its click and its
        // drag listener.
        deviceAdapter = new DeviceAdapter(getActivity(), deviceList, sessionId, this, this);
        mRecyclerView.setAdapter(deviceAdapter);
        mRecyclerView.setHasFixedSize(true);
        // Drag-and-drop reordering; onStartDrag and onDragFinished below control the gesture.
        itemTouchHelper = new ItemTouchHelper(new DBItemTouchCallback(deviceAdapter));
        itemTouchHelper.attachToRecyclerView(mRecyclerView);
        mRecyclerView.addOnItemTouchListener(new DBOnRecyclerItemClickListener(mRecyclerView));

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only the idle state is recorded; loadAds, refreshAds and onResume use the value
                // to decide whether to scroll to the top.
                if(newState== RecyclerView.SCROLL_STATE_IDLE){//不滚动
                    LinearLayoutManager layoutManager1 = (LinearLayoutManager) recyclerView.getLayoutManager();
                    layoutManager1.findFirstVisibleItemPosition();
                    int lastItemVisiblePosition =layoutManager1.findLastVisibleItemPosition();
                    layoutManager1.findFirstCompletelyVisibleItemPosition();
                    layoutManager1.findLastCompletelyVisibleItemPosition();
                    lastVisiblePosition = lastItemVisiblePosition;
                    LogUtil.error("JJJJJ11",lastVisiblePosition+"");
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }
        });

        // Inflated with the RecyclerView as parent for layout parameters but not attached;
        // parseDeviceList adds it as the adapter header.
        familyHeaderBinding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.item_device_family_header, mRecyclerView, false);
        familyHeaderBinding.h5CloseImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFamilyBannerClick();
            }
        });

        // Shows the last saved payload before the network answers. project_attribute is parsed
        // first so that the cached devices get their capabilities; a missing or broken cache is
        // ignored.
        try {
            JSONObject jsonObject = DoorbellApplication.loadDevicesJson(getActivity());
            JSONArray cachedList = jsonObject.getJSONObject("content").getJSONArray("list");
            if(jsonObject.getJSONObject("content").has("project_attribute"))
                parseProjectAttributes(jsonObject.getJSONObject("content").getJSONArray("project_attribute"));

            parseDeviceList(cachedList,true);
        } catch (Exception e) {

        }

        if (getActivity() != null) {
            // The server load here always shows the spinner.
            loadDevices(true);
        }

        receiver = new DeviceChangeReceiver();
        registerDeviceReceiver();

        mSlidingDownLayout.setHeaderOffset(6, 0);

        slidingHeader = new SlidingDownHeader(requireActivity(), mSlidingDownLayout);
        LayoutSettingVpBinding layoutSettingVpBinding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.layout_setting_vp, mSlidingDownLayout, false);
        // Swiping between settings pages is turned off.
        layoutSettingVpBinding.pager.setUserInputEnabled(false);
        layoutSettingVpBinding.pager.setAdapter(new SettingConfigVPAdapter(requireActivity()));
        slidingHeader.setTargetView(layoutSettingVpBinding.getRoot());
        mSlidingDownLayout.setHeaderView(slidingHeader);

        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_EXPANDED_VIEW");
        filter.addAction("ACTION_DELAY_EXPANDED_VIEW");
        // ACTION_EXPANDED_VIEW with expanded true locks and opens the header and scrolls the list
        // to the top; with false it collapses the header.
        LocalBroadcastManager.getInstance(requireActivity()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (action.equals("ACTION_EXPANDED_VIEW")) {
                    boolean isExpanded = intent.getBooleanExtra("expanded", false);
                    if (isExpanded) {
                        slidingHeader.setNotTouch(true);
                        mSlidingDownLayout.expandHeader();
                        manager.scrollToPositionWithOffset(0,0);
                    } else {
                        mSlidingDownLayout.collapseHeader();
                    }
                }
            }
        }, filter);
    }

    /**
     * Builds an endless alpha pulse from 0.1 to full opacity and back, 500 ms each way, and keeps
     * it in fadeAnimator.
     */
    private ObjectAnimator createFadeAnimator(View targetView) {
        fadeAnimator = ObjectAnimator.ofFloat(targetView, "alpha", 0.1f, 1.0f);
        fadeAnimator.setRepeatCount(ObjectAnimator.INFINITE); // 无限循环
        fadeAnimator.setRepeatMode(ObjectAnimator.REVERSE); // 反向播放
        fadeAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        fadeAnimator.setDuration(500); // 500毫秒
        return fadeAnimator;
    }

    /**
     * Loads the banner page into the header WebView with JavaScript and DOM storage on and no
     * cache, and exposes JavaInterface to page script. After the page loads, its height is
     * measured, converted to device pixels and saved. The ad slot is sized and filled here only
     * when ads are on and a saved height already exists.
     */
    void loadFamilyWebView(Device finalFamilyDevice,String tempUrl){
        LogUtil.error("nice",tempUrl+"   mWebViewHeight:"+webViewHeight);

        WebSettings settings = familyHeaderBinding.webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        settings.setUseWideViewPort(true);//将图片调整到适合webview的大小
        settings.setLoadWithOverviewMode(true);
        //开启DOM storage API
        settings.setDomStorageEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);//允许js弹出窗口
        settings.setLoadsImagesAutomatically(true);//支持自动加载图片
        settings.setDefaultTextEncodingName("utf-8");//设置编码格式

        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Page script can call the JavaInterface methods as android.click_discount and
        // android.click_home_family.
        familyHeaderBinding.webView.addJavascriptInterface(new JavaInterface(), "android");
        familyHeaderBinding.webView.loadUrl(tempUrl);
        LogUtil.error("JJJJJJ","开始加载要显示的webview");
        familyHeaderBinding.webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {

                //页面加载完毕后计算并保存页面高度
                familyHeaderBinding.webView.evaluateJavascript("(function() { " +
                        "return  Math.max(document.body.scrollHeight, document.body.offsetHeight," +
                        "document.documentElement.clientHeight, document.documentElement.scrollHeight, document.documentElement.offsetHeight);" +
                        "})();", saveHeight -> {
                    // The height reply can arrive after the fragment is detached; it then stops
                    // before touching resources or preferences.
                    if (!isAdded()) return;
                    double systemDensity = 1;
                    try {
                        double saveH;
                        systemDensity = getResources().getDisplayMetrics().density;
                        // The script result arrives as a JSON value string, so quotes are removed
                        // before parsing; a non-numeric result reaches the catch and stores 0.
                        double tempH = Double.parseDouble(saveHeight.replace("\"", ""));
                        // Page pixels are multiplied by the screen density, except that a density
                        // of 2.75 uses 2.6. Example: a 300 px page gives 780 at density 2.75 and
                        // 900 at density 3.
                        if (systemDensity == 2.75) saveH = tempH * 2.6;
                        else saveH = tempH * systemDensity;
                        webViewHeight = (int) saveH;
                        PreferencesUtils.putInt2(requireActivity(),"webViewHeightxm",webViewHeight);
                    } catch (Exception e) {
                        LogUtil.error("JJJJJJJJJ","DensityUtils:"+systemDensity);
                        PreferencesUtils.putInt2(requireActivity(),"webViewHeightxm",0);
                        webViewHeight = 0;
                    }
                });
            }
        });

        // The measurement above completes later, so this check uses the height read from
        // preferences in showFamilyBanner, which came from an earlier page load.
        if (homeAdEnabled&&webViewHeight>0&&!adLayoutApplied) {
            adLayoutApplied = true;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) familyHeaderBinding.nativeAdLayout.getLayoutParams();
                    layoutParams.height = webViewHeight;
                    familyHeaderBinding.nativeAdLayout.setLayoutParams(layoutParams);
                    loadAds();
                }
            });
        }
    }

    /**
     * Methods the banner page can call; WebView invokes them off the UI thread, and each forwards
     * to openPurchase, which starts an activity.
     */
    class JavaInterface{
        //回调点击折扣
        @JavascriptInterface
        public void click_discount(){
            // Discount taps without a URL pass an empty one; the overload below forwards the
            // page's URL.
            openPurchase(false,true,"");
        }
        //回调点击套餐
        @JavascriptInterface
        public void click_home_family(){
            openPurchase(true,false,"");
        }
        //回调点击折扣
        @JavascriptInterface
        public void click_discount(final String jumpUrl){
            openPurchase(false,true,jumpUrl);
        }
        //回调点击套餐
        @JavascriptInterface
        public void click_home_family(String jumpUrl){
            openPurchase(true,false,"");
        }
    }

    /**
     * Posts the banner load to the UI thread; a null activity is caught and logged.
     */
    final void loadFamilyWebViewDelayed(Device finalFamilyDevice,String tempUrl,boolean isBanner){
        try {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadFamilyWebView(finalFamilyDevice,tempUrl);
                }
            });
        }catch (Exception e){
            LogUtil.error("aaaaaaaaa",e.getMessage());
        }
    }

    /**
     * Either loads the banner page the first time, or, once it has loaded or when there is no
     * banner, sizes the native ad slot and requests an ad. It re-reads the saved page height
     * first. Without a saved height the slot is half of the first value from
     * DensityUtils.getScreenSize: 1080 * 8 / 16 gives 540.
     */
    private void showFamilyBanner(boolean containAdBanner, Device finalFamilyDevice) {
        try {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webViewHeight = PreferencesUtils.getInt(requireActivity(),"webViewHeightxm",0);
                    if(!familyWebLoaded && hasFamilyBanner && isAdded()){
                        familyWebLoaded = true;
                        familyWebReady = false;
                        // Default URL for a placeholder without purchase data. The full URL adds
                        // event, discount, countdown, language, app version and app name as query
                        // parameters.
                        String tempUrl = DoorBellConfig.h5HomeFamilyUrl+"seeing/index.html?&event=/index.html";
                        if (finalFamilyDevice != null && finalFamilyDevice.getExpandItemClick() != null && finalFamilyDevice.getExpandItemClick().getData() != null){
                            tempUrl = DoorBellConfig.h5HomeFamilyUrl+"seeing/index.html?&event="+finalFamilyDevice.getExpandItemClick().getEvent()+"&discount="+finalFamilyDevice.getExpandItemClick().getData().getDiscount()+"&countdown="+finalFamilyDevice.getExpandItemClick().getData().getCountdown()+"&lang="+CommentUtils.getLanguageCode()+"&version="+DoorbellApplication.appVersionName+"&app_name="+DoorbellApplication.brandName;
                        }
                        // Both branches end in loadFamilyWebView; without a saved height the call
                        // goes through a UI-thread post.
                        if(webViewHeight==0) {
                            LogUtil.error("JJJJJJJ", tempUrl + "   mWebViewHeight:loadFamily2WebView");
                            loadFamilyWebViewDelayed(finalFamilyDevice,tempUrl,true);
                        } else {
                            LogUtil.error("JJJJJJ", tempUrl + "   mWebViewHeight:loadFamily1WebView");
                            loadFamilyWebView(finalFamilyDevice,tempUrl);
                        }
                    }else{
                        if(homeAdEnabled&&!adLayoutApplied){
                            adLayoutApplied = true;
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    int mWebHeight = webViewHeight;
                                    if(webViewHeight==0){
                                        int[] screenSize = DensityUtils.getScreenSize(requireActivity());
                                        if(screenSize==null||screenSize.length<2)return;
                                        mWebHeight = screenSize[0]*8/16;
                                    }
                                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) familyHeaderBinding.nativeAdLayout.getLayoutParams();
                                    layoutParams.height = mWebHeight;
                                    familyHeaderBinding.nativeAdLayout.setLayoutParams(layoutParams);
                                    loadAds();
                                }
                            });
                        }
                    }
                }
            });
        }catch (Exception e){
            LogUtil.error("aaaaaaaaa",e.getMessage());
        }
    }

    /*全家桶的点击事件*/
    private void openPurchase(boolean isHomeFamily,boolean isDiscount,String url){
        // Does nothing until a banner payload has created familyDevice. With Play services
        // available and the isRinging flag on, discount taps open InvateH5Activity with the URL
        // and an empty Device, and other taps open PurchaseServiceH5Activity with familyDevice.
        // Otherwise PurchaseOnlineActivity opens with the family flag set, whichever item was
        // tapped.
        if(familyDevice==null) return;
        if (DoorbellApplication.isGooglePlayServiceAvailable&&DoorbellApplication.isRinging) {
            if(isDiscount){
                Intent mIntent = new Intent(requireActivity(), InvateH5Activity.class);
                mIntent.putExtra("DEVICE_DISCOUNT_PURCHASE", isDiscount);
                mIntent.putExtra("DEVICE_DISCOUNT_PURCHASE_URL", url);
                mIntent.putExtra("DEVICE_EXTRA", new Device());
                startActivity(mIntent);
            }else {
                Intent mIntent = new Intent(requireActivity(), PurchaseServiceH5Activity.class);
                mIntent.putExtra("DEVICE_EXTRA", familyDevice);
                mIntent.putExtra("DEVICE_ITEM_PURCHASE", true);
                mIntent.putExtra("DEVICE_FARMILY_PURCHASE", isHomeFamily);
                mIntent.putExtra("DEVICE_DISCOUNT_PURCHASE", isDiscount);
                mIntent.putExtra("DEVICE_DISCOUNT_PURCHASE_URL", url);
                startActivity(mIntent);
            }
        }else {
            Intent mIntent = new Intent(requireActivity(), PurchaseOnlineActivity.class);
            mIntent.putExtra("DEVICE_EXTRA", familyDevice);
            mIntent.putExtra("DEVICE_ITEM_PURCHASE", true);
            mIntent.putExtra("DEVICE_FARMILY_PURCHASE", true);
            startActivity(mIntent);
        }
    }

    /**
     * Requests a native ad for the header, unless DoorbellApplication.nativeAd already holds one,
     * which is then shown after coldAdInterval. A newly loaded ad is shown no earlier than
     * coldAdInterval after the request: with 3000 ms and a load taking 1200 ms, display is posted
     * 1800 ms later, and a load taking 3500 ms displays at once. The fetch time in seconds is
     * saved as LAST_OPEN_ADS_TIME for refreshAds.
     */
    final void loadAds() {
        if(!isAdded())return;
        adRequestTime = System.currentTimeMillis();
        LogUtil.error("JJJJJJJ", "开始获取广告");
        if(adDisplayButton){
            familyHeaderBinding.adsCloseImage.setVisibility(View.VISIBLE);
        }else{
            familyHeaderBinding.adsCloseImage.setVisibility(View.GONE);
        }
        adPending = false;
        // The consent manager is set before the early return, so refreshAds finds it even when the
        // shared ad path is taken.
        consentManager = GoogleMobileAdsConsentManager.getInstance(requireActivity());
        if(DoorbellApplication.nativeAd!=null){
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(isAdded()){
                        showNativeAd(DoorbellApplication.nativeAd);
                        if(lastVisiblePosition>=0&&lastVisiblePosition<=2)mRecyclerView.scrollToPosition(0);
                    }
                }
            },coldAdInterval);
            return;
        }
        // An empty unit from the payload is replaced by a fixed unit string.
        if(TextUtils.isEmpty(adUnit)){
            adUnit = "ca-app-pub-0000000000000000/0000000000";
        }
        consentManager.init(requireActivity(), adUnit, new GoogleMobileAdsConsentManager.PresenterCallback() {
            @Override
            public void onReady() {
                LogUtil.error("JJJJJJ", "ads初始化完成:"+adUnit);
            }

            @Override
            public void onFailed(String message) {
                LogUtil.error("JJJJJJ", "获取广告对象失败:"+message);
                // A failed load hides the ad slot and leaves the banner page as it was.
                familyHeaderBinding.nativeAdLayout.setVisibility(View.GONE);
            }

            @Override
            public void onNativeAdLoaded(UnifiedNativeAd nativeAd) {
                LogUtil.error("JJJJJJ", "获取广告对象");
                // Kept in the fragment field, not the shared one, so showNativeAd does not clear
                // it and refreshAds can show it again.
                MainDeviceListFrag.this.nativeAd = nativeAd;
                adClosed = false;
                // Time already spent loading counts toward the cold delay; the remainder, delay
                // minus afterLoadTime, is the post delay.
                long afterLoadTime = System.currentTimeMillis()-adRequestTime;
                int delay = coldAdInterval;
                if(afterLoadTime>=delay){
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if(isAdded()){
                                showNativeAd(nativeAd);
                                if(lastVisiblePosition>=0&&lastVisiblePosition<=2)mRecyclerView.scrollToPosition(0);
                            }
                        }
                    });
                }else{
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if(isAdded()){
                                showNativeAd(nativeAd);
                                if(lastVisiblePosition>=0&&lastVisiblePosition<=2)mRecyclerView.scrollToPosition(0);
                            }
                        }
                    },delay-afterLoadTime);
                }
                long openTime = System.currentTimeMillis()/1000;
                PreferencesUtils.putLong2(requireActivity(),"LAST_OPEN_ADS_TIME",openTime);
            }
        },true);
    }

    /*显示获取的广告对象*/
    private void showNativeAd(UnifiedNativeAd nativeAd) {
        // Clears adLayoutApplied so a later banner load may size the slot and load again. A closed
        // ad stays hidden until a new one loads, because every load path resets adClosed. Showing
        // swaps the banner page for the ad in the same header and consumes the shared
        // DoorbellApplication.nativeAd.
        adLayoutApplied=false;
        if(adClosed){
            LogUtil.error("JJJJJJ","关闭后从别的页面返回就不显示，除非有新的广告再显示");
            return;
        }
        if(hasFamilyBanner)familyHeaderBinding.webView.setVisibility(View.GONE);
        familyHeaderBinding.nativeAdLayout.setVisibility(View.VISIBLE);
        if(adDisplayButton){
            familyHeaderBinding.adsCloseImage.setVisibility(View.VISIBLE);
        }else{
            familyHeaderBinding.adsCloseImage.setVisibility(View.GONE);
        }
        // Closing restores the banner page, hides the ad and its button, and marks the ad closed
        // so that reshows skip it.
        familyHeaderBinding.adsCloseImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               if(hasFamilyBanner)familyHeaderBinding.webView.setVisibility(View.VISIBLE);
               familyHeaderBinding.nativeAdLayout.setVisibility(View.GONE);
               familyHeaderBinding.adsCloseImage.setVisibility(View.GONE);
               adClosed = true;
            }
        });
        LogUtil.error("JJJJJJ","准备播放视频");
        // A new ad view is inflated for each display and replaces any previous view in the slot.
        UnifiedNativeAdView nativeAdView = (UnifiedNativeAdView)LayoutInflater.from(requireActivity()).inflate(R.layout.native_device_item_ad_view,familyHeaderBinding.nativeAdLayout,false);
        populateNativeAd(nativeAd, nativeAdView);
        familyHeaderBinding.nativeAdLayout.removeAllViews();
        familyHeaderBinding.nativeAdLayout.addView(nativeAdView);

        DoorbellApplication.nativeAd = null;
        LogUtil.error("JJJJJJ","播放视频完成");
    }
    /**
     * Registers the asset views of the ad layout, then fills them from the ad. Missing icon and
     * body are hidden with GONE, while a missing call-to-action uses INVISIBLE so its space stays;
     * setNativeAd runs after all views are registered.
     */
    private void populateNativeAd(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        if(nativeAd==null)return;
        if(adView==null)return;
        adView.setMediaView((MediaView) adView.findViewById(R.id.media_item_view_container));
        adView.setHeadlineView(adView.findViewById(R.id.title_text_view));
        adView.setBodyView(adView.findViewById(R.id.body_text_view));
        adView.setIconView(adView.findViewById(R.id.icon_image_view));
        adView.setStoreView(adView.findViewById(R.id.advertiser_text_view));
        adView.setCallToActionView(adView.findViewById(R.id.cta_button));
        if (nativeAd.getHeadline() != null) {
            ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        }
        if (nativeAd.getMediaContent() != null) {
            adView.getMediaView().setMediaContent(nativeAd.getMediaContent());
        }

        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        if (nativeAd.getBody() == null) {
            adView.getBodyView().setVisibility(View.GONE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }
        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
            adView.getCallToActionView().setVisibility(View.VISIBLE);
        }
        adView.setNativeAd(nativeAd);
    }

    /* 关闭首页全家桶 */
    public void onFamilyBannerClick() {
        // Called from the header's close image. After the server confirms with err 0, the banner
        // goes: with ads on only the web view is hidden and the ad header stays, otherwise the
        // whole header row is removed.
        if (getActivity() != null) {
            RequestManager.Companion.getInstance().closeFamily(getActivity(), new RequestCallBack() {
                @Override
                public void onResult(int err, @org.jetbrains.annotations.Nullable Object data) {
                    if(err==0) {
                        try {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if(homeAdEnabled){
                                        familyHeaderBinding.webView.setVisibility(View.GONE);
                                    }else {
                                        deviceAdapter.removeHeader();
                                    }
                                    hasFamilyBanner = false;
                                }
                            });
                        } catch (Exception e) {

                        }
                    }
                }
            });
        }
    }

    /**
     * Hands the current list to the adapter and shows the RecyclerView only when the list is
     * non-empty; it leaves the support view and the header alone.
     */
    private void refreshDeviceAdapter() {
        if (deviceAdapter != null)
            deviceAdapter.setDevices(deviceList);

        if (deviceList.size() == 0) {
            mRecyclerView.setVisibility(View.GONE);
        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * List indexes become adapter positions by adding the header count, so with a header, index 0
     * is position 1. The payload string asks the adapter for a partial row refresh, and
     * out-of-range indexes are ignored.
     */
    private void notifyDeviceChanged(int position){
        if(position < 0 || position >= deviceList.size()) return;
        deviceAdapter.notifyItemChanged(position + deviceAdapter.getHeaderCount(), "refreshItemAtView");
    }

    /**
     * Fetches the home payload together with a session check, and does nothing while the
     * account-abnormal prompt shows or a logout runs. resultCode 0 with content is processed and
     * resets retries to 3; any other resultCode shows a message. A transport error locks the
     * header open if the list is empty, then retries after one second until the budget is spent.
     */
    private void loadDevices(boolean showProgress) {
        if(CommentUtils.accountAbnormalShowing||DoorbellApplication.isLoggingOut)return;
        if (showProgress&&getActivity()!=null) ProgressDialog.showWithMessage(getActivity(), R.string.loading);
        if(getActivity() == null) return;
        RequestManager.Companion.getInstance().getDevicesAndCheckSession(getActivity(), new RequestCallBack() {
            @Override
            public void onResult(int err, @Nullable Object data) {
                try {
                    // Any answer, even an error, resets the shared failure counter.
                    DoorbellApplication.requestFailCount = 0;
                    if(getActivity() == null) return;
                    if (err == 0) {
                        JSONObject jsonObject = (JSONObject) data;
                        int resultCode = jsonObject.getInt("resultCode");
                        if (resultCode == 0 && jsonObject.has("content")) {
                            handleHomeData(data, showProgress);
                            retryCount = 3;
                        } else {
                            getActivity().runOnUiThread(() -> showResultMessage(resultCode, jsonObject));
                        }

                    } else {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Reapplies the locked open header only while the list is still
                                // empty.
                                if(mSlidingDownLayout.isHeaderExpanded()&&deviceList.isEmpty()){
                                    slidingHeader.setNotTouch(true);
                                    mSlidingDownLayout.setDispatchTouchAble(false);
                                    mSlidingDownLayout.expandHeader();
                                }
                            }
                        });
                        handler.postDelayed(()->retryGetData(),1000);
                    }
                } catch (Exception e) {

                }
            }

            // Each failure spends one retry. With the budget at 0 the error dialog appears
            // instead, unless the account prompt is up, and the spinner is closed either way, so
            // retries run without it.
            private void retryGetData() {
                if(getActivity()!=null) {
                    if(retryCount>0){
                        retryCount--;
                        loadDevices(false);
                    }else if(!CommentUtils.accountAbnormalShowing){
                        showNetError();
                    }
                    ProgressDialog.dismissDialog();
                }
            }

            /* 服务器维护或错误提示 */
            private void showResultMessage(int resultCode, JSONObject data) {
                // Code 90001 with maintenance true opens the maintenance dialog with msg and the
                // start and end times; 90001 without that flag shows nothing. Every other code
                // toasts msg, and a missing msg only prints the exception.
                try {
                    if(resultCode==90001){
                        boolean isMaintains = data.has("maintenance")?data.getBoolean("maintenance"):false;
                        if(isMaintains){
                            String startTime = "", endTime = "";
                            String mTitle = "";
                            if(data.has("msg")){
                                mTitle = data.getString("msg");
                            }
                            if(data.has("maintenance_info")){
                                JSONObject maintenance_info = data.getJSONObject("maintenance_info");
                                if(maintenance_info.has("start_time")){
                                    startTime = maintenance_info.getString("start_time");
                                }
                                if(maintenance_info.has("end_time")){
                                    endTime = maintenance_info.getString("end_time");
                                }
                                if(maintenance_info.has("timezone")){
                                    maintenance_info.getString("timezone");
                                }
                            }
                            showMaintenanceDialog(mTitle,startTime,endTime);
                        }
                    }else {
                        EUtils.showToastText(getActivity(), data.getString("msg"), Toast.LENGTH_LONG);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /* 检查所有设备的固件 */
    private void checkAllFirmware()
    {
        ReentrantLock lock=new ReentrantLock();
        lock.lock();
        try {
            // Every device is passed to checkFirmwareUpgrade, which decides on its own whether to
            // send a download command.
            if (deviceList == null || deviceList.size() <= 0) {
                return;
            }
            for (int i = 0; i < deviceList.size(); i++) {
                Device device = deviceList.get(i);
                checkFirmwareUpgrade(device);
            }
        }catch (Exception e){
        }finally {
            lock.unlock();
        }
    }

    /* 检测单个设备的固件 */
    private void checkFirmwareUpgrade(Device device)
    {
        // The battery value packs two fields. When the second byte is non-zero the device
        // qualifies whatever the low byte says; when it is zero, the low byte must exceed 20.
        // Example: 0x0050 (80) qualifies, 0x0010 (16) does not, and 0x0110 qualifies.
        int batteryLevel = device.getBatteryLevel();
        boolean isWiredStatus = (batteryLevel >> 8 & 0xFF) == 0;
        int level = batteryLevel & 0xFF;
        boolean hasBattery = !isWiredStatus || level > 20;

        // The device must also have latest 1, status 2, and all three OTA fields filled by
        // onVersionsLoaded.
        if (hasBattery && device.getLatest() == 1 && device.getStatus() == 2 && !TextUtils.isEmpty(device.getFirmwareVer()) && !TextUtils.isEmpty(device.getMcuVer()) && !TextUtils.isEmpty(device.getDownloadURL())) {
            AddCMDUtils.sendOtaDownload(device.getSn(), "firmware", "1.0.0", device.getDownloadURL(),
                    cmdToken, device.getMcuVer(), device.getFirmwareVer());
        }
    }

    /**
     * A count of zero or less clears the text and hides the badge.
     */
    private void refreshFeedbackBadge() {
        mFeedbackRedDot.setText(unreadFeedbackCount > 0 ? unreadFeedbackCount + "" : "");
        mFeedbackRedDot.setVisibility(unreadFeedbackCount > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * The reply also closes the progress dialog; a reply without count leaves the badge unchanged.
     */
    public void loadFeedbackCount(){
        if(getActivity()!=null) {
            RequestManager.Companion.getInstance().getUnreadFeedbackMsgCount(getActivity(), 0, new RequestCallBack() {
                @Override
                public void onResult(int err, @org.jetbrains.annotations.Nullable Object data) {
                    Activity activity = getActivity();
                    if (activity == null) return;
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ProgressDialog.dismissDialog();
                            try {
                                JSONObject jsonObject = (JSONObject) data;
                                unreadFeedbackCount = jsonObject.getInt("count");
                                refreshFeedbackBadge();
                            } catch (Exception e) {

                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Builds a comma-separated list of serials of devices with latest 1. Each serial is prefixed
     * with a comma and the first comma is then removed, so A and C give A,C; with no such device
     * no request is made.
     */
    private void loadOtaInfo() {
        if (deviceList == null || deviceList.size() < 1) return;
        StringBuilder sns = new StringBuilder();
        for (int i = 0; i < deviceList.size(); i++) {

            if(deviceList.get(i).getLatest()==1){
                sns.append(",");
                sns.append(deviceList.get(i).getSn());
            }
        }

        String result = sns.toString();
        if(TextUtils.isEmpty(result))return;
        result = result.replaceFirst(",", "");
        RequestManager.Companion.getInstance().getDeviceOTAInfo(getActivity(), result, (i, o) -> onVersionsLoaded( i, o));
    }

    /**
     * For each device, looks in the app files directory for the user's cloud log for that serial
     * and uploads it under android_cloud, the serial, the current day and a millisecond-stamped
     * name. The local file is left in place.
     */
    final void uploadCloudLogs()
    {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (deviceList != null && deviceList.size() > 0) {
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                        String date = simpleDateFormat.format(new Date(System.currentTimeMillis()));
                        String userPath = getActivity().getFilesDir().getPath() + "/";
                        String sn;
                        String file_suffix = "_cloud_log.txt";
                        String file_name;
                        String due_path;
                        for (Device d : deviceList) {
                            sn = d.getSn();
                            file_name = DoorbellApplication.loginUsername + "_" + sn + file_suffix;
                            File notifyFile = new File(userPath, file_name);
                            if (notifyFile.exists()) {
                                due_path = "android_cloud/" + sn + "/" + date + "/" + DoorbellApplication.loginUsername + "_" + System.currentTimeMillis() + ".txt";
                                new OSSClientUtil(getActivity(), Uri.fromFile(notifyFile)).uploadNotifyLogToOSS(notifyFile, due_path);

                            }
                        }
                    }
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * Uploads every .txt file directly in the app files directory under android_notify, the user
     * and the current day, but only while at least one device is listed. Subdirectories are
     * skipped, and the per-device cloud logs are included because they share the folder and
     * suffix.
     */
    final void uploadNotifyFiles(){
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (deviceList != null && deviceList.size() > 0) {
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                        String date = simpleDateFormat.format(new Date(System.currentTimeMillis()));
                        String userPath = getActivity().getFilesDir().getPath() + "/";
                        String due_path;
                        File file = new File(userPath);
                        if(!file.exists())return;
                        File[] files = file.listFiles();
                        if(files==null||files.length<=0)return;
                        for (File f : files) {
                            if(!f.isDirectory()&&f.getName().endsWith(".txt")) {
                                due_path = "android_notify/" + DoorbellApplication.loginUsername + "/" + date + "/" + f.getName();

                                new OSSClientUtil(getActivity(), Uri.fromFile(f)).uploadNotifyLogToOSS(f, due_path);
                            }

                        }
                    }
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * Sends the dragged order, the serial string from the drag callback, to the server; the
     * spinner closes whatever the result.
     */
    private void sendDeviceCommand(String data) {
        ProgressDialog.showWithMessage(getActivity(), R.string.loading);
        RequestManager.Companion.getInstance().setSortDevices(getActivity(), data, new RequestCallBack() {
            @Override
            public void onResult(int err, @Nullable Object data) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ProgressDialog.dismissDialog();
                    }
                });
            }
        });
    }

    /**
     * At most one dialog at a time, and none when the activity is gone or finishing. An outside
     * tap does not close it, and OK reloads with the spinner. retryCount stays 0 until a success,
     * so a failed reload from this button shows the dialog again after one second.
     */
    private void showNetError() {
        if (netErrorDialog != null && netErrorDialog.isShowing()) return;
        if (getActivity() == null || getActivity().isFinishing()) return;
        netErrorDialog = new AlertDialog.Builder(getActivity()).create();
        netErrorDialog.setTitle(R.string.net_error);
        netErrorDialog.setButton(AlertDialog.BUTTON_POSITIVE,
                getString(R.string.OK), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        loadDevices(true);
                        netErrorDialog.dismiss();
                    }
                });
        netErrorDialog.setCanceledOnTouchOutside(false);
        netErrorDialog.show();
    }

    /**
     * The main device is selectedDevice, set by loadAssociations when the dialog opened. On
     * failure the server's msg is toasted when present, otherwise a generic failure text.
     */
    private void bindAssociation(String udid,String assodeviceSn){
        ProgressDialog.showWithMessage(getActivity(), R.string.loading);
        RequestManager.Companion.getInstance().associationDevice(getActivity(), selectedDevice.getSn(),udid,assodeviceSn, new RequestCallBack() {
            @Override
            public void onResult(int err, @Nullable Object data) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (err == 0) {
                                EUtils.showToastRes(getContext(), R.string.device_set_success, Toast.LENGTH_SHORT);
                            } else {
                                JSONObject jsonObject = (JSONObject) data;
                                if(jsonObject.has("msg")) {
                                    EUtils.showToastText(getContext(), jsonObject.getString("msg"), Toast.LENGTH_SHORT);
                                }else {
                                    EUtils.showToastRes(getContext(), R.string.device_set_failed, Toast.LENGTH_SHORT);
                                }
                            }
                        }catch (JSONException e){
                            EUtils.showToastRes(getContext(), R.string.device_set_failed, Toast.LENGTH_SHORT);
                        }
                        ProgressDialog.dismissDialog();
                    }
                });
            }
        });

    }

    /**
     * Fills the dialog with candidate devices; is_bind 1 checks an entry and adds its serial to
     * boundSns. An error, missing content or an empty array shows the empty state, and a bound
     * candidate without device_sn adds an empty serial.
     */
    private void loadAssociations(DialogDingDong dialog,Device device){
        selectedDevice = device;
        ProgressDialog.showWithMessage(getActivity(), R.string.loading);
        RequestManager.Companion.getInstance().getAssociatonDeviceList(getActivity(), device.getSn(), new RequestCallBack() {
            @Override
            public void onResult(int err, @Nullable Object data) {
                try {
                    if(err==0){
                        JSONObject jsonObject = (JSONObject) data;
                        boundSns.clear();
                        if(jsonObject.has("content")){
                            JSONArray jsonArray = jsonObject.getJSONArray("content");
                            if(jsonArray!=null&&jsonArray.length()>0){
                                List<AssociationDevice> associationDeviceList = new ArrayList<>();
                                for(int i=0;i<jsonArray.length();i++){
                                    JSONObject itemObject = jsonArray.getJSONObject(i);
                                    String deviceSn = "";
                                    AssociationDevice associationDevice = new AssociationDevice();
                                    if(itemObject.has("device_sn")){
                                        deviceSn = itemObject.getString("device_sn");
                                        associationDevice.setDeviceSn(deviceSn);
                                    }
                                    if(itemObject.has("name")){
                                        associationDevice.setName(itemObject.getString("name"));
                                    }
                                    if(itemObject.has("image")){
                                        associationDevice.setMenuImg(itemObject.getString("image"));
                                    }
                                    //是否绑定
                                    if(itemObject.has("is_bind")){
                                        boolean isBind = itemObject.getInt("is_bind") == 1;
                                        associationDevice.setChecked(isBind);
                                        if(isBind)boundSns.add(deviceSn);
                                    }
                                    associationDeviceList.add(associationDevice);
                                }
                                dialog.setDevices(associationDeviceList,boundSns);
                            }else {
                                dialog.showEmpty();
                            }
                        }else {
                            dialog.showEmpty();
                        }

                    }else dialog.showEmpty();
                } catch (JSONException e) {
                    dialog.showEmpty();
                }
                ProgressDialog.dismissDialog();
            }
        });
    }

    /**
     * Handles a set-property reply relayed from a device. Replies with cmd set-property and
     * properties close the spinner, and only a success for an owned, listed device goes further.
     * The first ring_volume property wins: properties are queried again, and the volume is saved
     * locally, sent to the server and written into the list. A reply without err_no is dropped by
     * the catch.
     */
    private void handleSetPropertyResult(String result){
        if(TextUtils.isEmpty(result)){
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(result);
            int errNo = jsonObject.getInt("err_no");
            if (!jsonObject.has("cmd") || !jsonObject.has("properties") || !jsonObject.get("cmd").equals("set-property")) return;
            ProgressDialog.dismissDialog();
            if (errNo != 0) return;
            Device device = new Device();
            String udid = jsonObject.getString("udid");
            device.setSn(udid);
            if (deviceList.indexOf(device) < 0) return;
            if (!deviceList.get(deviceList.indexOf(device)).isOwner()) return;

            boolean isChange = false;
            int ringVolume = 0;
            try {
                JSONArray jsonArray = jsonObject.getJSONArray("properties");
                if (jsonArray != null && jsonArray.length() > 0) {
                    for (int k = 0; k < jsonArray.length(); k++) {
                        JSONObject properties = jsonArray.getJSONObject(k);
                        if (properties.has("category") && properties.has("value") && properties.getString("category").equals("ring_volume")) {
                            isChange = true;
                            ringVolume = properties.getInt("value");
                            break;
                        }
                    }
                }
            } catch (Exception e) {

            }
            if (isChange) {
                AddCMDUtils.queryDeviceProperties(udid);
                PlayJSONAndObject.saveRingVolume(getActivity(), udid, ringVolume);
                RequestManager.Companion.getInstance().updateDeviceVolume(getActivity(), udid, "" + ringVolume);
                // After a parse DoorbellApplication.devices is deviceList itself, so both writes
                // reach the same Device.
                DoorbellApplication.devices.get(DoorbellApplication.devices.indexOf(device)).setRingVolume(ringVolume);
                deviceList.get(deviceList.indexOf(device)).setRingVolume(ringVolume);
            }
        } catch (JSONException e) {
        }
    }

    @Override
    public void onDeviceClick(Device device) {
    }

    /**
     * Opens the battery warning dialog; an outside tap closes it.
     */
    @Override
    public void onBatteryWarnClick() {
        Dialog warnDialog = new DialogBatteryWarn(getActivity());
        warnDialog.setCanceledOnTouchOutside(true);
        warnDialog.show();
    }

    /**
     * Collapses the pull-down header and stops it from taking touches for the length of the drag;
     * onDragFinished turns touches back on.
     */
    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        if(dragEnabled) {
            itemTouchHelper.startDrag(viewHolder);
            VibratorUtil.vibrate2(getActivity(), 10L);
        }
        mSlidingDownLayout.collapseHeader();
        mSlidingDownLayout.setDispatchTouchAble(false);
    }

    /**
     * The new order goes to the server only when dragging is enabled; header touches are restored
     * either way.
     */
    @Override
    public void onDragFinished(String sortSns) {
        if(dragEnabled) {
            sendDeviceCommand(sortSns);
        }
        mSlidingDownLayout.setDispatchTouchAble(true);
    }

    /**
     * dingDongDialog is assigned before the association request starts, which associationCallback
     * needs when the user picks an action.
     */
    @Override
    public void onDingDongClick(Device device) {//点击DingDong
        dingDongDialog = new DialogDingDong(getActivity(),device,associationCallback);
        dingDongDialog.setCanceledOnTouchOutside(true);
        dingDongDialog.show();
        loadAssociations(dingDongDialog,device);
    }

    /**
     * Registers DeviceChangeReceiver on the host activity for every action its onReceive compares
     * against.
     */
    public void registerDeviceReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(DoorbellApplication.deviceStateAction);
        filter.addAction(DoorbellApplication.devicesChangeAction);
        filter.addAction(DoorbellApplication.transferDeviceAction);
        filter.addAction(DoorbellApplication.renameDeviceAction);
        filter.addAction(DoorbellApplication.updateBatteryLevelAction);
        filter.addAction(DoorbellApplication.deleteDeviceAction);
        filter.addAction("ACTION_SET_NOTIFICATION");
        filter.addAction("ACTION_DEVICE_HAS_BEEN_DELETED");
        filter.addAction("ACTION_DEVICE_SHARED_TO_YOU_BY_EMAIL");
        filter.addAction(DoorbellApplication.upgradeSuccessAction);
        filter.addAction("ACTION_CMD_SOCKET_CONNECT_SUCCESS");
        filter.addAction("ACTION_CMD_SOCKET_CONNECT_FAIL");
        filter.addAction(DoorbellApplication.qrKeyToDoorbellResAction);
        filter.addAction("TO_UPDATE_DEVICES_LIST");
        filter.addAction(Devices.notificationAction);
        filter.addAction("ACTION_NEW_UPGRADE_APP");
        filter.addAction(DoorbellApplication.historicalListAction);
        filter.addAction(DoorbellApplication.updateDeviceInfoAction);
        filter.addAction(DoorbellApplication.changeTimeZoneAction);
        filter.addAction(DoorbellApplication.upgradeProgressAction);
        filter.addAction("ACTION_UPDATE_DEVICES_LIST_AFTER_BUY");
        filter.addAction("ACTION_UPDATE_DEVICES_LIST_AFTER_P2P");
        filter.addAction("ACTION_PURCHASE_UPDATE");
        filter.addAction(DoorbellApplication.updateDndModeAction);
        filter.addAction("action_refresh_unread_count");
        filter.addAction("TO_GET_UNREAD_CUSTOMER_SERVICE_MSG");
        filter.addAction("action_refresh_unread_count_feedback");
        filter.addAction(DoorbellApplication.updatePromotionSwitchAction);

        filter.addAction(DoorbellApplication.setPropertyAction);
        filter.addAction(DoorbellApplication.updateDeviceLedStatusAction);
        filter.addAction(DoorbellApplication.getUpdateDeviceLedStatusAction);
        filter.addAction(DoorbellApplication.setPropertyFromDeviceAction);

        filter.addAction("DEVICE_REPORT_HISTORY");

        filter.addAction("ACTION_REFRESH_ADVERTISE_UNREAD_COUNT");

        filter.addAction("q80_update_device_info");


        // The receiver is registered as not exported on every API level.
        // onDestroy unregisters it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requireActivity().registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            ContextCompat.registerReceiver(requireActivity(), receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        }
    }

    /**
     * Returns 1 when the package manager finds the fixed package name checked here and 0
     * otherwise.
     */
    public int isAmazonInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.amazon.mShop.android.shopping", 0);
            return 1;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * OK opens the store page for packetName. isForce 1 adds no cancel button and makes the dialog
     * uncancellable, so OK is the only way out.
     */
    void showOpenAppDialog(String content,String packetName,int isForce){
        final AlertDialog mNewDialog = new AlertDialog.Builder(requireActivity()).create();
        mNewDialog.setMessage(content);
        mNewDialog.setButton(AlertDialog.BUTTON_POSITIVE,
                getString(R.string.OK), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        DoorbellApplication.openMarketPage(packetName, requireActivity());
                        mNewDialog.dismiss();
                    }
                });
        if(isForce == 1){
            mNewDialog.setCanceledOnTouchOutside(false);
            mNewDialog.setCancelable(false);
        }else {
            mNewDialog.setButton(AlertDialog.BUTTON_NEGATIVE,
                    getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            mNewDialog.dismiss();
                        }
                    });
        }
        mNewDialog.show();
    }

    /**
     * Requires the host activity to be a BaseActivity, which owns the dialog.
     */
    public void showMaintenanceDialog(String title,String startTime,String endTime){
        ((BaseActivity) getActivity()).showMaintenanceDialog(title,startTime,endTime);
    }

    /**
     * Requests unread badges for all devices in one comma-separated query. A non-empty reply
     * replaces unReadInfos. Each badge array fills four slots and their sum becomes the count, so
     * [1,0,2,0] gives 3.
     */
    private void loadUnreadInfo() {
        if(deviceList!=null&&deviceList.size()>0&&getActivity()!=null) {
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < deviceList.size(); i++) {
                if (i > 0) stringBuffer.append(",");
                stringBuffer.append(deviceList.get(i).getSn());
            }

            String sns = stringBuffer.toString();
            RequestManager.Companion.getInstance().getUnReadCountForSN(getActivity(), sns, new RequestCallBack() {
                @Override
                public void onResult(int err, @org.jetbrains.annotations.Nullable Object data) {
                    if (data != null) {
                        JSONArray jsonArray = (JSONArray) data;
                        if (jsonArray.length() > 0) {
                            unReadInfos.clear();
                            for (int j = 0; j < jsonArray.length(); j++) {
                                try {
                                    JSONObject object = (JSONObject) jsonArray.get(j);
                                    if (object.has("device_sn")) {
                                        String deviceSn = object.getString("device_sn");
                                        if (!TextUtils.isEmpty(deviceSn)) {
                                            UnReadInfo unReadInfo = new UnReadInfo();
                                            unReadInfo.setDeviceSN(deviceSn);
                                            if (object.has("badge")) {
                                                JSONArray badgeList = object.getJSONArray("badge");
                                                if (badgeList.length() > 0) {
                                                    // Four slots, one per message tab; the receiver
                                                    // indexes the same array with the broadcast's screen
                                                    // value.
                                                    int[] badgesCount = new int[4];
                                                    int counts = 0;
                                                    for (int i = 0; i < badgeList.length(); i++) {
                                                        badgesCount[i] = badgeList.getInt(i);
                                                        counts += badgesCount[i];
                                                    }
                                                    unReadInfo.setCount(counts);
                                                    unReadInfo.setBadgeCount(badgesCount);
                                                }
                                            }
                                            unReadInfos.add(unReadInfo);
                                        }

                                    }
                                } catch (JSONException e) {

                                }
                            }

                            updateUnreadCounts();
                        }
                    }
                }
            });
        }
    }

    /**
     * Copies counts from unReadInfos onto devices whose serial appears there; devices without an
     * entry keep their current counts. Then the total badge is refreshed and every adapter row is
     * redrawn on the UI thread.
     */
    public void updateUnreadCounts() {
        unReadTotal = 0;
        if (unReadInfos == null || deviceList == null || deviceList.size() <= 0) {
            return;
        }

        try {
            for (int i = 0; i < deviceList.size(); i++) {
                UnReadInfo info = new UnReadInfo();
                info.setDeviceSN(deviceList.get(i).getSn());
                int pos = unReadInfos.indexOf(info);
                if(pos>-1) {
                    unReadTotal+=unReadInfos.get(pos).getCount();
                    deviceList.get(i).setUnReadCount(unReadInfos.get(pos).getCount());
                    deviceList.get(i).setUnReadCountArray(unReadInfos.get(pos).getBadgeCount());
                }
            }

            if(getActivity()!=null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateUnreadTotal();
                        // The range from 0 over getItemCount covers the header as well as every
                        // device row.
                        deviceAdapter.notifyItemRangeChanged(0, deviceAdapter.getItemCount(), "refreshItemAtView");
                    }
                });
            }
        } catch (Exception e) {

        }
    }

    /**
     * Sums getUnReadCount over all devices, which also includes the increments made by broadcasts,
     * and shows the result on the host activity's badge from the UI thread.
     */
    public void updateUnreadTotal() {
        unReadTotal = 0;
        if (unReadInfos != null && deviceList != null && deviceList.size() > 0) {
            try {
                for (int i = 0; i < deviceList.size(); i++) {
                    unReadTotal = unReadTotal + deviceList.get(i).getUnReadCount();
                }
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setUnreadBadge(unReadTotal);
                        }
                    });

                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * The text shrinks from 11 sp to 9 sp once the total reaches 10: 9 is drawn at 11 sp and 10 at
     * 9 sp. Each non-zero update starts a new pulse.
     */
    private void setUnreadBadge(int total) {
        if (total > 0) {
            if(total < 10){
                Devices.unreadBadgeView.setTextSize(TypedValue.COMPLEX_UNIT_SP,11);
            }else{
                Devices.unreadBadgeView.setTextSize(TypedValue.COMPLEX_UNIT_SP,9);
            }
            ObjectAnimator fadeAnimator = createFadeAnimator(Devices.unreadBadgeView);
            Devices.unreadBadgeView.setText("" + total);
            Devices.unreadBadgeView.setVisibility(View.VISIBLE);
            fadeAnimator.start();
        } else {
            Devices.unreadBadgeView.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the add-device screen in scan-registration mode.
     */
    @OnClick(R.id.item_device_add)
    void addDevice() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), AddDevicesByAr.class);
        intent.putExtra(DoorbellApplication.apModeFromType,DoorbellApplication.apModeFromRegisterByScan);
        startActivity(intent);
    }

    /**
     * With online chat on (activeUserId 1), online feedback opens and the badge is cleared at
     * once; otherwise the plain feedback form opens and the badge stays.
     */
    @OnClick(R.id.btn_feedback)
    void goFeedback() {
        if(DoorbellApplication.activeUserId==1) {
            startActivity(new Intent(getActivity(), FeedbackOnline.class));
            if (unreadFeedbackCount > 0) {
                unreadFeedbackCount = 0;
                refreshFeedbackBadge();
            }
        }else {
            startActivity(new Intent(getActivity(), FeedbackActivity.class));
        }
    }

    /**
     * ButterKnife binding must come before setupViews, which uses the bound views.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.frag_main_device_list, null);
        ButterKnife.bind(this, view);
        setupViews();
        return view;
    }

    /**
     * While the host activity is recreating, nothing is torn down and the connections stay up.
     * Otherwise, when a receiver exists, it is unregistered and the P2P session, command socket
     * and notification channel are closed. The media cache folder is deleted whenever the recreate
     * check passes.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.error("JJJJJJJJ", "List onDestroy");
        if(Devices.isRecreating)return;
        if (receiver != null){
            Activity act = getActivity();
            if (act != null) act.unregisterReceiver(receiver);
            P2PSession.getInstance(getActivity()).logoutP2P();
            CMDCommunication.getInstance().disconnect();
            NotificationCommunication.getInstance().close();
        }

        CommentUtils.deleteFiles(CommentUtils.getCachePath(DoorbellApplication.getInstance()) + DoorBellConfig.bellCacheDir, true);
    }

    /**
     * A pending sync flag hands the list to the presenter once. When ads are on and onStop marked
     * a refresh, refreshAds chooses between reshowing and refetching; the flag stays set when only
     * an existing ad is reshown, so every later resume repeats this.
     */
    @Override
    public void onResume() {
        super.onResume();
        LogUtil.error("JJJJJJJJ", "List onResume");
        if (DoorbellApplication.pendingDeviceSync && deviceList != null && deviceList.size() > 0){
            DoorbellApplication.pendingDeviceSync = false;
            presenter.updateDevices(getActivity(), deviceList);
        }
        if(resumeAdPending&&homeAdEnabled){
            refreshAds();
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if(isAdded()){
                        if(lastVisiblePosition>=0&&lastVisiblePosition<=2)mRecyclerView.scrollToPosition(0);
                        LogUtil.error("JJJJJJJJ","返回首页播放广告："+backAdInterval+"   "+isAdded());
                    }
                }
            });
        }
    }

    @Override
    public void onPause(){
        super.onPause();
        LogUtil.error("JJJJJJJJ", "List onPause");
    }

    @Override
    public void onStart(){
        super.onStart();
    }

    /**
     * Every callback on handler is dropped here, including pending retries, heartbeats and delayed
     * spinner closes; ad display posts use their own main-looper handlers and are not affected.
     */
    @Override
    public void onStop(){
        super.onStop();
        LogUtil.error("JJJJJJJJ", "List onStop");
        handler.removeCallbacksAndMessages(null);

        // With ads on, the ad is hidden and the banner page shown again, and onResume is told to
        // refresh.
        if(homeAdEnabled){
            resumeAdPending = true;
            if(hasFamilyBanner){
                if(familyHeaderBinding!=null){
                    familyHeaderBinding.adsCloseImage.setVisibility(View.GONE);
                    familyHeaderBinding.nativeAdLayout.setVisibility(View.GONE);
                    if(hasFamilyBanner)familyHeaderBinding.webView.setVisibility(View.VISIBLE);
                }
            }
        }

    }

    /* 回到首页时显示广告 */
    private void refreshAds() {
        // Within displayAdInterval seconds of the last fetch, the held ad is shown again after
        // backAdInterval, preferring the shared one; with no ad held nothing happens. Past the
        // interval the flag is cleared and either a full loadAds runs, the shared ad is shown, or
        // a new one is loaded, each no earlier than backAdInterval after the request. Example: a
        // 1000 ms load with 3000 ms back delay shows 2000 ms later.
        if(!isAdded())return;
        long nowTime = System.currentTimeMillis()/1000;
        lastAdsOpenTime = PreferencesUtils.getLong(requireActivity(), "LAST_OPEN_ADS_TIME", Long.valueOf(0L));
        if(nowTime-lastAdsOpenTime<displayAdInterval){
            LogUtil.error("JJJJJJ","获取广告没到时间2:"+(nowTime-lastAdsOpenTime));
            if(nativeAd==null&&DoorbellApplication.nativeAd==null)return;
            if(hasFamilyBanner&&familyHeaderBinding!=null){
                familyHeaderBinding.adsCloseImage.setVisibility(View.GONE);
                familyHeaderBinding.webView.setVisibility(View.VISIBLE);
                familyHeaderBinding.nativeAdLayout.setVisibility(View.GONE);
            }
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {//广告未到期，显示已有的广告
                @Override
                public void run() {
                    if(isAdded()){
                        if(DoorbellApplication.nativeAd!=null) {
                            showNativeAd(DoorbellApplication.nativeAd);
                        }else if(nativeAd!=null){
                            showNativeAd(nativeAd);
                        }
                        if(lastVisiblePosition>=0&&lastVisiblePosition<=2)mRecyclerView.scrollToPosition(0);
                    }
                }
            },backAdInterval);
            return;}
        resumeAdPending = false;
        if(hasFamilyBanner&&familyHeaderBinding!=null){
            familyHeaderBinding.adsCloseImage.setVisibility(View.GONE);
            familyHeaderBinding.webView.setVisibility(View.VISIBLE);
            familyHeaderBinding.nativeAdLayout.setVisibility(View.GONE);
        }
        //到时间了，重新获取广告对象
        adRequestTime = System.currentTimeMillis();
        LogUtil.error("JJJJJJ", "开始重新获取新的广告对象");
        if(consentManager==null){
            loadAds();
        }else{
            // adRequestTime was set just above, so afterLoadTime is close to zero and the shared
            // ad is posted with nearly the full backAdInterval.
            if(DoorbellApplication.nativeAd!=null){
                adPending = false;
                adClosed = false;
                long afterLoadTime = System.currentTimeMillis()-adRequestTime;
                int delay = backAdInterval;
                if(afterLoadTime>=delay){
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if(isAdded()){
                                showNativeAd(DoorbellApplication.nativeAd);
                                if(lastVisiblePosition>=0&&lastVisiblePosition<=2)mRecyclerView.scrollToPosition(0);
                            }
                        }
                    });
                }else{
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if(isAdded()){
                                showNativeAd(DoorbellApplication.nativeAd);
                                if(lastVisiblePosition>=0&&lastVisiblePosition<=2)mRecyclerView.scrollToPosition(0);
                            }
                        }
                    },delay-afterLoadTime);
                }
                long openTime = System.currentTimeMillis()/1000;
                PreferencesUtils.putLong2(requireActivity(),"LAST_OPEN_ADS_TIME",openTime);
            }else {
                consentManager.loadNativeAd(new GoogleMobileAdsConsentManager.PresenterCallback() {
                    @Override
                    public void onReady() {

                    }

                    @Override
                    public void onFailed(String message) {
                        LogUtil.error("JJJJJJ", "获取广告对象失败:"+message);
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                if(isAdded()){
                                    if(DoorbellApplication.nativeAd!=null) {
                                        showNativeAd(DoorbellApplication.nativeAd);
                                    }else if(nativeAd!=null){
                                        showNativeAd(nativeAd);
                                    }
                                }
                            }
                        });
                    }

                    @Override
                    public void onNativeAdLoaded(UnifiedNativeAd nativeAd) {
                        LogUtil.error("JJJJJJ", "获取到广告对象");
                        // Stored in the shared field, which showNativeAd clears after display.
                        DoorbellApplication.nativeAd = nativeAd;
                        adPending = false;
                        adClosed = false;
                        long afterLoadTime = System.currentTimeMillis()-adRequestTime;
                        int delay = backAdInterval;
                        if(afterLoadTime>=delay){
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    if(isAdded()){
                                        showNativeAd(nativeAd);
                                        if(lastVisiblePosition>=0&&lastVisiblePosition<=2)mRecyclerView.scrollToPosition(0);
                                    }
                                }
                            });
                        }else{
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if(isAdded()){
                                        showNativeAd(nativeAd);
                                        if(lastVisiblePosition>=0&&lastVisiblePosition<=2)mRecyclerView.scrollToPosition(0);
                                    }
                                }
                            },delay-afterLoadTime);
                        }
                        long openTime = System.currentTimeMillis()/1000;
                        PreferencesUtils.putLong2(requireActivity(),"LAST_OPEN_ADS_TIME",openTime);
                    }
                });
            }
        }
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    /**
     * Applies app broadcasts to the in-memory list. Status, battery, storage, LED, upgrade and
     * unread updates patch the matching Device by serial and redraw its row, while list-changing
     * events reload from the server. Lookups build a Device holding only the serial and search
     * with indexOf or contains. Any exception inside onReceive is caught and logged, so a
     * malformed intent drops only that broadcast.
     */
    private class DeviceChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (intent.getAction().equals(DoorbellApplication.deviceStateAction)) {
                    // Every state update hides the shared network error view before anything else
                    // is checked.
                    if(Devices.netErrorView.getVisibility()==View.VISIBLE){
                        Devices.netErrorView.setVisibility(View.GONE);
                    }
                    ArrayList<Device> devices = intent.getParcelableArrayListExtra("devices");
                    String cmd = intent.getStringExtra("cmd");
                    if (devices == null || devices.size() <= 0 || deviceList == null || deviceList.size() <= 0) {
                        return;
                    }
                    for (int i = 0; i < devices.size(); i++) {
                        Device d = devices.get(i);
                        for (int j = 0; j < deviceList.size(); j++) {
                            if (deviceList.get(j).getSn().equals(d.getSn())) {
                                int newStatus = d.getStatus();
                                int newMode = d.getMode();
                                int oldStatus = deviceList.get(j).getStatus();
                                int oldMode = deviceList.get(j).getMode();
                                // Only a change of status or mode redraws the row; a
                                // device-heartbeat command also marks the device initialised with
                                // init 1.
                                if(newStatus!=oldStatus||newMode!=oldMode) {
                                    deviceList.get(j).setStatus(d.getStatus());
                                    deviceList.get(j).setMode(d.getMode());

                                    if("device-heartbeat".equals(cmd)){
                                        deviceList.get(j).setInit(1);
                                    }

                                    notifyDeviceChanged(j);
                                }
                            }
                        }
                    }

                    // After the updates, every listed device still at status -1 is set to 0 and
                    // redrawn, not only the devices in this broadcast.
                    for(int i = 0;i<deviceList.size();i++){
                        if(deviceList.get(i).getStatus()==-1){
                            deviceList.get(i).setStatus(0);

                            notifyDeviceChanged(i);
                        }
                    }
                } else if (DoorbellApplication.devicesChangeAction.equals(intent.getAction())
                        || DoorbellApplication.deleteDeviceAction.equals(intent.getAction())
                        || DoorbellApplication.transferDeviceAction.equals(intent.getAction())
                        || DoorbellApplication.renameDeviceAction.equals(intent.getAction())
                        || "ACTION_DEVICE_SHARED_TO_YOU_BY_EMAIL".equals(intent.getAction())
                        || "TO_UPDATE_DEVICES_LIST".equals(intent.getAction())) {
                    // List-changing events reload without the spinner.
                    needRefresh = true;
                    loadDevices(false);
                } else if ("ACTION_UPDATE_DEVICES_LIST_AFTER_BUY".equals(intent.getAction())) {
                    needRefresh = true;
                    loadDevices(false);
                } else if ("ACTION_UPDATE_DEVICES_LIST_AFTER_P2P".equals(intent.getAction())) {
                    // After P2P setup the next load applies the full server config again, which
                    // reconnects the command socket and P2P session; adLayoutApplied is set so
                    // that load does not size the ad slot and request another ad.
                    needRefresh = false;
                    adLayoutApplied = true;
                    serverConfigLoaded = false;
                    loadDevices(false);
                } else if ("ACTION_PURCHASE_UPDATE".equals(intent.getAction())) {
                    String data = intent.getStringExtra("purchase_data");
                    LogUtil.error("订阅","收到传递的信息："+data);
                    if(data!=null){
                        // hasProgress is true here, so the spinner close is posted to the UI
                        // thread before parsing.
                        handleHomeData(data,true);
                    }
                } else if (DoorbellApplication.qrKeyToDoorbellResAction.equals(intent.getAction())) {
                    // The stored PIR, PIR duration and property keys for that serial are removed
                    // before the quiet reload.
                    if(intent.hasExtra("udid")) {
                        String udid = intent.getStringExtra("udid");
                        PreferencesUtils.remove2(getActivity(), "DEVICE_PIR_" + udid);
                        PreferencesUtils.remove2(getActivity(), "DEVICE_PROPERTIES_FROM_HTTP_" + udid);
                        PreferencesUtils.remove2(getActivity(), "DEVICE_PROPERTIES_" + udid);
                        PreferencesUtils.remove2(getActivity(), "DEVICE_PIR_DURATION_" + udid);
                    }
                    needRefresh = true;
                    loadDevices(false);
                } else if (DoorbellApplication.upgradeSuccessAction.equals(intent.getAction())) {
                    if(intent.hasExtra("udid")){
                        String sn = intent.getStringExtra("udid");
                        if(deviceList!=null&&deviceList.size()>0&&!TextUtils.isEmpty(sn)){
                            Device device = new Device();
                            device.setSn(sn);
                            int pos = deviceList.indexOf(device);
                            if(pos>=0){
                                // On success, the target versions become the current ones when
                                // both are known; the targets are cleared and latest set to 0, so
                                // loadOtaInfo and checkFirmwareUpgrade skip the device until the
                                // server marks it again.
                                if(!TextUtils.isEmpty(deviceList.get(deviceList.indexOf(device)).getMcuVer()) && !TextUtils.isEmpty(deviceList.get(deviceList.indexOf(device)).getFirmwareVer())) {
                                    deviceList.get(deviceList.indexOf(device)).setCurrentMCUVer(deviceList.get(deviceList.indexOf(device)).getMcuVer());
                                    deviceList.get(deviceList.indexOf(device)).setCurrentFirmwareVer(deviceList.get(deviceList.indexOf(device)).getFirmwareVer());
                                }
                                deviceList.get(deviceList.indexOf(device)).setFirmwareVer("");
                                deviceList.get(deviceList.indexOf(device)).setMcuVer("");
                                deviceList.get(deviceList.indexOf(device)).setLatest(0);

                                notifyDeviceChanged(pos);
                            }
                        }
                    }
                } else if ("ACTION_DEVICE_HAS_BEEN_DELETED".equals(intent.getAction())) {
                    needRefresh = true;
                    String udid = intent.getStringExtra("udid");
                    PreferencesUtils.remove2(getActivity(), "DEVICE_PIR_" + udid);
                    PreferencesUtils.remove2(getActivity(), "DEVICE_PROPERTIES_FROM_HTTP_" + udid);
                    PreferencesUtils.remove2(getActivity(), "DEVICE_PROPERTIES_" + udid);
                    PreferencesUtils.remove2(getActivity(), "DEVICE_PIR_DURATION_" + udid);
                    // The stored keys above are removed even when this duplicate check ends the
                    // broadcast.
                    if (!TextUtils.isEmpty(lastDeletedSn) && !TextUtils.isEmpty(udid) && lastDeletedSn.equals(udid)) {
                        return;
                    }

                    lastDeletedSn = "";
                    if (TextUtils.isEmpty(udid) || deviceList == null || deviceList.size() <= 0)
                        return;

                    Device device = new Device();
                    device.setSn(udid);
                    // Only a device still in the list triggers anything. When the host screen is
                    // in front, a dialog titled with the device's name waits for OK and then
                    // reloads with the spinner; otherwise the list reloads quietly.
                    if (deviceList.contains(device)) {
                        Activity act = ActManager.getInstance().currentActivity();
                        if (act != null && act instanceof Devices) {

                            AlertDialog mDialog = new AlertDialog.Builder(act).create();
                            String mDeviceName = "";
                            if (DoorbellApplication.devices != null && DoorbellApplication.devices.size() > 0) {
                                int idx = DoorbellApplication.devices.indexOf(device);
                                if (idx >= 0) {
                                    mDeviceName = DoorbellApplication.devices.get(idx).getName();
                                }
                            }
                            mDialog.setTitle(getResources().getString(R.string.dev_manager_remove) + mDeviceName);
                            mDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.OK), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    mDialog.dismiss();
                                    loadDevices(true);
                                }
                            });
                            mDialog.setCanceledOnTouchOutside(false);
                            mDialog.show();
                        } else {
                            loadDevices(false);
                        }
                    }
                } else if (DoorbellApplication.updateBatteryLevelAction.equals(intent.getAction())) {
                    // The first device with the serial gets the level and, when both extras are
                    // present, the storage sizes. A missing battery_level extra becomes 0 but
                    // still counts as having data.
                    int level = intent.getIntExtra("battery_level", 0);
                    String udid = intent.getStringExtra("udid");
                    if (deviceList == null || deviceList.size() <= 0) return;
                    for (int i = 0; i < deviceList.size(); i++) {
                        Device dv = deviceList.get(i);
                        if (!TextUtils.isEmpty(dv.getSn()) && !TextUtils.isEmpty(udid) && dv.getSn().equals(udid)) {
                            dv.setBatteryLevel(level);
                            dv.setHasBatteryLevelData(true);
                            if (intent.hasExtra("tf_volume") && intent.hasExtra("tf_free_space")) {
                                int TFVolume = intent.getIntExtra("tf_volume", 0);
                                int TFFreeSpace = intent.getIntExtra("tf_free_space", 0);
                                LogUtil.debug("<<<<:", "tfTotal=" + TFVolume + "_f_free_space=" + TFFreeSpace);
                                deviceList.get(i).setSdSize(TFVolume);
                                deviceList.get(i).setSdFreeSize(TFFreeSpace);
                            }

                            notifyDeviceChanged(i);
                            break;
                        }
                    }
                } else if ("ACTION_SET_NOTIFICATION".equals(intent.getAction())) {
                    try {
                        String sn = intent.getStringExtra("sn");
                        int notificationType = intent.getIntExtra("notification", 0);

                        Device temp = new Device();
                        temp.setSn(sn);

                        // A serial missing from either list makes indexOf return -1 and get throw;
                        // the surrounding catch drops the update.
                        deviceList.get(deviceList.indexOf(temp)).setNotification(notificationType);

                        DoorbellApplication.devices.get(DoorbellApplication.devices.indexOf(temp)).setNotification(notificationType);
                    } catch (Exception e) {
                    }
                } else if (Devices.notificationAction.equals(intent.getAction())) {
                    LogUtil.info("<<<:", "收到通知");
                } else if ("ACTION_CMD_SOCKET_CONNECT_SUCCESS".equals(intent.getAction())) {
                    if(netErrorDialog!=null&&netErrorDialog.isShowing()){
                        netErrorDialog.dismiss();
                    }
                    try {
                        Dialog dialog = CommentUtils.tipDialog;
                        if (dialog != null && dialog.isShowing()) {
                            CommentUtils.tipDialog.dismiss();
                        }
                        Devices.netErrorView.setVisibility(View.GONE);
                    } catch (Exception e) {
                    }
                } else if ("ACTION_CMD_SOCKET_CONNECT_FAIL".equals(intent.getAction())) {
                    Devices.netErrorView.setVisibility(View.VISIBLE);
                } else if ("ACTION_NEW_UPGRADE_APP".equals(intent.getAction())) {
                    EUtils.showToastRes(getActivity(), R.string.app_need_upgrade, Toast.LENGTH_LONG);
                }else if (DoorbellApplication.historicalListAction.equals(intent.getAction())) {
                    String sn = intent.getStringExtra("sn");
                    if(deviceList!=null&&deviceList.size()>0&&!TextUtils.isEmpty(sn)){
                        Device device = new Device();
                        device.setSn(sn);
                        int pos = deviceList.indexOf(device);
                        if(pos>-1){
                            // Opening the history clears that device's unread event count.
                            deviceList.get(deviceList.indexOf(device)).setUnReadEventsCount(0);

                            notifyDeviceChanged(deviceList.indexOf(device));
                        }
                    }
                } else if (DoorbellApplication.updateDeviceInfoAction.equals(intent.getAction())) {//更新SD卡存储
                    String sn = intent.getStringExtra("sn");
                    if(deviceList!=null&&deviceList.size()>0&&!TextUtils.isEmpty(sn)){
                        Device device = new Device();
                        device.setSn(sn);
                        int pos = deviceList.indexOf(device);
                        if(pos>-1){
                            // SD sizes are read from the locally saved device info, not from the
                            // intent; without saved info nothing changes.
                            DeviceInfo deviceInfo = PlayJSONAndObject.getDeviceInfo(getActivity(), sn);
                            if (deviceInfo != null){
                                deviceList.get(deviceList.indexOf(device)).setSdSize(deviceInfo.getTFVolume());
                                deviceList.get(deviceList.indexOf(device)).setSdFreeSize(deviceInfo.getTFFreeSpace());

                                notifyDeviceChanged(deviceList.indexOf(device));
                            }
                        }
                    }
                }else if(DoorbellApplication.changeTimeZoneAction.equals(intent.getAction())) {
                    String timezone = intent.getStringExtra("timezone");
                    String sn = intent.getStringExtra("sn");
                    if (!TextUtils.isEmpty(timezone) && !TextUtils.isEmpty(sn)) {
                        if (deviceList != null && deviceList.size() > 0) {
                            Device d = new Device();
                            d.setSn(sn);
                            if (deviceList.contains(d)) {
                                // A timezone change updates the model without redrawing the row.
                                deviceList.get(deviceList.indexOf(d)).setTimezone(timezone);
                            }
                        }
                    }
                } else if (DoorbellApplication.upgradeProgressAction.equals(intent.getAction())) {
                    if(intent.hasExtra("udid")) {
                        String udid = intent.getStringExtra("udid");
                        // state defaults to 3. State 3 with a positive progress only updates the
                        // bar. States 4, 16 and 18 set progress to 100, and 16 and 18 also report
                        // the firmware version. When the device was flagged for a cloud upgrade
                        // and a language code is set, the report passes true, the flag is cleared
                        // and the list reloads three seconds later.
                        int state = intent.getIntExtra("state", 3);
                        int progress = intent.getIntExtra("progress", 0);
                        Device device = new Device();
                        device.setSn(udid);
                        LogUtil.debug("dddd","  state="+state+"_progress="+progress);
                        if (deviceList.contains(device)) {

                            deviceList.get(deviceList.indexOf(device)).setState(state);
                            if (progress > 0 && state == 3) {
                                deviceList.get(deviceList.indexOf(device)).setUpdatePro(progress);

                                notifyDeviceChanged(deviceList.indexOf(device));
                                return;
                            }
                            if (state != 4 && state != 16 && state != 18) return;
                            deviceList.get(deviceList.indexOf(device)).setUpdatePro(100);

                            notifyDeviceChanged(deviceList.indexOf(device));
                            if (state != 16 && state != 18) return;
                            if (deviceList.get(deviceList.indexOf(device)).getUpgradeCloud() == 1 && !TextUtils.isEmpty(DoorbellApplication.selectedLanguageCode)) {
                                RequestManager.Companion.getInstance().reportFirmwareVersion(getActivity(), udid, true);
                                deviceList.get(deviceList.indexOf(device)).setUpgradeCloud(0);
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        loadDevices(false);
                                    }
                                }, 3000);
                                return;
                            }
                            RequestManager.Companion.getInstance().reportFirmwareVersion(getActivity(), udid, false);
                        }
                    }
                } else if (DoorbellApplication.updateDndModeAction.equals(intent.getAction())) {//0-关闭免打扰，1-开启免打扰
                    // Do-not-disturb counts as active only when both mute and remainTime are
                    // positive; mute 1 with remainTime 0 leaves it inactive.
                    muteState = intent.getIntExtra("mute", 0);
                    int remainTime = intent.getIntExtra("remainTime", 0);
                    if (muteState > 0 && remainTime > 0) {
                        DoorbellApplication.isDndActive = true;
                    } else {
                        DoorbellApplication.isDndActive = false;
                    }
                } else if ("action_refresh_unread_count".equals(intent.getAction())) {//收到留言
                    try {
                        needRefresh = true;
                        String sn = intent.getStringExtra("deviceSN");
                        int screen = intent.getIntExtra("screen",0);
                        // screen indexes the four-slot arrays. Screens 2 and 4 add one to the
                        // first device's advertise counter unless the chat center is in front.
                        // Other screens mark the tab visible and, unless isRead, add one to the
                        // device's count and slot: screen 1 on [0,0,0,0] gives [0,1,0,0].
                        if(!TextUtils.isEmpty(sn)&&screen>-1) {
                            if(deviceList!=null&&deviceList.size()>0) {
                                Device device = new Device();
                                device.setSn(sn);
                                int pos = deviceList.indexOf(device);
                                if (pos > -1) {
                                    if((screen==2||screen==4) && !(ActManager.getInstance().currentActivity() instanceof CustomerServiceCenter)){
                                        deviceList.get(0).setUnReadAdvertiseCount(deviceList.get(0).getUnReadAdvertiseCount()+1);
                                    }else {
                                        if(deviceList.get(pos).getServiceDisplay()!=null&&deviceList.get(pos).getServiceDisplay().length==4){
                                            int[] displays = deviceList.get(pos).getServiceDisplay();
                                            displays[screen] = 1;
                                            deviceList.get(pos).setServiceDisplay(displays);
                                        }
                                        if(!intent.getBooleanExtra("isRead",false)) {
                                            deviceList.get(pos).setUnReadCount(deviceList.get(pos).getUnReadCount() + 1);
                                            int[] unReadCountArray = deviceList.get(pos).getUnReadCountArray();
                                            if (unReadCountArray != null) {
                                                unReadCountArray[screen] += 1;
                                            } else {
                                                unReadCountArray = new int[4];
                                                unReadCountArray[screen] = 1;
                                            }
                                            deviceList.get(pos).setUnReadCountArray(unReadCountArray);
                                        }
                                    }
                                    updateUnreadTotal();
                                    getActivity();
                                }else {
                                    // For an unknown serial the handler applies handleUnread
                                    // later, which checks the serial again. updateUnreadTotal runs
                                    // before that posted change, so the badge shows it only at the
                                    // next recount.
                                    handler.post(() -> handleUnread(screen, device));
                                    updateUnreadTotal();
                                }
                            }
                        }
                    } catch (Exception e) {

                    }
                } else if ("ACTION_REFRESH_ADVERTISE_UNREAD_COUNT".equals(intent.getAction())) {
                    if(deviceList != null && deviceList.size()>0 && getActivity()!=null){
                        //刷新首页未读留言角标
                        needRefresh = true;
                        // The advertise counter lives on the first device in the list, so clearing
                        // it there resets the home badge source.
                        deviceList.get(0).setUnReadAdvertiseCount(0);
                    }
                } else if ("TO_GET_UNREAD_CUSTOMER_SERVICE_MSG".equals(intent.getAction())) {
                    loadUnreadInfo();
                } else if ("action_refresh_unread_count_feedback".equals(intent.getAction())) {
                    //如有反馈没查看，则刷新提示
                    unreadFeedbackCount++;
                    // Each broadcast adds one unviewed feedback message to the badge.
                    refreshFeedbackBadge();
                } else if (DoorbellApplication.updatePromotionSwitchAction.equals(intent.getAction())) {//0-关闭推送，1-开启推送
                    promotionState = intent.getIntExtra("promotion", 0);
                    DoorbellApplication.retryCount = promotionState;
                } else if (DoorbellApplication.setPropertyAction.equals(intent.getAction())) {
                    // The result is ignored unless setPropertyPending is true; a success then
                    // reloads the list quietly.
                    if (!setPropertyPending) return;
                    String result = intent.getStringExtra("result");
                    ProgressDialog.dismissDialog();
                    if (TextUtils.isEmpty(result)) return;
                    LogUtil.debug("set-property", result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        int errNo = jsonObject.getInt("err_no");
                        if (jsonObject.has("cmd") && jsonObject.get("cmd").equals("set-property")) {
                            ProgressDialog.dismissDialog();
                            if (errNo == 0) {
                                loadDevices(false);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Clearing the handler here also cancels any pending retries and heartbeats.
                    handler.removeCallbacksAndMessages(null);
                } else if (DoorbellApplication.setPropertyFromDeviceAction.equals(intent.getAction())) {
                    ProgressDialog.dismissDialog();
                    handler.removeCallbacksAndMessages(null);
                    String result = intent.getStringExtra("result");
                    if(result!=null){
                        handleSetPropertyResult(result);
                    }

                } else if (DoorbellApplication.updateDeviceLedStatusAction.equals(intent.getAction())) {
                    try {
                        // An LED status request shows the spinner; it closes when a reply arrives
                        // or after 5 s at the latest.
                        handler.post(() -> showProgress());
                    }catch (Exception e){

                    }
                    handler.postDelayed(()->hideProgress(),5000);
                } else if (DoorbellApplication.getUpdateDeviceLedStatusAction.equals(intent.getAction())) {
                    if(intent.hasExtra("led_status")){
                        needRefresh = true;
                        ProgressDialog.dismissDialog();
                        int led_status = intent.getIntExtra("led_status",0);
                        String sn = intent.getStringExtra("sn");
                        Device device = new Device();
                        device.setSn(sn);
                        if(deviceList.indexOf(device)>-1) {
                            // The row redraws only on a real change. Turning on with a settable
                            // timer resets the countdown to 300.
                            if (deviceList.get(deviceList.indexOf(device)).getLedState() != led_status) {
                                deviceList.get(deviceList.indexOf(device)).setLedState(led_status);
                                if (led_status == 1) {
                                    if (deviceList.get(deviceList.indexOf(device)).getEnableSetLedTime() == 1) {
                                        deviceList.get(deviceList.indexOf(device)).setLedOpenTime(300);
                                    }
                                }
                                notifyDeviceChanged(deviceList.indexOf(device));
                            }
                        }
                    }
                } else if ("DEVICE_REPORT_HISTORY".equals(intent.getAction())) {
                } else if ("q80_update_device_info".equals(intent.getAction())) {
                    // The camera with its own Wi-Fi that was just set up joins the list and the device table.
                    Device device = intent.getParcelableExtra("deviceInfo");
                    // The insert runs on a worker thread and skips serials already stored. Threads
                    // started here lock the DAO object around check-then-insert, so their steps do
                    // not interleave on the same instance. The in-memory list and adapter update
                    // at once, without waiting for the insert.
                    if ("insertDevice".equals(intent.getStringExtra("actionState")) && !deviceList.contains(device)) {
                        DeviceDao dao = DatabaseProvider.Companion.getDatabase(context).deviceDao();
                        new Thread(() -> {
                            synchronized (dao) {
                                if (dao.getDeviceBySn(device.getSn()) == null) dao.insertDevice(device);
                            }
                        }).start();
                        deviceList.add(device);
                        refreshDeviceAdapter();
                    }
                }
            } catch (Exception e) {
                LogUtil.error("JJJJJJJJJJJ", e.getMessage());
            }
        }

        private void showProgress(){
            ProgressDialog.showWithMessage(getActivity(), R.string.loading);
        }

        private void hideProgress(){
            ProgressDialog.dismissDialog();
        }

        /**
         * Same counting as the receiver's known-device branch, except that only screen 2 goes to
         * the advertise counter. A serial still missing from the list changes nothing.
         */
        private void handleUnread(int screen,Device device){
            if(screen==2 && !(ActManager.getInstance().currentActivity() instanceof CustomerServiceCenter)){
                deviceList.get(0).setUnReadAdvertiseCount(deviceList.get(0).getUnReadAdvertiseCount()+1);
            }else {
                int pos = deviceList.indexOf(device);
                if (pos >= 0) {
                    deviceList.get(pos).setUnReadCount(deviceList.get(pos).getUnReadCount() + 1);

                    int[] unReadCountArray = deviceList.get(pos).getUnReadCountArray();
                    if (unReadCountArray != null){
                        unReadCountArray[screen] += 1;
                    }else {
                        unReadCountArray = new int[4];
                        unReadCountArray[screen] = 1;
                    }
                    deviceList.get(pos).setUnReadCountArray(unReadCountArray);
                }
            }
            getActivity();
        }
    }
}
