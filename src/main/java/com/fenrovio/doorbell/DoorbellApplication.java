package com.fenrovio.doorbell;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.fenrovio.doorbell.bean.Device;
import com.fenrovio.doorbell.bean.DeviceConfig;
import com.fenrovio.doorbell.bean.DeviceImagesConfig;

import org.json.JSONException;
import org.json.JSONObject;
import com.fenrovio.doorbell.communication.AddCMDUtils;
import com.fenrovio.doorbell.bean.RedeemConfig;
import com.fenrovio.doorbell.sth.ActManager;
import com.fenrovio.doorbell.widget.ShowUpdateAPPDialog;
import com.fenrovio.doorbell.sth.BaseActivity;
import com.fenrovio.doorbell.sth.CommentUtils;
import com.fenrovio.doorbell.sth.PreferencesUtils;
import com.fenrovio.doorbell.sth.netobserver.NetStateChangeReceiver;
import com.fenrovio.doorbell.utils.LogcatHelper;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.common.GoogleApiAvailabilityLight;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * The application: the process-wide state that the screens share (the signed-in account, the
 * device list, the broadcast actions) and the start of the app's services.
 */
public class DoorbellApplication extends Application {

    private static DoorbellApplication app;

    public static String APP_NAME = "Doorbell";
    public static String appVersionName = "";
    public static String mCurrentAPKVersionName = "";
    public static String appChannel = "google";
    public static String brandName = APP_NAME;
    public static String loginUsername = "";
    public static String serverHostName = "";
    public static String selectedLanguageCode = "";
    public static String lastMessage = "";
    public static String userAgentString = "";
    public static String deviceUuid = "";
    /** The devices the pushes received so far named, each after a "_". */
    public static String selectedDeviceSn = "";
    public static String sharedKey = "";
    public static String appLanguageMode = "";
    /** How often the purchase pages were opened and their plans tapped; sent in each request's SystemVersion. */
    public static int itemInPageCount, appVersionCode, itemClickCount, historyClickCount, historyInPageCount;
    /** The price and currency symbol of the plan being bought, reported with its order. */
    public static String gPrice = "", charPrice = "";
    public static boolean isLiveStreaming, isMotionDetected;
    /** Broadcast carrying a purchase result ("payState" 1 on success) to the purchase page. */
    public static final String PAY_RESULT_ACTION = "com.fenrovio.doorbell.PAY_RESULT";
    public static int ringCount;
    /** A battery level that no device reports: "no value". */
    public static int defaultSelection = -1;
    public static int userRole;
    public static boolean isDeviceScanning;
    public static List<RedeemConfig> redeemConfigs = new ArrayList<>();
    public static List<DeviceConfig> deviceConfigs = new ArrayList<>();
    public static List<String> liveViewSns = new ArrayList<>();
    public static int[] selectedProductIds = new int[2];
    public static boolean useEncryption;
    public static String aesKey = "";
    public static String aesIv = "";
    public static int heartbeatTimeout = 30000;
    public static int sendFailCount;
    public static boolean hasSentWakeUpForAmba;
    public static boolean suppressNoPreviewAlert;
    public static String wakeupType = "app";
    public static final String extraDeviceList = "device_list";
    public static boolean isInitialized;
    /** Set while the home list's native ad is being requested. */
    public static boolean isAdLoading;
    public static boolean isAppInForeground;
    public static boolean isPushEnabled;
    public static boolean isUpgradeChecked;
    public static boolean isGooglePlayServiceAvailable;
    public static boolean isLoggingOut;
    public static boolean isNewUser;
    public static boolean isAutoLoginEnabled;
    public static boolean isDebugMode;
    public static boolean hideCloudStorage;
    public static int loginRole;
    public static int connectionState;
    public static int unreadCount;
    public static int retryCount;
    public static String userAgreementType = "user_agreement_type";
    /** The extra that hands a chat link to the page that shows it. */
    public static final String customerTxtUrl = "customer_txt_url";
    /** Redeem-code cards of the chat by their code, as the server described them. */
    public static java.util.HashMap<String, JSONObject> jsonCache = new java.util.HashMap<>();
    public static ArrayList<Device> devices = new ArrayList<>();

    public static final String deleteDeviceAction = "com.fenrovio.doorbell.DELETE_DEVICE";
    public static final String devicesChangeAction = "com.fenrovio.doorbell.DEVICES_CHANGE";
    /** Intent extra holding the device list handed to the sort screen. */
    public static final String intentDevicesAction = "com.fenrovio.doorbell.INTENT_DEVICES";
    /** Intent extras of the support page: the device serial and its service display ("1-0-0-0"). */
    public static final String deviceSnAction = "com.fenrovio.doorbell.DEVICE_SN";
    public static final String deviceScAction = "com.fenrovio.doorbell.DEVICE_SC";
    public static final String transferDeviceAction = "com.fenrovio.doorbell.TRANSFER_DEVICE";
    public static final String renameDeviceAction = "com.fenrovio.doorbell.RENAME_DEVICE";
    public static final String updatePromotionSwitchAction = "com.fenrovio.doorbell.UPDATE_PROMOTION_SWITCH";
    public static final String UPDATE_PROMOTION_SWITCH_ACTION = updatePromotionSwitchAction;
    public static final String serviceUpgradesAction = "com.fenrovio.doorbell.SERVICE_UPGRADES";
    public static final String actionDeviceState = "com.fenrovio.doorbell.DEVICE_STATE";
    public static final String actionDeviceInfo = "com.fenrovio.doorbell.DEVICE_INFO";
    public static final String actionDeviceProperties = "com.fenrovio.doorbell.DEVICE_PROPERTIES";
    public static final String actionLedState = "com.fenrovio.doorbell.LED_STATE";
    public static final String actionLedStatus = "com.fenrovio.doorbell.LED_STATUS";
    public static final String actionLightLevel = "com.fenrovio.doorbell.LIGHT_LEVEL";
    public static final String actionMotorSet = "com.fenrovio.doorbell.MOTOR_SET";
    public static final String actionMonitorRangeOff = "com.fenrovio.doorbell.MONITOR_RANGE_OFF";
    public static final String actionTfFormat = "com.fenrovio.doorbell.TF_FORMAT";
    public static final String actionSetProperty = "com.fenrovio.doorbell.SET_PROPERTY";
    public static final String actionSetPropertyNotify = "com.fenrovio.doorbell.SET_PROPERTY_NOTIFY";
    public static final String actionSaveProperty = "com.fenrovio.doorbell.SAVE_PROPERTY";
    public static final String actionOtaDownload = "com.fenrovio.doorbell.OTA_DOWNLOAD";
    public static final String actionOtaState = "com.fenrovio.doorbell.OTA_STATE";
    public static final String actionOtaComplete = "com.fenrovio.doorbell.OTA_COMPLETE";
    public static final String actionRegisterDevice = "com.fenrovio.doorbell.REGISTER_DEVICE";
    public static final String actionListFiles = "com.fenrovio.doorbell.LIST_FILES";
    public static final String actionDeleteFiles = "com.fenrovio.doorbell.DELETE_FILES";
    public static final String actionCloudFileDownload = "com.fenrovio.doorbell.CLOUD_FILE_DOWNLOAD";
    // Names the device list listens by; the command socket's broadcasts come under the action* names.
    public static final String deviceStateAction = actionDeviceState;
    public static final String updateBatteryLevelAction = actionDeviceInfo;
    public static final String getUpdateDeviceLedStatusAction = actionLedState;
    public static final String setPropertyAction = actionSetProperty;
    public static final String setPropertyFromDeviceAction = actionSetPropertyNotify;
    public static final String upgradeProgressAction = actionOtaState;
    public static final String upgradeSuccessAction = actionOtaComplete;
    public static final String qrKeyToDoorbellResAction = actionRegisterDevice;
    public static final String historicalListAction = actionListFiles;
    public static final String updateDeviceLedStatusAction = "com.fenrovio.doorbell.UPDATE_DEVICE_LED_STATUS";
    public static final String updateDeviceInfoAction = "com.fenrovio.doorbell.UPDATE_DEVICE_INFO";
    public static final String changeTimeZoneAction = "com.fenrovio.doorbell.CHANGE_TIME_ZONE";
    public static final String updateDndModeAction = "com.fenrovio.doorbell.UPDATE_DND_MODE";
    public static final String apModeFromType = "ap_mode_from_type";
    public static final int apModeFromRegisterByScan = 1;
    public static final int defaultLoginRole = 0;
    /** The camera's Wi-Fi setup over Bluetooth: its service, the characteristic the app writes and the one it reads the state from. */
    public static final UUID bleCharUuid01 = UUID.fromString("0000ff00-0000-1000-8000-00805f9b34fb");
    public static final UUID bleCharUuid02 = UUID.fromString("0000ff01-0000-1000-8000-00805f9b34fb");
    public static final UUID bleCharUuid03 = UUID.fromString("0000ff02-0000-1000-8000-00805f9b34fb");
    /** A debug build, whose Bluetooth search finds the test boards ("EKBLE") instead of the cameras. */
    public static boolean enableDebugLog;
    /** The Wi-Fi camera's key (its reported key XORed with its id), which opens its recordings' pictures. */
    public static byte[] finalKey = new byte[0];
    /** The recordings the Wi-Fi camera listed last. */
    public static java.util.ArrayList<com.fenrovio.doorbell.bean.RecordInfo> recordInfos = new java.util.ArrayList<>();
    /** The chat role of a device's owner, the app's user. */
    public static final int roleOwner = defaultLoginRole;
    public static List<DeviceImagesConfig> deviceImagesConfigs = new ArrayList<>();
    public static int activeUserId, badgeCount, currentPlaybackPosition, requestFailCount, appVersionCodeCache;
    public static int[] cachedInts;
    public static boolean isAdsLoaded, isChatConnected, isCloudEnabled, isDndActive, isOfflineMode, isRinging,
            isTimeSynced, pendingDeviceSync, pendingRefresh;
    /** The home list's native ad, kept while the list is rebuilt. */
    public static UnifiedNativeAd nativeAd;

    public static DoorbellApplication getInstance() {
        return app;
    }

    /**
     * Whether the phone has Google Play services, which billing and the purchase pages need; looked
     * up as each screen opens. The library's own check (GoogleApiAvailabilityLight) also wants
     * Google's signature on the package.
     */
    public static boolean hasGooglePlayServices(Context context) {
        try {
            context.getPackageManager().getPackageInfo(GoogleApiAvailabilityLight.GOOGLE_PLAY_SERVICES_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        brandName = getString(R.string.app_name);

        registerActivityLifecycleCallbacks(ActManager.getInstance());
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            appVersionName = info.versionName == null ? "" : info.versionName;
            mCurrentAPKVersionName = appVersionName;
            appVersionCodeCache = info.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        deviceUuid = getUuid();
        userAgentString = android.os.Build.MODEL + "_" + android.os.Build.VERSION.RELEASE + "_" + appVersionName;
        registerReloginReceiver();
        new CrashHandler().init(this);
        NetStateChangeReceiver.registerReceiver(this);
    }

    /**
     * The command socket's kick-out and the server's "session expired" answers end the session:
     * the account-abnormal dialog on the screen in front, whose OK restarts to the splash and login.
     * The server's maintenance answer shows its window on that screen.
     */
    private void registerReloginReceiver() {
        IntentFilter filter = new IntentFilter("TO_KICK_OUT_ACTION");
        filter.addAction("TO_RELOGIN_ACTION");
        filter.addAction(serviceUpgradesAction);
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Activity activity = ActManager.getInstance().currentActivity();
                if (serviceUpgradesAction.equals(intent.getAction())) {
                    if (activity instanceof BaseActivity) {
                        ((BaseActivity) activity).showMaintenanceDialog(intent.getStringExtra("msg"),
                                intent.getStringExtra("startTime"), intent.getStringExtra("endTime"));
                    }
                } else if (activity != null && !CommentUtils.accountAbnormalShowing) {
                    CommentUtils.showAccountAbnormalDialog(activity);
                }
            }
        };
        if (android.os.Build.VERSION.SDK_INT >= 33) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            ContextCompat.registerReceiver(this, receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        }
    }

    /** The app's own id on this phone, made once and kept in the preferences. */
    public static String getUuid() {
        String uuid = PreferencesUtils.getString(app, "app_uuid", "");
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString().replace("-", "");
            PreferencesUtils.putString2(app, "app_uuid", uuid);
        }
        return uuid;
    }

    /** Devices whose battery report differs at 100 %. */
    public static boolean isB03OrQ19(String oem) {
        return "B03".equalsIgnoreCase(oem) || "Q19".equalsIgnoreCase(oem);
    }

    /** Opens the app's page in the store, or the given address where no store is there. */
    public static void openAppStoreOrUrl(String url, Activity activity) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }

    /** Opens another app's page in the store, e.g. the app a server notice asks to use instead. */
    public static void openMarketPage(String packageName, Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
    }

    /** The server's word that this app is too old: OK opens its store page. */
    public static void showAppUpgradeDialog(Activity activity) {
        ShowUpdateAPPDialog.showDialog(activity, activity.getString(R.string.upgrade_btn), activity.getString(R.string.app_need_upgrade), 0);
    }

    public static Device getDeviceBySn(String sn) {
        for (Device device : devices) {
            if (device.getSn() != null && device.getSn().equals(sn)) return device;
        }
        return null;
    }

    /** Whether the device needs a newer app than this one. */
    public static boolean needsAppUpgrade(Device device, Context context) {
        return device != null && (device.isNeedUpdateAPK() || device.getApkVersion() > CommentUtils.getVersionCode(context));
    }

    /** Whether the device's model picks its live view by its capabilities. */
    public static boolean hasMultiViewSupport(Device device) {
        return device != null;
    }

    /** Whether the server's configuration of this model gives it an intercom. */
    public static boolean isIntercomOem(String oem) {
        for (DeviceConfig config : deviceConfigs) {
            if (config.getOem() != null && config.getOem().equals(oem)) return config.getIntercom() == 1;
        }
        return false;
    }

    public static boolean isTwoWayOem(String oem) {
        return isIntercomOem(oem);
    }

    /** The server's configuration of this model, or an empty one (no capabilities) when it names none. */
    public static DeviceConfig getOrCreateDeviceConfig(String oem, String firmwareVer) {
        for (DeviceConfig config : deviceConfigs) {
            if (config.getOem() != null && config.getOem().equals(oem)) return config;
        }
        DeviceConfig config = new DeviceConfig();
        config.setOem(oem);
        return config;
    }

    public static DeviceImagesConfig findImagesConfigByProductId(int productId) {
        for (DeviceImagesConfig config : deviceImagesConfigs) {
            if (config.getProductId() == productId) return config;
        }
        return null;
    }

    /** The last device-list reply, kept so the list shows at once on the next start. */
    public static void saveDevicesJson(Context context, String json) {
        PreferencesUtils.putString2(context, "DEVICES_JSON_" + loginUsername, json);
    }

    public static JSONObject loadDevicesJson(Context context) throws JSONException {
        return new JSONObject(PreferencesUtils.getString(context, "DEVICES_JSON_" + loginUsername, ""));
    }

    public static void showServerUpgradeDialog(Activity activity) {
        new AlertDialog.Builder(activity).setMessage(R.string.server_upgrading).setCancelable(false).show();
    }

    /** Stops copying logcat into the log file, so the file can be read (the me tab's upload). */
    public static void stopLogcat() {
        LogcatHelper.getInstance(app).stopDumping();
    }

    /** Back to the state before stopLogcat: logcat is copied into the log file again. */
    public static void resetState() {
        LogcatHelper.getInstance(app).start();
    }

    /** After login, wakes the signed-in account's devices once. */
    public static void sendWakeUpForAmba() {
        hasSentWakeUpForAmba = true;
        for (Device device : devices) {
            AddCMDUtils.sendWakeup(device.getSn());
        }
    }
}
