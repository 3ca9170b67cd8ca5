/*
 * Stand-in for a doorbell camera being added, for the tests and the start. It reads the Wi-Fi
 * setup the app gives it (the QR code shown to its lens, or written to it over Bluetooth LE, where
 * it shows up in the phone's scan and answers its state "s:N\np:M" to reads of its state
 * characteristic, on Robolectric's Bluetooth shadows; a camera named "EKDBBR…"/"EKDBTR…" scrambles
 * that answer as those cameras do: a 6-byte head (zeros here), then the text XORed with the camera's
 * key), joins the Wi-Fi when the name and password match the network in its reach, and registers
 * with the register key it was handed: the VendorHttpServer adds it to the key's account, and the
 * CommandServer tells that account's app ("web-register-device"), as the vendor's socket relays
 * what a device sends.
 * A camera with its own Wi-Fi (AP mode) answers the app's socket (communication.SocketClient) on
 * 127.0.0.1 instead: packets of a 12-byte little-endian head (0x12345678, command, length) and a
 * payload; it answers the device-information request (4) with its id, versions and battery (134),
 * the heartbeat (7) with 133, the upgrade state (5) with 137, and keeps the clock the app sets (6).
 * Runs inside Robolectric (android.graphics, org.json).
 */
package com.fenrovio.stubs;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanResult;
import android.graphics.Bitmap;

import com.fenrovio.doorbell.DoorbellApplication;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.json.JSONException;
import org.json.JSONObject;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

public final class Camera {
    /** What the camera reports after a setup: joined and registered, or why not (the app's Bluetooth codes). */
    public static final int REGISTERED = 0, WRONG_PASSWORD = -8, NO_SUCH_WIFI = -6, UNKNOWN_KEY = -1;
    /** The key an "EKDBBR…"/"EKDBTR…" camera XORs its Bluetooth answers with (the camera's own copy). */
    private static final byte[] KEY = "jq_Q#`@Ui{&Nx:1HVMrvw$zKT[GX<9Wg".getBytes(StandardCharsets.UTF_8);

    public final String sn, name;
    private final VendorHttpServer server;
    private final CommandServer commands;
    private String wifiName, wifiPassword;
    private final List<BluetoothGatt> links = new ArrayList<>();
    private BluetoothGattCharacteristic state;
    private byte[] handled;
    private boolean scrambles;
    private int battery = 80;
    /** The clock the app set over the camera's own Wi-Fi ("yyyy-M-d H:m:s"), null before. */
    public volatile String clock;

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

    /** Shows up in the phone's Bluetooth scan under this name, with its setup service. */
    public void advertise(String bleName) {
        BluetoothAdapter adapter = RuntimeEnvironment.getApplication().getSystemService(BluetoothManager.class).getAdapter();
        int h = sn.hashCode();
        String mac = String.format("02:%02X:%02X:%02X:%02X:%02X", (h >> 24) & 0xFF, (h >> 16) & 0xFF, (h >> 8) & 0xFF, h & 0xFF, sn.length() & 0xFF);
        scrambles = bleName.contains("EKDBBR") || bleName.contains("EKDBTR");
        BluetoothDevice device = ShadowBluetoothDevice.newInstance(mac);
        shadowOf(device).setName(bleName);
        shadowOf(device).setGattConnectionInterceptor(gatt -> {
            BluetoothGattService service = new BluetoothGattService(DoorbellApplication.bleCharUuid01, BluetoothGattService.SERVICE_TYPE_PRIMARY);
            service.addCharacteristic(new BluetoothGattCharacteristic(DoorbellApplication.bleCharUuid02,
                    BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
            state = new BluetoothGattCharacteristic(DoorbellApplication.bleCharUuid03,
                    BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
            state.setValue(answer("s:0\np:0"));
            service.addCharacteristic(state);
            shadowOf(gatt).addDiscoverableService(service);
            shadowOf(gatt).setWriteCharacteristicResult(BluetoothGatt.GATT_SUCCESS);
            links.add(gatt);
            shadowOf(gatt).notifyConnection(mac);
        });
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(new ScanResult(device, null, -50, System.nanoTime()));
    }

    /** Takes the setup the app wrote last, if it is new: joins, registers, and sets the state the app reads. */
    public void serveBle() throws JSONException {
        for (BluetoothGatt gatt : links) {
            byte[] written = shadowOf(gatt).getLatestWrittenBytes();
            if (written == null || Arrays.equals(written, handled)) continue;
            handled = written;
            int result = setUp(new String(written, StandardCharsets.UTF_8));
            String answer = result == REGISTERED ? "s:5\np:0" : "s:3\np:" + (result == UNKNOWN_KEY ? -7 : result);
            state.setValue(answer(answer));
        }
    }

    /** The state as the camera's characteristic holds it. */
    private byte[] answer(String state) {
        byte[] text = state.getBytes(StandardCharsets.UTF_8);
        if (!scrambles) return text;
        byte[] scrambled = new byte[6 + text.length];
        for (int i = 0; i < text.length; i++) scrambled[6 + i] = (byte) (text[i] ^ KEY[i % KEY.length]);
        return scrambled;
    }

    /** Opens the camera's own Wi-Fi: its socket on 127.0.0.1; returns the port. */
    public int openHotspot() throws IOException {
        ServerSocket hotspot = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
        Thread acceptor = new Thread(() -> {
            while (!hotspot.isClosed()) {
                try {
                    Socket phone = hotspot.accept();
                    Thread t = new Thread(() -> servePhone(phone), "camera-hotspot-client");
                    t.setDaemon(true);
                    t.start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "camera-hotspot");
        acceptor.setDaemon(true);
        acceptor.start();
        return hotspot.getLocalPort();
    }

    private void servePhone(Socket phone) {
        try (DataInputStream in = new DataInputStream(phone.getInputStream()); OutputStream out = phone.getOutputStream()) {
            byte[] head = new byte[12];
            while (true) {
                in.readFully(head);
                ByteBuffer h = ByteBuffer.wrap(head).order(ByteOrder.LITTLE_ENDIAN);
                if (h.getInt() != 0x12345678) return;
                int cmd = h.getInt();
                byte[] payload = new byte[h.getInt()];
                in.readFully(payload);
                ByteBuffer p = ByteBuffer.wrap(payload).order(ByteOrder.LITTLE_ENDIAN);
                if (cmd == 4) {
                    ByteBuffer info = ByteBuffer.allocate(64 + 32 + 16 + 16 + 1 + 4 + 1024).order(ByteOrder.LITTLE_ENDIAN);
                    info.put(Arrays.copyOf(sn.getBytes(StandardCharsets.UTF_8), 64)).put(new byte[32])
                            .put(Arrays.copyOf("1.0.2".getBytes(StandardCharsets.UTF_8), 16))
                            .put(Arrays.copyOf("2.1.0".getBytes(StandardCharsets.UTF_8), 16)).put((byte) 0).putInt(battery);
                    send(out, 134, info.array());
                } else if (cmd == 7) {
                    send(out, 133, new byte[0]);
                } else if (cmd == 5) {
                    send(out, 137, ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putInt(0).putInt(0).array());
                } else if (cmd == 6) {
                    clock = p.getShort() + "-" + (int) p.getChar() + "-" + (int) p.getChar() + " " + (int) p.getChar() + ":"
                            + (int) p.getChar() + ":" + (int) p.getChar();
                    send(out, 136, new byte[0]);
                }
            }
        } catch (IOException e) {
            // the phone went away
        }
    }

    private static synchronized void send(OutputStream out, int cmd, byte[] payload) throws IOException {
        out.write(ByteBuffer.allocate(12 + payload.length).order(ByteOrder.LITTLE_ENDIAN)
                .putInt(0x12345678).putInt(cmd).putInt(payload.length).put(payload).array());
        out.flush();
    }
}
