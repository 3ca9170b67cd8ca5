package com.fenrovio.doorbell.communication;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.fenrovio.doorbell.DoorbellApplication;
import com.fenrovio.doorbell.R;
import com.fenrovio.doorbell.activity.Historical2VideosForPlayOnline;
import com.fenrovio.doorbell.activity.HistoricalVideosForPlayOnline;
import com.fenrovio.doorbell.activity.IncomingTelegram;
import com.fenrovio.doorbell.activity.LiveViewForArgus;
import com.fenrovio.doorbell.activity.LiveViewForArgus2Channel;
import com.fenrovio.doorbell.activity.LiveViewForPanTiltDevice;
import com.fenrovio.doorbell.activity.LiveViewForTwoWayIntercom;
import com.fenrovio.doorbell.bean.Device;
import com.fenrovio.doorbell.bean.DeviceInfo;
import com.fenrovio.doorbell.sth.ActManager;
import com.fenrovio.doorbell.sth.CommentUtils;
import com.fenrovio.doorbell.sth.DoorBellConfig;
import com.fenrovio.doorbell.sth.LogUtil;
import com.fenrovio.doorbell.sth.PermissionUtil;
import com.fenrovio.doorbell.sth.PlayJSONAndObject;
import com.fenrovio.doorbell.sth.PreferencesUtils;
import com.fenrovio.doorbell.utils.AesUtils;
import com.fenrovio.doorbell.widget.EUtils;
import com.fenrovio.onlinehelp.net.RequestManager;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.locks.ReentrantLock;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CMDCommunication {

    /**
     * Initialization-on-demand holder: the JVM builds instance the first time getInstance touches
     * SingletonHolder, and class initialization is serialized, so one CMDCommunication is created
     * without explicit locking.
     */
    private static class SingletonHolder {
        private static final CMDCommunication instance = new CMDCommunication();
    }

    public static CMDCommunication getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Private so the holder is the only place an instance is created; every caller shares the same
     * queue, socket and threads.
     */
    private CMDCommunication() {}

    /**
     * Host used by both thread pairs; when it is null the writer threads return before opening a
     * socket, so neither a login nor a write loop runs.
     */
    public static String serverAddress;
    /**
     * Port used by the plain thread pair when DoorbellApplication.useEncryption is false.
     */
    public static int port;
    /**
     * Fixed once, when this class is first initialized; a later change to
     * DoorbellApplication.isInitialized does not change it. It is used by the TLS threads, and by
     * the plain threads when useEncryption is true.
     */
    public static int tlsPort = DoorbellApplication.isInitialized ? 8891 : 8890;
    private Context context;
    /**
     * Wall-clock millis of the last message that counted as a sign of life; login success,
     * heartbeat and most cmd branches in handleMessage refresh it.
     */
    public static long lastReceiveTime = 0;
    private Timer heartbeatTimer;
    private TimerTask heartbeatTask;
    /**
     * Outgoing FIFO filled by enqueueMessage and by the login-success requeue, and drained only by
     * the current writer thread. disconnect and the TLS reconnect path both clear it.
     */
    private BlockingQueue<MsgInfo> msgQueue = new LinkedBlockingQueue<>();
    /**
     * Message taken from the queue but not yet written; the writer resets it to null after every
     * attempt, whether or not the write succeeded.
     */
    private MsgInfo currentMsg;
    /**
     * Holds a message whose write failed; after the next successful login, handleMessage puts it
     * back on msgQueue and clears it. Only the latest failed message is kept.
     */
    private MsgInfo pendingMsg = null;
    /**
     * Written by the writer thread and read and cleared by the reader thread in handleMessage,
     * hence volatile. It is the last written message still waiting for a reply with the same cmd.
     */
    private volatile MsgInfo sentMsg = null;

    /**
     * Loop flag for the writer; startConnect and disconnect set it false to stop the write loop,
     * and the heartbeat task skips sending while it is false.
     */
    public static volatile boolean writeLoopRunning = true;
    /**
     * Loop flag for the reader; the reader checks it on each pass, so a reader blocked inside read
     * stops only after that read returns or throws.
     */
    public static volatile boolean readLoopRunning = true;
    /**
     * Shared by writer and reader. The writer replaces it on reconnect and sets it to null on
     * write failure, and the reader fetches its stream again on every pass, so a null socket shows
     * up there as a caught NullPointerException.
     */
    private Socket socket = null;

    private DataOutputStream outputStream;
    private DataInputStream inputStream;

    /**
     * Reset to 0 for each new socket and incremented before each heartbeat, which passes it to
     * sendHeartbeat.
     */
    public static int heartbeatCount = 0;
    public static boolean loggedIn = false;  // True after successful login response received
    /**
     * Time of the last IncomingTelegram launch; used to drop a second launch within 2000 ms.
     */
    private long lastEventTime = 0;
    /**
     * True while a writer is re-establishing the socket. The heartbeat task sends nothing while it
     * is true, and it starts true so no heartbeat goes out before the first write loop clears it.
     */
    private boolean reconnecting = true;
    /**
     * Login resend budget, reset to 3 by each new writer. Each failed login decrements it and a
     * resend happens only if the result is still above 0: 3→2 resend, 2→1 resend, 1→0 stop, so at
     * most two resends per connection.
     */
    private int retryCount = 3;
    private long connectStartTime = 0;      // Timestamp when socket connect was initiated
    private long lastSendTime = 0;
    /**
     * Last payload written; together with lastSendTime it lets the writer skip a payload identical
     * to the previous one.
     */
    private String lastSentMsg = "";
    /**
     * Text that has not yet parsed as JSON; the next read is appended to it before parsing.
     */
    private String unprocessedStr = null;
    /**
     * Bytes of the encrypted stream held back after the last read; they are placed in front of the
     * next read.
     */
    private byte[] pendingBytes=new byte[0];
    private long socketStartTime = 0;
    /**
     * While true, the TLS writer keeps looping through reconnect and write; a write failure sets
     * it and disconnect clears it.
     */
    boolean retryPending = false;
    /**
     * Seconds (millis / 1000) of the last startConnect; the connect-fail broadcast is sent only
     * when more than 10 s have passed since then.
     */
    long lastRetryTime = 0;
    // startConnect's lock, one for all calls, and the writer and reader it started last. A thread of
    // an earlier pair sees that it is no longer the current one and ends.
    private final ReentrantLock connectLock = new ReentrantLock();
    private volatile Thread writeThread, readThread;
    boolean closing = false;

    /**
     * Opens a TLS connection to address:port and checks the certificate's host name. Returns null
     * on an empty address or on any failure, including a failed handshake or a host name mismatch,
     * and logs how long the attempt took.
     */
    private SSLSocket createSecuritySocket(String address, int port) {
        if (TextUtils.isEmpty(address)) return null;
        LogUtil.d("JJJJJJ", "开始连接address=" + address + "___port=" + port);
        socketStartTime = System.currentTimeMillis();
        SSLSocket sslSocket = null;
        try {
            // Passing null to init gives the platform's default key managers, trust managers and
            // random source, so the server certificate is checked against the system trust store.
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, null, null);
            // This createSocket overload connects at once with no explicit timeout; the TLS
            // handshake itself starts inside verifyHost when the session is requested.
            SSLSocket created = (SSLSocket) sslContext.getSocketFactory().createSocket(address, port);
           created.setKeepAlive(true);
            // The socket is assigned only after the host check passes, so a mismatch leaves
            // sslSocket null and the caller receives null.
            verifyHost(created, address);
            sslSocket = created;
        } catch (Exception e) {
            LogUtil.e(">>>:TAG_Communication", "createSecuritySocket Exception" + e.getMessage());
        }
        if (sslSocket == null) {
            LogUtil.d(">>>:TAG_Communication", "网络链接失败");
        }
        // The elapsed time is logged whether or not the connection succeeded.
        LogUtil.i("init time", "cmdSocketTime=" + (System.currentTimeMillis() - socketStartTime));
        return sslSocket;
    }

    /**
     * Same connection steps as createSecuritySocket, used by the TLS reconnect loop. On failure it
     * sleeps 1 s before returning null, which paces repeated attempts.
     */
    private SSLSocket resetSecuritySocket(String address, int port) {
        if (TextUtils.isEmpty(address)) return null;
        SSLSocket sslSocket = null;
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, null, null);
            SSLSocket created = (SSLSocket) sslContext.getSocketFactory().createSocket(address, port);
            created.setKeepAlive(true);
            verifyHost(created, address);
            sslSocket = created;
            LogUtil.e("JJJJJJ", "连接上：" + sslSocket.getLocalPort());
        } catch (Exception e) {
            LogUtil.e("JJJJJJ", "连接异常：" + e.getMessage());
            try {
                Thread.sleep(1000);
            } catch (Exception e1) {
                LogUtil.e(">>>:TAG_Communication", "resetSecuritySocket InterruptedException");
            }
        }
        return sslSocket;
    }

    /**
     * getSession triggers the handshake if it has not run yet. The platform default hostname
     * verifier then checks the peer certificate against address; on a mismatch the socket is
     * closed and SSLPeerUnverifiedException is thrown, which both callers catch and treat as a
     * failed connect.
     */
    private static void verifyHost(SSLSocket sslSocket, String address) throws IOException {
        SSLSession session = sslSocket.getSession();
        if (!HttpsURLConnection.getDefaultHostnameVerifier().verify(address, session)) {
            sslSocket.close();
            throw new SSLPeerUnverifiedException("Host name mismatch: " + address);
        }
    }

    /**
     * Runs on the reader thread for each parsed JSON object. It first completes a pending
     * callback, then handles the first matching cmd branch. Any missing key or wrong type throws
     * into the outer catch, which ends handling of that message; broadcasts already sent by then
     * stay sent.
     */
    private void handleMessage(JSONObject jsonObject) {
        if (jsonObject == null) return;

        try {
            // The volatile field is copied once, so the checks and the callback use the same
            // message even if the writer replaces sentMsg meanwhile. A message without "cmd"
            // throws here, is caught, and still goes on to the dispatch below.
            MsgInfo awaited = sentMsg;
            if (awaited != null && awaited.getCallback() != null
                    && jsonObject.get("cmd").equals(awaited.getCmd())) {
                // Cleared before the callback runs, so each sent message's callback fires at most
                // once.
                sentMsg = null;
                awaited.getCallback().onResult(jsonObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            // Login reply: a missing err_no is treated as -1, i.e. as a failure; for example
            // {"cmd":"login"} takes the retry path, while err_no 0 succeeds.
            if (jsonObject.has("cmd") && "login".equals(jsonObject.getString("cmd"))) {
                LogUtil.i("init time", "cmdTime=" + (System.currentTimeMillis() - connectStartTime));
                int errNo = -1;
                if (jsonObject.has("err_no")) {
                    errNo = jsonObject.getInt("err_no");
                }
                if (errNo >= 0) {
                    lastReceiveTime = System.currentTimeMillis();
                    // Every sign of life resets DoorbellApplication.heartbeatTimeout to 30000.
                    DoorbellApplication.heartbeatTimeout = 30000;
                    // startHeartbeat cancels any earlier timer first, so repeated logins do not
                    // stack heartbeat timers.
                    startHeartbeat();
                    loggedIn = true;
                    LogUtil.i(">>>wakeup", "hasSendWakeUpForAMBA=" + !DoorbellApplication.hasSentWakeUpForAmba);
                    // The wake-up call is made only while DoorbellApplication.hasSentWakeUpForAmba
                    // is false.
                    if (!DoorbellApplication.hasSentWakeUpForAmba) {
                        DoorbellApplication.sendWakeUpForAmba();
                    }
                    Intent intent = new Intent("ACTION_TO_SEND_PING");
                    context.sendBroadcast(intent);

                    context.sendBroadcast(new Intent("ACTION_CMD_SOCKET_CONNECT_SUCCESS"));
                    // Each device entry must have state, udid and mode. A bad entry throws into
                    // the local catch, so the whole list is dropped but the pendingMsg requeue
                    // below still runs.
                    if (jsonObject.has("devices")) {
                        try {
                            JSONArray jsonArray = jsonObject.getJSONArray("devices");
                            if (jsonArray.length() > 0) {
                                ArrayList<Device> devices = new ArrayList<Device>();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    Device device = new Device();
                                    device.setStatus(jsonArray.getJSONObject(i).getInt("state"));
                                    device.setSn(jsonArray.getJSONObject(i).getString("udid"));
                                    device.setMode(jsonArray.getJSONObject(i).getInt("mode"));
                                    devices.add(device);
                                }
                                Intent mIntent = new Intent();
                                mIntent.setAction(DoorbellApplication.actionDeviceState);
                                mIntent.putParcelableArrayListExtra("devices", devices);
                                context.sendBroadcast(mIntent);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // The unbounded LinkedBlockingQueue does not block on put, so the failed
                    // message is queued at once and goes out on the new connection.
                    if (pendingMsg != null) {
                        msgQueue.put(pendingMsg);
                        pendingMsg = null;
                    }
                } else {
                        // Runs on the reader thread, so the 2 s sleep also holds up reading of any
                        // further data.
                        LogUtil.e(">>>:TAG_Communication", "登录失败，重新登录,errNo" + errNo);
                        Thread.sleep(2000L);
                        retryCount--;
                        LogUtil.e(">>>:TAG_Communication", "登录失败，重新登录~~~~,errNo"+errNo);

                        // A new login is sent only while a session_id is stored and the retry
                        // budget is still positive; the session refresh runs alongside it, and its
                        // result callback ignores the outcome.
                        if(!TextUtils.isEmpty(PreferencesUtils.getString(context, "session_id", "")) && retryCount > 0) {
                            AddCMDUtils.sendLogin(PreferencesUtils.getString(context, "login_username", ""), PreferencesUtils.getString(context, "PUSH_TOKEN", ""), CommentUtils.getLanguageCode(), null);
                            RequestManager.Companion.getInstance().refreshSession(context, (code, object1) -> onLoginRetryResult(code, object1));
                        }
                    }
            } else if (jsonObject.has("cmd") && "heartbeat".equals(jsonObject.getString("cmd"))) {
                // A heartbeat reply only refreshes the liveness time and the timeout.
                lastReceiveTime = System.currentTimeMillis();
                DoorbellApplication.heartbeatTimeout = 30000;
            } else if (jsonObject.has("msg_type") && "app-notification".equals(jsonObject.getString("msg_type"))
                    && jsonObject.has("cmd") && "kickout-app".equals(jsonObject.getString("cmd"))) {
                // Kick-out notice: receivers are told first, then disconnect stops both loops,
                // clears the queue and closes the socket.
                Intent intent = new Intent();
                intent.setAction("TO_KICK_OUT_ACTION");
                context.sendBroadcast(intent);
                disconnect();
            } else if (jsonObject.has("msg_type") && "app-notification".equals(jsonObject.getString("msg_type"))
                    && jsonObject.has("cmd") && "web-share-device".equals(jsonObject.getString("cmd"))) {
                Intent intent = new Intent();
                // err_no is required here; without it getInt throws and the outer catch drops the
                // broadcast.
                intent.putExtra("result", jsonObject.getInt("err_no"));
                intent.setAction("share_result_action");
                context.sendBroadcast(intent);
                lastReceiveTime = System.currentTimeMillis();
                return;
            } else if ("device-properties".equals(jsonObject.getString("cmd")) && jsonObject.has("properties")) {
                JSONObject props = jsonObject.getJSONObject("properties");
                // Only property sets that contain "PIR" are stored and announced; the whole object
                // is saved under "DEVICE_PROPERTIES_" + udid.
                if (props != null && props.has("PIR")) {
                    Intent intent = new Intent(DoorbellApplication.actionDeviceProperties);
                    String udid = jsonObject.getString("udid");
                    PreferencesUtils.putString2(context, "DEVICE_PROPERTIES_" + udid, props.toString());
                    intent.putExtra("udid", udid);
                    context.sendBroadcast(intent);
                    // The signal strength, when present, is uploaded as a decimal string.
                    if (props.has("rssi")) {
                        int rssi = props.getInt("rssi");
                        RequestManager.Companion.getInstance().uploadRssi(context, udid, rssi + "");
                    }
                }
                lastReceiveTime = System.currentTimeMillis();
                return;
            } else if ("device-info".equals(jsonObject.getString("cmd")) && jsonObject.has("info")) {
                lastReceiveTime = System.currentTimeMillis();
                ArrayList<Device> devices = new ArrayList<Device>();
                Device device = new Device();
                device.setStatus(jsonObject.getInt("state"));
                device.setSn(jsonObject.getString("udid"));
                device.setMode(jsonObject.getInt("mode"));
                devices.add(device);
                Intent mIntent = new Intent();
                mIntent.setAction(DoorbellApplication.actionDeviceState);
                mIntent.putParcelableArrayListExtra("devices", devices);
                context.sendBroadcast(mIntent);

                JSONObject properties = jsonObject.getJSONObject("info");
                if (properties != null && properties.has("battery_level")) {
                    String udid = jsonObject.getString("udid");
                    Intent intent = new Intent();
                    // When tf_volume and tf_free_space are both -1, the values saved for this
                    // device are used instead, or 0 and 0 if none are saved. For example, -1/-1
                    // with a saved 32/10 gives 32/10. The chosen pair is written back into
                    // properties, so the saved info and the broadcast agree.
                    if (properties.has("tf_volume") && properties.has("tf_free_space")) {
                        int tfVolume = properties.getInt("tf_volume");
                        int tfFreeSpace = properties.getInt("tf_free_space");
                        if (tfVolume == -1 && tfFreeSpace == -1) {
                            DeviceInfo deviceInfo = PlayJSONAndObject.getDeviceInfo(context, udid);
                            if (deviceInfo != null) {
                                tfVolume = deviceInfo.getTFVolume();
                                tfFreeSpace = deviceInfo.getTFFreeSpace();
                            } else {
                                tfVolume = 0;
                                tfFreeSpace = 0;
                            }
                        }
                        properties.put("tf_volume", tfVolume);
                        properties.put("tf_free_space", tfFreeSpace);
                        intent.putExtra("tf_volume", tfVolume);
                        intent.putExtra("tf_free_space", tfFreeSpace);
                    }
                    // The info is saved before the required fields below are read, so a missing
                    // led_mode, for example, still leaves the saved copy updated but sends no
                    // broadcast.
                    PreferencesUtils.putString2(context, "DEVICE_INFO_" + udid, properties.toString());
                    // battery_level, led_day_night, led_mode and ap_nat_type are all required; the
                    // remaining extras are added only when present.
                    intent.putExtra("battery_level", properties.getInt("battery_level"));
                    intent.putExtra("udid", udid);
                    intent.putExtra("led_day_night", properties.getInt("led_day_night"));
                    intent.putExtra("led_mode", properties.getInt("led_mode"));
                    intent.putExtra("ap_nat_type", properties.getInt("ap_nat_type"));
                    if (properties.has("mcu_powerup_time")) {
                        intent.putExtra("mcu_powerup_time", properties.getString("mcu_powerup_time"));
                    }
                    if (properties.has("network_status")) {
                        intent.putExtra("network_status", properties.getString("network_status"));
                    }
                    if (properties.has("wakeup_type")) {
                        intent.putExtra("wakeup_type", properties.getString("wakeup_type"));
                    }
                    if (properties.has("stream_speed")) {
                        intent.putExtra("stream_speed", properties.getString("stream_speed"));
                    }
                    try {
                        if (properties.has("username") && properties.getJSONArray("username") != null) {
                            JSONArray usernames = properties.getJSONArray("username");
                            if (usernames.length() > 0) {
                                String usernamesStr = "";
                                for (int i = 0; i < usernames.length(); i++) {
                                    String strUsername = (String) usernames.get(i);
                                    if (strUsername.contains("@")) {
                                        usernamesStr += strUsername.split("@")[0];
                                    } else {
                                        usernamesStr += strUsername;
                                    }
                                    if (i < usernames.length() - 1) {
                                        usernamesStr += ",";
                                    }
                                }
                                intent.putExtra("userNames", usernamesStr);
                            }
                        }
                    } catch (Exception ex) {
                    }
                    if (properties.has("wakeup_count")) {
                        intent.putExtra("wakeupCount", properties.getInt("wakeup_count"));
                    }
                    // Both arrays must have exactly 4 entries. Slots whose reset value is -1 are
                    // skipped, and every other slot adds " [high,low,pir]".
                    if(properties.has("reset_counnts") && properties.has("pir_counnts")){
                        JSONArray jsonArray = properties.getJSONArray("reset_counnts");
                        JSONArray jsonArray1 = properties.getJSONArray("pir_counnts");
                        if (jsonArray != null && jsonArray.length()==4 && jsonArray1!=null && jsonArray1.length()==4) {

                            // Example: n = 65539 (0x00010003) with p = 5 appends " [1,3,5]".
                            StringBuffer sb = new StringBuffer();
                            for (int i = 0; i < 4; i++) {
                                int n = jsonArray.getInt(i);
                                if(-1!=n){
                                    int p = jsonArray1.getInt(i);
                                    // High and low 16 bits of the reset counter
                                    int h = (n >> 16) & 0xFFFF;
                                    // The mask after the arithmetic shift keeps h within 0..65535
                                    // even for negative n; for example n = -2 gives h = 65535 and
                                    // l = 65534.
                                    int l = n & 0xFFFF;
                                    sb.append( " "+String.format("[%d,%d,%d]",h,l,p));
                                }
                            }
                            intent.putExtra("reset_count_pir", sb.toString());
                        }
                    }
                    intent.setAction(DoorbellApplication.actionDeviceInfo);
                    context.sendBroadcast(intent);
                }
                // The LED state broadcast does not depend on battery_level being present; it is
                // sent whenever info has led_state.
                if (properties != null && properties.has("led_state")) {
                    String udid = jsonObject.getString("udid");
                    Intent intent = new Intent();
                    intent.putExtra("led_status", properties.getInt("led_state"));
                    intent.putExtra("sn", udid);
                    intent.setAction(DoorbellApplication.actionLedState);
                    context.sendBroadcast(intent);
                }
            } else if (jsonObject.has("cmd") && "web-led-state".equals(jsonObject.getString("cmd"))
                    && jsonObject.has("led-state") && jsonObject.has("udid")) {
                // Recognized and ignored; unlike most branches it does not refresh
                // lastReceiveTime.
                return;
            } else if (jsonObject.has("cmd") && "led-info".equals(jsonObject.getString("cmd"))
                    && jsonObject.has("content") && jsonObject.has("udid")) {

                lastReceiveTime = System.currentTimeMillis();
                JSONObject object = jsonObject.getJSONObject("content");
                if (object.has("led_status")) {
                    int ledStatus = object.getInt("led_status");
                    String udid = jsonObject.getString("udid");
                    Intent intent = new Intent();
                    intent.putExtra("led_status", ledStatus);
                    intent.putExtra("sn", udid);
                    intent.setAction(DoorbellApplication.actionLedStatus);
                    context.sendBroadcast(intent);
                } else if (object.has("motor_set")) {
                    int motor_set = object.getInt("motor_set");
                    String udid = jsonObject.getString("udid");
                    Intent intent = new Intent();
                    intent.putExtra("motor_set", motor_set);
                    intent.putExtra("sn", udid);
                    intent.setAction(DoorbellApplication.actionMotorSet);
                    context.sendBroadcast(intent);
                }
                if (object.has("light_leve")) {
                    int light_leve = object.getInt("light_leve");
                    String udid = jsonObject.getString("udid");
                    Intent intent = new Intent();
                    intent.putExtra("light_leve", light_leve);
                    intent.putExtra("sn", udid);
                    intent.setAction(DoorbellApplication.actionLightLevel);
                    context.sendBroadcast(intent);
                }
                return;
            } else if (jsonObject.has("cmd") && ("device-state".equals(jsonObject.getString("cmd"))
                    || "device-heartbeat".equals(jsonObject.getString("cmd"))) && jsonObject.has("state")) {
                // device-state and device-heartbeat share this path; the "cmd" extra lets
                // receivers tell them apart.
                lastReceiveTime = System.currentTimeMillis();
                DoorbellApplication.heartbeatTimeout = 30000;
                String cmd = jsonObject.getString("cmd");
                ArrayList<Device> devices = new ArrayList<Device>();
                Device device = new Device();
                device.setStatus(jsonObject.getInt("state"));
                device.setSn(jsonObject.getString("udid"));
                device.setMode(jsonObject.getInt("mode"));
                devices.add(device);
                Intent mIntent = new Intent();
                mIntent.setAction(DoorbellApplication.actionDeviceState);
                mIntent.putExtra("cmd", cmd);
                mIntent.putParcelableArrayListExtra("devices", devices);
                context.sendBroadcast(mIntent);
            } else if (jsonObject.has("cmd") && "preview-start".equals(jsonObject.getString("cmd"))) {
                // Two shapes arrive under preview-start: with "peer" the message carries stream
                // addresses and a live view is opened; without it, the message reports a device
                // event that may raise an incoming-call screen.
                lastReceiveTime = System.currentTimeMillis();
                if (jsonObject.has("peer")) {
                    int errNo = 0;
                    if (jsonObject.has("err_no")) {
                        errNo = jsonObject.getInt("err_no");
                    }
                    String peer = jsonObject.getString("peer");
                    // A negative err_no opens the online history screen for the matching device
                    // instead of a live view. It returns here only when the device list is
                    // non-empty; with no list it goes on to the stream fields below.
                    if (errNo < 0) {
                        if (DoorbellApplication.devices != null && DoorbellApplication.devices.size() > 0) {
                            for (Device device : DoorbellApplication.devices) {
                                if (device.getSn().equals(peer)) {
                                    ArrayList<Device> deviceList = new ArrayList<>();
                                    deviceList.add(device);
                                    Intent intent = new Intent();
                                    intent.putParcelableArrayListExtra(DoorbellApplication.extraDeviceList, deviceList);
                                    intent.setClass(context, Historical2VideosForPlayOnline.class);
                                    context.startActivity(intent);
                                    break;
                                }
                            }
                            return;
                        }
                    }
                    // ip, the three ports and area are required; a missing one throws and no
                    // screen opens. The wake-up type comes from DoorbellApplication.wakeupType,
                    // not from this message.
                    String ip = jsonObject.getString("ip");
                    int videoPort = jsonObject.getInt("video_port");
                    int audioPort = jsonObject.getInt("audio_port");
                    int speakpPort = jsonObject.getInt("speak_port");
                    String wake_up_type = DoorbellApplication.wakeupType;
                    String area = jsonObject.getString("area");
                    String pk = "";
                    if (jsonObject.has("pk")) {
                        pk = jsonObject.getString("pk");
                    }

                    // Without the microphone permission only a toast is shown and no live view
                    // starts.
                    if (PermissionUtil.Companion.isPermissionDenied(context, Manifest.permission.RECORD_AUDIO)) {
                        EUtils.showToastRes(context, R.string.preview_mic_previlege, Toast.LENGTH_LONG);
                    } else {
                        // If the device needs a newer app version, an upgrade broadcast replaces
                        // the live view.
                        if (DoorbellApplication.needsAppUpgrade(DoorbellApplication.getDeviceBySn(peer), context)) {
                            context.sendBroadcast(new Intent().setAction("ACTION_NEW_UPGRADE_APP"));
                            return;
                        }
                        Intent intent = new Intent();
                        Device device = DoorbellApplication.getDeviceBySn(peer);
                        // Screen choice in order: pan-tilt, then dual camera, then intercom or
                        // listed OEMs, otherwise LiveViewForArgus; devices without multi-view
                        // support always get LiveViewForArgus.
                        if (DoorbellApplication.hasMultiViewSupport(device)) {
                            if (device.getPantiltDeviceEnabled() == 1) {
                                intent.setClass(context, LiveViewForPanTiltDevice.class);
                            } else if (device.getDualcamera() == 1) {
                                intent.setClass(context, LiveViewForArgus2Channel.class);
                            } else if (device.getIntercom() == 1 || DoorbellApplication.isIntercomOem(device.getOem())
                                    || DoorbellApplication.isTwoWayOem(device.getOem())
                                    || device.getPantiltDeviceEnabled() == 1) {
                                intent.setClass(context, LiveViewForTwoWayIntercom.class);
                            } else {
                                intent.setClass(context, LiveViewForArgus.class);
                            }
                        } else {
                            intent.setClass(context, LiveViewForArgus.class);
                        }
                        intent.putExtra("err_no", errNo);
                        intent.putExtra("sn", peer);
                        intent.putExtra("ip", ip);
                        intent.putExtra("video_port", videoPort);
                        intent.putExtra("audio_port", audioPort);
                        intent.putExtra("speak_port", speakpPort);
                        intent.putExtra("wakeup_type", wake_up_type);
                        intent.putExtra("area", area);
                        intent.putExtra("pk", pk);
                        context.startActivity(intent);
                    }
                } else {
                    // Event without peer: udid, wakeup_type, state and mode are required, and a
                    // missing err_no counts as 0.
                    int errNo = 0;
                    if (jsonObject.has("err_no")) {
                        errNo = jsonObject.getInt("err_no");
                    }

                    String sn = jsonObject.getString("udid");
                    String wakeup_type = jsonObject.getString("wakeup_type");
                    int state = jsonObject.getInt("state");
                    int mode = jsonObject.getInt("mode");

                    ArrayList<Device> devices = new ArrayList<Device>();
                    Device device = new Device();
                    device.setStatus(state);
                    device.setSn(sn);
                    device.setMode(mode);
                    devices.add(device);
                    Intent mIntent = new Intent();
                    mIntent.setAction(DoorbellApplication.actionDeviceState);
                    mIntent.putParcelableArrayListExtra("devices", devices);
                    context.sendBroadcast(mIntent);

                    // The state broadcasts go out before any of the checks below, so receivers see
                    // every event even when no screen is shown.
                    Intent intent = new Intent("ACTION_DEVICE_STATE_PREVIEW_START");
                    intent.putExtra("sn", sn);
                    context.sendBroadcast(intent);

                    // No incoming screen is shown if a live view for this same sn is already in
                    // front, or if an IncomingTelegram screen is current.
                    Activity activity = ActManager.getInstance().currentActivity();
                    if (activity != null && (activity instanceof LiveViewForArgus || activity instanceof LiveViewForTwoWayIntercom
                            || activity instanceof LiveViewForPanTiltDevice || activity instanceof LiveViewForArgus2Channel)
                            && DoorbellApplication.liveViewSns.contains(sn)) {
                        return;
                    }
                    if (activity != null && activity instanceof IncomingTelegram) {
                        return;
                    }
                    // The device is found through indexOf with a Device that carries only the sn,
                    // so the match depends on Device.equals; events from devices not in the list
                    // go no further.
                    Device tempDevice = new Device();
                    tempDevice.setSn(sn);
                    if (DoorbellApplication.devices != null && DoorbellApplication.devices.size() > 0 && DoorbellApplication.devices.indexOf(tempDevice) >= 0) {
                        if (DoorbellApplication.devices != null && DoorbellApplication.devices.size() > 0 && DoorbellApplication.devices.indexOf(tempDevice) >= 0) {
                            int notification = DoorbellApplication.devices.get(DoorbellApplication.devices.indexOf(tempDevice)).getNotification();
                            // Notification filter on the device's setting: pir events stop when it
                            // is 0 or 1, ring events stop when it is 0 or 2, and any type other
                            // than ring, wifi or pir stops. For example, pir with setting 2 passes
                            // and ring with setting 1 passes.
                            if ("pir".equals(wakeup_type.toLowerCase(Locale.US))) {
                                if (notification == 0 || notification == 1) {
                                    return;
                                }
                            }

                            if ("ring".equals(wakeup_type.toLowerCase(Locale.US))) {
                                if (notification == 0 || notification == 2) {
                                    return;
                                }
                            }

                            if (!"ring".equals(wakeup_type.toLowerCase(Locale.US))) {
                                if (!"wifi".equals(wakeup_type.toLowerCase(Locale.US))) {

                                    if (!"pir".equals(wakeup_type.toLowerCase(Locale.US))) {
                                        return;
                                    }
                                }
                            }
                        }
                        // The screens below are reached only when ActManager counts more started
                        // than stopped activities, and never for wifi wake-ups.
                        if (ActManager.getInstance().getStartedCount() > ActManager.getInstance().getStoppedCount()
                                && !"wifi".equals(wakeup_type.toLowerCase(Locale.US))) {
                            // While a live view or history screen is current and the wake-up type
                            // is not pir, a broadcast to that screen replaces a new activity.
                            if ((activity != null
                                    && (activity instanceof LiveViewForArgus
                                    || activity instanceof LiveViewForTwoWayIntercom
                                    || activity instanceof LiveViewForPanTiltDevice
                                    || activity instanceof LiveViewForArgus2Channel
                                    || activity instanceof HistoricalVideosForPlayOnline)
                                    && !TextUtils.isEmpty(wakeup_type)
                                    && !"pir".equals(wakeup_type.toLowerCase(Locale.US)))) {
                                // An err_no of -3 suppresses both the in-screen broadcast and the
                                // new screen.
                                if (errNo == -3) {
                                    return;
                                }
                                Intent i = new Intent("ACTION_NEW_EVENT_BD");
                                i.putExtra("sn", sn);
                                i.putExtra("wakeup_type", wakeup_type);
                                context.sendBroadcast(i);
                            } else {
                                if (errNo == -3) {
                                    return;
                                }
                                // An empty or non-pir type opens IncomingTelegram; a pir type only
                                // broadcasts a no-preview alert.
                                if (TextUtils.isEmpty(wakeup_type) || !"pir".equals(wakeup_type.toLowerCase(Locale.US))) {
                                    // Ignore events arriving within 2 seconds of the previous one
                                    if ((System.currentTimeMillis() - lastEventTime) < 2000) {
                                        return;
                                    }
                                    // Only launches update the time, so the window is measured
                                    // from the last launch: launches at 1000, 2500 and 3100 ms
                                    // give 1000 shown, 2500 dropped, 3100 shown.
                                    lastEventTime = System.currentTimeMillis();
                                    Intent intent1 = new Intent(context, IncomingTelegram.class);
                                    intent1.putExtra("sn", sn);
                                    // Any open new-event dialog is told to close before the
                                    // incoming screen starts.
                                    context.sendBroadcast(new Intent("TO_DISMISS_NEW_EVENT_DIALOG"));
                                    context.startActivity(intent1);
                                } else {
                                    // The no-preview alert is skipped while
                                    // DoorbellApplication.suppressNoPreviewAlert is true.
                                    if (!DoorbellApplication.suppressNoPreviewAlert) {
                                        Intent i = new Intent("ACTION_NEW_EVENT_NO_PREVIEW_ALERT");
                                        i.putExtra("sn", sn);
                                        i.putExtra("wakeup_type", wakeup_type);
                                        context.sendBroadcast(i);
                                    }
                                }
                            }
                        }
                    }
                }
            } else if (jsonObject.has("cmd") && "fast-streaming".equals(jsonObject.getString("cmd"))) {
                lastReceiveTime = System.currentTimeMillis();
                Intent intent = new Intent();
                intent.putExtra("sn", jsonObject.getString("udid"));
                intent.setAction("ACTION_DEVICE_STATE_FAST_STREAMING");
                context.sendBroadcast(intent);
            } else if (jsonObject.has("cmd") && "tf-format".equals(jsonObject.getString("cmd")) && jsonObject.has("err_no")) {
                // The liveness time is refreshed even when the message is dropped for lacking both
                // err_txt and info.
                lastReceiveTime = System.currentTimeMillis();
                if (!jsonObject.has("err_txt") && !jsonObject.has("info")) {
                    return;
                }
                Intent intent = new Intent();
                intent.setAction(DoorbellApplication.actionTfFormat);
                intent.putExtra("result", jsonObject.toString());
                context.sendBroadcast(intent);

                // Only a successful format with info stores the new card sizes; tf_volume and
                // tf_free_space inside info are then required.
                if (jsonObject.getInt("err_no") == 0) {
                    if (jsonObject.has("info")) {
                        JSONObject object = jsonObject.getJSONObject("info");
                        PlayJSONAndObject.saveTfStorage(context, jsonObject.getString("udid"), object.getInt("tf_volume"), object.getInt("tf_free_space"));
                    }
                }
            } else if (jsonObject.has("cmd") && "set-property".equals(jsonObject.getString("cmd")) && !jsonObject.has("msg_type")) {
                // set-property without msg_type is a reply, with msg_type "notification" it is a
                // notice; any other msg_type matches no branch and is ignored.
                lastReceiveTime = System.currentTimeMillis();
                Intent intent = new Intent();
                intent.setAction(DoorbellApplication.actionSetProperty);
                intent.putExtra("result", jsonObject.toString());
                context.sendBroadcast(intent);
            } else if (jsonObject.has("cmd") && "set-property".equals(jsonObject.getString("cmd")) && jsonObject.has("msg_type")
                    && "notification".equals(jsonObject.getString("msg_type"))) {
                lastReceiveTime = System.currentTimeMillis();
                Intent intent = new Intent();
                intent.setAction(DoorbellApplication.actionSetPropertyNotify);
                intent.putExtra("result", jsonObject.toString());
                context.sendBroadcast(intent);
                // Without properties, only the raw notice is broadcast.
                if (!jsonObject.has("properties")) {
                    return;
                }
                // properties can be an object or an array. Each shape is tried in its own try, so
                // the shape that does not fit throws and is skipped without affecting the other.
                try {
                    String udid = jsonObject.getString("udid");
                    JSONObject object = jsonObject.getJSONObject("properties");
                    if (object.has("wifi")) {
                        String wifiInfo = object.getString("wifi");
                        PlayJSONAndObject.saveWifi(context, udid, wifiInfo);
                    }
                } catch (Exception e) {
                }
                try {
                    JSONArray arrayProperties = jsonObject.getJSONArray("properties");
                    if (arrayProperties != null && arrayProperties.length() > 0) {
                        for (int i = 0; i < arrayProperties.length(); i++) {
                            JSONObject object = arrayProperties.getJSONObject(i);
                            if (object.has("category") && object.has("value")) {
                                int value = object.getInt("value");
                                String category = object.getString("category");
                                // Only the first monitor_range entry whose value is 0 triggers the
                                // broadcast; the loop stops after it.
                                if (value == 0 && category.toString().equals("monitor_range")) {
                                    Intent intentMonitor = new Intent();
                                    intentMonitor.setAction(DoorbellApplication.actionMonitorRangeOff);
                                    context.sendBroadcast(intentMonitor);
                                    break;
                                }
                            }
                        }
                    }
                } catch (Exception ex) {
                }
            } else if (jsonObject.has("cmd") && "save-property".equals(jsonObject.getString("cmd")) && !jsonObject.has("msg_type")) {
                lastReceiveTime = System.currentTimeMillis();
                Intent intent = new Intent();
                intent.setAction(DoorbellApplication.actionSaveProperty);
                intent.putExtra("result", jsonObject.toString());
                context.sendBroadcast(intent);
            } else if (jsonObject.has("cmd") && "ota-download".equals(jsonObject.getString("cmd")) && jsonObject.has("mode")) {
                // ota-download is handled only when mode is present; udid is then required.
                lastReceiveTime = System.currentTimeMillis();
                Intent intent = new Intent();
                intent.setAction(DoorbellApplication.actionOtaDownload);
                intent.putExtra("udid", jsonObject.getString("udid"));
                intent.putExtra("mode", jsonObject.getInt("mode"));
                context.sendBroadcast(intent);
            } else if (jsonObject.has("cmd") && "ota-state".equals(jsonObject.getString("cmd"))) {
                // state, udid, mode and err_no are required. The device state broadcast is
                // labelled "ota-state" so receivers can tell it from ordinary state updates.
                lastReceiveTime = System.currentTimeMillis();
                ArrayList<Device> devices = new ArrayList<Device>();
                Device device = new Device();
                device.setStatus(jsonObject.getInt("state"));
                device.setSn(jsonObject.getString("udid"));
                device.setMode(jsonObject.getInt("mode"));
                devices.add(device);
                Intent mIntent = new Intent();
                mIntent.setAction(DoorbellApplication.actionDeviceState);
                mIntent.putExtra("cmd", "ota-state");
                mIntent.putExtra("udid", jsonObject.getString("udid"));
                mIntent.putExtra("mode", jsonObject.getInt("mode"));
                mIntent.putParcelableArrayListExtra("devices", devices);
                context.sendBroadcast(mIntent);
                Intent intent = new Intent();
                intent.setAction(DoorbellApplication.actionOtaState);
                intent.putExtra("err_no", jsonObject.getInt("err_no"));
                if (jsonObject.has("content")) {
                    JSONObject subObject = jsonObject.getJSONObject("content");
                    int state = subObject.getInt("state");
                    int progress = subObject.getInt("progress");
                    intent.putExtra("state", state);
                    intent.putExtra("progress", progress);
                    intent.putExtra("udid", jsonObject.getString("udid"));
                    // For content state 16 or 18, completion is broadcast and reported to the
                    // server with device 0; the report's result is ignored.
                    if ((state == 16 || state == 18) && context != null) {
                        Intent mIntent1 = new Intent(DoorbellApplication.actionOtaComplete);
                        mIntent1.putExtra("udid", jsonObject.getString("udid"));
                        context.sendBroadcast(mIntent1);
                        RequestManager.Companion.getInstance().reportOtaState(context, device, 0, (code, object) -> onOtaStateResult(code, object));
                    }
                }
                context.sendBroadcast(intent);
                return;
            } else if (jsonObject.has("cmd") && "device-speak-start".equals(jsonObject.getString("cmd"))) {
                lastReceiveTime = System.currentTimeMillis();
                // With err_no present, udid, app and is_speaking are also required; otherwise only
                // the liveness time changes.
                if (jsonObject.has("err_no")) {
                    int errNo = jsonObject.getInt("err_no");
                    Intent speakIntent = new Intent("ACTION_DEVICE_STATE_SPEAK_START");
                    speakIntent.putExtra("err_no", errNo);
                    speakIntent.putExtra("udid", jsonObject.getString("udid"));
                    speakIntent.putExtra("app", jsonObject.getString("app"));
                    speakIntent.putExtra("is_speaking", jsonObject.getInt("is_speaking"));
                    context.sendBroadcast(speakIntent);
                }
                return;
            } else if (jsonObject.has("cmd") && "device-speak-stop".equals(jsonObject.getString("cmd"))) {
                lastReceiveTime = System.currentTimeMillis();
                if (jsonObject.has("err_no")) {
                    int errNo = jsonObject.getInt("err_no");
                    Intent stopIntent = new Intent("ACTION_DEVICE_STATE_SPEAK_STOP");
                    stopIntent.putExtra("err_no", errNo);
                    stopIntent.putExtra("udid", jsonObject.getString("udid"));
                    stopIntent.putExtra("app", jsonObject.getString("app"));
                    stopIntent.putExtra("is_speaking", jsonObject.getInt("is_speaking"));
                    context.sendBroadcast(stopIntent);
                }
                return;
            } else if (jsonObject.has("cmd") && "speak-start".equals(jsonObject.getString("cmd"))) {
                lastReceiveTime = System.currentTimeMillis();
                if (jsonObject.has("err_no")) {
                    int errNo = jsonObject.getInt("err_no");
                    Intent mStartSpeakIntent = new Intent("ACTION_DEVICE_SPEAK_START");
                    mStartSpeakIntent.putExtra("err_no", errNo);
                    // err_txt is attached only when it is present and non-empty.
                    if (jsonObject.has("err_txt") && !TextUtils.isEmpty(jsonObject.optString("err_txt"))) {
                        mStartSpeakIntent.putExtra("err_txt", jsonObject.optString("err_txt"));
                    }
                    context.sendBroadcast(mStartSpeakIntent);
                }
                return;
            } else if (jsonObject.has("cmd") && "speak-finish".equals(jsonObject.getString("cmd"))) {
                lastReceiveTime = System.currentTimeMillis();
                if (jsonObject.has("err_no")) {
                    int errNo = jsonObject.getInt("err_no");
                    Intent mStartSpeakIntent = new Intent("ACTION_DEVICE_SPEAK_FINISH");
                    mStartSpeakIntent.putExtra("err_no", errNo);
                    context.sendBroadcast(mStartSpeakIntent);
                }
                return;
            } else if (jsonObject.has("cmd") && "devices-state".equals(jsonObject.getString("cmd"))) {
                lastReceiveTime = System.currentTimeMillis();
                if (jsonObject.has("devices")) {
                    JSONArray arrayProperties = jsonObject.getJSONArray("devices");
                    if (arrayProperties != null && arrayProperties.length() > 0) {
                        ArrayList<Device> devices = new ArrayList<Device>();
                        for (int i = 0; i < arrayProperties.length(); i++) {
                            JSONObject object = arrayProperties.getJSONObject(i);
                            Device device = new Device();
                            device.setStatus(object.getInt("state"));
                            device.setSn(object.getString("udid"));
                            device.setMode(object.getInt("mode"));
                            devices.add(device);
                        }
                        Intent mIntent = new Intent();
                        mIntent.setAction(DoorbellApplication.actionDeviceState);
                        // The multi-device update is labelled "device-state", so receivers handle
                        // it like a single-device update.
                        mIntent.putExtra("cmd", "device-state");
                        mIntent.putParcelableArrayListExtra("devices", devices);
                        context.sendBroadcast(mIntent);
                    }
                }
                return;
            } else if (jsonObject.has("cmd") && "wakeup".equals(jsonObject.getString("cmd"))) {
                lastReceiveTime = System.currentTimeMillis();
                // A missing err_no counts as 0, so the stream fields below become required.
                int errNo = 0;
                if (jsonObject.has("err_no")) {
                    errNo = jsonObject.getInt("err_no");
                }
                Intent mStartWakeIntent = new Intent("ACTION_DEVICE_STATE_WAKEUP");
                mStartWakeIntent.putExtra("err_no", errNo);
                // Stream details are attached only on success; a failure broadcast carries just
                // err_no.
                if (errNo == 0) {
                    String peer = jsonObject.getString("peer");
                    String ip = jsonObject.getString("ip");
                    String area = jsonObject.getString("area");
                    int videoPort = jsonObject.getInt("video_port");
                    int audioPort = jsonObject.getInt("audio_port");
                    int speakPort = jsonObject.getInt("speak_port");
                    String pk = "";
                    if (jsonObject.has("pk")) {
                        pk = jsonObject.getString("pk");
                    }
                    mStartWakeIntent.putExtra("peer", peer);
                    mStartWakeIntent.putExtra("ip", ip);
                    mStartWakeIntent.putExtra("area", area);
                    mStartWakeIntent.putExtra("video_port", videoPort);
                    mStartWakeIntent.putExtra("audio_port", audioPort);
                    mStartWakeIntent.putExtra("speak_port", speakPort);
                    mStartWakeIntent.putExtra("pk", pk);
                }
                context.sendBroadcast(mStartWakeIntent);
                return;
            } else if (jsonObject.has("cmd") && "preview-finish".equals(jsonObject.getString("cmd"))) {
                lastReceiveTime = System.currentTimeMillis();
                Intent mStopPreviewIntent = new Intent("ACTION_DEVICE_STATE_PREVIEW_FINISH");
                context.sendBroadcast(mStopPreviewIntent);
                return;
            } else if (jsonObject.has("cmd") && "web-register-device".equals(jsonObject.getString("cmd"))) {
                lastReceiveTime = System.currentTimeMillis();
                if (jsonObject.has("err_no")) {
                    int errNo = jsonObject.getInt("err_no");
                    String devId = jsonObject.getString("dev_id");
                    Intent registerIntent = new Intent(DoorbellApplication.actionRegisterDevice);
                    registerIntent.putExtra("err_no", errNo);
                    registerIntent.putExtra("udid", devId);
                    context.sendBroadcast(registerIntent);
                }
                return;
            } else if (jsonObject.has("cmd") && "ping".equals(jsonObject.getString("cmd"))) {
                lastReceiveTime = System.currentTimeMillis();
                return;
            } else if (jsonObject.has("cmd") && "logout".equals(jsonObject.getString("cmd"))) {
                // Logout only clears the logged-in flag; the socket and threads keep running.
                loggedIn = false;
                return;
            } else if (jsonObject.has("cmd") && "rdsession-no-device".equals(jsonObject.getString("cmd"))) {
                // The full message is logged; the broadcast needs udid.
                LogUtil.d(">>>:TAG_Communication", "rdsession-no-device=" + jsonObject.toString());
                lastReceiveTime = System.currentTimeMillis();
                if (jsonObject.has("udid")) {
                    String udid = jsonObject.getString("udid");

                    Intent intent = new Intent("ACTION_DEVICE_RDSESSION_NO_DEVICE");
                    intent.putExtra("udid", udid);
                    context.sendBroadcast(intent);
                }
                return;
            } else if (jsonObject.has("cmd") && "web-remove-device".equals(jsonObject.getString("cmd"))) {
                lastReceiveTime = System.currentTimeMillis();
                if (jsonObject.has("udid")) {
                    String udid = jsonObject.getString("udid");

                    Intent intent = new Intent("ACTION_DEVICE_HAS_BEEN_DELETED");
                    intent.putExtra("udid", udid);
                    context.sendBroadcast(intent);
                }
                return;
            } else if (jsonObject.has("cmd") && "web-email-share-device".equals(jsonObject.getString("cmd"))) {
                lastReceiveTime = System.currentTimeMillis();
                Intent intent = new Intent("ACTION_DEVICE_SHARED_TO_YOU_BY_EMAIL");
                context.sendBroadcast(intent);

                return;
            } else if (jsonObject.has("cmd") && "list-files".equals(jsonObject.getString("cmd"))) {
                // Results from here on are forwarded as the raw JSON string for receivers to
                // parse.
                lastReceiveTime = System.currentTimeMillis();
                Intent intent = new Intent(DoorbellApplication.actionListFiles);
                intent.putExtra("result", jsonObject.toString());
                context.sendBroadcast(intent);
                return;
            } else if (jsonObject.has("cmd") && "cloudFile-download".equals(jsonObject.getString("cmd"))) {
                lastReceiveTime = System.currentTimeMillis();
                Intent intent = new Intent(DoorbellApplication.actionCloudFileDownload);
                intent.putExtra("result", jsonObject.toString());
                context.sendBroadcast(intent);
                return;
            } else if (jsonObject.has("cmd") && "delete-files".equals(jsonObject.getString("cmd"))) {
                lastReceiveTime = System.currentTimeMillis();
                Intent intent = new Intent(DoorbellApplication.actionDeleteFiles);
                // delete-files requires err_no; without it the outer catch drops the broadcast.
                intent.putExtra("err_no", jsonObject.getInt("err_no"));
                context.sendBroadcast(intent);
                return;
            }

        } catch (Exception e) {
            // Exceptions here are only printed, so a bad message never stops the reader loop.
            e.printStackTrace();
        }
    }

    /**
     * Most handlers call context methods without a null check, so this must be set before messages
     * arrive; it also gates the session checks in startConnect and the writers.
     */
    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Sends a heartbeat 1 s after the call and then every 10 s on the Timer's own thread; no beat
     * is sent while the write loop is stopped or a reconnect is under way.
     */
    public void startHeartbeat() {
        stopHeartbeat();

        // A fresh Timer each time, since stopHeartbeat cancels the old one and a cancelled Timer
        // cannot schedule again.
        heartbeatTimer = new Timer();
        heartbeatTask = new TimerTask() {
            @Override
            public void run() {
                if (!writeLoopRunning) {
                    return;
                }
                if (reconnecting) {
                    return;
                }
                // The count goes up only when a beat is actually sent, so skipped ticks leave no
                // gaps in the sequence.
                heartbeatCount++;
                AddCMDUtils.sendHeartbeat(heartbeatCount);
            }
        };
        heartbeatTimer.schedule(heartbeatTask, 1000, 10000);
        LogUtil.d(">>>:TAG_Communication", "startTaskForHeartbeat");

    }

    /**
     * Cancels both the timer thread and the task and drops the references; it does nothing when no
     * heartbeat is running.
     */
    public void stopHeartbeat() {
        if (heartbeatTimer != null) {
            heartbeatTimer.cancel();
            heartbeatTimer = null;
        }

        if (heartbeatTask != null) {
            heartbeatTask.cancel();
            heartbeatTask = null;
        }
        LogUtil.d(">>>:TAG_Communication", "stopTaskForHeartbeat");
    }


    /**
     * Synchronized so that the null-check-and-recreate below is not interleaved between callers.
     * put on the unbounded queue does not wait, but an already interrupted caller throws, and the
     * message is then dropped with the interrupt status cleared.
     */
    public synchronized void enqueueMessage(MsgInfo push) {
        try {
            if (msgQueue == null) {
                msgQueue = new LinkedBlockingQueue<>();
            }
            msgQueue.put(push);
        } catch (InterruptedException e) {
        }
    }

    /**
     * Callbacks for the login-retry session refresh and the OTA report; both ignore their result.
     */
    private static void onLoginRetryResult(int code, Object obj) {}
    private static void onOtaStateResult(int code, Object obj) {}

    /**
     * Plain TCP connect with a 3 s timeout. On failure it waits 500 ms and returns the unconnected
     * Socket object rather than null, so callers must check isConnected; null is returned only for
     * an empty address.
     */
    public Socket createPlainSocket(String addr, int port) {
        if (TextUtils.isEmpty(addr)) return null;
        LogUtil.d("JJJJJJ", "开始连接address=" + addr + "___port=" + port);
        socketStartTime = System.currentTimeMillis();
        Socket socket = null;
        try {
            InetSocketAddress socketAddress = new InetSocketAddress(addr, port);
            LogUtil.d(">>>:TAG_Communication", "address=" + addr + "___port=" + port);
            socket = new Socket();
            socket.connect(socketAddress, 3000);
            socket.setKeepAlive(true);
        } catch (Exception e) {
            try {
                Thread.sleep(500);
            } catch (InterruptedException ze) {
                LogUtil.e(">>>:TAG_Communication", "getSocketInstance InterruptedException");
            }
            LogUtil.e(">>>:TAG_Communication", "getSocketInstance Exception");
        }
        if (socket == null) {
            LogUtil.d(">>>:TAG_Communication", "网络链接失败");
        }
        LogUtil.i("init time", "cmdSocketTime=" + (System.currentTimeMillis() - socketStartTime));
        return socket;
    }

    /**
     * Used by the plain reconnect path: same 3 s connect, with a 1 s pause on failure. Like
     * createPlainSocket, a failed connect returns an unconnected Socket rather than null.
     */
    public Socket connectSocket(String address, int port) {
        if (TextUtils.isEmpty(address)) return null;
        Socket socket = null;
        try {
            InetSocketAddress addr = new InetSocketAddress(address, port);
            socket = new Socket();
            socket.connect(addr, 3000);
            socket.setKeepAlive(true);
        } catch (Exception e) {
            LogUtil.e("JJJJJJ", "getSocketInstance Exception");
            try {
                Thread.sleep(1000);
            } catch (InterruptedException ze) {
                LogUtil.e("JJJJJJ", "getSocketInstance InterruptedException");
            }
        }
        return socket;
    }

    /**
     * Restarts the connection. The order matters: both loop flags go false so any running threads
     * leave their loops, the old socket is closed so a reader blocked in read throws, and the new
     * pair is started under connectLock.
     */
    public void startConnect(String reason) {
        LogUtil.e("JJJJJ", "initCMDConnect = " + reason);
        LogUtil.e("tcp测试", "initCMDConnect = " + reason);
        // Records the start time in seconds; retryConnect compares against it before broadcasting
        // a connect failure.
        lastRetryTime = System.currentTimeMillis() / 1000;
        writeLoopRunning = false;
        readLoopRunning = false;
        // Without a stored session_id it stops here, but the old loops have already been told to
        // stop, so the connection stays down. A null context skips this check.
        if (context != null && TextUtils.isEmpty(PreferencesUtils.getString(context, "session_id", ""))) return;
        ReentrantLock lock = connectLock;
        try {
            if (socket != null && !socket.isClosed()) {
                socket.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Holding the lock while both threads are created and assigned means a concurrent call
        // cannot mix one call's writer with another call's reader; each new thread checks these
        // fields to see whether it is still current.
        lock.lock();
        // isInitialized picks TLS threads; otherwise the plain threads are used, which AES-encrypt
        // when useEncryption is set.
        if (DoorbellApplication.isInitialized) {
            (writeThread = new SocketTLSWriteThread()).start();
            (readThread = new SocketTLSReadThread()).start();
        } else {
            (writeThread = new CreateCommandSocketThread()).start();
            (readThread = new CreateCommandReadSocketThread()).start();
        }
        LogUtil.i("jjjjj", ":{\"cmd\":\"login\" 开启命令收发线程=" + reason);
        lock.unlock();
    }

    /**
     * TLS writer: opens the TLS socket, sends the login, then stays in retryConnect, which
     * alternates reconnecting and writing until this thread is superseded or a write loop ends
     * without a failure.
     */
    public class SocketTLSWriteThread extends Thread {
        @Override
        public void run() {
            // The 50 ms pause gives a faster follow-up startConnect the chance to replace
            // writeThread, which the check below then detects.
            try {
                writeLoopRunning = false;
                connectStartTime = System.currentTimeMillis();
                Thread.sleep(50);
            } catch (Exception e) {
                // An interrupt during the pause ends this thread with a RuntimeException.
                throw new RuntimeException(e);
            }
            if (this != writeThread) return;
            ReentrantLock lock = new ReentrantLock();
            lock.lock();
            retryCount = 3;
            // With no server address the thread ends here, with no socket and no login.
            if (serverAddress == null) return;
            socket = createSecuritySocket(serverAddress, tlsPort);
            // Both flags are set even if the connect failed; retryConnect then sees the dead
            // socket and reconnects.
            writeLoopRunning = true;
            readLoopRunning = true;
            if ((socket != null) && (socket.isConnected())) {
                LogUtil.e("tcp测试", "socket 连接成功" + socket.getPort() + "   " + socket.getLocalPort());
                LogUtil.e("JJJJJ", "socket 连接成功" + socket.getPort() + "   " + socket.getLocalPort());
            } else {
                LogUtil.e("tcp测试", "socket 连接失败");
                LogUtil.e("JJJJJ", "socket 连接失败");
            }
            lock.unlock();
            // A new socket restarts the heartbeat sequence at 1.
            heartbeatCount = 0;
            try {
                if (context != null) {
                    // Without a session the thread ends before any write loop starts.
                    if (TextUtils.isEmpty(PreferencesUtils.getString(context, "session_id", ""))) return;
                    AddCMDUtils.sendLogin(PreferencesUtils.getString(context, "login_username", ""), PreferencesUtils.getString(context, "PUSH_TOKEN", ""), CommentUtils.getLanguageCode(), null);
                }
                Thread.sleep(500);
            } catch (Exception e) {
                LogUtil.e("JJJJJ", "Exception " + e);
            }
            retryConnect();
        }

        /**
         * Reconnect-and-write cycle. When the socket is missing, closed or unconnected, it reopens
         * it, drops queued commands, sends a new login and waits; then it runs the write loop, and
         * repeats while a write failure set retryPending and this thread is still current.
         */
        private void retryConnect() {
            if (this != writeThread) return;
            do {
            LogUtil.e("tcp测试", "socket retryConnect");
            readLoopRunning = true;
            // The write loop is marked stopped during reconnect so the heartbeat task sends
            // nothing.
            writeLoopRunning = false;
            if (socket == null || socket.isClosed() || !socket.isConnected()) {
                reconnecting = true;
                retryPending = true;
                // Example: after startConnect at 100 s, a reconnect at 105 s sends no failure
                // broadcast, while one at 112 s does.
                if (context != null && (System.currentTimeMillis() / 1000 - lastRetryTime) > 10) {
                    context.sendBroadcast(new Intent("ACTION_CMD_SOCKET_CONNECT_FAIL"));
                }
                LogUtil.e("JJJJ", "retryConnect");
                // resetSecuritySocket returns null on failure. With an empty queue the write loop
                // never touches the socket, so a null socket is noticed only when a message is
                // next written.
                socket = resetSecuritySocket(serverAddress, tlsPort);
                try {
                    Thread.sleep(1000);
                    if (context != null) {
                        // Commands queued while the link was down are dropped before the new login
                        // is sent.
                        if (!msgQueue.isEmpty()) {
                            msgQueue.clear();
                        }
                        if (TextUtils.isEmpty(PreferencesUtils.getString(context, "session_id", ""))) return;
                        AddCMDUtils.sendLogin(PreferencesUtils.getString(context, "login_username", ""), PreferencesUtils.getString(context, "PUSH_TOKEN", ""), CommentUtils.getLanguageCode(), null);
                    }
                    Thread.sleep(500);
                } catch (Exception e) {
                }
            }
            // Returns when the loop stops; a stop caused by a write failure leaves retryPending
            // true, which sends the cycle round again.
            writeMessages();
            } while (retryPending && this == writeThread);
        }

        /**
         * TLS write loop: every 20 ms, if the queue has a message, takes it and writes its payload
         * bytes in the platform default charset. It ends when writeLoopRunning turns false or this
         * thread is superseded, and then closes the socket.
         */
        private void writeMessages() {
            writeLoopRunning = true;
            while (writeLoopRunning && this == writeThread) {
                // Entering the loop means a connection is in place, so heartbeats may resume and
                // no retry is pending.
                reconnecting = false;
                retryPending = false;
                if (!msgQueue.isEmpty()) {
                    try {
                        // A message left in currentMsg is reused instead of taking a new one.
                        if (currentMsg == null) {
                            currentMsg = msgQueue.take();
                        }
                        outputStream = new DataOutputStream(socket.getOutputStream());
                        String msg = currentMsg.getPayload();
                        // Writes if more than 2000 ms have passed since lastSendTime, otherwise
                        // only if the payload differs from the last one. lastSendTime is set only
                        // once, at the first send, so after its first 2 s every message is
                        // written; within them, a repeat of the previous payload is skipped.
                        if ((System.currentTimeMillis() - lastSendTime) > 2000) {
                            lastSentMsg = msg;
                            outputStream.write(msg.getBytes());
                            outputStream.flush();
                            LogUtil.e("JJJJ", "port:" + socket.getLocalPort() + "发出去的指令1：" + msg);
                        } else {
                            if (!lastSentMsg.equals(msg)) {
                                lastSentMsg = msg;
                                outputStream.write(msg.getBytes());
                                outputStream.flush();
                                LogUtil.e("JJJJ", "port:" + socket.getLocalPort() + "发出去的指令2：" + msg);
                            }
                        }

                        if ((lastSendTime) == 0) {
                            lastSendTime = System.currentTimeMillis();
                        }
                        // sentMsg is set even when a duplicate was skipped, so a skipped repeat
                        // still waits for its reply.
                        DoorbellApplication.sendFailCount = 0;
                        sentMsg = currentMsg;

                    } catch (IOException e) {
                        // The failed message is kept in pendingMsg for the requeue after the next
                        // login; the socket is dropped and retryPending makes retryConnect
                        // reconnect.
                        pendingMsg = currentMsg;
                        writeLoopRunning = false;
                        socket = null;
                        retryPending = true;
                    } catch (InterruptedException | NullPointerException e) {
                        // A null socket or an interrupt ends the loop the same way but does not
                        // keep the message.
                        writeLoopRunning = false;
                        socket = null;
                        retryPending = true;
                    }
                    // Cleared after each attempt, so the next pass takes a new message from the
                    // queue.
                    currentMsg = null;
                }
                try {
                    Thread.sleep(20);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // When the loop ended on a failure the socket is already null; otherwise the socket is
            // closed here.
            try {
                if (socket != null) {
                    socket.close();
                    LogUtil.i("jjjj", "cmdSocket.close()");
                    socket = null;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            LogUtil.i("JJJJJJJ", "线程1断开");
        }
    }

    /**
     * TLS reader: after a 500 ms pause for the writer to connect, it repeats a blocking read of up
     * to 4096 bytes and parses what arrived. Any failure, such as a null or closed socket, is
     * caught and retried after 30 ms until readLoopRunning is false or this thread is superseded.
     */
    public class SocketTLSReadThread extends Thread {
        @Override
        public void run() {
            try {
                readLoopRunning = false;
                Thread.sleep(500);
                readLoopRunning = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            while (readLoopRunning && this == readThread) {
                try {
                    // A new DataInputStream is wrapped around the same socket stream on each pass;
                    // DataInputStream does not buffer, so no bytes are lost between wrappers.
                    inputStream = new DataInputStream(socket.getInputStream());
                    byte[] input = new byte[4096];
                    // At end of stream read returns -1 and the array allocation below throws,
                    // which the catch handles like any other failure.
                    int length = inputStream.read(input);
                    byte[] data = new byte[length];
                    System.arraycopy(input, 0, data, 0, length);
                    parseReceivedData(data);
                    Thread.sleep(30);
                } catch (Exception e) {
                    try {
                        Thread.sleep(30);
                    } catch (InterruptedException ignored) {
                    }
                }
            }
            LogUtil.i("JJJJJJJ", "SocketTLSReadThread 断开");
        }
    }

    /**
     * Full stop: it clears parse leftovers, the heartbeat, the queue and the login flag, and
     * closes the socket so a blocked reader wakes up. Clearing retryPending keeps the TLS writer
     * from reconnecting after its loop ends.
     */
    public void disconnect() {
        unprocessedStr = null;
        stopHeartbeat();
        if (msgQueue != null) {
            msgQueue.clear();
        }
        loggedIn = false;
        if (socket != null && !socket.isClosed()) {
            try {
                socket.close();
                socket = null;
                LogUtil.i(">>>:TAG_Communication", "cmdSocket.close()");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        writeLoopRunning = false;
        readLoopRunning = false;
        retryPending = false;
    }

    /**
     * Plain TCP writer. When useEncryption is set it connects to tlsPort and AES-encrypts each
     * payload, otherwise it connects to port and writes raw text; startup mirrors the TLS writer.
     */
    public class CreateCommandSocketThread extends Thread {

        @Override
        public void run() {
            writeLoopRunning = false;
            connectStartTime = System.currentTimeMillis();
            try {
                Thread.sleep(50);
            } catch (Exception e) {
            }
            LogUtil.e("JJJJJ", "CreateCommandSocketThread");
            // Superseded writers end here, after the 50 ms pause.
            if (this != writeThread) return;
            ReentrantLock lock = new ReentrantLock();
            lock.lock();
            retryCount = 3;
            if (serverAddress == null) return;
            if (DoorbellApplication.useEncryption) {
                socket = createPlainSocket(serverAddress, tlsPort);
            } else {
                socket = createPlainSocket(serverAddress, port);
            }
            // Both flags are set even when the connect failed; reconnectAndWrite then retries once
            // before writing.
            writeLoopRunning = true;
            readLoopRunning = true;
            if ((socket != null) && (socket.isConnected())) {
                LogUtil.e("JJJJJ", "socket 连接上了吧" + socket.getPort() + "   " + socket.getLocalPort());
            } else {
                LogUtil.e("JJJJJ", "socket 没有连上");
            }
            lock.unlock();
            heartbeatCount = 0;
            if (context != null) {
                // Without a session the thread ends without a login or write loop.
                if (TextUtils.isEmpty(PreferencesUtils.getString(context, "session_id", "")))
                    return;
                LogUtil.e("JJJJJJ", "发送login");
                AddCMDUtils.sendLogin(PreferencesUtils.getString(context, "login_username", ""), PreferencesUtils.getString(context, "PUSH_TOKEN", ""), CommentUtils.getLanguageCode(), null);
            }
            try {
                Thread.sleep(500);
            } catch (Exception e) {
            }
            // Returns only when the write loop ends without a failure or the thread is superseded.
            reconnectAndWrite();
            LogUtil.e("JJJJJ", "cmdSocket 退出来了");
        }

        /**
         * If the socket is missing, closed or unconnected, it stops the heartbeat and reconnects
         * once, with no new login, then runs the write loop. Write failures call back into this
         * method from inside writeMessages, so each reconnect adds a nested call.
         */
        private void reconnectAndWrite() {
            if (this != writeThread) return;
            writeLoopRunning = true;
            readLoopRunning = true;
            if (socket == null || socket.isClosed() || !socket.isConnected()) {
                stopHeartbeat();
                LogUtil.e("JJJJJ", "cmdSocket已经断了,取消heartbeat定时发送");
                reconnecting = true;
                retryPending = false;
                if (DoorbellApplication.useEncryption) {
                    socket = connectSocket(serverAddress, tlsPort);
                } else {
                    socket = connectSocket(serverAddress, port);
                }
            }
            // Cleared here and set again at the top of writeMessages.
            writeLoopRunning = false;
            writeMessages();
        }

        /**
         * Plain write loop with the same 20 ms pacing and 2000 ms duplicate rule as the TLS loop;
         * in encrypted mode each payload is AES-encrypted with DoorbellApplication.aesKey and
         * aesIv before writing.
         */
        private void writeMessages() {
            LogUtil.e("JJJJJ", "writeMessage");
            writeLoopRunning = true;
            while (writeLoopRunning && this == writeThread) {
                reconnecting = false;
                retryPending = false;
                if (!msgQueue.isEmpty()) {
                    if (DoorbellApplication.useEncryption) {
                        try {
                            if (currentMsg == null) {
                                currentMsg = msgQueue.take();
                            }
                            outputStream = new DataOutputStream(socket.getOutputStream());
                            String msg = currentMsg.getPayload();
                            // A null payload ends this write loop without closing the socket.
                            if (msg == null) return;

                            if ((System.currentTimeMillis() - lastSendTime) > 2000) {
                                lastSentMsg = msg;
                                byte[] msgData = AesUtils.encrypt(msg, DoorbellApplication.aesKey, DoorbellApplication.aesIv);
                                outputStream.write(msgData, 0, msgData.length);
                                outputStream.flush();
                            } else {
                                if (!lastSentMsg.equals(msg)) {
                                    lastSentMsg = msg;
                                    byte[] msgData = AesUtils.encrypt(msg, DoorbellApplication.aesKey, DoorbellApplication.aesIv);
                                    outputStream.write(msgData, 0, msgData.length);
                                    outputStream.flush();
                                }
                            }
                            if ((lastSendTime) == 0) {
                                lastSendTime = System.currentTimeMillis();
                            }
                            if (lastSentMsg.length() == 0) {
                                lastSentMsg = msg;
                            }
                            // As in the TLS loop, a skipped duplicate still becomes the message
                            // awaiting a reply.
                            sentMsg = currentMsg;
                        } catch (IOException e) {
                            // In encrypted mode every failure keeps the message for the requeue
                            // after login before reconnecting.
                            pendingMsg = currentMsg;
                            writeLoopRunning = false;
                            socket = null;
                            reconnectAndWrite();
                        } catch (InterruptedException | NullPointerException e) {
                            pendingMsg = currentMsg;
                            writeLoopRunning = false;
                            socket = null;
                            reconnectAndWrite();
                        }
                    } else {
                        try {
                            if (currentMsg == null) {
                                currentMsg = msgQueue.take();
                            }
                            outputStream = new DataOutputStream(socket.getOutputStream());
                            String msg = currentMsg.getPayload();
                            if ((System.currentTimeMillis() - lastSendTime) > 2000) {
                                lastSentMsg = msg;
                                outputStream.write(msg.getBytes());
                                outputStream.flush();
                                LogUtil.e("JJJJ", "发出去的指令1：" + msg);
                            } else {
                                if (!lastSentMsg.equals(msg)) {
                                    lastSentMsg = msg;
                                    outputStream.write(msg.getBytes());
                                    outputStream.flush();
                                }
                            }
                            if (lastSentMsg.length() == 0) {
                                lastSentMsg = msg;
                            }
                            if ((lastSendTime) == 0) {
                                lastSendTime = System.currentTimeMillis();
                            }
                            sentMsg = currentMsg;
                        } catch (IOException e) {
                            pendingMsg = currentMsg;
                            writeLoopRunning = false;
                            socket = null;
                            reconnectAndWrite();
                        } catch (InterruptedException | NullPointerException e) {
                            // In raw mode a null socket or an interrupt reconnects without keeping
                            // the message.
                            writeLoopRunning = false;
                            socket = null;
                            reconnectAndWrite();
                        }
                    }
                    // After a failure this runs only once the nested reconnectAndWrite call has
                    // returned.
                    currentMsg = null;
                }
                try {
                    Thread.sleep(20);
                } catch (Exception e) {
                }
            }


            LogUtil.i("JJJJJJJ", "线程1断开");


            // Reached when the loop stops without a failure, or after a nested reconnect returns;
            // the socket is closed and dropped.
            if (socket != null) {
                try {
                    socket.close();
                    LogUtil.i(">>>:TAG_Communication", "cmdSocket.close()");
                    socket = null;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Plain reader: after a 500 ms pause, each pass reads encrypted or raw data according to the
     * current useEncryption, then sleeps 30 ms, until readLoopRunning is false or this thread is
     * superseded.
     */
    public class CreateCommandReadSocketThread extends Thread {
        @Override
        public void run() {
            readLoopRunning = false;
            try {
                Thread.sleep(500);
            } catch (Exception e) {
            }
            readLoopRunning = true;
            while (readLoopRunning && this == readThread) {
                try {
                    if (DoorbellApplication.useEncryption) {
                        readEncrypted();
                    } else {
                        readPlain();
                    }
                    Thread.sleep(30);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            LogUtil.i("JJJJJJJ", "线程2断开");
        }

        /**
         * Blocking read of up to 4096 bytes; end of stream, I/O errors and a null socket all
         * return quietly and the loop tries again.
         */
        private void readPlain() {
            try {
                inputStream = new DataInputStream(socket.getInputStream());
                byte[] input = new byte[4096];
                int length = inputStream.read(input);
                if (length == -1) return;
                byte[] data = new byte[length];
                System.arraycopy(input, 0, data, 0, length);
                parseReceivedData(data);
            } catch (IOException | NullPointerException ignored) {
            }
        }

        /**
         * Checks available() first so the call does not block; with no bytes waiting it returns
         * and the loop sleeps 30 ms. Data read is passed on with flag true, so any held-back bytes
         * are placed in front.
         */
        private void readEncrypted() {
            try {
                inputStream = new DataInputStream(socket.getInputStream());
                if (inputStream.available() > 0) {
                    byte[] input = new byte[4096];
                    int length = inputStream.read(input);
                    if (length != -1) {
                        byte[] data = new byte[length];
                        System.arraycopy(input, 0, data, 0, length);
                        decryptReceivedData(data, true);
                    } else {
                        LogUtil.e("JJJJJ", "receiveEncryptionData IOException -1");
                    }
                }
            } catch (IOException e) {
                LogUtil.i(">>>:TAG_Communication", "receiveEncryptionData IOException," + e.getMessage());
            } catch (NullPointerException e) {
                LogUtil.i(">>>:TAG_Communication", "receiveEncryptionData NullPointerException," + e.getMessage());
            }
        }
    }

    /**
     * Turns raw bytes into JSON objects. Text is decoded with the platform default charset and
     * appended to any unparsed leftover. Objects sent back to back are separated at "}{" and each
     * piece gets its missing braces back.
     */
    private void parseReceivedData(byte[] bytes) {
        String value = new String(bytes);
        if (!TextUtils.isEmpty(unprocessedStr)) {
            value = unprocessedStr + value;
        }
        JSONObject jsonObject;
        LogUtil.e("JJJJ", "收到的指令1：" + value);
        // Several JSON objects may arrive back to back; split them at "}{"
        if (value.contains("}{")) {
            String[] valArr = value.split("\\}\\{");
            if (valArr == null || valArr.length <= 0) return;
            for (int i = 0; i < valArr.length; i++) {
                String val = "";
                // Example: "{\"a\":1}{\"b\":2}" splits into "{\"a\":1" and "\"b\":2}"; the first
                // piece regains "}", the last regains "{", and any middle piece regains both.
                if (i == 0) {
                    val = valArr[i] + "}";
                } else if (i == valArr.length - 1) {
                    val = "{" + valArr[i];
                } else {
                    val = "{" + valArr[i] + "}";
                }
                try {
                    jsonObject = new JSONObject(val);
                    handleMessage(jsonObject);
                    unprocessedStr = null;
                } catch (JSONException e) {
                    // A piece that fails to parse is kept as the leftover, and a later piece that
                    // parses clears it, so only a failing last piece carries over. For example,
                    // "{\"a\":1}{\"b\":" handles the first object and keeps "{\"b\":", and a next
                    // read of "2}" completes it.
                    unprocessedStr = val;
                    LogUtil.d(">>>:TAG_Communication", "parserReceiverDataToJson: unProcessStr=" + unprocessedStr + "__ex=" + e.getMessage());
                }
            }
        } else {
            // Without a separator the whole text is one object; if it does not parse yet, all of
            // it waits for the next read.
            try {
                jsonObject = new JSONObject(value);
                unprocessedStr = null;
                handleMessage(jsonObject);

            } catch (JSONException e) {
                unprocessedStr = value;
            }
        }
    }

    /**
     * Decrypts the encrypted stream. With flag true, held-back bytes go first.
     * AesUtils.splitPackets splits the input; when it yields more than one element, the last is
     * held back and the others are decrypted and parsed in order. With exactly one element nothing
     * is decrypted and the held-back bytes are cleared.
     */
    private void decryptReceivedData(byte[] mBytes,boolean flag) {
        if (pendingBytes!=null&&pendingBytes.length>0&&flag){
            byte[] two=new byte[pendingBytes.length+mBytes.length];
            System.arraycopy(pendingBytes,0,two,0,pendingBytes.length);
            System.arraycopy(mBytes,0,two,pendingBytes.length,mBytes.length);
            // Reset before splitting, so the held-back bytes are used once.
            pendingBytes=new byte[0];
            mBytes=two;
        }
        List<byte[]> mList=AesUtils.splitPackets(mBytes);
        if (mList!=null&&mList.size()>0){
            if (mList.size()>1){
                // The last packet may be incomplete; keep it for the next read
                pendingBytes=mList.get(mList.size()-1);
                int indexCount=1;
                for (int i=0;i<mList.size()-1;i++){
                    byte[] bytes=mList.get(i);
                    if (bytes!=null){
                        String msg=AesUtils.bytesToString(bytes);
                        // Each element is turned into a string and decrypted with
                        // DoorbellApplication.aesKey and aesIv.
                        msg=AesUtils.decrypt(msg,DoorbellApplication.aesKey,DoorbellApplication.aesIv);
                        LogUtil.e("JJJJJ2","共"+(mList.size()-1)+"个，   第"+indexCount+"个，  收 :"+msg);
                        indexCount++;
                        // A failed decrypt ends processing of this read, leaving later elements
                        // unhandled; the held-back tail is already stored.
                        if (msg==null){
                            return;
                        }
                        String value;
                        // The decrypted text then goes through the same leftover and "}{"
                        // splitting as parseReceivedData, sharing unprocessedStr with it.
                        if (!TextUtils.isEmpty(unprocessedStr)) {
                            value = unprocessedStr + msg;
                        }else{
                            value=msg;
                        }
                        JSONObject jsonObject;
                        if (value.contains("}{")) {
                            String[] valArr = value.split("\\}\\{");
                            if (valArr != null && valArr.length > 0) {
                                for (int j = 0; j < valArr.length; j++) {
                                    String val = "";
                                    if (j == 0) {
                                        val = valArr[j] + "}";
                                    } else if (j == valArr.length - 1) {
                                        val = "{" + valArr[j];
                                    } else {
                                        val = "{" + valArr[j] + "}";
                                    }
                                    try {
                                        jsonObject = new JSONObject(val);
                                        handleMessage(jsonObject);
                                        unprocessedStr = null;
                                    } catch (JSONException e) {
                                        unprocessedStr = val;
                                        LogUtil.d(">>>:TAG_Communication", "parserReceiverDataToJson: unProcessStr=" + unprocessedStr + "__ex=" + e.getMessage());
                                    }
                                }
                            }
                        } else {
                            try {
                                jsonObject = new JSONObject(value);
                                unprocessedStr = null;
                                handleMessage(jsonObject);

                            } catch (JSONException e) {
                                unprocessedStr = value;
                            }
                        }
                    }else{
                        // A null element makes the held-back bytes grow by this call's whole
                        // input, placed after the existing held-back bytes.
                        byte[] two=new byte[mBytes.length+pendingBytes.length];
                        if (pendingBytes != null && pendingBytes.length > 0) {
                            System.arraycopy(pendingBytes, 0, two, 0, pendingBytes.length);
                        }
                        if (mBytes.length > 0) {
                            System.arraycopy(mBytes, 0, two, pendingBytes.length, mBytes.length);
                        }
                        pendingBytes=two;
                    }
                }
            }else{
                // Single-element result: the held-back bytes are cleared.
                pendingBytes=new byte[0];
            }
        }

    }
}
