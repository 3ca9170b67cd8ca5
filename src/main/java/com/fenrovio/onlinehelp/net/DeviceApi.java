/*
 * Gives the add-device and device-setting screens one object for starting device requests. Every
 * method passes its arguments on to the RequestManager singleton and returns at once, and the
 * answer arrives later through the callback. Each alias method calls its partner rather than
 * RequestManager, so a change of behaviour belongs in the partner. Methods that take a Device send
 * only its serial, read with getSn when the call is made.
 */
package com.fenrovio.onlinehelp.net;

import android.content.Context;

import com.fenrovio.doorbell.bean.Device;

import org.json.JSONObject;

/**
 * The device calls of the add-device and device-setting screens. Each hands its request to
 * RequestManager; the answer comes back through the callback, on an OkHttp thread (code 0 with
 * the answer's JSON, -1 with null when the request failed). One instance; the screens reach it
 * under several names.
 */
public final class DeviceApi {
    public static final DeviceApi INSTANCE = new DeviceApi();
    /**
     * This is the same object as INSTANCE, not a second copy, so an identity check against either
     * name matches.
     */
    public static final DeviceApi Companion = INSTANCE;

    private DeviceApi() { }

    public static DeviceApi getInstance() { return INSTANCE; }

    public static DeviceApi api() { return INSTANCE; }

    public static DeviceApi get() { return INSTANCE; }

    public static DeviceApi instance() { return INSTANCE; }

    public static DeviceApi getApi() { return INSTANCE; }

    public static DeviceApi current() { return INSTANCE; }

    /**
     * Looks up the manager on every call instead of keeping it in a field. The result is always
     * the same object, because getInstance returns the one manager held by RequestManager's
     * companion.
     */
    private static RequestManager http() { return RequestManager.Companion.getInstance(); }

    // ---- adding a device ----

    /** The catalogue of device types: {content:[{name, selected_img, default_img, child_note:[...]}]}. */
    public void getDeviceMenu(Context context, RequestCallBack callBack) {
        http().getDeviceMenu(context, callBack);
    }

    /** Accepts the device shared under this QR key; the answer's resultCode tells how it went. */
    public void addShareDevice(Context context, String qrKey, RequestCallBack callBack) {
        // The key goes to addDeviceFromScanQRCode unchanged. An empty key still makes a request,
        // and the outcome shows only in the answer's resultCode.
        http().addDeviceFromScanQRCode(context, qrKey, callBack);
    }

    public void addSharedDevice(Context context, String qrKey, RequestCallBack callBack) {
        addShareDevice(context, qrKey, callBack);
    }

    // ---- a device's settings ----

    /** The device's properties: {content:{properties:{...}}} passed whole. */
    public void getProperties(Context context, String sn, RequestCallBack callBack) {
        http().getDeviceProperties(context, sn, callBack);
    }

    public void queryProperties(Context context, String sn, RequestCallBack callBack) {
        getProperties(context, sn, callBack);
    }

    /**
     * Unlike the other setters, this is a GET request. The int is sent as the notification query
     * parameter, so 1 becomes notification=1.
     */
    public void setNotification(Context context, String sn, int notification, RequestCallBack callBack) {
        http().setNotification(context, sn, notification, callBack);
    }

    /**
     * Java picks this overload for an int argument. It changes only the notification setting and
     * is not a general property write.
     */
    public void setProperty(Context context, String sn, int notification, RequestCallBack callBack) {
        setNotification(context, sn, notification, callBack);
    }

    /**
     * Posts one key and one value as form fields, to the same endpoint the JSON overload uses.
     * Both values travel as text.
     */
    public void setProperty(Context context, String sn, String key, String value, RequestCallBack callBack) {
        http().updateDeviceProperty(context, sn, key, value, callBack);
    }

    /** Saves the device's settings, given as one JSON object of properties. */
    public void setProperty(Context context, String sn, JSONObject properties, RequestCallBack callBack) {
        // RequestManager wraps the properties as {"device_sn":sn,"properties":properties}, so
        // properties holds only the settings and not the serial.
        http().updateDevicePropertyByJson(context, sn, properties, callBack);
    }

    public void setProperties(Context context, String sn, JSONObject properties, RequestCallBack callBack) {
        setProperty(context, sn, properties, callBack);
    }

    public void saveProperties(Context context, String sn, JSONObject properties, RequestCallBack callBack) {
        setProperty(context, sn, properties, callBack);
    }

    /**
     * No callback is taken, so the outcome is never reported. The volume string is saved as the
     * ring_volume property.
     */
    public void uploadRingVolume(Context context, String sn, String volume) {
        http().updateDeviceVolume(context, sn, volume);
    }

    /** Asks the server whether the device has a newer firmware (type 0: the device's own). */
    public void checkUpgrade(Context context, Device device, int type, RequestCallBack callBack) {
        // Only the serial is sent, and type passes through unchanged. A null device throws
        // NullPointerException here, before any request starts.
        http().checkUpgrade(context, device.getSn(), type, callBack);
    }

    public void checkUpgradeState(Context context, Device device, int type, RequestCallBack callBack) {
        checkUpgrade(context, device, type, callBack);
    }

    /** The device's upgrade state: {content:{state}}, state 1 when an upgrade is there. */
    public void getUpgradeState(Context context, String sn, RequestCallBack callBack) {
        http().getOtaState(context, sn, callBack);
    }

    public void watchUpgradeState(Context context, String sn, RequestCallBack callBack) {
        getUpgradeState(context, sn, callBack);
    }

    /** The device's cloud service: the answer's content. */
    public void getCloudService(Context context, String sn, RequestCallBack callBack) {
        // getCurrentCloudStorage takes an OKHttpCallBack, so each of the two cloud methods wraps
        // callBack in its own adapter. That adapter alone decides what reaches callBack.
        http().getCurrentCloudStorage(context, sn, new CurrentCloudServiceListCallback(callBack));
    }

    /** The device's cloud service: the whole answer {resultCode, content}. */
    public void queryCloudStorage(Context context, String sn, RequestCallBack callBack) {
        http().getCurrentCloudStorage(context, sn, new DevicePropertyCallback(callBack));
    }

    public void deleteDevice(Context context, Device device, RequestCallBack callBack) {
        // Uses the plain removal endpoint, not the V2 or V3 ones that send a reason. This
        // endpoint's callback also receives the context.
        http().removeDevice(context, device.getSn(), callBack);
    }

    public void unbind(Context context, Device device, RequestCallBack callBack) {
        deleteDevice(context, device, callBack);
    }
}
