/*
 * Gathers the shared keys and the capability checks used by the add-device and setting screens.
 * Most broadcast constants are aliases: several names point at the same DoorbellApplication action
 * string, so a receiver registered under one name also gets broadcasts sent under any of its
 * aliases. Capability checks look the model up by its oem text in the server's device
 * configurations, and each reads one field. A model missing from those configurations gets a fresh
 * DeviceConfig carrying only its oem, so the checks read that object's defaults. Battery display
 * rules go by fixed model names instead: Z20, and B03 or Q19.
 */
package com.fenrovio.doorbell;

import com.fenrovio.doorbell.bean.Device;
import com.fenrovio.doorbell.bean.DeviceConfig;

import java.util.List;

/**
 * The keys the add-device and device-setting screens pass between them, the broadcasts they
 * listen for, and what a device model can do. The broadcasts are the ones the command socket and
 * the HTTP callbacks send (DoorbellApplication's actions); a model's capabilities come from the
 * server's configuration of it (DoorbellApplication.deviceConfigs), the Z20 from its name.
 */
public final class AppConstants {
    /**
     * Holds only static members; the class cannot be instantiated.
     */
    private AppConstants() { }

    /** The signed-in account's devices: the list the home screen keeps (one list, filled again on each load). */
    public static List<Device> deviceList = com.fenrovio.doorbell.fragment.MainDeviceListFrag.deviceList;
    public static String currentDeviceSn = "";
    /**
     * Copied once when this class loads; if that happens before DoorbellApplication.onCreate has
     * read the version, it stays empty.
     */
    public static String appVersion = DoorbellApplication.appVersionName;

    /** The setting screens are opened only from a signed-in account, with upgrades allowed. */
    public static final int MODE_LOGGED_IN = 1;
    public static int loginMode = MODE_LOGGED_IN;
    public static final int UPGRADE_MODE_ENABLED = 1;
    public static int upgradeMode = UPGRADE_MODE_ENABLED;
    public static final int BATTERY_LEVEL_UNKNOWN = -1;
    /**
     * The same -1 as BATTERY_LEVEL_UNKNOWN and as DoorbellApplication.defaultSelection.
     */
    public static final int BATTERY_UNKNOWN = BATTERY_LEVEL_UNKNOWN;

    // ---- intent extras of the add-device and setting screens ----
    public static final String EXTRA_DEVICE_ID = "device_id";
    public static final String EXTRA_DEVICE_TYPE = "device_type";
    public static final String EXTRA_DEVICE_MODEL = "device_model";
    public static final String EXTRA_DEVICE_NAME = "device_name";
    public static final String EXTRA_DEVICE_UID = "device_uid";
    public static final String EXTRA_GUIDE_TYPE = "guide_type";
    public static final String EXTRA_CONNECT_MODE = "connect_mode";
    public static final String EXTRA_NETWORK_MODE = "network_mode";
    public static final String EXTRA_ADD_MODE = "add_mode";
    public static final String EXTRA_WIFI_SSID = "wifi_ssid";
    public static final String EXTRA_WIFI_PASSWORD = "wifi_password";
    public static final String EXTRA_CLIENT_ID = "client_id";

    /** The guide of the fixed model list past the three battery cameras: the V7 tips. */
    public static final int GUIDE_TYPE_V7 = 4;
    /** The models that read the Wi-Fi from a QR code shown on the phone; the others join as the app tells them. */
    public static final String DEVICE_TYPE_A = "qr_scan";
    public static final String DEVICE_TYPE_B = "qr_scan_b";
    /**
     * Aliases: code may compare against either name and get the same result.
     */
    public static final String SCAN_DEVICE_TYPE = DEVICE_TYPE_A;
    public static final String SCAN_DEVICE_TYPE_ALT = DEVICE_TYPE_B;
    /**
     * isZ20 matches this ignoring case.
     */
    public static final String DEVICE_TYPE_Z20 = "Z20";

    // ---- broadcasts ----
    public static final String ACTION_DEVICE_LIST_UPDATED = DoorbellApplication.devicesChangeAction;
    public static final String ACTION_DEVICE_CHANGED = DoorbellApplication.devicesChangeAction;
    public static final String ACTION_DEVICE_UPDATE = DoorbellApplication.updateDeviceInfoAction;
    public static final String ACTION_DEVICE_UPDATED = DoorbellApplication.updateDeviceInfoAction;
    public static final String ACTION_UPDATE_DEVICE = DoorbellApplication.updateDeviceInfoAction;
    public static final String UPDATE_DEVICE = DoorbellApplication.updateDeviceInfoAction;
    public static final String ACTION_DEVICE_INFO_UPDATED = DoorbellApplication.updateDeviceInfoAction;
    public static final String ACTION_DEVICE_REFRESH = DoorbellApplication.updateDeviceInfoAction;
    public static final String ACTION_DEVICE_STATUS = DoorbellApplication.actionDeviceState;
    public static final String SHOW_DEVICE_STATUS = DoorbellApplication.actionDeviceState;
    public static final String ACTION_DEVICE_HEARTBEAT = DoorbellApplication.actionDeviceState;
    public static final String ACTION_DEVICE_EVENT = DoorbellApplication.actionDeviceState;
    public static final String ACTION_BATTERY_LEVEL = DoorbellApplication.actionDeviceInfo;
    /**
     * Shares actionSetProperty with the result names below.
     */
    public static final String BROADCAST_DEVICE_INFO = DoorbellApplication.actionSetProperty; // its reader parses a set-property result
    public static final String ACTION_LIGHT_LEVEL = DoorbellApplication.actionLightLevel;
    public static final String ACTION_PROPERTIES_LOADED = DoorbellApplication.actionDeviceProperties;
    public static final String ACTION_DEVICE_PROPERTY_CHANGED = DoorbellApplication.actionSetPropertyNotify;
    public static final String ACTION_PROPERTY_UPDATED = DoorbellApplication.actionSetPropertyNotify;
    public static final String ACTION_PIR_UPDATE = DoorbellApplication.actionSetPropertyNotify;
    public static final String ACTION_PIR_CHANGED = DoorbellApplication.actionSetPropertyNotify;
    public static final String ACTION_DEVICE_SETTING = DoorbellApplication.actionSetPropertyNotify;
    public static final String ACTION_SET_PROPERTY_RESULT = DoorbellApplication.actionSetProperty;
    public static final String CMD_SET_PROPERTY_RESULT = DoorbellApplication.actionSetProperty;
    public static final String ACTION_PROPERTY_RESULT = DoorbellApplication.actionSetProperty;
    public static final String ACTION_SEEING_PRODUCT_SET_PROPERTY = DoorbellApplication.actionSetProperty;
    public static final String ACTION_COMMAND_RESULT = DoorbellApplication.actionSetProperty;
    /**
     * Unlike the other result names, this one carries the SD-card format action, the same as
     * ACTION_SD_FORMAT_RESULT.
     */
    public static final String ACTION_DEVICE_COMMAND_RESULT = DoorbellApplication.actionTfFormat;
    public static final String ACTION_CMD_RESULT = DoorbellApplication.actionSetProperty;
    public static final String ACTION_CMD_RESPONSE = DoorbellApplication.actionSetProperty;
    public static final String ACTION_RESULT = DoorbellApplication.actionSetProperty;
    /**
     * A plain string of its own, not one of DoorbellApplication's actions.
     */
    public static final String ACTION_NOTIFICATION_CHANGED = "ACTION_SET_NOTIFICATION";
    public static final String ACTION_SD_FORMAT_RESULT = DoorbellApplication.actionTfFormat;
    public static final String ACTION_FIRMWARE_UPGRADED = DoorbellApplication.actionOtaComplete;
    public static final String ACTION_UPGRADE_COMPLETE = DoorbellApplication.actionOtaComplete;
    public static final String ACTION_DEVICE_RENAMED = DoorbellApplication.renameDeviceAction;
    public static final String ACTION_TIMEZONE_CHANGED = DoorbellApplication.changeTimeZoneAction;
    /**
     * Its own action string, not an alias of any DoorbellApplication action.
     */
    public static final String ACTION_RING_VOLUME_CHANGED = "com.fenrovio.doorbell.RING_VOLUME_CHANGED";

    // ---- what a model can do, from the server's configuration of it ----

    private static DeviceConfig config(String oem) {
        // Passes a null firmware version, so the lookup matches on oem alone. The fallback object
        // is new on each call and is never added to deviceConfigs.
        return DoorbellApplication.getOrCreateDeviceConfig(oem, null);
    }

    public static boolean isZ20(String oem) {
        // Case-insensitive; a null oem gives false.
        return DEVICE_TYPE_Z20.equalsIgnoreCase(oem);
    }

    /** A model the server's configuration names. */
    public static boolean isKnownOem(String oem) {
        // An exact, case-sensitive match, unlike isZ20. A null oem or an empty configuration list
        // gives false, which makes isCustomOem true.
        for (DeviceConfig c : DoorbellApplication.deviceConfigs) if (c.getOem() != null && c.getOem().equals(oem)) return true;
        return false;
    }

    public static boolean isCustomOem(String oem) {
        return !isKnownOem(oem);
    }

    /** The models whose battery reads differently (DoorbellApplication.isB03OrQ19): their own picture and battery display. */
    public static boolean isSpecialOem(String oem) {
        // B03 and Q19 match ignoring case.
        return DoorbellApplication.isB03OrQ19(oem);
    }

    public static boolean isLowPower(String oem) {
        // Reads hasPir, so "low power" here means a configuration that has a PIR; usesDefaultPir
        // is its negation.
        return config(oem).isHasPir();
    }

    public static int getOemImageRes(String oem, boolean large) {
        // Picks one of two images by isSpecialOem alone.
        return isSpecialOem(oem) ? R.mipmap.device_icon_special_oem : R.mipmap.device_icon_default;
    }

    public static int getDevicePlaceholder(String oem, boolean large) {
        return getOemImageRes(oem, large);
    }

    public static boolean isLightSensingDevices(String oem) {
        // Only a lightLeve of exactly 1 counts; 0 or any other value gives false.
        return config(oem).getLightLeve() == 1;
    }

    public static boolean supportsLightSensing(String oem) {
        return isLightSensingDevices(oem);
    }

    public static boolean isMotionEnableDevices(String oem) {
        // motionType picks one of three modes: 1 here, 2 in isDetectionMotionDevices and 0 in
        // isNoMotionModeDevices. Any other value makes all three checks false.
        return config(oem).getMotionType() == 1;
    }

    public static boolean isMotionEnableDevice(String oem) {
        return isMotionEnableDevices(oem);
    }

    public static boolean motionEnabledByDefault(String oem) {
        // The same test as isMotionEnableDevices.
        return isMotionEnableDevices(oem);
    }

    public static boolean isDetectionMotionDevices(String oem) {
        return config(oem).getMotionType() == 2;
    }

    public static boolean isNoMotionModeDevices(String oem) {
        return config(oem).getMotionType() == 0;
    }

    public static boolean isBallNotifyDevices(String oem) {
        // Only a bsTrackMode of 1 counts.
        return config(oem).getBsTrackMode() == 1;
    }

    public static boolean isBallNotifyDevice(String oem) {
        return isBallNotifyDevices(oem);
    }

    public static boolean isNoMainNotifyDevices(String oem) {
        // Only a hideHuman of 1 counts.
        return config(oem).getHideHuman() == 1;
    }

    public static boolean hasNotifySetting(String oem) {
        // Only an nnLabel of 1 counts.
        return config(oem).getNnLabel() == 1;
    }

    public static boolean isPir130Devices(String oem) {
        // motionValue must be exactly 130; 129 or 131 give false.
        return config(oem).getMotionValue() == 130;
    }

    public static boolean usesDefaultPir(String oem) {
        return !config(oem).isHasPir();
    }

    public static boolean isFirmwareCheckDevices(String oem) {
        // Reads the configuration's bulbSenso field; only 1 counts.
        return config(oem).getBulbSenso() == 1;
    }

    public static boolean isFirmwareCheckDevice(String oem) {
        return isFirmwareCheckDevices(oem);
    }

    /** Models that report no battery (mains powered): their battery views stay hidden. */
    public static boolean hidesBatteryViews(String oem) {
        // Z20 only, whatever its configuration says.
        return isZ20(oem);
    }

    public static boolean hidesBatteryRefresh(String oem) {
        return hidesBatteryViews(oem);
    }

    public static boolean hidesBatteryLevel(String oem) {
        return hidesBatteryViews(oem);
    }

    public static boolean hidesRawBatteryLevel(String oem) {
        // B03 and Q19, unlike the Z20-based hides checks.
        return isSpecialOem(oem);
    }

    public static boolean hidesPartialBatteryLevel(String oem) {
        return isSpecialOem(oem);
    }

    public static boolean hidesEncodedBatteryLevel(String oem) {
        return hidesBatteryViews(oem);
    }

    public static boolean showsOfflineBattery(String oem) {
        // True for every model except Z20, including models the configurations don't name.
        return !hidesBatteryViews(oem);
    }
}
