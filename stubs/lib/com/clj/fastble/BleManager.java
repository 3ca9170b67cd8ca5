package com.clj.fastble;

import android.annotation.SuppressLint;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleMtuChangedCallback;
import com.clj.fastble.callback.BleReadCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.data.BleScanState;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.scan.BleScanRuleConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in of FastBle's BleManager (no registry serves FastBle), with the members the app calls:
 * a timed scan, connecting (with retries) and discovering services, the MTU, reading and writing
 * a characteristic, disconnecting, all handed on to android.bluetooth. Every answer comes on the
 * main thread.
 */
@SuppressLint("MissingPermission")
public class BleManager {
    private static final BleManager instance = new BleManager();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, Link> links = new HashMap<>();
    private final Map<String, BluetoothDevice> scanned = new HashMap<>(); // devices seen by a scan, by address
    private Application context;
    private BleScanRuleConfig scanRule = new BleScanRuleConfig.Builder().build();
    private BleScanState scanState = BleScanState.STATE_IDLE;
    private ScanCallback scanning;
    private int maxConnectCount = 7, reConnectCount;
    private long reConnectInterval;

    public static BleManager getInstance() {
        return instance;
    }

    public void init(Application application) {
        context = application;
    }

    public BleManager enableLog(boolean enable) {
        // The flag is ignored in this stub, unlike FastBle, where it turns the library's logging
        // on or off.
        return this;
    }

    /** At most this many devices connected at once. */
    public BleManager B(int count) {
        maxConnectCount = count;
        return this;
    }

    public BleManager setReConnectCount(int count, long intervalMillis) {
        reConnectCount = count;
        reConnectInterval = intervalMillis;
        return this;
    }

    public void initScanRule(BleScanRuleConfig config) {
        scanRule = config;
    }

    public BleScanState getScanSate() {
        return scanState;
    }

    private BluetoothAdapter adapter() {
        BluetoothManager manager = context == null ? null : (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        return manager == null ? null : manager.getAdapter();
    }

    /** Scans for the rule's time; each device once through b(), all of them at the end. */
    public void scan(BleScanCallback callback) {
        BluetoothAdapter adapter = adapter();
        if (adapter == null || !adapter.isEnabled() || adapter.getBluetoothLeScanner() == null || scanState == BleScanState.STATE_SCANNING) {
            callback.onScanStarted(false);
            return;
        }
        Map<String, BleDevice> seen = new LinkedHashMap<>();
        ScanCallback scan = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                main.post(() -> {
                    if (scanning != this || seen.containsKey(result.getDevice().getAddress())) return;
                    BleDevice device = new BleDevice(result.getDevice(), result.getRssi());
                    seen.put(device.c(), device);
                    scanned.put(device.c(), result.getDevice());
                    callback.b(device);
                });
            }
        };
        scanning = scan;
        scanState = BleScanState.STATE_SCANNING;
        adapter.getBluetoothLeScanner().startScan(scan);
        callback.onScanStarted(true);
        // Only the rule's timeout is used in this stub, unlike FastBle, which also filters the
        // scan by the rule's names, addresses and service UUIDs.
        main.postDelayed(() -> {
            if (scanning != scan) return;
            a();
            callback.onScanFinished(new ArrayList<>(seen.values()));
        }, scanRule.getScanTimeout());
    }

    /** Stops the scan; its callback hears no more. */
    public void a() {
        BluetoothAdapter adapter = adapter();
        if (scanning != null && adapter != null && adapter.getBluetoothLeScanner() != null) adapter.getBluetoothLeScanner().stopScan(scanning);
        // Stopping never gives onScanFinished in this stub, unlike FastBle, whose cancelled scan
        // still reports the devices found.
        scanning = null;
        scanState = BleScanState.STATE_IDLE;
    }

    public BluetoothGatt connect(String mac, BleGattCallback callback) {
        BluetoothAdapter adapter = adapter();
        BluetoothDevice remote = scanned.get(mac);
        BleDevice device = new BleDevice(remote != null ? remote : adapter.getRemoteDevice(mac), 0);
        // A connect past the limit fails in this stub, unlike FastBle, which keeps links in an LRU
        // map and disconnects the eldest to make room.
        if (links.size() >= maxConnectCount && !links.containsKey(mac)) {
            callback.onConnectFail(device, new BleException("too many devices connected"));
            return null;
        }
        Link link = new Link(device, callback, reConnectCount);
        links.put(mac, link);
        callback.onStartConnect();
        // No connect timeout is kept in this stub, unlike FastBle, which fails an attempt not
        // answered within its connect-over time.
        link.gatt = device.getDevice().connectGatt(context, false, link);
        return link.gatt;
    }

    public BluetoothGatt getBluetoothGatt(BleDevice device) {
        Link link = links.get(device.c());
        return link == null ? null : link.gatt;
    }

    public void setMtu(BleDevice device, int mtu, BleMtuChangedCallback callback) {
        Link link = links.get(device.c());
        if (link == null || !link.connected) {
            callback.onSetMTUFailure(new BleException("device not connected"));
            return;
        }
        link.mtuCallback = callback;
        // Any MTU is passed on in this stub, unlike FastBle, which fails a request above 512 or
        // below 23 through onSetMTUFailure.
        if (!link.gatt.requestMtu(mtu)) callback.onSetMTUFailure(new BleException("MTU request refused"));
    }

    private BluetoothGattCharacteristic characteristic(Link link, String service, String characteristic) {
        BluetoothGattService s = link.gatt.getService(UUID.fromString(service));
        return s == null ? null : s.getCharacteristic(UUID.fromString(characteristic));
    }

    public void read(BleDevice device, String service, String characteristic, BleReadCallback callback) {
        Link link = links.get(device.c());
        BluetoothGattCharacteristic c = link == null || !link.connected ? null : characteristic(link, service, characteristic);
        if (c == null) {
            callback.onReadFailure(new BleException(link == null || !link.connected ? "device not connected" : "characteristic not found"));
            return;
        }
        link.readCallback = callback;
        if (!link.gatt.readCharacteristic(c)) callback.onReadFailure(new BleException("read refused"));
    }

    public void write(BleDevice device, String service, String characteristic, byte[] data, boolean split, BleWriteCallback callback) {
        Link link = links.get(device.c());
        BluetoothGattCharacteristic c = link == null || !link.connected ? null : characteristic(link, service, characteristic);
        if (c == null) {
            callback.onWriteFailure(new BleException(link == null || !link.connected ? "device not connected" : "characteristic not found"));
            return;
        }
        link.writeCallback = callback;
        c.setValue(data);
        if (!link.gatt.writeCharacteristic(c)) callback.onWriteFailure(new BleException("write refused"));
    }

    /** Disconnects this device. */
    public void e(BleDevice device) {
        Link link = links.remove(device.c());
        if (link != null) link.close();
    }

    /** Disconnects every device. */
    public void f() {
        for (Link link : new ArrayList<>(links.values())) link.close();
        links.clear();
    }

    /** One device's connection: android.bluetooth's answers handed to the app's callbacks. */
    private final class Link extends BluetoothGattCallback {
        final BleDevice device;
        final BleGattCallback callback;
        BluetoothGatt gatt;
        boolean connected, closing;
        int retries;
        BleMtuChangedCallback mtuCallback;
        BleReadCallback readCallback;
        BleWriteCallback writeCallback;

        Link(BleDevice device, BleGattCallback callback, int retries) {
            this.device = device;
            this.callback = callback;
            this.retries = retries;
        }

        void close() {
            closing = true;
            if (gatt != null) gatt.disconnect();
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            main.post(() -> {
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    g.discoverServices();
                } else if (connected || closing) {
                    connected = false;
                    links.remove(device.c());
                    callback.onDisConnected(closing, device, g, status);
                } else if (retries-- > 0) {
                    main.postDelayed(() -> gatt = device.getDevice().connectGatt(context, false, this), reConnectInterval);
                } else {
                    links.remove(device.c());
                    callback.onConnectFail(device, new BleException("connection failed: " + status));
                }
            });
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            main.post(() -> {
                // Any discovery status counts as connected in this stub, unlike FastBle, which
                // reports a failed discovery through onConnectFail.
                connected = true;
                callback.onConnectSuccess(device, g, status);
            });
        }

        @Override
        public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
            main.post(() -> {
                if (mtuCallback == null) return;
                if (status == BluetoothGatt.GATT_SUCCESS) mtuCallback.onMtuChanged(mtu);
                else mtuCallback.onSetMTUFailure(new BleException("MTU not changed: " + status));
            });
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, byte[] value, int status) {
            main.post(() -> {
                if (readCallback == null) return;
                if (status == BluetoothGatt.GATT_SUCCESS) readCallback.onReadSuccess(value);
                else readCallback.onReadFailure(new BleException("read failed: " + status));
            });
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            byte[] value = c.getValue();
            main.post(() -> {
                if (writeCallback == null) return;
                // Always one packet of one in this stub, whatever the split flag, unlike FastBle,
                // which with split on sends 20-byte packets and reports each.
                if (status == BluetoothGatt.GATT_SUCCESS) writeCallback.onWriteSuccess(1, 1, value);
                else writeCallback.onWriteFailure(new BleException("write failed: " + status));
            });
        }
    }
}
