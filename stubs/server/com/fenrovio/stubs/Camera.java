/*
 * Stand-in for a doorbell camera being added, for the tests and the start. It reads the Wi-Fi
 * setup the app gives it (the QR code shown to its lens), joins the Wi-Fi when the name and
 * password match the network in its reach, and registers with the register key it was handed:
 * the VendorHttpServer adds it to the key's account, and the CommandServer tells that account's
 * app ("web-register-device"), as the vendor's socket relays what a device sends.
 * Runs inside Robolectric (android.graphics, org.json).
 */
package com.fenrovio.stubs;

import android.graphics.Bitmap;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;

public final class Camera {
    /** What the camera reports after a setup: joined and registered, or why not (the app's Bluetooth codes). */
    public static final int REGISTERED = 0, WRONG_PASSWORD = -8, NO_SUCH_WIFI = -6, UNKNOWN_KEY = -1;

    public final String sn, name;
    private final VendorHttpServer server;
    private final CommandServer commands;
    private String wifiName, wifiPassword;

    public Camera(String sn, String name, VendorHttpServer server, CommandServer commands) {
        this.sn = sn;
        this.name = name;
        this.server = server;
        this.commands = commands;
    }

    /** The Wi-Fi network in the camera's reach. */
    public Camera near(String ssid, String password) {
        wifiName = ssid;
        wifiPassword = password;
        return this;
    }

    /** Reads the QR code shown to its lens and sets itself up from it. */
    public int lookAt(Bitmap qrCode) throws Exception {
        int w = qrCode.getWidth(), h = qrCode.getHeight();
        int[] pixels = new int[w * h];
        qrCode.getPixels(pixels, 0, w, 0, 0, w, h);
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels))),
                Map.of(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
        return setUp(new String(text.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
    }

    /** Joins the Wi-Fi of the setup ({"ssid", "pwd", "key"}) and registers with its key. */
    int setUp(String setup) throws JSONException {
        JSONObject wifi = new JSONObject(setup);
        if (!wifi.optString("ssid").equals(wifiName)) return NO_SUCH_WIFI;
        if (!wifi.optString("pwd").equals(wifiPassword)) return WRONG_PASSWORD;
        String owner = server.deviceRegistered(wifi.optString("key"), sn, name);
        if (owner == null) return UNKNOWN_KEY;
        commands.deviceReport(owner, new JSONObject().put("cmd", "web-register-device").put("err_no", 0).put("dev_id", sn));
        return REGISTERED;
    }
}
