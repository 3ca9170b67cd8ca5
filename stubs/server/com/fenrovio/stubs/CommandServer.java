/*
 * Stand-in for the vendor's command socket (communication.CMDCommunication, plain socket), for the
 * tests and the start. It listens on 127.0.0.1 at a free port; the app is pointed at it with the
 * system properties doorbell.cmdHost / doorbell.cmdPort (DoorBellConfig.serverIp / serverPort).
 * The protocol is the app's: JSON objects written back to back, no separator, each naming its
 * "cmd". "login" is answered with err_no 0 when the VendorHttpServer holds a session of that
 * username, else -1; "heartbeat" and "logout" are answered on a logged-in connection. Of the
 * devices' commands, the device answers set-property, led-set (its settings, kept on the HTTP
 * server), tf-format (it empties its SD card) and ota-download (a firmware upgrade with its ota-state reports); the others not at all. kickOut sends the app-notification "kickout-app" and closes the
 * connection; a login of the same account from another phone (udid) does that to the older one.
 * "preview-start" for a device whose camera stand-in is added (addCamera) is answered with the
 * camera's address (ip, video/audio/speak ports), else with err_no -1 (the device is asleep).
 * It is also the P2P server, on UDP at the same port: an app's "connect" for a peer is passed to
 * that camera, which then answers the app directly. Runs inside Robolectric (org.json).
 */
package com.fenrovio.stubs;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class CommandServer {

    private final VendorHttpServer accounts;
    private final ServerSocket listener;
    private final Map<Socket, String> users = new HashMap<>(); // logged-in connection -> username
    private final Map<Socket, String> udids = new HashMap<>();
    private final Map<String, Integer> heartbeats = new HashMap<>();
    private final java.util.List<JSONObject> toDevices = new java.util.ArrayList<>();
    private final Map<String, StreamingCamera> cameras = new HashMap<>();
    private final java.net.DatagramSocket p2p;

    private CommandServer(VendorHttpServer accounts) throws IOException {
        this.accounts = accounts;
        ServerSocket tcp;
        java.net.DatagramSocket udp;
        while (true) {
            tcp = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
            try {
                udp = new java.net.DatagramSocket(tcp.getLocalPort(), InetAddress.getByName("127.0.0.1"));
                break;
            } catch (java.net.SocketException taken) {
                tcp.close();
            }
        }
        listener = tcp;
        p2p = udp;
        Thread rendezvous = new Thread(this::serveP2P, "p2p-server");
        rendezvous.setDaemon(true);
        rendezvous.start();
        Thread acceptor = new Thread(() -> {
            while (!listener.isClosed()) {
                try {
                    Socket s = listener.accept();
                    Thread t = new Thread(() -> serve(s), "command-client");
                    t.setDaemon(true);
                    t.start();
                } catch (IOException ignored) { }
            }
        }, "command-socket");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    public static CommandServer start(VendorHttpServer accounts) {
        try {
            CommandServer server = new CommandServer(accounts);
            accounts.commandPort = server.port();
            return server;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public int port() { return listener.getLocalPort(); }

    /** Whether a connection is logged in as this account. */
    public synchronized boolean online(String username) { return users.containsValue(username.toLowerCase(Locale.US)); }

    /** Heartbeats received from this account's logged-in connections. */
    public synchronized int heartbeats(String username) { return heartbeats.getOrDefault(username.toLowerCase(Locale.US), 0); }

    /** The commands ("cmd") the app sent for this device ("peer"), oldest first. */
    public synchronized java.util.List<JSONObject> sentToDevice(String peer, String cmd) {
        java.util.List<JSONObject> sent = new java.util.ArrayList<>();
        for (JSONObject m : toDevices) if (peer.equals(m.optString("peer")) && cmd.equals(m.optString("cmd"))) sent.add(m);
        return sent;
    }

    /** Ends every connection of this account with "kickout-app". */
    public synchronized void kickOut(String username) {
        for (Socket s : users.keySet().toArray(new Socket[0])) {
            if (users.get(s).equals(username.toLowerCase(Locale.US))) kick(s);
        }
    }

    /** A device of this account reporting its state (e.g. "device-info"): passed to the account's connections; the HTTP stand-in keeps the battery it reports. */
    public synchronized void deviceReport(String username, JSONObject report) {
        accounts.deviceReported(report);
        for (Socket s : users.keySet()) {
            if (users.get(s).equals(username.toLowerCase(Locale.US))) send(s, report);
        }
    }

    /** A camera stand-in for this device, on from now on; the same one when it is there already. */
    public synchronized StreamingCamera addCamera(String sn) {
        return cameras.computeIfAbsent(sn, StreamingCamera::new);
    }

    /** The P2P server: "connect" (udid, peer) from an app goes to the peer's camera with the app's address. */
    private void serveP2P() {
        byte[] buffer = new byte[2048];
        while (!p2p.isClosed()) {
            try {
                java.net.DatagramPacket p = new java.net.DatagramPacket(buffer, buffer.length);
                p2p.receive(p);
                if (p.getLength() <= 12) continue;
                JSONObject m = new JSONObject(new String(p.getData(), 12, p.getLength() - 12, StandardCharsets.UTF_8));
                StreamingCamera camera;
                synchronized (this) {
                    camera = cameras.get(m.optString("peer"));
                }
                if ("connect".equals(m.optString("cmd")) && camera != null) camera.connect(m.optString("udid"), p.getSocketAddress());
            } catch (IOException | JSONException ignored) { }
        }
    }

    private void kick(Socket s) {
        try {
            send(s, new JSONObject().put("msg_type", "app-notification").put("cmd", "kickout-app"));
        } catch (JSONException ignored) { }
        drop(s);
    }

    private synchronized void drop(Socket s) {
        users.remove(s);
        udids.remove(s);
        try { s.close(); } catch (IOException ignored) { }
    }

    /** Reads the JSON objects as they come, each ending where its outermost brace closes. */
    private void serve(Socket s) {
        StringBuilder msg = new StringBuilder();
        int depth = 0;
        boolean inString = false, escaped = false;
        try (Reader in = new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8)) {
            for (int c; (c = in.read()) != -1; ) {
                if (depth == 0 && c != '{') continue;
                msg.append((char) c);
                if (escaped) escaped = false;
                else if (inString) { escaped = c == '\\'; inString = c != '"'; }
                else if (c == '"') inString = true;
                else if (c == '{') depth++;
                else if (c == '}' && --depth == 0) {
                    handle(s, new JSONObject(msg.toString()));
                    msg.setLength(0);
                }
            }
        } catch (IOException | JSONException ignored) {
        }
        drop(s);
    }

    private synchronized void handle(Socket s, JSONObject m) throws JSONException {
        String cmd = m.optString("cmd");
        JSONObject reply = new JSONObject().put("cmd", cmd);
        String user = users.get(s);
        if ("login".equals(cmd)) {
            String name = m.optString("username").toLowerCase(Locale.US);
            boolean valid = !name.isEmpty() && accounts.hasSession(name);
            if (valid) {
                for (Socket other : users.keySet().toArray(new Socket[0])) {
                    if (other != s && users.get(other).equals(name) && !udids.get(other).equals(m.optString("udid"))) kick(other);
                }
                users.put(s, name);
                udids.put(s, m.optString("udid"));
            }
            reply.put("err_no", valid ? 0 : -1);
        } else if ("heartbeat".equals(cmd) && user != null) {
            heartbeats.merge(user, 1, Integer::sum);
            reply.put("sn", m.optInt("sn")).put("err_no", 0);
        } else if ("logout".equals(cmd) && user != null) {
            users.remove(s);
            reply.put("err_no", 0);
        } else if (user != null && ("set-property".equals(cmd) || "save-property".equals(cmd) || "led-set".equals(cmd))) {
            toDevices.add(m);
            deviceSettings(s, m);
            return;
        } else if (user != null && "tf-format".equals(cmd)) {
            // The device empties its SD card (sd_size MB on the HTTP stand-in, none when unset).
            toDevices.add(m);
            String sn = m.optString("peer");
            Object volume = accounts.prop(sn, "sd_size");
            accounts.deviceProp(sn, "sd_free_size", volume == null ? 0 : volume);
            send(s, new JSONObject().put("cmd", "tf-format").put("udid", sn).put("err_no", 0)
                    .put("info", new JSONObject().put("tf_volume", volume == null ? 0 : volume).put("tf_free_space", volume == null ? 0 : volume)));
            return;
        } else if (user != null && "ota-download".equals(cmd)) {
            toDevices.add(m);
            upgrade(s, m.optString("peer"), m.optJSONObject("content"));
            return;
        } else if ("preview-start".equals(cmd) && user != null) {
            toDevices.add(m);
            StreamingCamera camera = cameras.get(m.optString("peer"));
            reply.put("peer", m.optString("peer")).put("err_no", camera == null ? -1 : 0);
            if (camera != null) {
                reply.put("ip", "127.0.0.1").put("video_port", camera.mediaPort()).put("audio_port", camera.mediaPort())
                        .put("speak_port", camera.talkPort()).put("area", "local");
            }
        } else {
            if (user != null) toDevices.add(m); // kept for sentToDevice
            return; // the device's other commands are no part of this stand-in
        }
        send(s, reply);
    }

    /**
     * The device applies a set-property or save-property (properties as {key: value} or [{category, value}]) or a
     * led-set and keeps them with its properties on the HTTP server, where the app reads them
     * again; it answers a set-property with the properties it applied (and reports them as its
     * device-properties), a led-set with its
     * led-info. Its LED follows the LED mode it is given (led_state).
     */
    private void deviceSettings(Socket s, JSONObject m) throws JSONException {
        String sn = m.optString("peer");
        JSONObject applied = new JSONObject();
        JSONArray entries = m.optJSONArray("properties");
        if (entries != null) {
            for (int i = 0; i < entries.length(); i++) applied.put(entries.getJSONObject(i).getString("category"), entries.getJSONObject(i).get("value"));
        } else if (m.optJSONObject("properties") != null) {
            applied = m.getJSONObject("properties");
        }
        for (java.util.Iterator<String> keys = applied.keys(); keys.hasNext(); ) {
            String key = keys.next();
            accounts.deviceProp(sn, key, applied.get(key));
            if ("led_mode".equals(key)) accounts.deviceProp(sn, "led_state", applied.get(key));
        }
        if ("led-set".equals(m.optString("cmd"))) {
            send(s, new JSONObject().put("cmd", "led-info").put("udid", sn).put("content", applied));
        } else {
            send(s, new JSONObject().put("cmd", m.optString("cmd")).put("udid", sn).put("err_no", 0).put("properties", m.get("properties")));
            send(s, new JSONObject().put("cmd", "device-properties").put("udid", sn).put("properties", applied));
        }
    }

    /**
     * The device fetches the firmware of an ota-download and installs it, reporting its ota-state
     * as it goes (3 downloading with its progress, 4 installing, 16 done), in the state the HTTP
     * stand-in holds for it (awake, 2, unless set); done, it runs the new firmware_ver and mcu_ver.
     */
    private void upgrade(Socket s, String sn, JSONObject content) {
        Thread t = new Thread(() -> {
            try {
                int[][] steps = {{3, 30}, {3, 60}, {3, 100}, {4, 100}, {16, 100}};
                Object state = accounts.prop(sn, "state");
                for (int[] step : steps) {
                    Thread.sleep(100);
                    if (step[0] == 16) {
                        accounts.deviceProp(sn, "firmware_ver", content.optString("firmware_ver"));
                        accounts.deviceProp(sn, "mcu_ver", content.optString("mcu_ver"));
                    }
                    send(s, new JSONObject().put("cmd", "ota-state").put("udid", sn).put("state", state == null ? 2 : state).put("mode", 0).put("err_no", 0)
                            .put("content", new JSONObject().put("state", step[0]).put("progress", step[1])));
                }
            } catch (InterruptedException | JSONException ignored) {
            }
        }, "device-upgrade");
        t.setDaemon(true);
        t.start();
    }

    private void send(Socket s, JSONObject m) {
        try {
            s.getOutputStream().write(m.toString().getBytes(StandardCharsets.UTF_8));
            s.getOutputStream().flush();
        } catch (IOException ignored) { }
    }
}
