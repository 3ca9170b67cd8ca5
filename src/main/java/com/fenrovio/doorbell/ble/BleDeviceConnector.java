/*
 * Finds and connects to a BLE device whose advertised name starts with a given prefix, with
 * permission handling and timed retries for both scanning and connecting. startScan checks the
 * adapter and permissions, then beginScan runs an unfiltered low-latency scan whose callback
 * records matching devices by name. A device is chosen in one of three ways: a name whose short id
 * equals DoorbellApplication.lastMessage, the strongest of three or more matches, or the strongest
 * match when the scan timeout fires. The choice goes to the caller through onDeviceSelected, and
 * connect opens a GATT link. All timeouts run on one main-looper Handler, and the gatt field and
 * retry counters are shared by the scan, connect and GATT callbacks.
 */
package com.fenrovio.doorbell.ble;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.fenrovio.doorbell.DoorbellApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * BLE设备连接器
 * 用于处理BLE设备的扫描、权限请求、重试机制和连接逻辑
 */
@SuppressLint({"MissingPermission", "NewApi"})
public class BleDeviceConnector {
    // Same object as activity; kept separately for system calls that only need a Context.
    private Context context;
    private Activity activity;
    // Devices are matched by startsWith on their advertised name, so this must be non-null before
    // scanning.
    private String targetPrefix;
    private BluetoothAdapter bluetoothAdapter;
    private BluetoothLeScanner leScanner;
    private ConnectionCallback connectionCallback;
    private PermissionCallback permissionCallback;

    // 重试机制相关变量
    private int scanRetryCount = 0;
    // When false, the scan timeout never extends the wait and goes straight to choosing the
    // strongest device.
    private boolean retryScanOnTimeout = true;
    // Base delay for the first scan timeout check; later checks scale it by scanRetryCount + 1.
    private long scanTimeoutMillis = 10000; // 默认10秒扫描超时
    // Bound to the main looper, so every timeout and posted connection step runs on the UI thread.
    private Handler handler = new Handler(Looper.getMainLooper());

    // 扫描状态管理
    private boolean scanning = false;
    // Counts GATT reconnect attempts, capped at 3 by both connectTimeoutTask and the failure
    // branch of onConnectionStateChange; only beginScan resets it.
    private int connectRetryCount = 0;
    // Set when startScan had to request permissions, so that a later grant in
    // onRequestPermissionsResult starts the scan.
    private boolean pendingScanAfterPermission = false;

    // Keyed by device name, so two devices with the same name count once and the first result seen
    // for a name is kept without later RSSI updates.
    private ConcurrentHashMap<String, ScanResult> scanResults = new ConcurrentHashMap<>();
    // The single active GATT client; connect, retryConnect and disconnect each close the old one
    // before replacing or clearing it.
    private BluetoothGatt gatt;

    // onDeviceSelected reports the chosen scan result, onConnected a GATT link in CONNECTED state,
    // and onConnectionFailed carries a scan error code or a GATT status.
    public interface ConnectionCallback {
        void onConnected(BluetoothDevice device);
        void onDeviceSelected(BluetoothDevice device);
        void onConnectionFailed(int reason);
    }

    // Invoked from onRequestPermissionsResult for request code 1001.
    public interface PermissionCallback {
        void onPermissionsGranted();
        void onPermissionsDenied();
    }
    
    /**
     * 尝试重新连接到BLE设备
     * 负责重试连接逻辑和超时处理
     */
    private void retryConnect() {
        // Does nothing without a current gatt, because the device to reconnect is read from it
        // before it is closed.
        if (gatt != null) {
            BluetoothDevice device = gatt.getDevice();
            // Counted before the attempt, so the third retry leaves the count at 3 and the next
            // timeout or failure gives up.
            connectRetryCount++;
            Log.d("bbq", "重试连接 #" + connectRetryCount + " 设备: " + getDeviceName(device));
            
            // 断开当前连接
            if (hasBlePermission(Manifest.permission.BLUETOOTH_CONNECT)) {
                // The old client is closed before connectGatt so two clients never share the
                // callback; the timeout is then re-armed for the new attempt.
                if (gatt != null) {
                    gatt.disconnect();
                    gatt.close();
                }

                // 重新连接
                gatt = device.connectGatt(context, false, gattCallback, BluetoothDevice.TRANSPORT_LE);

                // 设置新的超时任务
                handler.removeCallbacks(connectTimeoutTask);
                handler.postDelayed(connectTimeoutTask, 10000); // 10秒超时
            } else {
                // Without permission no new attempt is made and no timeout is re-armed, so the
                // retry chain stops here.
                requestPermissions();
            }
        }
    }
    
    /**
     * 重试连接的超时任务
     * 如果连接在指定时间内未成功，将尝试重连或断开连接
     */
    private final Runnable connectTimeoutTask = new Runnable() {
        @Override
        public void run() {
            // A null gatt means disconnect already ran, so a late timeout does nothing.
            if (gatt != null) {
                Log.d("bbq", "连接超时，尝试重试");

                // 未达到最大重试次数时重试
                if (connectRetryCount < 3) {
                    // Timeouts fire 10 seconds apart: the first three each trigger a retry and the
                    // fourth ends in failure.
                    retryConnect();
                } else {
                    Log.e("bbq", "达到最大重试次数，连接失败");
                    // Clears gatt and the timeout before reporting, so a late GATT callback finds
                    // no client to retry.
                    disconnect();
                    if (connectionCallback != null) {
                        connectionCallback.onConnectionFailed(BluetoothGatt.GATT_FAILURE);
                    }
                }
            }
        }
    };

    // The scan uses no filters, so this callback sees every advertisement and does all matching
    // itself.
    private ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            if (hasBlePermission(Manifest.permission.BLUETOOTH_CONNECT)) {
                BluetoothDevice device = result.getDevice();
                // Without BLUETOOTH_CONNECT the name cannot be read, so the result is ignored, as
                // are unnamed devices and names already recorded.
                String deviceName = device.getName();

                // 检查设备名称是否以目标前缀开头
                if (deviceName != null && deviceName.startsWith(targetPrefix) && !scanResults.containsKey(deviceName)) {
                    Log.d("bbq", "找到匹配设备: " + deviceName + " 地址: " + device.getAddress() + " RSSI: " + result.getRssi());
                    
                    // 记录设备信息以便选择信号最强的设备
                    scanResults.put(deviceName, result);
                    
                    // 提取设备短ID用于连接判断
                    String shortId = deviceName.substring(deviceName.indexOf("-") + 1);
                    
                    // 是否立即连接信号最强的设备的逻辑
                    if (TextUtils.isEmpty(DoorbellApplication.lastMessage)) {
                        // 扫描到足够数量的设备后立即选择信号最强的设备连接
                        if (scanResults.size() >= 3) {
                            // Clears every pending handler task, including the scan timeout, so
                            // the timed fallback cannot choose a second device after this one.
                            handler.removeCallbacksAndMessages(null);
                            handler.post(() -> connectWhenEnoughDevices());
                        }
                    }else if (DoorbellApplication.lastMessage.equalsIgnoreCase(shortId)) {
                        // 找到精确匹配指定设备名称的设备
                        handler.removeCallbacksAndMessages(null);
                        // This stops the scan and picks the recorded result matching the
                        // requested short id.
                        handler.post(() -> connectWhenNamedDeviceFound());
                    }
                }
            }
        }

        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            // Batched results go through the same matching path one by one.
            for (ScanResult result : results) {
                onScanResult(0, result);
            }
        }

        @Override
        public void onScanFailed(int errorCode) {
            Log.e("bbq", "BLE扫描失败，错误码: " + errorCode);
            // Clearing the flag makes the pending scan timeout a no-op, so only onConnectionFailed
            // reports the error.
            scanning = false;
            // 通知UI扫描失败
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (connectionCallback != null) {
                        connectionCallback.onConnectionFailed(errorCode);
                    }
                }
            });
        }

        // 当找到足够数量的设备时进行连接
        private void connectWhenEnoughDevices() {
            // Stops the scan first so no further results are added while the strongest is chosen.
            stopScan();
            connectStrongestDevice();
        }

        // 当找到指定名称的设备时进行连接
        private void connectWhenNamedDeviceFound() {
            stopScan();
            // The short id is the text after the first '-', or the whole name when there is none
            // (indexOf gives -1, +1 gives 0); for example "AB-12cd" yields "12cd", which matches
            // lastMessage "12CD" ignoring case.
            for (String name : scanResults.keySet()) {
                ScanResult r = scanResults.get(name);
                if (r != null && DoorbellApplication.lastMessage != null
                        && DoorbellApplication.lastMessage.equalsIgnoreCase(name.substring(name.indexOf("-") + 1))) {
                    if (connectionCallback != null) {
                        connectionCallback.onDeviceSelected(r.getDevice());
                    }
                    scanRetryCount = 0;
                    return;
                }
            }
            // Falls back to the strongest recorded device when no name matches, for instance if
            // lastMessage changed before this posted task ran.
            connectStrongestDevice();
        }
    };

    // 构造函数
    public BleDeviceConnector(Activity activity, String targetPrefix) {
        // The activity serves as context, as the permission-request host and as the thread for UI
        // callbacks.
        this.context = activity;
        this.activity = activity;
        this.targetPrefix = targetPrefix;

        // Adapter and scanner may stay null here; startScan checks both before scanning.
        BluetoothManager bluetoothManager = (BluetoothManager) activity.getSystemService(Context.BLUETOOTH_SERVICE);
        if (bluetoothManager != null) {
            this.bluetoothAdapter = bluetoothManager.getAdapter();
            if (bluetoothAdapter != null) {
                this.leScanner = bluetoothAdapter.getBluetoothLeScanner();
            }
        }
    }
    
    /**
     * 请求必要的蓝牙和定位权限
     */
    private void requestPermissions() {
        // Only starts the request; the answer comes back through onRequestPermissionsResult.
        checkPermissions();
    }
    /**
     * 开始BLE设备扫描
     * 执行实际扫描操作的内部方法
     * @return 扫描是否成功启动
     */
    private boolean beginScan() {
        // Any existing GATT link is dropped before scanning so a newly chosen device starts from a
        // clean client.
        disconnect();
        // Clearing results and the connect counter gives each scan a fresh device set and retry
        // budget; scanRetryCount is kept so repeated timeouts lengthen.
        scanResults.clear();
        connectRetryCount = 0;
        List<ScanFilter> filters = new ArrayList<>();
        ScanSettings settings = new ScanSettings.Builder()
                .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                .build();

        // Set before the timeout is posted so the first check sees the scan as active.
        scanning = true;

        // 设置扫描超时任务
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (scanning) {
                    // With the default 10000 ms the checks run at 10 s, then after 20000 ms (30
                    // s), then after 30000 ms (60 s); at that point scanRetryCount is 2 and the
                    // scan stops. The scan itself keeps running between checks.
                    if (scanResults.isEmpty() && retryScanOnTimeout && scanRetryCount < 2) {
                        scanRetryCount++;
                        Log.d("bbq", "扫描超时未找到设备，进行第" + scanRetryCount + "次重试");

                        // 延长等待时间后再次检查
                        long delayTime = Math.min(scanTimeoutMillis * (scanRetryCount + 1), 60000); // 最大延迟60秒
                        // Re-posts this same runnable, so the chain continues until the scan stops
                        // or a device is chosen.
                        handler.postDelayed(this, delayTime);
                    } else {
                        // Reached once any device is recorded or retries are used up;
                        // connectStrongestDevice also handles an empty result set.
                        stopScan();
                        // 停止扫描并连接信号最强的设备
                        connectStrongestDevice();
                    }
                }
            }
        }, scanTimeoutMillis); // 使用扫描超时时间

        // The timeout is already posted; if startScan throws, clearing the flag makes that timeout
        // do nothing.
        try {
            // 开始扫描
            leScanner.startScan(filters, settings, scanCallback);
            Log.d("bbq", "开始BLE设备扫描，目标前缀: " + targetPrefix + "，扫描时间: " + scanTimeoutMillis + "ms，当前重试次数: " + scanRetryCount);
            return true;
        } catch (Exception e) {
            Log.e("bbq", "扫描启动失败: " + e.getMessage());
            scanning = false;
            return false;
        }
    }

    // 检查权限
    private boolean checkPermissions() {
        // Request code 1001 here must match the check in onRequestPermissionsResult.
        List<String> permissions = new ArrayList<>();
        boolean allGranted = true;

        // 根据Android版本检查不同的权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // BLUETOOTH_SCAN and BLUETOOTH_CONNECT exist only from Android 12; fine location is
            // required from Android 10 on.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.BLUETOOTH_SCAN);
                allGranted = false;
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.BLUETOOTH_CONNECT);
                allGranted = false;
            }

            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
                allGranted = false;
            }
        } else {
            // Android 10以下版本只需要位置权限
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
                allGranted = false;
            }
        }

        // 如果有权限未授予，请求权限
        if (!permissions.isEmpty()) {
            // Returns false whenever a request is issued; allGranted is false exactly when the
            // list is non-empty.
            ActivityCompat.requestPermissions(activity,
                    permissions.toArray(new String[0]),
                    1001);
            return false;
        }

        return allGranted;
    }

    // 获取设备名称
    private String getDeviceName(BluetoothDevice device) {
        // Reading the name needs BLUETOOTH_CONNECT on Android 12 and later, so a placeholder is
        // returned without it.
        if (!hasBlePermission(Manifest.permission.BLUETOOTH_CONNECT)) {
            return "未知设备";
        }

        return device.getName() != null ? device.getName() : "未命名设备";
    }

    // 蓝牙运行时权限仅在Android 12及以上存在
    private boolean hasBlePermission(String permission) {
        // Below Android 12 these runtime permissions do not exist, so the check passes without
        // asking.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.S
                || ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    // 连接信号最强的设备
    private void connectStrongestDevice() {
        // With no matches nobody is notified; the retry counter is reset only when timeout retries
        // are used up or disabled.
        if (scanResults.isEmpty()) {
            Log.d("bbq", "未找到匹配的BLE设备");
            if (connectionCallback != null) {
                if (scanRetryCount >= 2 || !retryScanOnTimeout) {
                    scanRetryCount = 0;
                }
            }
            return;
        }

        // 找出信号最强的设备
        List<ScanResult> results = new ArrayList<>(scanResults.values());
        // Sorts descending by RSSI, so index 0 is the strongest signal.
        Collections.sort(results, (r1, r2) -> compareRssi(r1, r2));

        // Only the selection is reported; connecting is left to the callback's handler.
        ScanResult strongestSignal = results.get(0);
        BluetoothDevice targetDevice = strongestSignal.getDevice();

        Log.d("bbq", "选择信号最强的设备连接: " + getDeviceName(targetDevice) +
              " 地址: " + targetDevice.getAddress() +
              " RSSI: " + strongestSignal.getRssi());

        // 通知外部连接请求
        connectionCallback.onDeviceSelected(targetDevice);

        // 重置重试计数器
        scanRetryCount = 0;
    }

    /**
     * 开始BLE设备扫描
     * 检查必要的权限并执行扫描
     */
    public boolean startScan() {
        // 检查蓝牙是否启用
        if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) {
            Log.e("bbq", "蓝牙未启用或不支持");
            // 请求用户启用蓝牙
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            if (hasBlePermission(Manifest.permission.BLUETOOTH_CONNECT)) {
                activity.startActivityForResult(enableBtIntent, 1002);
            } else {
                requestPermissions();
            }
            return false;
        }

        // The adapter being enabled does not guarantee a scanner was obtained in the constructor.
        if (leScanner == null) {
            Log.e("bbq", "BLE扫描器不可用");
            return false;
        }

        // Returns true so a repeated call is treated as already handled, not as a failure.
        if (scanning) {
            Log.d("bbq", "已经在扫描中，忽略此次请求");
            return true;
        }

        // 检查权限
        boolean hasPermissions = checkPermissions();
        // The scan is deferred to the permission result; true here means the request is pending,
        // not that scanning began.
        if (!hasPermissions) {
            // 如果没有权限，标记等待权限后扫描
            pendingScanAfterPermission = true;
            return true; // 返回true表示请求已处理
        }

        // 执行实际扫描
        return beginScan();
    }

    // 设置连接回调
    public void setConnectionCallback(ConnectionCallback callback) {
        this.connectionCallback = callback;
    }

    /**
     * 处理权限请求结果
     * @param requestCode 请求码
     * @param permissions 权限数组
     * @param grantResults 授权结果数组
     */
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // An empty grantResults array passes this loop and counts as all granted.
        if (requestCode == 1001) {
            boolean allGranted = true;

            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    allGranted = false;
                    break;
                }
            }

            if (allGranted) {
                Log.d("bbq", "所有权限已授予");
                if (permissionCallback != null) {
                    permissionCallback.onPermissionsGranted();
                }

                // 如果有等待中的扫描请求，权限授予后开始扫描
                if (pendingScanAfterPermission) {
                    pendingScanAfterPermission = false;
                    // Starts the scan directly, skipping startScan's adapter and scanner checks,
                    // because those passed when the request was made.
                    beginScan();
                }
            } else {
                Log.e("bbq", "部分或全部权限被拒绝");
                if (permissionCallback != null) {
                    permissionCallback.onPermissionsDenied();
                }

                // 清除等待状态，避免无限等待
                pendingScanAfterPermission = false;
            }
        }
    }

    /**
     * 停止BLE设备扫描
     * 安全地停止扫描并处理可能的异常
     */
    public void stopScan() {
        // Without this guard a second call would log a stop that did not happen.
        if (!scanning) {
            return;
        }

        try {
            // Without BLUETOOTH_SCAN the platform stop call is skipped, yet the flag is still
            // cleared in finally.
            if (leScanner != null && hasBlePermission(Manifest.permission.BLUETOOTH_SCAN)) {
                leScanner.stopScan(scanCallback);
            }
        } catch (Exception e) {
            Log.e("bbq", "停止扫描失败: " + e.getMessage());
        } finally {
            // Clearing the flag in finally keeps a failed stop from leaving the object stuck in
            // the scanning state.
            scanning = false;
        }

        Log.d("bbq", "BLE设备扫描已停止");
    }

    /**
     * 断开BLE设备连接
     * 安全地断开蓝牙GATT连接并释放资源
     */
    public void disconnect() {
        // Removing the timeout first keeps it from retrying a link that is being torn down.
        handler.removeCallbacks(connectTimeoutTask);
        if (gatt != null) {
            if (hasBlePermission(Manifest.permission.BLUETOOTH_CONNECT)) {
                gatt.disconnect();
                gatt.close();
            }
            // The field is cleared even when close was skipped for lack of permission.
            gatt = null;
        }
    }

    // 连接设备
    public void connect(BluetoothDevice device) {
        // A missing permission starts a request and returns without connecting or arming a
        // timeout.
        if (!hasBlePermission(Manifest.permission.BLUETOOTH_CONNECT)) {
            Log.e("bbq", "缺少BLUETOOTH_CONNECT权限");
            requestPermissions();
            return;
        }

        // Closing the previous client releases its resources and keeps it from sending callbacks
        // into gattCallback.
        if (gatt != null) {
            gatt.disconnect();
            gatt.close();
            gatt = null;
        }

        // 设置连接超时任务
        handler.postDelayed(connectTimeoutTask, 10000); // 10秒超时

        // autoConnect false requests a direct connection, and TRANSPORT_LE forces LE for dual-mode
        // devices; the timeout above bounds the attempt at 10 seconds.
        gatt = device.connectGatt(context, false, gattCallback, BluetoothDevice.TRANSPORT_LE);
        Log.d("bbq", "开始连接设备: " + getDeviceName(device) + " 地址: " + device.getAddress());
    }
    
    /**
     * BLE GATT连接回调
     * 处理连接状态、服务发现等GATT事件
     */
    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            BluetoothDevice device = gatt.getDevice();

            // A non-success status takes the retry path, whatever the new state is.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    Log.d("bbq", "成功连接到设备: " + getDeviceName(device));

                    // 取消连接超时任务
                    handler.removeCallbacks(connectTimeoutTask);

                    // 开始发现服务
                    if (hasBlePermission(Manifest.permission.BLUETOOTH_CONNECT)) {
                        // Service discovery is started, but onConnected is posted without waiting
                        // for its result.
                        gatt.discoverServices();
                    }

                    // 通知UI连接成功
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (connectionCallback != null) {
                                connectionCallback.onConnected(device);
                            }
                        }
                    });
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    Log.d("bbq", "设备断开连接: " + getDeviceName(device));
                    // Closes the callback's client; the gatt field still points to it.
                    gatt.close();
                }
            } else {
                Log.e("bbq", "连接状态改变，但状态异常，代码: " + status);

                // 尝试重试
                if (connectRetryCount < 3) { // 最多重试3次
                    Log.d("bbq", "连接失败，尝试重试 #" + (connectRetryCount + 1));
                    // Removes the current timeout because retryConnect arms a new one for its
                    // attempt.
                    handler.removeCallbacks(connectTimeoutTask);
                    retryConnect();
                } else {
                    Log.e("bbq", "达到最大重试次数，连接失败");
                    // Closes the client and clears the shared field so a later timeout or retry
                    // finds nothing to act on.
                    gatt.close();
                    BleDeviceConnector.this.gatt = null;
                    activity.runOnUiThread(() -> {
                        if (connectionCallback != null) {
                            connectionCallback.onConnectionFailed(status);
                        }
                    });
                }
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            // The result is only logged; no caller is notified of discovered services.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                Log.d("bbq", "发现设备服务成功");
            } else {
                Log.e("bbq", "服务发现失败，状态: " + status);
            }
        }
    };


    // 比较RSSI信号强度
    private static int compareRssi(ScanResult r1, ScanResult r2) {
        // Subtraction is safe because RSSI values are small negative dBm numbers; for -40 and -70
        // the result is -30, so -40 sorts first.
        return r2.getRssi() - r1.getRssi(); // 降序排列，信号最强的在前面
    }
}
