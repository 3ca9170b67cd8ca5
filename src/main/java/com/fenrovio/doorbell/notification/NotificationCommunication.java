/*
 * Keeps one long-lived TCP connection to the notification server. A worker thread opens the
 * socket, writes a login line, then loops: it sends a heartbeat line every 10 s and polls for
 * replies every 100 ms. Replies are parsed as JSON, and a server heartbeat refreshes
 * lastHeartbeatTime. A Timer checks that timestamp every 5 s and, after 45 s of silence, calls
 * restartConnect, which closes the socket and starts a fresh worker through startConnect. The
 * timestamps and the timer live in static fields; the socket, streams and flags belong to the
 * singleton from getInstance.
 */
package com.fenrovio.doorbell.notification;

import android.content.Context;
import android.text.TextUtils;

import com.fenrovio.doorbell.DoorbellApplication;
import com.fenrovio.doorbell.communication.CMDCommunication;
import com.fenrovio.doorbell.sth.CommentUtils;
import com.fenrovio.doorbell.sth.DoorBellConfig;
import com.fenrovio.doorbell.sth.LogUtil;
import com.fenrovio.doorbell.sth.PreferencesUtils;
import com.fenrovio.onlinehelp.net.RequestManager;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationCommunication {

    public static String host = DoorBellConfig.backupServerIp;
    public static int port =DoorBellConfig.backupServerPort;
    public static boolean isStopped = false;
    /**
     * lastHeartbeatTime is when the server last sent a heartbeat (or when it was last reset), and
     * the watchdog measures against it; lastSendTime paces this side's 10 s heartbeat writes.
     */
    public static long lastHeartbeatTime = 0L;
    public static long lastSendTime = 0L;
    public static boolean heartbeatStarted = false;

    private static Timer heartbeatTimer;
    static Context appContext;
    private static TimerTask heartbeatTask;
    public Socket socket;
    static volatile  NotificationCommunication instance;
    boolean isIdle = true;
    /**
     * The worker loop runs only while isLoggedIn is true, so close() clearing it stops the loop on
     * its next pass.
     */
    boolean isLoggedIn = false;

    BufferedWriter writer;
    InputStream inputStream;
    /**
     * Login and heartbeat lines both carry this token: "E:" followed by the MD5 of the device
     * UUID, computed once per instance.
     */
    private String token = "E:" + CommentUtils.md5(DoorbellApplication.getUuid());
    String pendingData = null;

    final String tag = ">>>:NotificationCommunication";
    /**
     * Set by restartConnect so repeated restart requests are dropped; a worker loop that finds an
     * open socket clears it.
     */
    boolean isRestarting = false;
    /**
     * Static, so closing and creating the socket and starting the timer are serialized across
     * worker threads; the lock stays held through the whole createSocket retry loop, so a second
     * worker waits until the first has connected or given up.
     */
    private static final ReentrantLock socketLock = new ReentrantLock();

    public NotificationCommunication() {

    }

    /**
     * close() sets instance back to null, so the next call builds a new object with a fresh socket
     * and flags.
     */
    public static NotificationCommunication getInstance() {
        synchronized (CMDCommunication.class) {
            if (instance == null) {
                instance = new NotificationCommunication();
            }
        }
        return instance;
    }

    /**
     * Worker for one connection: replaces the socket under socketLock, logs in, then runs the
     * send/read loop until the socket is gone or isLoggedIn is cleared.
     */
    public class CreateNotificationSocketThread extends Thread {

        @Override
        public void run() {
            ReentrantLock lock=socketLock;
            lock.lock();

            if (socket != null && !socket.isClosed()) {
                try {
                    socket.close();
                    socket = null;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            socket = createSocket(host, port);
            // Both timestamps start at connect time, so the watchdog allows a full 45 s for the
            // first server heartbeat and the first client heartbeat goes out 10 s later.
            lastHeartbeatTime = System.currentTimeMillis();
            lastSendTime = System.currentTimeMillis();
            startHeartbeatTimer();
            lock.unlock();

            if (appContext != null) {
                String current = PreferencesUtils.getString(appContext, "session_id", "");
                // With an empty session_id the thread ends here, right after connecting, while the
                // watchdog started above keeps running.
                if (TextUtils.isEmpty(current)) {
                    return;
                }

                RequestManager.Companion.getInstance().reportAPPTokenAndName(appContext, (int code, Object object) -> {
                    onCallback(code, object);
                });
                try {
                    // The streams are kept in fields so readData and the loop work on this same
                    // connection; every message is one JSON object ending in a newline.
                    inputStream = socket.getInputStream();
                    writer = new BufferedWriter(new OutputStreamWriter(socket.getOutputStream()));
                    JSONObject jObject = new JSONObject();
                    jObject.put("cmd", "login");
                    jObject.put("token", token);
                   String s=jObject.toString() +"\n";
                    LogUtil.d(tag,"发送的数据,mHeartbeatJson="+"__local port="+socket.getLocalPort()+"___cmd=login");
                    writer.write(s);
                    writer.flush();
                    isLoggedIn  = true;
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // Each pass writes a heartbeat if more than 10 s have passed since the last write,
            // reads whatever is already buffered, then sleeps 100 ms.
            while (true) {
                if (!isLoggedIn) {
                    break;
                }
                if (socket != null && !socket.isClosed()) {

                    isIdle = false;
                    isRestarting =false;
                    if (System.currentTimeMillis() - lastSendTime > 10 * 1000) {
                        try {
                            lastSendTime = System.currentTimeMillis();
                            // A write failure is only logged and does not close the socket, so a
                            // dead connection is caught by the 45 s watchdog rather than here.
                            writer = new BufferedWriter(new OutputStreamWriter(socket.getOutputStream()));
                            JSONObject jObject = new JSONObject();
                            jObject.put("cmd", "heartbeat");
                            jObject.put("token", token);
                            String s=jObject.toString() +"\n";

                            LogUtil.d(tag,"发送的数据,mHeartbeatJson="+"__local port="+socket.getLocalPort()+"___cmd=heartbeat");
                            writer.write(s);
                            writer.flush();
                        } catch (Exception e) {
                            e.printStackTrace();
                            LogUtil.d(tag,"send mHeartbeatJson="+e.getMessage());
                        }
                    }

                    readData();
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                else {
                    // Reached once close() or restartConnect() has nulled the socket; this thread
                    // ends, and only startConnect starts another one.
                    LogUtil.d(tag,"cmdSocket已经断了,取消heartbeat定时发送");
                    isIdle=true;
                    isRestarting =false;
                    break;
                }
            }
        }


        /**
         * Polls without blocking: it reads only when available() reports bytes, at most 4096 per
         * call, and passes on a copy of exactly the bytes read; a larger backlog drains over later
         * passes.
         */
        private void readData() {
            try {
                if (inputStream != null && inputStream.available() > 0) {
                    byte[] data = new byte[1024 * 4];
                    int len;
                    if ((len = inputStream.read(data)) != -1) {
                        onReceiveData(Arrays.copyOf(data, len));
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
        private static void onCallback(int code, Object object) {
        }

    }

    /**
     * Makes up to 10000 attempts, each with a 3 s connect timeout and a 1 s pause after a failure,
     * so the worst case is about 10000 × 4 s ≈ 11 hours; on success temp drops to 0 to leave the
     * loop. An empty host returns null at once.
     */
    public Socket createSocket(String host, int port) {
        int temp = 10000;
        Socket socket = null;
        if (TextUtils.isEmpty(host)) {
            return null;
        }
        while (temp > 0) {
            try {
                InetSocketAddress endpoint = new InetSocketAddress(host, port);
                socket = new Socket();
                socket.connect(endpoint, 3000);
                socket.setKeepAlive(true);
                temp = 0;
            } catch (Exception e) {
                temp--;
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e1) {
                    LogUtil.warn(tag, "getSocketInstance InterruptedException");
                }
            }
        }
        if (socket == null) {
            LogUtil.d(tag,"网络链接失败");
        }

        return socket;
    }

    /**
     * Stores the context for later restarts, then starts a worker thread unless no session_id is
     * stored; it returns at once, and the connect happens on the worker.
     */
    public void startConnect(Context context, String reason) {
        appContext = context;
        String current = PreferencesUtils.getString(context, "session_id", "");
        if (TextUtils.isEmpty(current)) {
            return;
        }
        ReentrantLock lock=new ReentrantLock();
        lock.lock();

        new CreateNotificationSocketThread().start();

        LogUtil.info(tag,"开始连接通知socket"+reason);
        lock.unlock();


    }

    // 按 "}{" 拆分粘在一起的多条 JSON，解析失败的部分留到下次拼接
    private void onReceiveData(byte[] data) {
        String sData = new String(data);
        if (!TextUtils.isEmpty(pendingData)) {
            sData = pendingData + sData;
        }
        // Example: the read {"cmd":"a"}{"cmd":"b"} splits into {"cmd":"a" and "cmd":"b"}; the
        // first piece gets "}" appended and the last gets "{" prepended, while middle pieces get
        // both.
        if (sData.contains("}{")) {
            String[] items = sData.split("\\}\\{");
            if (items != null && items.length > 0) {
                for (int i = 0; i < items.length; i++) {
                    String _json = null;
                    if (i == 0) {
                        _json = items[i] + "}";
                    } else if (i == items.length - 1) {
                        _json = "{" + items[i];
                    } else {
                        _json = "{" + items[i] + "}";
                    }

                    try {
                        JSONObject jsonObject = new JSONObject(_json);
                        pendingData = null;
                        handleMessage(jsonObject);
                    } catch (JSONException e) {
                        // Each failure overwrites pendingData, so when several pieces fail only
                        // the last one is carried into the next read.
                        pendingData = _json;
                    }
                }
            }
        } else {
            try {
                JSONObject jsonObject = new JSONObject(sData);
                pendingData = null;
                handleMessage(jsonObject);
            } catch (JSONException e) {
                pendingData = sData;
            }
        }
    }

    /**
     * Only a "heartbeat" command has an effect, refreshing the watchdog timestamp; every other
     * message is only logged.
     */
    private void handleMessage(final JSONObject json) {
        if (json != null) {
            LogUtil.d(tag,"收到的数据="+json.toString());
            try {
                if (json.has("cmd")) {
                    String cmd = json.getString("cmd");
                    if ("heartbeat".equals(cmd)) {
                        lastHeartbeatTime = System.currentTimeMillis();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


    /**
     * Stops the watchdog, closes the socket and clears isLoggedIn, which ends the worker loop;
     * clearing instance makes getInstance build a new object, while static values such as host and
     * the timestamps remain.
     */
    public void close() {
        pendingData = null;
        isStopped = false;
        stopHeartbeat();
        if (socket != null) {
            try {

                socket.close();
                LogUtil.info(tag,"cmdSocket.close()");
                socket = null;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        isLoggedIn = false;
        isRestarting = false;
        instance=null;

    }


    /**
     * Does nothing unless a timer was started. Resetting lastHeartbeatTime stops time spent
     * stopped from counting toward the 45 s gap.
     */
    public static void stopHeartbeat() {
        if (!heartbeatStarted) {
            return;
        }
        lastHeartbeatTime = System.currentTimeMillis();
        if (heartbeatTimer != null && heartbeatTask != null) {
            heartbeatTimer.cancel();
            heartbeatTask.cancel();
            heartbeatTimer = null;
            heartbeatTask = null;
        }
        heartbeatStarted = false;
    }

    /**
     * 如果连接失败，需要重新连接
     */
    public void restartConnect() {
        // Relies on appContext from an earlier startConnect. Clearing pendingData keeps a fragment
        // from the old connection from being prepended to data from the new one.
        LogUtil.info(tag,"isBegainRestart="+isRestarting);
        if (isRestarting) {
            return;
        }
        isRestarting = true;
        pendingData = null;
        if (socket != null) {
            try {
                socket.close();
                socket = null;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        startConnect(appContext, "reStartConnect");
    }


    /**
     * Guarded by heartbeatStarted, so each reconnect can call it and still only one Timer exists.
     * Example: last server heartbeat at t=0, checks run at 1, 6, …, 46 s; at 46 s the gap is 46000
     * > 45000, so a restart fires. The timestamp is reset first so the following checks don't fire
     * again while the new socket comes up.
     */
    public synchronized void startHeartbeatTimer() {
        if (heartbeatStarted) {
            return;
        }
        heartbeatStarted = true;
        if (heartbeatTimer == null && heartbeatTask == null) {
            heartbeatTimer = new Timer();
            heartbeatTask = new TimerTask() {
                @Override
                public void run() {
                    if (System.currentTimeMillis() - lastHeartbeatTime > 45000) {
                        //超时 重连
                        lastHeartbeatTime = System.currentTimeMillis();
                        LogUtil.d(tag,">>>:ReceiveHeartbeat 超时 需要重新连接");

                        restartConnect();
                    }
                }
            };
            heartbeatTimer.schedule(heartbeatTask, 1000, 5000);
        }
    }

}
