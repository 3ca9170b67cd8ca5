package com.fenrovio.doorbell;

import android.app.Activity;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.fenrovio.doorbell.bean.Device;
import com.fenrovio.doorbell.bean.RedeemConfig;
import com.fenrovio.doorbell.sth.ActManager;
import com.fenrovio.doorbell.sth.PreferencesUtils;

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
    public static String appVersionCode = "";
    public static String appChannel = "google";
    public static String brandName = "";
    public static String loginUsername = "";
    public static String serverHostName = "";
    public static String selectedLanguageCode = "";
    public static String userAgentString = "";
    public static String deviceUuid = "";
    public static String sharedKey = "";
    public static String appLanguageMode = "";
    public static String itemInPageCount = "";
    public static String itemClickCount = "";
    public static String historyClickCount = "";
    public static int ringCount;
    public static int userRole;
    public static boolean isDeviceScanning;
    public static List<RedeemConfig> redeemConfigs = new ArrayList<>();
    public static boolean isInitialized;
    public static boolean isAppInForeground;
    public static boolean isPushEnabled = true;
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
    public static ArrayList<Device> devices = new ArrayList<>();
    public static List<Device> deviceList = devices;

    public static final String deleteDeviceAction = "com.fenrovio.doorbell.DELETE_DEVICE";
    public static final String devicesChangeAction = "com.fenrovio.doorbell.DEVICES_CHANGE";
    public static final String transferDeviceAction = "com.fenrovio.doorbell.TRANSFER_DEVICE";
    public static final String renameDeviceAction = "com.fenrovio.doorbell.RENAME_DEVICE";
    public static final String updatePromotionSwitchAction = "com.fenrovio.doorbell.UPDATE_PROMOTION_SWITCH";
    public static final String UPDATE_PROMOTION_SWITCH_ACTION = updatePromotionSwitchAction;
    public static final String serviceUpgradesAction = "com.fenrovio.doorbell.SERVICE_UPGRADES";

    public static DoorbellApplication getInstance() {
        return app;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        registerActivityLifecycleCallbacks(ActManager.getInstance());
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            appVersionName = info.versionName == null ? "" : info.versionName;
            mCurrentAPKVersionName = appVersionName;
            appVersionCode = String.valueOf(info.versionCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        deviceUuid = getUuid();
        userAgentString = android.os.Build.MODEL + "_" + android.os.Build.VERSION.RELEASE + "_" + appVersionName;
        isInitialized = true;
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
}
