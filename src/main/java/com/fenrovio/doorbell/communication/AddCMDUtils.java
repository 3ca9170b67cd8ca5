/*
 * Builds the JSON commands that the app sends to doorbell devices and queues each one for
 * delivery. Every sender creates a JSONObject with "cmd" and "udid", adds its own fields such as
 * "peer", and serializes it at once into a MsgInfo whose cmd matches the payload's. The MsgInfo is
 * then passed to CMDCommunication.getInstance().enqueueMessage. Only login and logout attach a
 * CMDCallback. Property writes use two commands, set-property and save-property, and several
 * overloads only build the properties object before delegating.
 */
package com.fenrovio.doorbell.communication;

import com.fenrovio.doorbell.DoorbellApplication;
import com.fenrovio.doorbell.sth.CommentUtils;
import com.fenrovio.doorbell.sth.DoorBellConfig;
import com.fenrovio.doorbell.sth.LogUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddCMDUtils {

    /** The listener the logout clears (setListener(null)); the answers go to each command's own callback. */
    static volatile CMDCallback listener;

    /**
     * Overwrites whatever listener was stored before; passing null empties the slot.
     */
    public static void setListener(CMDCallback cmdListener) {
        listener = cmdListener;
    }

    /**
     * Sends the login with the device uuid, username, push token, language and brand name, plus
     * the derived key k. The callback travels inside the MsgInfo, so the login result goes to it
     * and not to the shared listener.
     */
    public static void sendLogin(String username, String push, String lang, CMDCallback cmdCallback) {
        JSONObject cmd = new JSONObject();
        try {
            cmd.put("cmd", "login");
            cmd.put("udid", DoorbellApplication.getUuid());
            cmd.put("username", username);
            cmd.put("pushToken", push);
            cmd.put("lang", lang);
            cmd.put("AppName", DoorbellApplication.brandName);
            // k is the character "0" followed by CommentUtils.md5 of sharedKey, the uuid and the
            // literal "login" joined in that order. Because the same getUuid() value also fills
            // udid, the two fields are built from one id.
            String k = "0" + CommentUtils.md5(DoorbellApplication.sharedKey+DoorbellApplication.getUuid()+"login");
            cmd.put("k", k);
            MsgInfo msgInfo = new MsgInfo();
            msgInfo.setCmd("login");
            msgInfo.setPayload(cmd.toString());
            msgInfo.setCallback(cmdCallback);
            CMDCommunication.getInstance().enqueueMessage(msgInfo);
            // This line runs only after enqueueMessage returns. It marks the hand-off to the
            // queue, not delivery.
            LogUtil.log("====","___login cmd sent");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Logout carries only cmd and udid. Like login, it attaches the caller's callback to the
     * message.
     */
    public static void sendLogout(CMDCallback cmdCallback) {
        JSONObject cmd = new JSONObject();
        try {
            cmd.put("cmd", "logout");
            cmd.put("udid", DoorbellApplication.getUuid());
            MsgInfo msgInfo = new MsgInfo();
            msgInfo.setCmd("logout");
            msgInfo.setPayload(cmd.toString());
            msgInfo.setCallback(cmdCallback);
            CMDCommunication.getInstance().enqueueMessage(msgInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Carries only cmd and udid and attaches no callback, so this method gives the caller nothing
     * back.
     */
    public static void sendDevicesState() {
        JSONObject cmd = new JSONObject();
        try {
            cmd.put("cmd", "devices-state");
            cmd.put("udid", DoorbellApplication.getUuid());
            MsgInfo msgInfo = new MsgInfo();
            msgInfo.setCmd("devices-state");
            msgInfo.setPayload(cmd.toString());
            CMDCommunication.getInstance().enqueueMessage(msgInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** Asks a device for its properties; the answer comes back as "device-properties". */
    public static void queryDeviceProperties(String peer) {
        // With org.json, putting a null value removes the key. A null peer therefore gives a
        // payload with no "peer" field at all, and the same holds for the other senders below.
        JSONObject cmd = new JSONObject();
        try {
            cmd.put("cmd", "get-property");
            cmd.put("udid", DoorbellApplication.getUuid());
            cmd.put("peer", peer);
            MsgInfo msgInfo = new MsgInfo();
            msgInfo.setCmd("get-property");
            msgInfo.setPayload(cmd.toString());
            CMDCommunication.getInstance().enqueueMessage(msgInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Addressed to one device through peer. No callback is attached, so any outcome must come back
     * through another path.
     */
    public static void sendTfFormat(String peer) {
        JSONObject cmd = new JSONObject();
        try {
            cmd.put("cmd", "tf-format");
            cmd.put("udid", DoorbellApplication.getUuid());
            cmd.put("peer", peer);
            MsgInfo msgInfo = new MsgInfo();
            msgInfo.setCmd("tf-format");
            msgInfo.setPayload(cmd.toString());
            CMDCommunication.getInstance().enqueueMessage(msgInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * sn is written as a JSON number. Each call queues a separate message, and no state is kept
     * between heartbeats here.
     */
    public static void sendHeartbeat(int sn) {
        JSONObject cmd = new JSONObject();
        try {
            cmd.put("cmd", "heartbeat");
            cmd.put("udid", DoorbellApplication.getUuid());
            cmd.put("sn", sn);
            MsgInfo msgInfo = new MsgInfo();
            msgInfo.setCmd("heartbeat");
            msgInfo.setPayload(cmd.toString());
            CMDCommunication.getInstance().enqueueMessage(msgInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike most senders, ping takes udid from DoorbellApplication.deviceUuid instead of
     * getUuid(). It sends both the username and the peer.
     */
    public static void sendPing(String username, String peer) {
        JSONObject cmd = new JSONObject();
        try {
            cmd.put("cmd", "ping");
            cmd.put("udid", DoorbellApplication.deviceUuid);
            cmd.put("username", username);
            cmd.put("peer", peer);
            MsgInfo msgInfo = new MsgInfo();
            msgInfo.setCmd("ping");
            msgInfo.setPayload(cmd.toString());
            CMDCommunication.getInstance().enqueueMessage(msgInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Paired with sendPreviewStart for the same peer. It carries no time field.
     */
    public static void sendPreviewFinish(String peer) {
        JSONObject cmd = new JSONObject();
        try {
            cmd.put("cmd", "preview-finish");
            cmd.put("udid", DoorbellApplication.getUuid());
            cmd.put("peer", peer);
            MsgInfo msgInfo = new MsgInfo();
            msgInfo.setCmd("preview-finish");
            msgInfo.setPayload(cmd.toString());
            CMDCommunication.getInstance().enqueueMessage(msgInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * udid comes from deviceUuid here, as in ping, sleep, standby and wakeup.
     */
    public static void sendPreviewStart(String peer, long startTime) {
        JSONObject cmd = new JSONObject();
        try {
            cmd.put("cmd", "preview-start");
            cmd.put("udid", DoorbellApplication.deviceUuid);
            cmd.put("peer", peer);
            // Only a positive startTime adds "t". For example, 0 or -1 leaves the field out
            // entirely, while 42 adds "t":42.
            if (startTime > 0) {
                cmd.put("t", startTime);
            }
            MsgInfo msgInfo = new MsgInfo();
            msgInfo.setCmd("preview-start");
            msgInfo.setPayload(cmd.toString());
            CMDCommunication.getInstance().enqueueMessage(msgInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The properties object is nested as given under "properties". Because toString runs inside
     * this method, changing that object after the call does not alter the queued payload.
     */
    public static void sendSaveProperty(String peer, JSONObject properties) {
        JSONObject cmd = new JSONObject();
        try {
            cmd.put("cmd", "save-property");
            cmd.put("udid", DoorbellApplication.getUuid());
            cmd.put("peer", peer);
            cmd.put("properties", properties);
            MsgInfo msgInfo = new MsgInfo();
            msgInfo.setCmd("save-property");
            msgInfo.setPayload(cmd.toString());
            CMDCommunication.getInstance().enqueueMessage(msgInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** One setting saved as {key: value}, as the motion settings save the PIR value they set. */
    public static void sendSaveProperty(String peer, String key, int value) {
        try {
            // JSONObject.put returns the same object, so this builds, for example, key "volume"
            // with value 3 into properties {"volume":3} and passes it to the save-property sender
            // above.
            sendSaveProperty(peer, new JSONObject().put(key, value));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the other set-property senders, this one sends properties as an array of
     * category/value objects. A ring_volume of 5 gives [{"category":"ring_volume","value":5}].
     */
    public static void setRingVolume(String peer, int ring_volume) {
        JSONObject cmd = new JSONObject();
        try {
            cmd.put("cmd", "set-property");
            cmd.put("udid", DoorbellApplication.getUuid());
            cmd.put("peer", peer);
            JSONArray array = new JSONArray();
            JSONObject object = new JSONObject();
            object.put("category", "ring_volume");
            object.put("value", ring_volume);
            array.put(object);
            cmd.put("properties", array);
            MsgInfo msgInfo = new MsgInfo();
            msgInfo.setCmd("set-property");
            msgInfo.setPayload(cmd.toString());
            CMDCommunication.getInstance().enqueueMessage(msgInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends properties as a plain object; mode 2 gives {"led_mode":2}.
     */
    public static void setLedMode(String peer, int mode) {
        JSONObject cmd = new JSONObject();
        try {
            cmd.put("cmd", "set-property");
            cmd.put("udid", DoorbellApplication.getUuid());
            cmd.put("peer", peer);
            JSONObject object = new JSONObject();
            object.put("led_mode", mode);
            cmd.put("properties", object);
            MsgInfo msgInfo = new MsgInfo();
            msgInfo.setCmd("set-property");
            msgInfo.setPayload(cmd.toString());
            CMDCommunication.getInstance().enqueueMessage(msgInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses its own command, led-set, with category as the key. A category "x" with intensity 80
     * gives properties {"x":80}.
     */
    public static void setLedValue(String peer, String category, int intensity) {
        JSONObject cmd = new JSONObject();
        try {
            cmd.put("cmd", "led-set");
            cmd.put("udid", DoorbellApplication.getUuid());
            cmd.put("peer", peer);
            JSONObject object = new JSONObject();
            object.put(category, intensity);
            cmd.put("properties", object);
            MsgInfo msgInfo = new MsgInfo();
            msgInfo.setCmd("led-set");
            msgInfo.setPayload(cmd.toString());
            CMDCommunication.getInstance().enqueueMessage(msgInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * value may be any type org.json accepts. A null value drops the key, which leaves properties
     * as an empty object {}.
     */
    public static void setProperty(String peer, String key, Object value) {
        JSONObject cmd = new JSONObject();
        try {
            cmd.put("cmd", "set-property");
            cmd.put("udid", DoorbellApplication.getUuid());
            cmd.put("peer", peer);
            JSONObject object = new JSONObject();
            object.put(key, value);
            cmd.put("properties", object);
            MsgInfo msgInfo = new MsgInfo();
            msgInfo.setCmd("set-property");
            msgInfo.setPayload(cmd.toString());
            CMDCommunication.getInstance().enqueueMessage(msgInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** Two settings saved on the device at once: save-property with {key1: value1, key2: value2}. */
    public static void sendSaveProperty(String peer, String key1, int value1, String key2, int value2) {
        try {
            // Both puts go into one chained object. If key2 equals key1, the second value replaces
            // the first, so only one entry is saved.
            sendSaveProperty(peer, new JSONObject().put(key1, value1).put(key2, value2));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** Two settings in one set-property: {key1: value1, key2: value2}. */
    public static void setProperty(String peer, String key1, Object value1, String key2, Object value2) {
        try {
            // Builds the two-entry object the same way and hands it to setProperties. A duplicate
            // key again keeps only value2.
            setProperties(peer, new JSONObject().put(key1, value1).put(key2, value2));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Produces the same set-property payload as setProperty(peer, key, value) when given an int
     * value.
     */
    public static void setIntProperty(String peer, String key, int value) {
        JSONObject cmd = new JSONObject();
        try {
            cmd.put("cmd", "set-property");
            cmd.put("udid", DoorbellApplication.getUuid());
            cmd.put("peer", peer);
            JSONObject object = new JSONObject();
            object.put(key, value);
            cmd.put("properties", object);
            MsgInfo msgInfo = new MsgInfo();
            msgInfo.setCmd("set-property");
            msgInfo.setPayload(cmd.toString());
            CMDCommunication.getInstance().enqueueMessage(msgInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The given object becomes "properties" unchanged and is serialized immediately. Its keys are
     * whatever the caller put there, and no shape is enforced.
     */
    public static void setProperties(String peer, JSONObject properties) {
        JSONObject cmd = new JSONObject();
        try {
            cmd.put("cmd", "set-property");
            cmd.put("udid", DoorbellApplication.getUuid());
            cmd.put("peer", peer);
            cmd.put("properties", properties);
            MsgInfo msgInfo = new MsgInfo();
            msgInfo.setCmd("set-property");
            msgInfo.setPayload(cmd.toString());
            CMDCommunication.getInstance().enqueueMessage(msgInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same payload shape as setIntProperty: one key, one int under "properties".
     */
    public static void setIntPropertyEntry(String peer, String category, int value) {
        JSONObject cmd = new JSONObject();
        try {
            cmd.put("cmd", "set-property");
            cmd.put("udid", DoorbellApplication.getUuid());
            cmd.put("peer", peer);
            JSONObject object = new JSONObject();
            object.put(category, value);
            cmd.put("properties", object);
            MsgInfo msgInfo = new MsgInfo();
            msgInfo.setCmd("set-property");
            msgInfo.setPayload(cmd.toString());
            CMDCommunication.getInstance().enqueueMessage(msgInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The username argument is written under the "pushToken" key, and udid comes from deviceUuid.
     * No peer is sent.
     */
    public static void sendSleep(String username) {
        JSONObject cmd = new JSONObject();
        try {
            cmd.put("cmd", "sleep");
            cmd.put("udid", DoorbellApplication.deviceUuid);
            cmd.put("pushToken", username);
            MsgInfo msgInfo = new MsgInfo();
            msgInfo.setCmd("sleep");
            msgInfo.setPayload(cmd.toString());
            CMDCommunication.getInstance().enqueueMessage(msgInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Paired with sendSpeakStart. Both send only cmd, udid and peer.
     */
    public static void sendSpeakFinish(String peer) {
        JSONObject cmd = new JSONObject();
        try {
            cmd.put("cmd", "speak-finish");
            cmd.put("udid", DoorbellApplication.getUuid());
            cmd.put("peer", peer);
            MsgInfo msgInfo = new MsgInfo();
            msgInfo.setCmd("speak-finish");
            msgInfo.setPayload(cmd.toString());
            CMDCommunication.getInstance().enqueueMessage(msgInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the speak session that sendSpeakFinish closes for the same peer.
     */
    public static void sendSpeakStart(String peer) {
        JSONObject cmd = new JSONObject();
        try {
            cmd.put("cmd", "speak-start");
            cmd.put("udid", DoorbellApplication.getUuid());
            cmd.put("peer", peer);
            MsgInfo msgInfo = new MsgInfo();
            msgInfo.setCmd("speak-start");
            msgInfo.setPayload(cmd.toString());
            CMDCommunication.getInstance().enqueueMessage(msgInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses deviceUuid for udid, like the wakeup senders.
     */
    public static void sendStandby(String peer) {
        JSONObject cmd = new JSONObject();
        try {
            cmd.put("cmd", "standby");
            cmd.put("udid", DoorbellApplication.deviceUuid);
            cmd.put("peer", peer);
            MsgInfo msgInfo = new MsgInfo();
            msgInfo.setCmd("standby");
            msgInfo.setPayload(cmd.toString());
            CMDCommunication.getInstance().enqueueMessage(msgInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends only cmd, udid and peer. The OTA details themselves go in sendOtaDownload.
     */
    public static void sendOtaState(String peer) {
        JSONObject cmd = new JSONObject();
        try {
            cmd.put("cmd", "ota-state");
            cmd.put("udid", DoorbellApplication.getUuid());
            cmd.put("peer", peer);
            MsgInfo msgInfo = new MsgInfo();
            msgInfo.setCmd("ota-state");
            msgInfo.setPayload(cmd.toString());
            CMDCommunication.getInstance().enqueueMessage(msgInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Every OTA argument goes into a nested "content" object, not the top level. A null argument
     * drops its key there.
     */
    public static void sendOtaDownload(String peer, String content_type, String content_version, String content_url, String session_id, String mcu_ver, String firmware_ver) {
        JSONObject cmd = new JSONObject();
        try {
            cmd.put("cmd", "ota-download");
            cmd.put("udid", DoorbellApplication.getUuid());
            cmd.put("peer", peer);
            JSONObject content = new JSONObject();
            content.put("type", content_type);
            content.put("version", content_version);
            content.put("url", content_url);
            content.put("session_id", session_id);
            content.put("mcu_ver", mcu_ver);
            content.put("firmware_ver", firmware_ver);
            // The server value is read from DoorBellConfig.legacyApiHost at the moment each
            // command is built.
            content.put("server", DoorBellConfig.legacyApiHost);
            cmd.put("content", content);
            MsgInfo msgInfo = new MsgInfo();
            msgInfo.setCmd("ota-download");
            msgInfo.setPayload(cmd.toString());
            CMDCommunication.getInstance().enqueueMessage(msgInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Plain wakeup. sendWakeupWithFlag sends the same fields plus "flag".
     */
    public static void sendWakeup(String peer) {
        JSONObject cmd = new JSONObject();
        try {
            cmd.put("cmd", "wakeup");
            cmd.put("udid", DoorbellApplication.deviceUuid);
            cmd.put("peer", peer);
            MsgInfo msgInfo = new MsgInfo();
            msgInfo.setCmd("wakeup");
            msgInfo.setPayload(cmd.toString());
            CMDCommunication.getInstance().enqueueMessage(msgInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Identical to sendWakeup except for "flag":1. The MsgInfo cmd is still "wakeup".
     */
    public static void sendWakeupWithFlag(String peer) {
        JSONObject cmd = new JSONObject();
        try {
            cmd.put("cmd", "wakeup");
            cmd.put("udid", DoorbellApplication.deviceUuid);
            cmd.put("peer", peer);
            cmd.put("flag", 1);
            MsgInfo msgInfo = new MsgInfo();
            msgInfo.setCmd("wakeup");
            msgInfo.setPayload(cmd.toString());
            CMDCommunication.getInstance().enqueueMessage(msgInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
