/*
 * Stand-in for the Aliyun OSS object store (DoorBellConfig.ossEndpoint, reached through the
 * oss-android-sdk in sth/OSSClientUtil), for the tests and the start. It listens on 127.0.0.1 at a
 * free port; with an IP address as endpoint the SDK addresses objects path-style, so a PUT of
 * /bucket/key stores the request body under that bucket and key and a GET of the same path returns
 * it (404 with an OSS error document when there is none). The chat image links
 * (DoorBellConfig.chatImageHost, and chatUploadHost for the uploaded ones) point at /bucket/ here. Request signatures are not checked.
 */
package com.fenrovio.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ObjectStore {
    private final HttpServer http;
    private final Map<String, byte[]> objects = new ConcurrentHashMap<>(); // "bucket/key" -> bytes

    private ObjectStore() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        http.createContext("/", this::exchange);
        http.start();
    }

    public static ObjectStore start() {
        try {
            return new ObjectStore();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public String baseUrl() { return "http://127.0.0.1:" + http.getAddress().getPort(); }

    public void stop() { http.stop(0); }

    /** An upload from elsewhere (a device's recording and its cover): the bytes under "bucket/key". */
    public void put(String bucketKey, byte[] bytes) { objects.put(bucketKey, bytes); }

    /** The "bucket/key" names of the objects stored. */
    public java.util.Set<String> keys() { return objects.keySet(); }

    private void exchange(HttpExchange ex) throws IOException {
        String path = URLDecoder.decode(ex.getRequestURI().getRawPath(), StandardCharsets.UTF_8).replaceFirst("^/+", "");
        byte[] body = ex.getRequestBody().readAllBytes();
        byte[] out = new byte[0];
        int status = 200;
        // Only a PUT naming bucket and key stores anything; DELETE, HEAD and every other request
        // get the 404 NoSuchKey answer below, unlike OSS, whose DeleteObject removes the object
        // and answers 204.
        if (ex.getRequestMethod().equals("PUT") && path.indexOf('/') > 0) {
            objects.put(path, body);
            ex.getResponseHeaders().set("ETag", "\"" + md5(body) + "\"");
        } else if (ex.getRequestMethod().equals("GET") && objects.containsKey(path)) {
            // The object comes back whole, with no Content-Type or ETag header, and any Range
            // header is ignored, unlike OSS.
            out = objects.get(path);
        } else {
            status = 404;
            ex.getResponseHeaders().set("Content-Type", "application/xml");
            out = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>NoSuchKey</Code><Message>The specified key does not exist."
                    + "</Message><RequestId>0</RequestId><HostId>127.0.0.1</HostId></Error>").getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("x-oss-request-id", Long.toHexString(System.nanoTime()));
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(out); }
    }

    private static String md5(byte[] data) {
        try {
            return String.format("%032X", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
