/*
 * Stand-in for the vendor's support-chat socket (onlinehelp.net.dialogue.CommunicationUtil, plain
 * socket, Config.serverHost:serverPort), for the tests and the start. It listens on 127.0.0.1 at a
 * free port, which the VendorHttpServer names in the device list's config (chat_servers), so the
 * app connects here after login. The app writes one JSON object a line, each naming its "cmd":
 * "login" with the session token (answered resultCode 0 when the VendorHttpServer holds that
 * session, else -1), "heartbeat", "screen_ready", "screen_say" (a message on a device's chat
 * screen: kept by the VendorHttpServer with the talks its lists give, and answered with the
 * message's id and time) and "screen_read_msg" (marks the messages read there); for the feedback
 * chat "join_group", "say" (kept as a feedback message, answered with its chat_id) and "read_msg".
 * What it writes is JSON objects back to back; serviceReply and feedbackReply push customer
 * service's answers ("message") to the account's connections. Runs inside Robolectric (org.json).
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
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public final class ChatServer {

    private final VendorHttpServer accounts;
    private final ServerSocket listener;
    private final Map<Socket, String> users = new LinkedHashMap<>(); // logged-in connection -> account

    private ChatServer(VendorHttpServer accounts) throws IOException {
        this.accounts = accounts;
        listener = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        Thread acceptor = new Thread(() -> {
            while (!listener.isClosed()) {
                try {
                    Socket s = listener.accept();
                    Thread t = new Thread(() -> serve(s), "chat-client");
                    t.setDaemon(true);
                    t.start();
                } catch (IOException ignored) { }
            }
        }, "chat-socket");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    public static ChatServer start(VendorHttpServer accounts) {
        try {
            ChatServer server = new ChatServer(accounts);
            accounts.chatPort = server.port();
            return server;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public int port() { return listener.getLocalPort(); }

    /** Whether a connection is logged in as this account. */
    public synchronized boolean online(String email) { return users.containsValue(email.toLowerCase(Locale.US)); }

    /** Customer service answering on a device's chat screen: kept with the talks and pushed to the account's connections. */
    public void serviceReply(String email, String sn, int screen, String txt) throws JSONException {
        JSONObject talk = accounts.serviceReply(email, sn, screen, 0, txt);
        JSONObject push = new JSONObject().put("cmd", "message").put("device_sn", sn).put("msg_id", talk.getLong("msg_id"))
                .put("question_id", 0).put("from", talk.getString("from_name")).put("screen", screen).put("role", 1)
                .put("ctime", talk.getString("ctime")).put("content", talk.getJSONObject("content"));
        push(email, push);
    }

    /** Customer service answering in the account's feedback chat: kept, and pushed to the account's connections. */
    public void feedbackReply(String email, String txt) throws JSONException {
        JSONObject kept = accounts.feedback(email, 1, "service", txt);
        push(email, new JSONObject().put("cmd", "message").put("from", "service").put("role", 1).put("chat_id", kept.getLong("id"))
                .put("ctime", kept.getString("ctime")).put("feedback", new JSONObject().put("content", new JSONObject().put("txt", txt))));
    }

    private synchronized void push(String email, JSONObject m) {
        for (Map.Entry<Socket, String> u : users.entrySet()) if (u.getValue().equals(email.toLowerCase(Locale.US))) send(u.getKey(), m);
    }

    private void serve(Socket s) {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null; ) {
                if (line.trim().startsWith("{")) handle(s, new JSONObject(line.trim()));
            }
        } catch (IOException | JSONException ignored) {
        }
        synchronized (this) { users.remove(s); }
        try { s.close(); } catch (IOException ignored) { }
    }

    private synchronized void handle(Socket s, JSONObject m) throws JSONException {
        String cmd = m.optString("cmd");
        JSONObject reply = new JSONObject().put("cmd", cmd);
        String user = users.get(s);
        if ("login".equals(cmd)) {
            String email = accounts.sessionUser(m.optString("token"));
            if (email != null) users.put(s, email);
            reply.put("resultCode", email != null ? 0 : -1);
        } else if (user == null) {
            reply.put("resultCode", 10006).put("msg", "not logged in");
        } else if ("screen_say".equals(cmd)) {
            int screen = m.optInt("screen");
            JSONObject content = m.optJSONObject("content");
            if (content == null) {
                reply.put("resultCode", -1).put("msg", "no content");
            } else {
                JSONObject talk = accounts.userSay(user, m.optString("device_sn"), screen, m.optString("from"), content);
                reply.put("resultCode", 0).put("device_sn", m.optString("device_sn")).put("role", 0).put("ctime", talk.getString("ctime"))
                        .put("content", new JSONObject(content.toString()).put("msg_id", talk.getLong("msg_id")).put("screen", screen));
            }
        } else if ("screen_read_msg".equals(cmd)) {
            reply.put("resultCode", 0).put("count", accounts.read(user, m.optJSONArray("msg_id")));
        } else if ("read_msg".equals(cmd)) {
            reply.put("resultCode", 0).put("count", accounts.read(user, m.optJSONArray("chat_id")));
        } else if ("say".equals(cmd)) {
            JSONObject said = m.optJSONObject("feedback");
            String txt = said == null ? "" : said.optJSONObject("content") == null ? "" : said.optJSONObject("content").optString("txt");
            if (txt.isEmpty()) {
                reply.put("resultCode", -1).put("msg", "only feedback is kept here");
            } else {
                JSONObject kept = accounts.feedback(user, 0, m.optString("from"), txt);
                reply.put("resultCode", 0).put("ctime", kept.getString("ctime")).put("content", new JSONObject().put("chat_id", kept.getLong("id")));
            }
        } else {
            reply.put("resultCode", 0); // heartbeat, screen_ready, join_group
        }
        send(s, reply);
    }

    private void send(Socket s, JSONObject m) {
        try {
            s.getOutputStream().write(m.toString().getBytes(StandardCharsets.UTF_8));
            s.getOutputStream().flush();
        } catch (IOException ignored) { }
    }
}
