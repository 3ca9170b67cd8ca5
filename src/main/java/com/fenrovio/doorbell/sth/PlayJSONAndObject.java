/*
 * Keeps a per-device cache of doorbell state in shared preferences as JSON strings:
 * "DEVICE_PROPERTIES_<id>" (PIR, Wi-Fi, firmware and ring volume fields), "DEVICE_INFO_<id>"
 * (battery, TF card and counters), and a separate "DEVICE_PROPERTIES_FROM_HTTP_<id>". Each save
 * method reads the stored string through PreferencesUtils, parses it or starts an empty object,
 * merges in only the given fields and writes the whole string back, so keys it does not touch
 * survive. getDeviceInfo reads the first two strings into one DeviceInfo. A null context makes
 * every method return at once, with getDeviceInfo handing back an empty DeviceInfo.
 */
package com.fenrovio.doorbell.sth;

import android.content.Context;
import android.text.TextUtils;

import com.fenrovio.doorbell.bean.DeviceInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @describe JSONObject 和 object 的相互解析 工具类
 */
public class PlayJSONAndObject {

    /**
     * 获取本地保存的DeviceInfo
     */
    public static DeviceInfo getDeviceInfo(Context context, String deviceId) {
        // Created before any check so callers get a non-null object even when the context is null
        // or nothing is stored; fields with no stored key keep DeviceInfo's defaults.
        DeviceInfo deviceInfo = new DeviceInfo();
        if (context == null) {
            return deviceInfo;
        }

        // An empty or missing string skips parsing entirely, and each key below is copied only if
        // present, so a partial object fills just those fields.
        String playPropertiesJString = PreferencesUtils.getString(context, "DEVICE_PROPERTIES_" + deviceId, "");
        if (!TextUtils.isEmpty(playPropertiesJString)) {
            try {
                // If the JSON is malformed or a value has the wrong type, the exception ends this
                // block at that key: fields set before it stay set, later ones are skipped, and
                // the second block below still runs.
                JSONObject playPropertiesJSONObject = new JSONObject(playPropertiesJString);
                if (playPropertiesJSONObject.has("PIR")) {
                    deviceInfo.setPIR(playPropertiesJSONObject.getInt("PIR"));
                }
                if (playPropertiesJSONObject.has("ssid")) {
                    deviceInfo.setSsid(playPropertiesJSONObject.getString("ssid"));
                }
                if (playPropertiesJSONObject.has("rssi")) {
                    deviceInfo.setRssi(playPropertiesJSONObject.getInt("rssi"));
                }
                if (playPropertiesJSONObject.has("firmware_ver")) {
                    deviceInfo.setFirmwareVer(playPropertiesJSONObject.getString("firmware_ver"));
                }
                if (playPropertiesJSONObject.has("mcu_ver")) {
                    deviceInfo.setMcuVer(playPropertiesJSONObject.getString("mcu_ver"));
                }
                if (playPropertiesJSONObject.has("wifi_ic")) {
                    deviceInfo.setWifiIC(playPropertiesJSONObject.getString("wifi_ic"));
                }
                if (playPropertiesJSONObject.has("wifi_dtim")) {
                    deviceInfo.setWifiDtim(playPropertiesJSONObject.getInt("wifi_dtim"));
                }
                if (playPropertiesJSONObject.has("wifi_pm")) {
                    deviceInfo.setWifiPM(playPropertiesJSONObject.getInt("wifi_pm"));
                }
                if (playPropertiesJSONObject.has("server_ip")) {
                    deviceInfo.setServerIP(playPropertiesJSONObject.getString("server_ip"));
                }
                if (playPropertiesJSONObject.has("wifi_channel")) {
                    deviceInfo.setWifiChannel(playPropertiesJSONObject.getInt("wifi_channel"));
                }
                if (playPropertiesJSONObject.has("mac")) {
                    deviceInfo.setMac(playPropertiesJSONObject.getString("mac"));
                }
            } catch (JSONException e) {
                // Only the stack trace is printed; the partly filled DeviceInfo still goes on to
                // the second block and is returned.
                e.printStackTrace();
            }
        }

        // Read after the properties block, so an "rssi" found here overwrites the one taken from
        // DEVICE_PROPERTIES_; for example 40 stored there and 55 here leaves the DeviceInfo with
        // rssi 55.
        String deviceInfoString = PreferencesUtils.getString(context, "DEVICE_INFO_" + deviceId, "");
        if (!TextUtils.isEmpty(deviceInfoString)) {
            try {
                JSONObject deviceInfoJSONObject = new JSONObject(deviceInfoString);
                if (deviceInfoJSONObject.has("battery_level")) {
                    deviceInfo.setBatteryLevel(deviceInfoJSONObject.getInt("battery_level"));
                }
                if (deviceInfoJSONObject.has("tf_volume")) {
                    deviceInfo.setTFVolume(deviceInfoJSONObject.getInt("tf_volume"));
                }
                if (deviceInfoJSONObject.has("tf_free_space")) {
                    deviceInfo.setTFFreeSpace(deviceInfoJSONObject.getInt("tf_free_space"));
                }
                // The key is spelled "reset_counnts" in storage and is passed on as a JSONArray,
                // not a number.
                if (deviceInfoJSONObject.has("reset_counnts")) {
                    deviceInfo.setResetCounnts(deviceInfoJSONObject.getJSONArray("reset_counnts"));
                }
                if (deviceInfoJSONObject.has("led_mode")) {
                    deviceInfo.setLedMode(deviceInfoJSONObject.getInt("led_mode"));
                }
                if (deviceInfoJSONObject.has("mcu_powerup_time")) {
                    deviceInfo.setMcuPowerupTime(deviceInfoJSONObject.getString("mcu_powerup_time"));
                }
                if (deviceInfoJSONObject.has("ap_nat_type")) {
                    deviceInfo.setApNatType(deviceInfoJSONObject.getInt("ap_nat_type"));
                }
                if (deviceInfoJSONObject.has("rssi")) {
                    deviceInfo.setRssi(deviceInfoJSONObject.getInt("rssi"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return deviceInfo;
    }

    /**
     * 保存电量到本地
     */
    public static void saveBatteryLevel(Context context, String deviceId, int batteryLevel) {
        if (context == null) {
            return;
        }

        // A stored string that fails to parse throws before the write, so the stored value is left
        // unchanged.
        String deviceInfoString = PreferencesUtils.getString(context, "DEVICE_INFO_" + deviceId, "");

        try {
            JSONObject deviceInfoJSONObject;
            if (!TextUtils.isEmpty(deviceInfoString)) {
                deviceInfoJSONObject = new JSONObject(deviceInfoString);
            } else {
                deviceInfoJSONObject = new JSONObject();
            }

            // Negative levels are not stored, but the object is still written back, so a call with
            // -1 only rewrites the existing data.
            if (batteryLevel >= 0) {
                deviceInfoJSONObject.put("battery_level", batteryLevel);
            }

            PreferencesUtils.putString2(context, "DEVICE_INFO_" + deviceId, deviceInfoJSONObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存设备信息
     */
    public static void saveDeviceInfo(Context context, String deviceId, JSONObject jsonObject) {
        if (context == null) {
            return;
        }

        String deviceInfoString = PreferencesUtils.getString(context, "DEVICE_INFO_" + deviceId, "");

        try {
            JSONObject deviceInfoJSONObject;
            if (!TextUtils.isEmpty(deviceInfoString)) {
                deviceInfoJSONObject = new JSONObject(deviceInfoString);
            } else {
                deviceInfoJSONObject = new JSONObject();
            }

            // The gate passes when battery_level is present or both SD sizes are present; a null
            // object, or one with only sd_size, returns before anything is written, so a PIR in
            // that object is not saved either.
            if (jsonObject == null
                    || !(jsonObject.has("battery_level")
                    || (jsonObject.has("sd_free_size") && jsonObject.has("sd_size")))) {
                //既没有battery_level，也没有sd_free_size和sd_size，则不保存相关信息
                return;
            }

            if (jsonObject.has("battery_level")) {
                // Copied without the >= 0 check that saveBatteryLevel applies, so a -1 here is
                // stored as is.
                deviceInfoJSONObject.put("battery_level", jsonObject.getInt("battery_level"));
            }
            if (jsonObject.has("sd_free_size") && jsonObject.has("sd_size")) {
                // Both SD values must differ from -1; for example sd_size 30000 with sd_free_size
                // -1 passes the gate above yet leaves tf_volume and tf_free_space as they were.
                // The sizes are renamed to the tf_ keys that getDeviceInfo reads.
                if (jsonObject.getInt("sd_size") != -1 && jsonObject.getInt("sd_free_size") != -1) {
                    int allSize = jsonObject.getInt("sd_size");
                    int freeSize = jsonObject.getInt("sd_free_size");
                    deviceInfoJSONObject.put("tf_volume", allSize);
                    deviceInfoJSONObject.put("tf_free_space", freeSize);
                }
            }

            //可能存在设备主动发的指令不包含PIR,此处做处理
            int pir = jsonObject.has("PIR") ? jsonObject.getInt("PIR") : -1;
            // PIR is written to "DEVICE_PROPERTIES_" before DEVICE_INFO is saved; a missing PIR
            // (-1, which savePIR skips) keeps the stored one.
            savePIR(context, deviceId, pir);
            PreferencesUtils.putString2(context, "DEVICE_INFO_" + deviceId, deviceInfoJSONObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存动知免打扰
     */
    public static void savePIR(Context context, String deviceId, int pir) {
        if (context == null) {
            return;
        }

        String playPropertiesJString = PreferencesUtils.getString(context, "DEVICE_PROPERTIES_" + deviceId, "");

        try {
            JSONObject playPropertiesJSONObject;
            if (!TextUtils.isEmpty(playPropertiesJString)) {
                playPropertiesJSONObject = new JSONObject(playPropertiesJString);
            } else {
                playPropertiesJSONObject = new JSONObject();
            }

            // Only values of 0 and up are written; the -1 passed by saveDeviceInfo for a missing
            // PIR keeps the stored one, though the object is still written back.
            if (pir >= 0) {
                playPropertiesJSONObject.put("PIR", pir);
            }

            PreferencesUtils.putString2(context, "DEVICE_PROPERTIES_" + deviceId, playPropertiesJSONObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存TF卡空间大小和剩余空间
     */
    public static void saveTfStorage(Context context, String deviceId, int allSize, int freeSize) {
        if (context == null) {
            return;
        }

        // -1 in either size skips the whole update, so nothing is read or written; otherwise both
        // sizes are stored as given, e.g. 32000 and 12000.
        if (allSize == -1 || freeSize == -1) {
            return;
        }

        String deviceInfoString = PreferencesUtils.getString(context, "DEVICE_INFO_" + deviceId, "");

        try {
            JSONObject deviceInfoJSONObject;
            if (!TextUtils.isEmpty(deviceInfoString)) {
                deviceInfoJSONObject = new JSONObject(deviceInfoString);
            } else {
                deviceInfoJSONObject = new JSONObject();
            }

            deviceInfoJSONObject.put("tf_volume", allSize);
            deviceInfoJSONObject.put("tf_free_space", freeSize);

            PreferencesUtils.putString2(context, "DEVICE_INFO_" + deviceId, deviceInfoJSONObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存一些可变化的数据(动知免打扰)
     */
    public static void saveHttpProperties(Context context, String deviceId, int pir, int ring_volume) {
        if (context == null) {
            return;
        }

        // Uses its own key, separate from DEVICE_PROPERTIES_, so getDeviceInfo does not see these
        // values; PIR and ring_volume are each written only when 0 or more.
        String playPropertiesJString = PreferencesUtils.getString(context, "DEVICE_PROPERTIES_FROM_HTTP_" + deviceId, "");

        try {
            JSONObject playPropertiesJSONObject;
            if (!TextUtils.isEmpty(playPropertiesJString)) {
                playPropertiesJSONObject = new JSONObject(playPropertiesJString);
            } else {
                playPropertiesJSONObject = new JSONObject();
            }

            if (pir >= 0) {
                playPropertiesJSONObject.put("PIR", pir);
            }

            if (ring_volume >= 0) {
                playPropertiesJSONObject.put("ring_volume", ring_volume);
            }


            PreferencesUtils.putString2(context, "DEVICE_PROPERTIES_FROM_HTTP_" + deviceId, playPropertiesJSONObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存WiFi
     */
    public static void saveWifi(Context context, String deviceId, String wifi) {
        if (context == null) {
            return;
        }

        String playPropertiesJString = PreferencesUtils.getString(context, "DEVICE_PROPERTIES_" + deviceId, "");

        try {
            JSONObject playPropertiesJSONObject;
            if (!TextUtils.isEmpty(playPropertiesJString)) {
                playPropertiesJSONObject = new JSONObject(playPropertiesJString);
            } else {
                playPropertiesJSONObject = new JSONObject();
            }

            // An empty or null name keeps the stored one. The value goes under "wifi", a key
            // getDeviceInfo does not read; it reads "ssid" instead.
            if (!TextUtils.isEmpty(wifi)) {
                playPropertiesJSONObject.put("wifi", wifi);
            }

            PreferencesUtils.putString2(context, "DEVICE_PROPERTIES_" + deviceId, playPropertiesJSONObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存音量
     */
    public static void saveRingVolume(Context context, String deviceId, int ringVolume) {
        if (context == null) {
            return;
        }

        String playPropertiesJString = PreferencesUtils.getString(context, "DEVICE_PROPERTIES_" + deviceId, "");

        try {
            JSONObject playPropertiesJSONObject;
            if (!TextUtils.isEmpty(playPropertiesJString)) {
                playPropertiesJSONObject = new JSONObject(playPropertiesJString);
            } else {
                playPropertiesJSONObject = new JSONObject();
            }

            // There is no range check here, so any value, negative included, replaces the stored
            // ring_volume.
            playPropertiesJSONObject.put("ring_volume", ringVolume);
            PreferencesUtils.putString2(context, "DEVICE_PROPERTIES_" + deviceId, playPropertiesJSONObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
