/*
 * Stand-in for the vendor's backup push socket (notification.NotificationCommunication, plain
 * socket, DoorBellConfig.backupServerIp:backupServerPort), for the tests and the start. It listens
 * on 127.0.0.1 at a free port; the app is pointed at it with the system properties
 * doorbell.pushHost / doorbell.pushPort. The app writes one JSON object a line: "login" with its
 * push token, then "heartbeat" every 10 s. Each heartbeat of a logged-in connection is answered
 * with one; what the server writes is JSON objects back to back, as the app splits them at "}{".
 * Runs inside Robolectric (org.json).
 */
package com.fenrovio.stubs;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class PushServer {

    private final ServerSocket listener;
    private final Map<Socket, String> tokens = new LinkedHashMap<>(); // logged-in connection -> token

    private PushServer() throws IOException {
        listener = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        Thread acceptor = new Thread(() -> {
            while (!listener.isClosed()) {
                try {
                    Socket s = listener.accept();
                    Thread t = new Thread(() -> serve(s), "push-client");
                    t.setDaemon(true);
                    t.start();
                } catch (IOException ignored) { }
            }
        }, "push-socket");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    public static PushServer start() {
        try {
            return new PushServer();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public int port() { return listener.getLocalPort(); }

    /** The tokens the open connections logged in with, oldest first. */
    public synchronized List<String> tokens() { return new ArrayList<>(tokens.values()); }

    /** Writes text as it is to every logged-in connection. */
    public synchronized void send(String text) {
        for (Socket s : tokens.keySet()) write(s, text);
    }

    private void serve(Socket s) {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null; ) {
                if (!line.trim().isEmpty()) handle(s, new JSONObject(line));
            }
        } catch (IOException | JSONException ignored) {
        }
        synchronized (this) { tokens.remove(s); }
        try { s.close(); } catch (IOException ignored) { }
    }

    private synchronized void handle(Socket s, JSONObject m) throws JSONException {
        String cmd = m.optString("cmd");
        if ("login".equals(cmd)) {
            tokens.put(s, m.optString("token"));
        } else if ("heartbeat".equals(cmd) && tokens.containsKey(s)) {
            write(s, new JSONObject().put("cmd", "heartbeat").toString());
        }
    }

    private static void write(Socket s, String text) {
        try {
            s.getOutputStream().write(text.getBytes(StandardCharsets.UTF_8));
            s.getOutputStream().flush();
        } catch (IOException ignored) { }
    }
}
