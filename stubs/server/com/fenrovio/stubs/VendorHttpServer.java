/*
 * Stand-in for the vendor's HTTP API server (DoorBellConfig.apiHost, reached through
 * onlinehelp.net.RequestManager), for the tests and the start. It listens on 127.0.0.1 at a free
 * port; the app is pointed at it with the system property doorbell.apiHost = baseUrl(), set before
 * DoorBellConfig loads. Every answer is computed from state kept from earlier requests: accounts
 * (register, mailed activation link, login, sessions, password reset by mailed code, password
 * change, deletion), devices and their properties, shares, do-not-disturb, support chat before
 * and after login, feedback, help questions, and the app version seen in request headers. What the
 * vendor announces is set by its calls: app and firmware releases (a release's file is served at
 * its download_url), a maintenance window, a notice
 * to move to another app, the home list's ads, the catalogue of device types. The
 * "mails" it sends are kept in an outbox (lastMail). It also runs the small socket that tells the
 * register screen an account was activated (its address is the answer of email_deliver).
 * A purchase report is accepted when Google Play (the billing stand-in of stubs/lib) holds its
 * token as a paid purchase of the product (the one-time check, of a one-time plan only); the device
 * then has the product's cloud service (a one-time plan waits in its queue to be used). A redeem
 * code issued by a call on it works once.
 * Runs inside Robolectric, where org.json comes from android-all.
 */
package com.fenrovio.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Writer;
import java.io.OutputStreamWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

public final class VendorHttpServer {

    static final class Account {
        String email, password, appId, activationToken, mailCode, pushToken, pushAppName;
        int uid;
        boolean activated;
        long muteUntil;
    }

    static final class Device {
        String sn, owner, name, cloudProduct = "";
        int id, order;
        long cloudSince; // when the cloud service product was bought
        final JSONObject props = new JSONObject();
        final Map<String, String> shares = new LinkedHashMap<>(); // email -> day
        final List<String> clients = new ArrayList<>();
        final JSONArray queue = new JSONArray(); // one-time cloud plans bought and not used yet
    }

    /** One chat message: support chat before login (appId set) or after login (email set). */
    static final class Msg {
        long id, time;
        String appId, email, sn = "", from = "", kind = "service"; // service | feedback
        int screen, questionId, role, read;
        JSONObject content = new JSONObject();
    }

    static final class Req {
        String method, arg = "";
        final Map<String, String> params = new HashMap<>();
        final Map<String, String> headers = new HashMap<>();
        JSONObject json;

        String p(String name) {
            String v = params.get(name);
            if (v == null && json != null) v = json.optString(name, null);
            return v == null ? "" : v;
        }

        int i(String name) {
            try { return Integer.parseInt(p(name).trim()); } catch (NumberFormatException e) { return 0; }
        }

        String appId() {
            String id = headers.getOrDefault("appid", "");
            return id.isEmpty() ? p("app_id") : id;
        }
    }

    private final HttpServer http;
    private final ServerSocket activationSocket;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, String> sessions = new HashMap<>();
    private final Map<String, Device> devices = new LinkedHashMap<>();
    private final Map<String, String> homeAdUnits = new HashMap<>(); // email -> ad unit of the home list's native ad
    private final Map<String, JSONObject> openAppNotices = new HashMap<>(); // email -> open_app notice of the device list
    private JSONObject maintenance; // the 90001 answer while a maintenance window is announced
    private final java.util.Set<String> webChats = new java.util.HashSet<>(); // accounts whose service tab opens the web support page
    private final java.util.Set<String> familyOffers = new java.util.HashSet<>(); // accounts shown the family-plan banner
    private final Map<String, JSONObject> familyPlans = new HashMap<>(); // email -> the plan the banner offers (family_item_click)
    private final Map<String, String> qrKeys = new HashMap<>();
    private final Map<String, JSONArray> catalogue = new LinkedHashMap<>(); // group -> its device types
    private final Map<String, String> registerKeys = new HashMap<>(); // key a new camera registers with -> account
    private final Map<String, String> registered = new HashMap<>(); // register key -> the camera that used it
    private final List<Msg> messages = new ArrayList<>();
    private final Map<String, String> outbox = new HashMap<>();
    private final Map<String, JSONObject> firmware = new HashMap<>();
    private final Map<String, byte[]> firmwareFiles = new HashMap<>(); // path of a download_url -> the firmware file
    private final List<Socket> activationClients = new ArrayList<>();
    private final Map<Socket, String> activationIds = new HashMap<>();
    private String appVersion = "", appNotes = "";
    private int appBuild, appForce;
    private boolean appPublished;
    private int nextId = 1;
    /** What each model can do, as the device list reports it (project_attribute: oem, pir, card, ring, ...); none unless a test adds some. */
    public final JSONArray projectAttributes = new JSONArray();
    /** Cloud storage plans offered (os_pay_id, title, info, price, cycle_days, ...); none unless a test adds some. */
    public final JSONArray plans = new JSONArray();
    /** Products of a shop pack by its QR code. */
    public final Map<String, JSONArray> packs = new HashMap<>();
    /** The QR codes of the pack queries received, in order. */
    public final List<String> packQueries = new ArrayList<>();
    /** The newest app build (the manifest's versionCode) the device list's config names in client_version; 0 names none. */
    public volatile int apkVersion;
    /** Whether the device list's config sends the family and discount offers to the H5 purchase pages (enable_home_web_cloud_purchase). */
    public volatile boolean webPurchase;
    /** The command socket the home list names in its config (cmd_servers, and p2p_servers: the command stand-in is the P2P server too); 0 while there is none. */
    public volatile int commandPort;
    /** The support-chat socket the home list names in its config (chat_servers, with the chat service on); 0 while there is none. */
    public volatile int chatPort;
    /** The vendor's server failing: this many API requests are answered 502 by its gateway. */
    public final java.util.concurrent.atomic.AtomicInteger outage = new java.util.concurrent.atomic.AtomicInteger();
    /** The endpoint (a part of its path) the failure is limited to; empty for any. */
    public volatile String outageOn = "";
    /** Redeem codes the vendor issued, each for one one-time plan (its os_pay_id); a redeemed code is gone. */
    public final Map<String, String> redeemCodes = new HashMap<>();
    /** The help questions received (device_sn, type, title, content, ...), with the account that asked (email). */
    public final List<JSONObject> questions = new ArrayList<>();
    /** Purchase reports and renewal logs received. */
    public final List<JSONObject> orderLog = new ArrayList<>();
    /** The object store devices upload their recordings to (the events' endpoint); a setting of the start and the tests. */
    public volatile String ossEndpoint = "";
    /** Recorded events by device serial, as a device's uploads would leave them, oldest first. */
    private final Map<String, List<JSONObject>> events = new HashMap<>();

    private VendorHttpServer() throws IOException {
        InetAddress local = InetAddress.getByName("127.0.0.1");
        http = HttpServer.create(new InetSocketAddress(local, 0), 0);
        http.createContext("/", this::exchange);
        http.start();
        activationSocket = new ServerSocket(0, 50, local);
        Thread acceptor = new Thread(this::acceptActivationClients, "activation-socket");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    public static VendorHttpServer start() {
        try {
            return new VendorHttpServer();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public int port() { return http.getAddress().getPort(); }

    public String baseUrl() { return "http://127.0.0.1:" + port(); }

    public void stop() {
        http.stop(0);
        try { activationSocket.close(); } catch (IOException ignored) { }
    }

    // ---- what a test does in the vendor's place ----

    /** The last mail sent to this address: an activation link or a password reset code. */
    public synchronized String lastMail(String email) { return outbox.get(email.toLowerCase(Locale.US)); }

    /** Whether this account is logged in (holds a session); the command socket asks it. */
    public synchronized boolean hasSession(String email) { return sessions.containsValue(email.toLowerCase(Locale.US)); }

    /** The push token the app last reported for this account, and the app name it came with; null before any. */
    public synchronized String pushToken(String email) { return accounts.get(email.toLowerCase(Locale.US)).pushToken; }

    public synchronized String pushAppName(String email) { return accounts.get(email.toLowerCase(Locale.US)).pushAppName; }

    /** Whether the account of this address is activated; null when there is none. */
    public synchronized Boolean activated(String email) {
        Account a = accounts.get(email.toLowerCase(Locale.US));
        return a == null ? null : a.activated;
    }

    /** A device of this account registering itself. */
    public synchronized void addDevice(String ownerEmail, String sn, String name) {
        Device d = devices.computeIfAbsent(sn, k -> new Device());
        if (d.sn == null) { d.sn = sn; d.id = nextId++; d.order = devices.size(); }
        d.owner = ownerEmail.toLowerCase(Locale.US);
        d.name = name;
        try {
            if (!d.props.has("oem")) d.props.put("oem", "doorbell"); // its model, which every device reports
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A device reporting an event it recorded and uploaded to the object store (ossEndpoint, bucket
     * "events"): its type ("pir", "wifi" or "doorbell"), whether a call was answered, when it
     * began, how long it ran (ms) and what the camera saw (state: 0 a delivery, 1 a visitor,
     * -1 neither). Returns the recording's object key, SN/yyyyMMddHHmmss.mp4;
     * the cover lies beside it under the same name with ".jpg".
     */
    public synchronized String recordEvent(String sn, String type, boolean accepted, Date when, int durationMs, int state) throws JSONException {
        String key = sn + "/" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(when) + ".mp4";
        events.computeIfAbsent(sn, k -> new ArrayList<>()).add(new JSONObject().put("device_sn", sn).put("device_name", devices.get(sn).name)
                .put("type", type).put("accept", accepted ? 1 : 0).put("duration", durationMs).put("file_name", key)
                .put("endpoint", ossEndpoint).put("bucket", "events").put("oss_from_id", 1).put("expire", 0).put("is_vip", 0).put("pk", "").put("state", state)
                .put("date", key.substring(sn.length() + 1, sn.length() + 9)));
        return key;
    }

    /** A field the device list reports for this device, e.g. "is_ding_dong". */
    public synchronized void deviceProp(String sn, String key, Object value) throws JSONException { devices.get(sn).props.put(key, value); }

    /** A property the server keeps for this device, e.g. "firmware_ver"; null when it has none. */
    public synchronized Object prop(String sn, String key) { return devices.get(sn).props.opt(key); }

    /** Whether this device is still registered to an account. */
    public synchronized boolean hasDevice(String sn) { return devices.containsKey(sn); }

    /** The vendor offering this account the family plan: its device list asks for the banner until closed. */
    public synchronized void offerFamilyPlan(String email) { familyOffers.add(email.toLowerCase(Locale.US)); }

    /** The family-plan banner offering one plan (cloud_product_id, cycle_days) of plans. */
    public synchronized void offerFamilyPlan(String email, String cloudProductId, int cycleDays) throws JSONException {
        offerFamilyPlan(email);
        familyPlans.put(email.toLowerCase(Locale.US), new JSONObject().put("event", 1)
                .put("data", new JSONObject().put("cloud_product_id", cloudProductId).put("cycle_days", cycleDays)));
    }

    /** The one-time cloud plans this device has bought and not used yet (their os_pay_id). */
    public synchronized List<String> cloudQueue(String sn) {
        List<String> ids = new ArrayList<>();
        JSONArray q = devices.get(sn).queue;
        for (int i = 0; i < q.length(); i++) ids.add(q.optJSONObject(i).optString("os_pay_id"));
        return ids;
    }

    /** The cloud service product this device has bought; "" for none. */
    public synchronized String cloudProduct(String sn) { return devices.get(sn).cloudProduct; }
    /** The vendor recording a cloud plan (an os_pay_id of plans) bought for this device elsewhere: its service runs from now. */
    public synchronized void cloudPlan(String sn, String product) { devices.get(sn).cloudProduct = product; devices.get(sn).cloudSince = System.currentTimeMillis(); }
    /** The vendor giving this device a one-time plan (an os_pay_id) that waits to be used, as a redeemed code leaves it. */
    public synchronized void waitingPlan(String sn, String product) throws JSONException {
        devices.get(sn).queue.put(new JSONObject().put("info", "Redeem code").put("cycle_days", 0).put("service_days", 0)
                .put("start_time", "").put("end_time", "").put("os_pay_id", product));
    }
    /** Whether this device's recorded events are kept (a removal keeps them only when asked to). */
    public synchronized boolean hasRecordings(String sn) { return events.containsKey(sn); }
    /** The vendor turning on the web chat for this account: its service tab then opens a device's web support page. */
    public synchronized void webChat(String email) { webChats.add(email.toLowerCase(Locale.US)); }

    /** Whether this account is still shown the family-plan banner. */
    public synchronized boolean familyBanner(String email) { return familyOffers.contains(email.toLowerCase(Locale.US)); }

    /** The chimes bound to this doorbell. */
    public synchronized List<String> chimes(String sn) { return new ArrayList<>(devices.get(sn).clients); }

    /** This device's place in its owner's list. */
    public synchronized int order(String sn) { return devices.get(sn).order; }

    /** The vendor releasing an app version. */
    public synchronized void publishApp(String version, String notes, boolean force) {
        appVersion = version; appNotes = notes; appForce = force ? 1 : 0; appBuild++; appPublished = true;
    }

    /** The vendor announcing a maintenance window: every request is then answered 90001 with it. A null msg ends it. */
    public synchronized void maintenance(String msg, String startTime, String endTime) throws JSONException {
        maintenance = msg == null ? null : err(new JSONObject().put("maintenance", true).put("maintenance_info",
                new JSONObject().put("start_time", startTime).put("end_time", endTime).put("timezone", "UTC")), 90001, msg);
    }

    /** The vendor asking this account to use another app (its package name); force leaves no way to decline. */
    public synchronized void askToOpenApp(String email, String content, String packageName, boolean force) throws JSONException {
        openAppNotices.put(email.toLowerCase(Locale.US), new JSONObject().put("content", content).put("packet_name", packageName).put("is_force", force ? 1 : 0));
    }

    /** The vendor turning on the home list's native ad (an AdMob unit id) for this account. */
    public synchronized void showHomeAds(String email, String adUnit) {
        homeAdUnits.put(email.toLowerCase(Locale.US), adUnit);
    }

    /** The vendor releasing firmware (its file) for a device; returns the download_url it offers, where it serves the file. */
    public synchronized String publishFirmware(String sn, String firmwareVer, String mcuVer, byte[] file, boolean force) throws JSONException {
        String path = "/firmware/" + sn + "/" + firmwareVer + ".bin";
        firmwareFiles.put(path, file);
        firmware.put(sn, new JSONObject().put("device_sn", sn).put("firmware_ver", firmwareVer).put("mcu_ver", mcuVer)
                .put("download_url", baseUrl() + path).put("is_force", force ? 1 : 0));
        return baseUrl() + path;
    }

    /** A device's own report (CommandServer.deviceReport): the battery a device-info reports is kept with its properties. */
    synchronized void deviceReported(JSONObject report) {
        JSONObject info = report.optJSONObject("info");
        Device d = devices.get(report.optString("udid"));
        try {
            if (d != null && info != null && info.has("battery_level")) d.props.put("battery_level", info.getInt("battery_level"));
        } catch (JSONException ignored) {
        }
    }

    /**
     * A camera registering itself with the register key it was handed (QR code, Bluetooth): it
     * joins the key's account. Returns that account, or null for an unknown key.
     */
    public synchronized String deviceRegistered(String key, String sn, String name) {
        String owner = registerKeys.get(key);
        if (owner == null) return null;
        addDevice(owner, sn, name);
        registered.put(key, sn);
        return owner;
    }

    /** A share of this device with an account, as the owner's sharing leaves it; the email in lower case. */
    public synchronized void share(String sn, String email) {
        devices.get(sn).shares.put(email, new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()));
    }

    /** The accounts this device is shared with. */
    public synchronized Set<String> sharedWith(String sn) { return new HashSet<>(devices.get(sn).shares.keySet()); }

    /** The owner of this device. */
    public synchronized String owner(String sn) { return devices.get(sn).owner; }

    /** The key of a share QR code of this device, as its owner's app gets it (device_share_replenish). */
    public synchronized String shareKey(String sn) {
        String key = token();
        qrKeys.put(key, sn);
        return key;
    }

    /** The vendor offering a device type in the add-device catalogue, under a group ("Doorbell", "Monitor", ...). */
    public synchronized void offerDeviceType(String group, String name, boolean bluetooth) throws JSONException {
        catalogue.computeIfAbsent(group, k -> new JSONArray()).put(new JSONObject().put("name", name).put("menu_img", "")
                .put("static_img", "").put("gif_img", "").put("bluetooth", bluetooth ? 1 : 0).put("is_reset", 0).put("is_redled_display", 1));
    }

    /** The texts of the support chat of an app before login, oldest first. */
    public synchronized List<String> supportChat(String appId) {
        List<String> texts = new ArrayList<>();
        for (Msg m : messages) if (appId.equals(m.appId)) texts.add(m.content.optString("txt"));
        return texts;
    }

    /** Customer service answering the support chat of an app before login. */
    public synchronized void supportReply(String appId, String txt) throws JSONException {
        Msg m = newMsg(1, txt);
        m.appId = appId;
    }

    /** Customer service answering a logged-in user on a device's chat screen (questionId 0 for none); returns the message as the lists give it. */
    public synchronized JSONObject serviceReply(String email, String sn, int screen, int questionId, String txt) throws JSONException {
        Msg m = newMsg(1, txt);
        m.email = email.toLowerCase(Locale.US); m.sn = sn; m.screen = screen; m.questionId = questionId; m.from = "service";
        return talk(m);
    }

    /** The account a session token belongs to; null for none. */
    synchronized String sessionUser(String token) { return sessions.get(token); }

    /** A user's message on a device's chat screen (from the chat socket); returns it as the lists give it. */
    synchronized JSONObject userSay(String email, String sn, int screen, String from, JSONObject content) throws JSONException {
        Msg m = newMsg(0, content.optString("txt"));
        m.content = new JSONObject(content.toString());
        m.email = email; m.sn = sn; m.screen = screen; m.from = from;
        return talk(m);
    }

    /** A message of the feedback chat (from the chat socket or the service); returns it with its id ("id") and time. */
    synchronized JSONObject feedback(String email, int role, String from, String txt) throws JSONException {
        Msg m = newMsg(role, txt);
        m.email = email.toLowerCase(Locale.US); m.sn = ""; m.from = from; m.kind = "feedback"; m.screen = -1;
        return new JSONObject().put("id", m.id).put("ctime", ctime(m.time));
    }

    /** The texts of an account's feedback chat, oldest first, as (role: text) lines; role 0 is the user, 1 the service. */
    public synchronized List<String> feedbackChat(String email) {
        List<String> texts = new ArrayList<>();
        for (Msg m : messages) if (email.toLowerCase(Locale.US).equals(m.email) && m.kind.equals("feedback")) texts.add(m.role + ": " + m.content.optString("txt"));
        return texts;
    }

    /** Marks these messages of the account read; returns how many were unread. */
    synchronized int read(String email, JSONArray ids) {
        int count = 0;
        for (int i = 0; ids != null && i < ids.length(); i++) {
            for (Msg m : messages) if (email.equals(m.email) && m.id == ids.optLong(i) && m.read == 0) { m.read = 1; count++; }
        }
        return count;
    }

    /** The texts of a device's chat screen, oldest first, as (role: text) lines; role 0 is the user, 1 the service. */
    public synchronized List<String> chatScreen(String email, String sn, int screen) {
        List<String> texts = new ArrayList<>();
        for (Msg m : messages) {
            if (email.toLowerCase(Locale.US).equals(m.email) && sn.equals(m.sn) && m.screen == screen) texts.add(m.role + ": " + m.content.optString("txt"));
        }
        return texts;
    }

    /** Whether every message of the service on this chat screen was read. */
    public synchronized boolean allRead(String email, String sn, int screen) {
        for (Msg m : messages) {
            if (email.toLowerCase(Locale.US).equals(m.email) && sn.equals(m.sn) && m.screen == screen && m.read == 0) return false;
        }
        return true;
    }

    // ---- HTTP ----

    /** The title of the plain page served for a web page the app opens (agreements, H5 tabs and pages), or null for an API path. */
    private static String webPage(String path) {
        if (path.equals("install_agreement")) return "Installation agreement";
        if (path.equals("user_agreement.html")) return "User agreement";
        if (path.equals("privacy_policy.html")) return "Privacy policy";
        if (path.startsWith("h5-mall.dev")) return "Mall";
        if (path.startsWith("help_v2/")) return "Help";
        if (path.equals("h5-flow")) return "Flow";
        return path.startsWith("h5/") ? path.split("/")[1].replace('-', ' ') : null;
    }

    private void exchange(HttpExchange ex) throws IOException {
        byte[] file;
        synchronized (this) { file = "GET".equals(ex.getRequestMethod()) ? firmwareFiles.get(ex.getRequestURI().getPath()) : null; }
        if (file != null) {
            ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
            ex.sendResponseHeaders(200, file.length);
            try (OutputStream os = ex.getResponseBody()) { os.write(file); }
            return;
        }
        String title = "GET".equals(ex.getRequestMethod()) ? webPage(ex.getRequestURI().getPath().replaceAll("^/+|/+$", "")) : null;
        boolean down = title == null && ex.getRequestURI().getPath().contains(outageOn) && outage.getAndUpdate(n -> Math.max(0, n - 1)) > 0;
        if (title != null || down) {
            if (down) title = "502 Bad Gateway";
            byte[] page = ("<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1></body></html>").getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            ex.sendResponseHeaders(down ? 502 : 200, page.length);
            try (OutputStream os = ex.getResponseBody()) { os.write(page); }
            return;
        }
        Req r = new Req();
        r.method = ex.getRequestMethod();
        ex.getRequestHeaders().forEach((k, v) -> r.headers.put(k.toLowerCase(Locale.US), v.isEmpty() ? "" : v.get(0)));
        parseForm(ex.getRequestURI().getRawQuery(), r.params);
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
        JSONObject reply;
        int status = 200;
        try {
            if (body.startsWith("{")) r.json = new JSONObject(body);
            else parseForm(body, r.params);
            // Until a release is published, the newest version is the one the app says it runs.
            synchronized (this) { if (!appPublished && !r.headers.getOrDefault("appversion", "").isEmpty()) appVersion = r.headers.get("appversion"); }
            String path = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "");
            synchronized (this) { reply = maintenance == null ? null : new JSONObject(maintenance.toString()); }
            // The longest known endpoint that starts the path wins; the rest is its argument.
            for (String ep = path; reply == null && !ep.isEmpty(); ) {
                r.arg = path.length() > ep.length() ? path.substring(ep.length() + 1) : "";
                synchronized (this) { reply = route(ep, r); }
                int cut = ep.lastIndexOf('/');
                ep = cut < 0 ? "" : ep.substring(0, cut);
            }
            if (reply == null) { status = 404; reply = err(-1, "unknown endpoint " + path); }
        } catch (JSONException | RuntimeException e) {
            status = 400;
            reply = new JSONObject();
            try { err(reply, -1, "bad request: " + e.getMessage()); } catch (JSONException ignored) { }
        }
        byte[] out = reply.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(out); }
    }

    private static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            into.putIfAbsent(k, v);
        }
    }

    private static JSONObject ok(Object content) throws JSONException {
        return new JSONObject().put("resultCode", 0).put("msg", "ok").put("content", content);
    }

    private static JSONObject err(int code, String msg) throws JSONException {
        return err(new JSONObject(), code, msg);
    }

    private static JSONObject err(JSONObject o, int code, String msg) throws JSONException {
        return o.put("resultCode", code).put("msg", msg);
    }

    private static final JSONObject SESSION_EXPIRED;
    static {
        try { SESSION_EXPIRED = err(10006, "session expired"); } catch (JSONException e) { throw new IllegalStateException(e); }
    }

    private String token() { return Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong()); }

    private static String ctime(long ms) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ssZ", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(ms));
    }

    /** The logged-in account of the request's session_id (or of its path argument). */
    private Account user(Req r) {
        String sid = r.p("session_id");
        String email = sessions.get(sid.isEmpty() ? r.arg : sid);
        return email == null ? null : accounts.get(email);
    }

    private Device device(Account a, String sn, boolean ownerOnly) {
        Device d = devices.get(sn);
        if (d == null || a == null) return null;
        return d.owner.equals(a.email) || (!ownerOnly && d.shares.containsKey(a.email)) ? d : null;
    }

    private Msg newMsg(int role, String txt) throws JSONException {
        Msg m = new Msg();
        m.id = nextId++; m.time = System.currentTimeMillis(); m.role = role; m.read = role == 0 ? 1 : 0;
        m.content.put("txt", txt);
        messages.add(m);
        return m;
    }

    private void mail(Account a, String what) { outbox.put(a.email, what); }

    private JSONObject route(String ep, Req r) throws JSONException {
        Account a;
        Device d;
        switch (ep) {
            // ---- accounts ----
            case "register_v4": {
                String email = r.p("email").trim().toLowerCase(Locale.US);
                if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return err(10010, "account illegal");
                if (accounts.containsKey(email)) return err(10002, "account exists");
                if (r.p("password").isEmpty()) return err(10001, "password required");
                a = new Account();
                a.email = email; a.password = r.p("password"); a.appId = r.appId(); a.uid = nextId++;
                a.activationToken = token();
                accounts.put(email, a);
                mail(a, "http://" + r.headers.get("host") + "/mail_verify/" + a.activationToken);
                return ok(new JSONObject().put("email", email));
            }
            case "email_resend_account_activate": {
                a = accounts.get(r.arg.toLowerCase(Locale.US));
                if (a == null) return err(10004, "account does not exist");
                if (a.activated) return err(10033, "account already activated").put("content", new JSONObject());
                a.activationToken = token();
                mail(a, "http://" + r.headers.get("host") + "/mail_verify/" + a.activationToken);
                String host = r.headers.getOrDefault("host", "localhost").replaceAll(":\\d+$", "");
                return ok(new JSONObject().put("emails", new JSONArray().put("activate@" + host)));
            }
            case "mail_verify": { // the link in the activation mail
                for (Account x : accounts.values()) {
                    if (!r.arg.isEmpty() && r.arg.equals(x.activationToken)) {
                        x.activated = true;
                        x.activationToken = null;
                        notifyActivated(x);
                        return ok(new JSONObject().put("email", x.email));
                    }
                }
                return err(10011, "invalid activation link");
            }
            case "email_deliver":
                return ok(new JSONObject().put("ip", "127.0.0.1").put("port", activationSocket.getLocalPort()));
            case "login_v2": {
                a = accounts.get(r.p("email").trim().toLowerCase(Locale.US));
                if (a == null) return err(10004, "account does not exist");
                if (!a.activated) return err(10016, "account not activated");
                if (!a.password.equals(r.p("password"))) return err(10005, "wrong password");
                String sid = token();
                sessions.put(sid, a.email);
                if (!r.appId().isEmpty()) a.appId = r.appId();
                return ok(new JSONObject().put("session_id", sid).put("username", a.email).put("uid", a.uid)
                        .put("master", 1).put("chat_role", 0));
            }
            case "send_mail_pwd": {
                a = accounts.get(r.arg.toLowerCase(Locale.US));
                if (a == null) return err(10004, "account does not exist");
                a.mailCode = String.format(Locale.US, "%06d", random.nextInt(1_000_000));
                mail(a, a.mailCode);
                return ok(new JSONObject());
            }
            case "reset_password_v2": {
                a = accounts.get(r.p("email").trim().toLowerCase(Locale.US));
                if (a == null) return err(10004, "account does not exist");
                if (a.mailCode == null || !a.mailCode.equals(r.p("code"))) return err(10013, "wrong verification code");
                if (r.p("password").isEmpty()) return err(10001, "password required");
                a.password = r.p("password");
                a.mailCode = null;
                final String email = a.email;
                sessions.values().removeIf(email::equals);
                return ok(new JSONObject());
            }
            case "modify_pwd_v2":
                if ((a = user(r)) == null) return SESSION_EXPIRED;
                if (!a.password.equals(r.p("old_password"))) return err(10005, "wrong password");
                if (r.p("new_password").isEmpty()) return err(10001, "password required");
                a.password = r.p("new_password");
                return ok(new JSONObject());
            case "account_cancel": {
                if ((a = user(r)) == null) return SESSION_EXPIRED;
                final String email = a.email;
                accounts.remove(email);
                sessions.values().removeIf(email::equals);
                devices.values().removeIf(x -> x.owner.equals(email));
                for (Device x : devices.values()) x.shares.remove(email);
                return ok(new JSONObject());
            }
            case "logout":
                if (sessions.remove(r.arg) == null) return SESSION_EXPIRED;
                return ok(new JSONObject());
            case "check_session":
                if ((a = user(r)) == null) return SESSION_EXPIRED;
                return ok(new JSONObject().put("username", a.email));
            case "set_app_token":
                if ((a = user(r)) == null) return SESSION_EXPIRED;
                a.pushToken = r.p("token");
                a.pushAppName = r.p("app_name");
                return ok(new JSONObject());
            case "app_upgrade/v3":
                return ok(new JSONObject().put("version", (appVersion.isEmpty() ? "0" : appVersion) + "@" + appBuild).put("content", appNotes)
                        .put("is_toast", appPublished ? 1 : 0).put("is_force", appForce));

            // ---- support chat before login, keyed by the app id ----
            case "chat/sup_unread_count": {
                int count = 0;
                for (Msg m : messages) if (r.appId().equals(m.appId) && m.role == 1 && m.read == 0) count++;
                return ok(new JSONObject().put("count", count));
            }
            case "chat/sup_chat_list": {
                JSONArray list = new JSONArray();
                for (Msg m : messages) {
                    if (r.appId().equals(m.appId) && m.id > r.i("last_id")) {
                        list.put(new JSONObject().put("msg_id", m.id).put("app_id", m.appId).put("ctime", ctime(m.time))
                                .put("role", m.role).put("is_read", m.read).put("content", m.content));
                    }
                }
                return ok(list);
            }
            case "chat/sup_chat_publish": {
                if (r.p("txt").trim().isEmpty()) return err(-1, "empty message");
                Msg m = newMsg(0, r.p("txt"));
                m.appId = r.appId();
                return ok(new JSONObject().put("msg_id", m.id).put("app_id", m.appId).put("ctime", ctime(m.time)).put("role", 0)
                        .put("is_read", 1).put("content", new JSONObject().put("txt", r.p("txt")).put("msg_id", m.id)));
            }
            case "chat/sup_read_message": {
                int count = markRead(r, null);
                return ok(new JSONObject().put("count", count));
            }
            case "sts/token_with_guest":
                return ok(stsToken());
            case "sts/token":
                return user(r) == null ? SESSION_EXPIRED : ok(stsToken());

            // ---- chat, questions and feedback after login ----
            case "chat/publish_message_v2": {
                if ((a = user(r)) == null) return SESSION_EXPIRED;
                JSONObject c = r.json == null ? new JSONObject() : r.json.optJSONObject("content");
                if (c == null) return err(-1, "no content");
                Msg m = newMsg(0, c.optString("txt"));
                m.content = new JSONObject(c.toString());
                m.email = a.email; m.sn = r.p("device_sn"); m.screen = r.i("screen"); m.from = r.p("from");
                return ok(new JSONObject().put("from", m.from).put("role", 0).put("ctime", ctime(m.time))
                        .put("content", new JSONObject(c.toString()).put("msg_id", m.id).put("screen", m.screen)));
            }
            case "chat/read_message_v2":
                if ((a = user(r)) == null) return SESSION_EXPIRED;
                return ok(new JSONObject().put("count", markRead(r, a.email)));
            case "chat/list_with_screen_v4": {
                if ((a = user(r)) == null) return SESSION_EXPIRED;
                JSONArray list = new JSONArray();
                for (Msg m : messages) {
                    if (a.email.equals(m.email) && m.sn.equals(r.p("device_sn")) && m.screen == r.i("screen")
                            && m.id > r.i("talk_id") && m.kind.equals("service")) list.put(talk(m));
                }
                return ok(new JSONObject().put("list", list).put("service_satisfaction_survey_enable", 0));
            }
            case "chat/chat_home_ad": { // customer service messages of the device not bound to a screen
                if ((a = user(r)) == null) return SESSION_EXPIRED;
                JSONArray list = new JSONArray();
                for (Msg m : messages) {
                    if (a.email.equals(m.email) && m.sn.equals(r.p("device_sn")) && m.role == 1 && m.screen < 0) list.put(talk(m));
                }
                return ok(list);
            }
            case "chat_for_question_count_v4": {
                if ((a = user(r)) == null) return SESSION_EXPIRED;
                JSONArray list = new JSONArray();
                for (String sn : r.p("device_sn").split(",")) {
                    if (device(a, sn, false) == null) continue;
                    int[] badge = new int[4];
                    for (Msg m : messages) {
                        if (a.email.equals(m.email) && sn.equals(m.sn) && m.role != 0 && m.read == 0 && m.screen >= 0 && m.screen < 4) badge[m.screen]++;
                    }
                    list.put(new JSONObject().put("device_sn", sn).put("badge", new JSONArray(badge)));
                }
                return ok(list);
            }
            case "chat_feedback_detail": {
                if ((a = user(r)) == null) return SESSION_EXPIRED;
                JSONArray list = new JSONArray();
                for (Msg m : messages) {
                    if (a.email.equals(m.email) && m.kind.equals("feedback") && m.id > r.i("last_id")) {
                        list.put(new JSONObject().put("id", m.id).put("question_id", 0).put("from", m.from).put("role", m.role)
                                .put("ctime", ctime(m.time)).put("content", m.content));
                    }
                }
                return ok(list);
            }
            case "chat_for_feedback_count": {
                if ((a = user(r)) == null) return SESSION_EXPIRED;
                int count = 0;
                for (Msg m : messages) if (a.email.equals(m.email) && m.kind.equals("feedback") && m.role != 0 && m.read == 0) count++;
                return ok(new JSONObject().put("count", count));
            }
            case "remove_record": {
                if ((a = user(r)) == null) return SESSION_EXPIRED;
                final String email = a.email;
                List<String> ids = List.of(r.p("chat_id").split(","));
                messages.removeIf(m -> email.equals(m.email) && ids.contains(String.valueOf(m.id)));
                return ok(new JSONObject());
            }
            case "question_create": { // a help question about one of the account's devices
                if ((a = user(r)) == null) return SESSION_EXPIRED;
                if (device(a, r.p("device_sn"), false) == null) return err(10021, "no such device");
                if (r.p("title").trim().isEmpty() || r.p("content").trim().isEmpty()) return err(-1, "title and content required");
                JSONObject q = new JSONObject(r.params).put("email", a.email).put("question_id", nextId++);
                q.remove("session_id");
                questions.add(q);
                return ok(new JSONObject().put("question_id", q.getInt("question_id")));
            }
            case "app_feedback": {
                if ((a = user(r)) == null) return SESSION_EXPIRED;
                if (r.p("content").trim().isEmpty()) return err(10030, "feedback refused");
                Msg m = newMsg(0, r.p("content"));
                m.email = a.email; m.sn = ""; m.from = a.email; m.kind = "feedback"; m.screen = -1;
                return ok(new JSONObject());
            }

            // ---- devices ----
            case "list_v8":
            case "list_v7": {
                if ((a = user(r)) == null) return SESSION_EXPIRED;
                List<Device> mine = new ArrayList<>();
                for (Device x : devices.values()) if (device(a, x.sn, false) != null) mine.add(x);
                mine.sort((x, y) -> Integer.compare(x.order, y.order));
                JSONArray list = new JSONArray();
                for (Device x : mine) {
                    JSONObject o = new JSONObject(x.props.toString()).put("device_sn", x.sn).put("device_id", x.id)
                            .put("name", x.name).put("order", x.order).put("role", x.owner.equals(a.email) ? "owner" : "share")
                            .put("cloud_storage_subscription", new JSONObject().put("subscription", x.cloudProduct.isEmpty() ? 0 : 1)
                                    .put("product_id", x.cloudProduct));
                    if (!o.has("cloud_service")) o.put("cloud_service", x.cloudProduct.isEmpty() && x.queue.length() == 0 ? 0 : 1);
                    if (!x.cloudProduct.isEmpty()) o.put("cloud_storage", cloudService(x));
                    String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
                    for (JSONObject e : events.getOrDefault(x.sn, List.of())) {
                        if (!e.optString("date").equals(today) || e.optInt("state") < 0) continue;
                        String seen = e.optInt("state") == 0 ? "delivered" : "visitors";
                        o.put(seen, o.optInt(seen) + 1);
                    }
                    list.put(o);
                }
                JSONObject config = new JSONObject()
                        .put("cmd_servers", new JSONArray().put(new JSONObject().put("ip", "127.0.0.1").put("port", commandPort)))
                        .put("p2p_servers", new JSONArray().put(new JSONObject().put("ip", "127.0.0.1").put("port", commandPort)));
                if (chatPort > 0) {
                    config.put("chat_servers", new JSONArray().put(new JSONObject().put("ip", "127.0.0.1").put("port", chatPort)))
                            .put("chat_service_enabled", 1);
                }
                config.put("web_chat_enabled", webChats.contains(a.email) ? 1 : 0);
                if (apkVersion > 0) config.put("client_version", new JSONObject().put("apk_version", apkVersion));
                JSONObject content = new JSONObject().put("list", list).put("config", config);
                if (openAppNotices.containsKey(a.email)) content.put("open_app", openAppNotices.get(a.email));
                if (projectAttributes.length() > 0) content.put("project_attribute", projectAttributes);
                if (homeAdUnits.containsKey(a.email)) {
                    content.put("admob_config", new JSONObject().put("video", new JSONObject().put("display", 1).put("unit", homeAdUnits.get(a.email))));
                }
                if (familyPlans.containsKey(a.email)) content.put("family_item_click", familyPlans.get(a.email));
                content.put("enable_home_web_cloud_purchase", webPurchase ? 1 : 0);
                return ok(familyOffers.contains(a.email) ? content.put("show_banner", 1) : content);
            }
            case "device_set_order": {
                if ((a = user(r)) == null) return SESSION_EXPIRED;
                JSONArray order = new JSONArray(r.p("data").isEmpty() ? "[]" : r.p("data"));
                for (int i = 0; i < order.length(); i++) {
                    JSONObject o = order.getJSONObject(i);
                    for (Device x : devices.values()) {
                        if (x.id == o.optInt("deviceId") && device(a, x.sn, false) != null) x.order = o.optInt("order");
                    }
                }
                return ok(new JSONObject());
            }
            case "close_family":
                if ((a = user(r)) == null) return SESSION_EXPIRED;
                familyOffers.remove(a.email);
                familyPlans.remove(a.email);
                return ok(new JSONObject().put("show_banner", 0));
            case "attr/dingdong/bind_client":
                if ((a = user(r)) == null) return SESSION_EXPIRED;
                if ((d = device(a, r.p("device_sn"), true)) == null) return err(10021, "no such device");
                d.clients.clear();
                for (String sn : r.p("client_sn").split(",")) if (device(a, sn, true) != null && !sn.equals(d.sn)) d.clients.add(sn);
                return ok(new JSONObject());
            case "attr/dingdong/get_client": {
                if ((a = user(r)) == null) return SESSION_EXPIRED;
                if ((d = device(a, r.p("device_sn"), true)) == null) return err(10021, "no such device");
                JSONArray list = new JSONArray();
                for (Device x : devices.values()) {
                    if (x != d && x.owner.equals(a.email)) {
                        list.put(new JSONObject().put("device_sn", x.sn).put("name", x.name).put("image", "")
                                .put("is_bind", d.clients.contains(x.sn) ? 1 : 0));
                    }
                }
                return ok(list);
            }
            case "device_ota_latest_v2": {
                if ((a = user(r)) == null) return SESSION_EXPIRED;
                JSONArray list = new JSONArray();
                for (String sn : r.p("device_sn").split(",")) {
                    d = device(a, sn, false);
                    JSONObject f = firmware.get(sn);
                    if (d != null && f != null && !f.optString("firmware_ver").equals(d.props.optString("firmware_ver"))) list.put(f);
                }
                return ok(list);
            }
            case "device_update_version_v2": {
                if ((a = user(r)) == null) return SESSION_EXPIRED;
                if ((d = device(a, r.p("device_sn"), false)) == null) return err(10021, "no such device");
                JSONObject f = firmware.get(d.sn);
                if (f != null) d.props.put("firmware_ver", f.optString("firmware_ver")).put("mcu_ver", f.optString("mcu_ver"));
                if (!r.p("language").isEmpty()) d.props.put("language", r.p("language"));
                return ok(new JSONObject());
            }
            case "app_update_property":
                if ((a = user(r)) == null) return SESSION_EXPIRED;
                if ((d = device(a, r.p("device_sn"), false)) == null) return err(10021, "no such device");
                if (r.p("key").isEmpty()) return err(-1, "key required");
                d.props.put(r.p("key"), r.p("value").matches("-?\\d+") ? (Object) Integer.valueOf(r.p("value")) : r.p("value"));
                return ok(new JSONObject());
            case "ota_flag_upgrading":
                if ((a = user(r)) == null) return SESSION_EXPIRED;
                if ((d = device(a, r.p("device_sn"), false)) == null) return err(10021, "no such device");
                d.props.put("ota_state", r.i("state"));
                return ok(new JSONObject());

            // ---- a device's settings ----
            case "device_property":
                if ((a = user(r)) == null) return SESSION_EXPIRED;
                if ((d = device(a, r.p("device_sn"), false)) == null) return err(10021, "no such device");
                return ok(new JSONObject().put("properties", new JSONObject(d.props.toString())));
            case "detection_area": // the detection zones drawn on the live picture, kept with the device
                if ((a = user(r)) == null) return SESSION_EXPIRED;
                if ((d = device(a, r.p("device_sn"), false)) == null) return err(10021, "no such device");
                d.props.put("detection_area", r.p("area"));
                return ok(new JSONObject());
            case "get_detection_area":
                if ((a = user(r)) == null) return SESSION_EXPIRED;
                if ((d = device(a, r.p("device_sn"), false)) == null) return err(10021, "no such device");
                return ok(new JSONObject().put("area", d.props.optString("detection_area")));
            case "set_notification_v2":
                if ((a = user(r)) == null) return SESSION_EXPIRED;
                if ((d = device(a, r.p("device_sn"), false)) == null) return err(10021, "no such device");
                d.props.put("notice_type", r.i("notification"));
                return ok(new JSONObject());
            case "device_edit": // a new name or time zone
                if ((a = user(r)) == null) return SESSION_EXPIRED;
                if ((d = device(a, r.p("device_sn"), true)) == null) return err(10021, "no such device");
                if (!r.p("name").trim().isEmpty()) d.name = r.p("name").trim();
                if (!r.p("timezone").isEmpty()) d.props.put("timezone", r.p("timezone"));
                return ok(new JSONObject());
            case "ota_get_state": // 1 while an upgrade the device was sent is under way
                if ((a = user(r)) == null) return SESSION_EXPIRED;
                if ((d = device(a, r.p("device_sn"), false)) == null) return err(10021, "no such device");
                return ok(new JSONObject().put("state", d.props.optInt("ota_state")));
            case "check_upgrade": {
                if ((a = user(r)) == null) return SESSION_EXPIRED;
                if ((d = device(a, r.p("device_sn"), false)) == null) return err(10021, "no such device");
                JSONObject f = firmware.get(d.sn);
                boolean newer = f != null && !f.optString("firmware_ver").equals(d.props.optString("firmware_ver"));
                return ok(newer ? f : new JSONObject());
            }
            case "device_apply_upgrade_cloud": // the SD-card plan moved to cloud storage
                if ((a = user(r)) == null) return SESSION_EXPIRED;
                if ((d = device(a, r.p("device_sn"), true)) == null) return err(10021, "no such device");
                d.props.put("upgrade_cloud", 0);
                return ok(new JSONObject());
            case "device_remove": // the owner removes the device; one it was shared with removes the share
            case "device_remove_v2":
            case "device_remove_v3":
                if ((a = user(r)) == null) return SESSION_EXPIRED;
                if ((d = device(a, r.p("device_sn"), false)) == null) return err(10021, "no such device");
                if (!d.owner.equals(a.email)) d.shares.remove(a.email);
                else { devices.remove(d.sn); if (r.i("retain_file") != 1) events.remove(d.sn); } // its recordings go too, unless kept
                return ok(new JSONObject());

            case "device_register": { // a key for a new camera of this account
                if ((a = user(r)) == null) return SESSION_EXPIRED;
                String key = token();
                registerKeys.put(key, a.email);
                return ok(new JSONObject().put("qrKey", key));
            }
            case "device_wifi_register_result_v2": {
                if ((a = user(r)) == null) return SESSION_EXPIRED;
                if (!a.email.equals(registerKeys.get(r.p("qrkey")))) return err(10082, "no such key");
                String sn = registered.get(r.p("qrkey"));
                return sn == null ? err(10090, "no camera registered with this key yet") : ok(new JSONObject().put("device_sn", sn));
            }
            case "cfg/net_image_v4": {
                if (user(r) == null) return SESSION_EXPIRED;
                JSONArray groups = new JSONArray();
                for (Map.Entry<String, JSONArray> g : catalogue.entrySet()) {
                    groups.put(new JSONObject().put("name", g.getKey()).put("selected_img", "").put("default_img", "").put("child_note", g.getValue()));
                }
                return ok(groups);
            }

            // ---- shares ----
            case "email_device_share": {
                if ((a = user(r)) == null) return SESSION_EXPIRED;
                if ((d = device(a, r.p("device_sn"), true)) == null) return err(10021, "no such device");
                String email = r.p("email").trim().toLowerCase(Locale.US);
                if (!accounts.containsKey(email) || email.equals(a.email)) return err(10004, "account does not exist");
                if (d.shares.size() >= 10) return err(10024, "share limit reached");
                d.shares.put(email, new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()));
                return ok(new JSONObject());
            }
            case "email_share_list": {
                if ((a = user(r)) == null) return SESSION_EXPIRED;
                if ((d = device(a, r.p("device_sn"), true)) == null) return err(10021, "no such device");
                JSONArray list = new JSONArray();
                for (Map.Entry<String, String> e : d.shares.entrySet()) list.put(new JSONObject().put("email", e.getKey()).put("day", e.getValue()));
                return ok(list);
            }
            case "email_share_del": // one or more emails, comma-separated
                if ((a = user(r)) == null) return SESSION_EXPIRED;
                if ((d = device(a, r.p("device_sn"), true)) == null) return err(10021, "no such device");
                for (String email : r.p("email").split(",")) d.shares.remove(email.trim().toLowerCase(Locale.US));
                return ok(new JSONObject());
            case "device_transfer": {
                if ((a = user(r)) == null) return SESSION_EXPIRED;
                if ((d = device(a, r.p("device_sn"), true)) == null) return err(10021, "no such device");
                String email = r.p("email").trim().toLowerCase(Locale.US);
                if (!accounts.containsKey(email) || email.equals(a.email)) return err(10004, "account does not exist");
                d.shares.remove(email);
                d.owner = email;
                return ok(new JSONObject());
            }
            case "device_share_replenish": {
                if ((a = user(r)) == null) return SESSION_EXPIRED;
                if ((d = device(a, r.p("device_sn"), true)) == null) return err(-1, "only the owner can share this device");
                if (d.shares.size() >= 10) return err(10024, "share limit reached");
                String key = token();
                qrKeys.put(key, d.sn);
                return ok(new JSONObject().put("qrKey", key));
            }

            case "device": { // accepting the device shared under a QR key
                if ((a = user(r)) == null) return SESSION_EXPIRED;
                String sn = qrKeys.get(r.p("qrkey"));
                if (sn == null || (d = devices.get(sn)) == null) return err(10082, "no such share key");
                if (d.shares.size() >= 10) return err(10031, "share limit reached");
                if (!d.owner.equals(a.email)) d.shares.put(a.email, new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()));
                qrKeys.remove(r.p("qrkey"));
                return ok(new JSONObject().put("device_sn", sn));
            }

            // ---- do not disturb, in minutes ----
            case "mute":
                if ((a = user(r)) == null) return SESSION_EXPIRED;
                a.muteUntil = r.i("duration") > 0 ? System.currentTimeMillis() + r.i("duration") * 60_000L : 0;
                return ok(new JSONObject());
            case "get_mute":
                if ((a = user(r)) == null) return SESSION_EXPIRED;
                return ok(new JSONObject().put("mute_time_diff", Math.max(0, (a.muteUntil - System.currentTimeMillis()) / 1000)));
            case "increment_mute":
                if ((a = user(r)) == null) return SESSION_EXPIRED;
                a.muteUntil = Math.max(a.muteUntil, System.currentTimeMillis()) + r.i("inc") * 60_000L;
                return ok(new JSONObject().put("mute_time_diff", (a.muteUntil - System.currentTimeMillis()) / 1000));
            case "testing/get_oversea_pack_with_qrcode":
                if (user(r) == null) return SESSION_EXPIRED;
                packQueries.add(r.p("code"));
                return ok(packs.getOrDefault(r.p("code"), new JSONArray()));

            // ---- recorded events ----
            case "oss_get_files_v10": { // one day of the named devices' events, newest first, 20 a page
                if ((a = user(r)) == null) return SESSION_EXPIRED;
                List<JSONObject> all = new ArrayList<>();
                for (String sn : r.p("device_sn").split(",")) {
                    if (device(a, sn, false) == null) continue;
                    for (JSONObject e : events.getOrDefault(sn, List.of())) if (e.optString("date").equals(r.p("date"))) all.add(e);
                }
                all.sort((x, y) -> y.optString("file_name").substring(y.optString("file_name").indexOf('/'))
                        .compareTo(x.optString("file_name").substring(x.optString("file_name").indexOf('/'))));
                int page = Math.max(1, r.i("page"));
                JSONArray items = new JSONArray();
                for (int i = (page - 1) * 20; i < Math.min(all.size(), page * 20); i++) items.put(all.get(i));
                return ok(new JSONObject().put("items", items).put("total", all.size()));
            }
            case "oss_del_file": { // events of the account's devices, by object key
                if ((a = user(r)) == null) return SESSION_EXPIRED;
                List<String> keys = List.of(r.p("file_names").split(","));
                for (Map.Entry<String, List<JSONObject>> e : events.entrySet()) {
                    if (device(a, e.getKey(), false) != null) e.getValue().removeIf(x -> keys.contains(x.optString("file_name")));
                }
                return ok(new JSONObject());
            }
            case "oss_get_files_delivered":
            case "oss_get_files_visitors": { // one day's deliveries or visitors of a device, 20 a page
                if ((a = user(r)) == null) return SESSION_EXPIRED;
                if (device(a, r.p("device_sn"), false) == null) return err(10021, "no such device");
                int state = ep.endsWith("delivered") ? 0 : 1, page = Math.max(1, r.i("page"));
                List<JSONObject> all = new ArrayList<>();
                for (JSONObject e : events.getOrDefault(r.p("device_sn"), List.of())) {
                    if (e.optInt("state") == state && e.optString("date").equals(r.p("date"))) all.add(e);
                }
                JSONArray items = new JSONArray();
                for (int i = (page - 1) * 20; i < Math.min(all.size(), page * 20); i++) items.put(all.get(i));
                return ok(new JSONObject().put("items", items).put("total", all.size()));
            }
            case "oss_month_has_dates_v4": { // "[yyyyMMdd,count]" for each day of a month (yyyyMM) with events
                if ((a = user(r)) == null) return SESSION_EXPIRED;
                if (device(a, r.p("device_sn"), false) == null) return err(10021, "no such device");
                java.util.TreeMap<String, Integer> days = new java.util.TreeMap<>();
                for (JSONObject e : events.getOrDefault(r.p("device_sn"), List.of())) if (e.optString("date").startsWith(r.p("month"))) days.merge(e.optString("date"), 1, Integer::sum);
                JSONArray marks = new JSONArray();
                days.forEach((day, count) -> marks.put("[" + day + "," + count + "]"));
                return ok(marks);
            }
            case "oss_month_has_dates_v3": { // "[yyyyMMdd,count,expire]" for each of the last N days, oldest first
                if ((a = user(r)) == null) return SESSION_EXPIRED;
                if (device(a, r.p("device_sn"), false) == null) return err(10021, "no such device");
                JSONArray days = new JSONArray();
                SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd", Locale.US);
                for (int back = r.i("days") - 1; back >= 0; back--) {
                    String day = f.format(new Date(System.currentTimeMillis() - back * 86_400_000L));
                    int count = 0;
                    for (JSONObject e : events.getOrDefault(r.p("device_sn"), List.of())) if (e.optString("date").equals(day)) count++;
                    days.put("[" + day + "," + count + ",0]");
                }
                return ok(days);
            }

            // ---- cloud storage plans and purchases ----
            case "pay/cloud_product_list_v3":
                if (user(r) == null) return SESSION_EXPIRED;
                return ok(plans);
            case "pay/cloud_product_subscribe_list_v2":
                if (user(r) == null) return SESSION_EXPIRED;
                return ok(new JSONObject().put("cloud_storage", plans));
            case "expand_item_click_event":
            case "pay/cloud_product_subscribe_with_cond_v2": {
                if (user(r) == null) return SESSION_EXPIRED;
                JSONArray list = new JSONArray();
                for (int i = 0; i < plans.length(); i++) {
                    JSONObject p = plans.getJSONObject(i);
                    if ((r.p("cycle_days").isEmpty() || p.optInt("cycle_days") == r.i("cycle_days"))
                            && (r.p("cloud_product_id").isEmpty() || r.p("cloud_product_id").equals(p.optString("cloud_product_id")))) list.put(p);
                }
                return ok(list);
            }
            case "pay/cloud_product_list_v4": { // the one-time plans, and the device's service with its bought plans
                if ((a = user(r)) == null) return SESSION_EXPIRED;
                if ((d = device(a, r.p("device_sn"), false)) == null) return err(10021, "no such device");
                JSONArray purchase = new JSONArray();
                for (int i = 0; i < plans.length(); i++) if (plans.getJSONObject(i).optInt("is_subscribe") == 0) purchase.put(plans.get(i));
                return ok(new JSONObject().put("purchase", purchase).put("curr_service", cloudService(d)));
            }
            case "get_cur_cloud_storage": // the device's cloud service: the bought plan's days, and the plans waiting
                if ((a = user(r)) == null) return SESSION_EXPIRED;
                if ((d = device(a, r.p("device_sn"), false)) == null) return err(10021, "no such device");
                return ok(cloudService(d));
            case "pay/google_verify_receipt_v2": {
                if ((a = user(r)) == null) return SESSION_EXPIRED;
                if ((d = device(a, r.p("device_sn"), false)) == null) return err(10021, "no such device");
                boolean paid = com.android.billingclient.api.BillingClient.isPaid(r.p("purchase_token"), r.p("sku"));
                // A one-time purchase check verifies a one-time plan only, never a subscription's order.
                JSONObject p = null;
                for (int i = 0; i < plans.length(); i++) if (plans.getJSONObject(i).optString("os_pay_id").equals(r.p("sku"))) p = plans.getJSONObject(i);
                boolean oneTime = p != null && p.optInt("is_subscribe") == 0;
                orderLog.add(new JSONObject(r.params).put("endpoint", ep).put("verified", paid && oneTime));
                if (!paid) return err(10041, "purchase could not be verified");
                if (!oneTime) return err(10041, "not a one-time plan");
                d.queue.put(new JSONObject().put("info", p.optString("info")).put("cycle_days", p.optInt("cycle_days"))
                        .put("service_days", p.optInt("service_duration")).put("start_time", "").put("end_time", "").put("os_pay_id", r.p("sku")));
                return ok(new JSONObject());
            }
            case "pay/redeem_code": {
                if ((a = user(r)) == null) return SESSION_EXPIRED;
                if ((d = device(a, r.p("device_sn"), false)) == null) return err(10021, "no such device");
                String product = redeemCodes.remove(r.p("code").trim());
                if (product == null) return err(10051, "invalid redeem code");
                waitingPlan(d.sn, product);
                return ok(new JSONObject());
            }
            case "check_order": { // verified orders of the device and product: none can be verified here
                if (user(r) == null) return SESSION_EXPIRED;
                return ok(new JSONArray());
            }
            case "pay/cloud_storage_result":
            case "subscribepay/google_reported_order": {
                if ((a = user(r)) == null) return SESSION_EXPIRED;
                if ((d = device(a, r.p("device_sn"), false)) == null) return err(10021, "no such device");
                boolean paid = com.android.billingclient.api.BillingClient.isPaid(r.p("purchase_token"), r.p("sku"));
                orderLog.add(new JSONObject(r.params).put("endpoint", ep).put("verified", paid));
                if (!paid) return err(10041, "purchase could not be verified");
                d.cloudProduct = r.p("sku");
                d.cloudSince = System.currentTimeMillis();
                return ok(new JSONObject());
            }
            case "google_subscribe_replenish_log":
                if (user(r) == null) return SESSION_EXPIRED;
                orderLog.add(new JSONObject(r.params).put("endpoint", ep));
                return ok(new JSONObject());
            default:
                return null;
        }
    }

    /** The device's cloud service: the bought plan's days, and the plans waiting; info "" while it has none. */
    private JSONObject cloudService(Device d) throws JSONException {
        JSONObject plan = new JSONObject();
        for (int i = 0; i < plans.length(); i++) if (plans.getJSONObject(i).optString("os_pay_id").equals(d.cloudProduct)) plan = plans.getJSONObject(i);
        int days = d.cloudProduct.isEmpty() ? 0 : plan.optInt("service_duration");
        long end = d.cloudSince + days * 86_400_000L;
        return new JSONObject().put("info", plan.optString("info")).put("is_free", 0).put("os_pay_id", d.cloudProduct)
                .put("cycle_days", plan.optInt("cycle_days")).put("service_days", days)
                .put("left_days", Math.max(0, (int) ((end - System.currentTimeMillis() + 86_399_999L) / 86_400_000L)))
                .put("exp_date", days == 0 ? "" : ctime(end)).put("queue", d.queue);
    }

    private JSONObject talk(Msg m) throws JSONException {
        return new JSONObject().put("msg_id", m.id).put("question_id", m.questionId).put("ctime", ctime(m.time)).put("role", m.role)
                .put("is_read", m.read).put("screen", m.screen).put("msg_type", 0).put("from_name", m.from)
                .put("uid", 0).put("content", m.content);
    }

    /** Marks the messages of the JSON body's msg_id array read, of this account, or of the app before login. */
    private int markRead(Req r, String email) {
        JSONArray ids = r.json == null ? null : r.json.optJSONArray("msg_id");
        int count = 0;
        for (int i = 0; ids != null && i < ids.length(); i++) {
            for (Msg m : messages) {
                boolean mine = email == null ? r.appId().equals(m.appId) : email.equals(m.email);
                if (mine && m.id == ids.optLong(i) && m.read == 0) { m.read = 1; count++; }
            }
        }
        return count;
    }

    private JSONObject stsToken() throws JSONException {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return new JSONObject().put("AccessKeyId", "STS." + token()).put("AccessKeySecret", token()).put("SecurityToken", token())
                .put("Expiration", f.format(new Date(System.currentTimeMillis() + 3_600_000L)));
    }

    // ---- the activation socket: lines of JSON; an app logs in with its app_id, heartbeats name the account ----

    private void acceptActivationClients() {
        while (!activationSocket.isClosed()) {
            try {
                Socket s = activationSocket.accept();
                synchronized (this) { activationClients.add(s); }
                Thread t = new Thread(() -> readActivationClient(s), "activation-client");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void readActivationClient(Socket s) {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null; ) {
                try {
                    JSONObject o = new JSONObject(line.trim());
                    synchronized (this) {
                        if (o.has("app_id")) activationIds.put(s, o.getString("app_id"));
                        Account a = accounts.get(o.optString("username").toLowerCase(Locale.US));
                        if (a != null && a.activated) push(s, a);
                    }
                } catch (JSONException ignored) {
                }
            }
        } catch (IOException ignored) {
        } finally {
            synchronized (this) { activationClients.remove(s); activationIds.remove(s); }
        }
    }

    private void notifyActivated(Account a) {
        for (Socket s : new ArrayList<>(activationClients)) {
            if (a.appId != null && a.appId.equals(activationIds.get(s))) push(s, a);
        }
    }

    private void push(Socket s, Account a) {
        try {
            Writer w = new OutputStreamWriter(s.getOutputStream(), StandardCharsets.UTF_8);
            w.write(new JSONObject().put("cmd", "account-activate").put("username", a.email).put("resultCode", 0) + "\n");
            w.flush();
        } catch (IOException | JSONException ignored) {
        }
    }
}
