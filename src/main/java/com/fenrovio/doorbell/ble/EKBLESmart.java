/*
 * Drives the FastBle BleManager singleton to find doorbell devices, connect to one and exchange
 * bytes with it over GATT UUIDs held in DoorbellApplication. Scan results are filtered by name,
 * with the pattern chosen by DoorbellApplication.enableDebugLog, then wrapped as EKXDevice
 * objects, sorted by signal strength and delivered to an EKBluetoothCallBack. initialize has to
 * come first, because every method works through the BleManager it initializes, and scanning
 * yields the EKXDevice that connect, readData and writeData take. After a connection succeeds,
 * connect asks for a 512 MTU and switches on notifications for the bleCharUuid03 characteristic.
 */
package com.fenrovio.doorbell.ble;

import android.annotation.SuppressLint;
import android.app.Application;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.Context;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleMtuChangedCallback;
import com.clj.fastble.callback.BleReadCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.data.BleScanState;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.scan.BleScanRuleConfig;
import com.fenrovio.doorbell.DoorbellApplication;
import com.fenrovio.doorbell.ble.callback.EKBluetoothCallBack;
import com.fenrovio.doorbell.sth.LogUtil;
import com.fenrovio.doorbell.widget.EUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedDeque;
import java.util.concurrent.CopyOnWriteArrayList;

public class EKBLESmart {
    /**
     * Replaced on every getInstance call, so it holds whichever context was passed last.
     */
    private static Context appContext;
    /**
     * The single shared object; getInstance returns it no matter which context is supplied.
     */
    public static final EKBLESmart instance = new EKBLESmart();
    private Object lock = new Object();

    public static EKBLESmart getInstance(Context context){
        appContext = context;
        return instance;
    }

    /**
     * Hands the Application to BleManager.init; every other method here works through that same
     * BleManager singleton.
     */
    public void initialize(Application application){
        BleManager.getInstance().init(application);
    }

    /**
     * Turns on library logging, asks for 5 reconnect attempts spaced 3000 apart, and installs a
     * scan rule built with no UUID, name or address restriction, so name filtering happens in
     * startScan's handlers instead.
     */
    public void initScanRule(){
        BleManager.getInstance()
                .enableLog(true)
                .B(5)
                .setReConnectCount(5, 3000);
        BleScanRuleConfig scanRuleConfig = new BleScanRuleConfig.Builder()
                .build();
        BleManager.getInstance().initScanRule(scanRuleConfig);
    }

    //开始扫描设备
    public void startScan(final EKBluetoothCallBack callback){
        // A null callback is rejected with IllegalArgumentException before any scan begins.
        if(callback == null) {
            throw new IllegalArgumentException("BleScanCallBack can not be Null!");
        }
        // Runs stopScan first, which acts only while the library reports STATE_SCANNING, before
        // starting this scan.
        stopScan();
        BleManager.getInstance().scan(new BleScanCallback() {
            // Handler for one BleDevice: a matching device is wrapped in a fresh EKXDevice copying
            // c(), d(), RSSI and the BleDevice itself, and reported straight away through
            // onDeviceFound.
            @Override
            public void b(BleDevice bleDevice) {
                // A null d() value skips the device with no callback.
                String name = bleDevice.d();
                if(name != null) {
                    // With debug logging on, only names containing "EKBLE" pass; otherwise only
                    // "EKDBBR" or "EKDBTR" do. Example: "EKDBTR-01" passes in normal mode but not
                    // in debug mode, and "EKBLE-7" the reverse.
                    if (DoorbellApplication.enableDebugLog) {
                        if (name.contains("EKBLE")) {
                            EKXDevice ekxDevice = new EKXDevice();
                            ekxDevice.setAddress(bleDevice.c());
                            ekxDevice.setName(bleDevice.d());
                            ekxDevice.setRssi(bleDevice.getRssi());
                            ekxDevice.setBleDevice(bleDevice);
                            callback.onDeviceFound(ekxDevice);
                        }
                    } else {
                        if (callback != null && (name.contains("EKDBBR") || name.contains("EKDBTR"))) {
                            EKXDevice ekxDevice = new EKXDevice();
                            ekxDevice.setAddress(bleDevice.c());
                            ekxDevice.setName(bleDevice.d());
                            ekxDevice.setRssi(bleDevice.getRssi());
                            ekxDevice.setBleDevice(bleDevice);
                            callback.onDeviceFound(ekxDevice);
                        }
                    }
                }
            }

            @Override
            public void onScanStarted(boolean success) {
                if (callback != null)
                    callback.onScanFinished();
            }

            @Override
            public void onScanFinished(List<BleDevice> allDevices) {
                ConcurrentLinkedDeque<EKXDevice> devices = new ConcurrentLinkedDeque<>();
                List<BleDevice> deviceList = new CopyOnWriteArrayList<>(allDevices);
                for(BleDevice device : deviceList){
                    String name = device.d();
                    // Debug mode keeps names containing "EKBLE"; normal mode keeps any name
                    // containing "EK", wider than the per-device handler, and sets br only for
                    // "EKDBBR" or "EKDBTR". Example in normal mode: "EKDBBR2" is kept with br
                    // true, "EKLOCK" is kept with br false.
                    if(DoorbellApplication.enableDebugLog) {
                        if (name != null && name.contains("EKBLE")) {
                            LogUtil.debug("JJJJJJJ1", "name:" + name);
                            EKXDevice ekxDevice = new EKXDevice();
                            ekxDevice.setAddress(device.c());
                            ekxDevice.setName(device.d());
                            ekxDevice.setRssi(device.getRssi());
                            ekxDevice.setBleDevice(device);
                            devices.add(ekxDevice);
                        }
                    }else{
                        if (name != null && name.contains("EK")) {
                            LogUtil.debug("JJJJJJJ1", "name:" + name);
                            EKXDevice ekxDevice = new EKXDevice();
                            ekxDevice.setAddress(device.c());
                            ekxDevice.setName(device.d());
                            ekxDevice.setRssi(device.getRssi());
                            ekxDevice.setBleDevice(device);
                            if(name.contains("EKDBBR") || name.contains("EKDBTR")){
                                ekxDevice.setBr(true);
                            }
                            devices.add(ekxDevice);
                        }
                    }
                }
                // Copies the deque into a fixed-size list, which Collections.sort can reorder in
                // place since it only replaces elements.
                List<EKXDevice> tempDevices = (List) Arrays.asList(devices.toArray());
                if(devices != null && devices.size() > 0) {
                    // strongest signal first
                    Collections.sort(tempDevices, (o1, o2) -> {
                        EKXDevice d1 = (EKXDevice) o1;
                        EKXDevice d2 = (EKXDevice) o2;
                        // Higher RSSI, meaning less negative, goes first: for -40 and -70 this
                        // returns -1, so the -40 device leads.
                        if(d1.getRssi() > d2.getRssi()){
                            return -1;
                        }else
                            return 1;
                    });
                    // The deque is refilled in sorted order because onDevicesFound receives the
                    // deque, not tempDevices.
                    devices.clear();
                    for(EKXDevice tempDevice : tempDevices){
                        LogUtil.debug("JJJJJJJJJJJJJ","蓝牙设备名称："+tempDevice.getName()+"  "+tempDevice.getRssi());
                        devices.add(tempDevice);
                    }
                }
                if (callback != null){
                    callback.onDevicesFound(devices);
                }
            }
        });
    }

    //停止扫描设备
    public void stopScan(){
        // a() is called only while the library reports STATE_SCANNING, so calling stopScan when no
        // scan runs does nothing.
        if(BleManager.getInstance().getScanSate() == BleScanState.STATE_SCANNING)
            BleManager.getInstance().a();
    }

    /**
     * A null device or missing BleDevice is reported as onConnectFail("device is empty") without
     * contacting the library. On success the caller gets onMtuSet whether the MTU request succeeds
     * or fails, so it can go on either way.
     */
    public void connect(EKXDevice device, final EKBluetoothCallBack callback){
        if(BleManager.getInstance().getScanSate() == BleScanState.STATE_SCANNING)
            BleManager.getInstance().a();
        if(device == null || device.getBleDevice() == null){
            if(callback != null){
                callback.onConnectFail("device is empty");
            }
            return;
        }
        BleManager.getInstance().connect(device.getBleDevice().c(), new BleGattCallback() {
            @Override
            public void onStartConnect() {

            }

            @Override
            public void onConnectFail(BleDevice bleDevice, BleException exception) {
                // Failures that arrive with a null bleDevice are not reported to the caller.
                if(bleDevice != null){
                    if(callback != null)
                    callback.onConnectFail(exception.getDescription());
                }
            }

            @Override
            public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
                // The MTU request is skipped when callback is null; both of its outcomes map to
                // onMtuSet.
                if(bleDevice != null && callback != null){
                    setMtu(bleDevice, new BleMtuChangedCallback() {
                        @Override
                        public void onMtuChanged(int mtu) {
                            LogUtil.debug("JJJJ1","蓝牙连接成功："+device.getName()+"------>" + mtu);
                            callback.onMtuSet();
                        }
                        @Override
                        public void onSetMTUFailure(BleException exception) {
                            callback.onMtuSet();
                        }
                    });
                }
                if(gatt != null) {
                    List<BluetoothGattService> gattServices = gatt.getServices();
                    if (gattServices != null && gattServices.size() > 0) {
                        for (BluetoothGattService gattService : gattServices) {
                        }
                    }
                }
                // Runs right after setMtu returns, not from its callback, so notification setup
                // does not wait for the MTU outcome and happens even with no callback.
                enableNotification(bleDevice);
            }

            @SuppressLint("MissingPermission")
            @Override
            public void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status) {
                // On every disconnect, active or not, the GATT passed in is disconnected and
                // closed, releasing the Android GATT client.
                gatt.disconnect();
                gatt.close();
            }
        });
    }

    /**
     * Without a usable BleDevice this falls back to f(), the same call disconnectAll makes;
     * otherwise e() receives that specific BleDevice.
     */
    public void disconnect(EKXDevice device){
        if(device == null || device.getBleDevice() == null)
            BleManager.getInstance().f();
        else
            BleManager.getInstance().e(device.getBleDevice());
    }

    public void disconnectAll(){
        BleManager.getInstance().f();
    }

    /**
     * Reads characteristic bleCharUuid03 within service bleCharUuid01. Non-empty data goes to
     * onDataReceived, the same method notifications use; empty data and failures without a
     * description are dropped.
     */
    public void readData(EKXDevice device, final EKBluetoothCallBack callback){
        if(device == null || device.getBleDevice() == null){
            if(callback != null){
                callback.onReadFail("device is empty");
            }
            return;
        }
        BleManager.getInstance().read(device.getBleDevice(), DoorbellApplication.bleCharUuid01.toString(), DoorbellApplication.bleCharUuid03.toString(), new BleReadCallback() {
            @Override
            public void onReadFailure(BleException exception) {
                if(callback != null && exception != null && exception.getDescription() != null) {
                    callback.onReadFail(exception.getDescription());
                }
            }

            @Override
            public void onReadSuccess(byte[] data) {
                if(callback != null && data != null && data.length > 0)
                    callback.onDataReceived(data);
            }
        });
    }

    /**
     * Writes data to characteristic bleCharUuid02 within service bleCharUuid01 after logging it as
     * hex. A null device or missing BleDevice gives onWriteFail("device is empty") with nothing
     * sent.
     */
    public void writeData(EKXDevice device, byte[] data, final EKBluetoothCallBack callback){
        if(device == null || device.getBleDevice() == null){
            if(callback != null){
                callback.onWriteFail("device is empty");
            }
            return;
        }
        String blestr = EUtils.bytesToHex(data);
        LogUtil.debug("JJJJ1","发送蓝牙配网数据："+ blestr);
        // false is the library's split flag, so data goes out as one write and must fit the MTU
        // minus 3 ATT header bytes: 509 bytes if 512 is granted, 20 at the default 23.
        BleManager.getInstance().write(device.getBleDevice(), DoorbellApplication.bleCharUuid01.toString(), DoorbellApplication.bleCharUuid02.toString(), data, false, new BleWriteCallback() {
            @Override
            public void onWriteFailure(BleException exception) {
                if(callback != null){
                    if(exception != null) {
                        callback.onWriteFail(exception.getDescription());
                        LogUtil.debug("JJJJ1","发送蓝牙配网数据失败："+exception.getDescription());
                    }
                }
            }

            @Override
            public void onWriteSuccess(int current, int total, byte[] justWrite) {
                if(callback != null){
                    callback.onWriteSuccess();
                }
                LogUtil.debug("JJJJ1","发送蓝牙配网数据成功："+blestr);
            }
        });
    }

    // turns on notifications for the device's characteristic and writes its descriptor
    private void enableNotification(BleDevice bleDevice) {
        BluetoothGatt gatt = BleManager.getInstance().getBluetoothGatt(bleDevice);
        for (BluetoothGattService service : gatt.getServices()) {
            if (service.getUuid().toString().equals(DoorbellApplication.bleCharUuid01.toString())) {
                for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
                    final UUID charaUuid = characteristic.getUuid();
                    if (charaUuid.toString().equals(DoorbellApplication.bleCharUuid03.toString())) {
                        // Enabling locally only routes incoming notifications to this GATT client;
                        // the descriptor write below tells the peripheral to send them, and is
                        // attempted only if this call returned true.
                        boolean success = gatt.setCharacteristicNotification(service.getCharacteristic(charaUuid), true);
                        if (success) {
                            List<BluetoothGattDescriptor> descriptors = characteristic.getDescriptors();
                            if (descriptors != null && descriptors.size() > 0) {
                                for (BluetoothGattDescriptor descriptor : descriptors) {
                                    // 0x2902 is the standard Client Characteristic Configuration
                                    // descriptor; ENABLE_NOTIFICATION_VALUE switches notifications
                                    // on there.
                                    if (descriptor.getUuid().equals(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"))) {
                                        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                                        gatt.writeDescriptor(descriptor);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Always requests 512, whatever the caller wants; each result is logged and then passed on
     * unchanged, so callback must not be null.
     */
    public void setMtu(BleDevice bleDevice, BleMtuChangedCallback callback){
        BleManager.getInstance().setMtu(bleDevice, 512, new BleMtuChangedCallback() {
            @Override
            public void onMtuChanged(int mtu) {
                LogUtil.debug("onMtuChanged", "" + mtu);
                callback.onMtuChanged(mtu);
            }

            @Override
            public void onSetMTUFailure(BleException exception) {
                LogUtil.debug("onSetMTUFailure", "" + exception.getDescription());
                callback.onSetMTUFailure(exception);
            }
        });
    }
}
