/*
 * Base callback with empty default handlers, so callers override only the events they need;
 * EKBLESmart invokes them for scan, connect, MTU, notification, read and write outcomes.
 */
package com.fenrovio.doorbell.ble.callback;

import com.fenrovio.doorbell.ble.EKXDevice;
import com.fenrovio.doorbell.ble.bleinterface.EKBluetoothImp;

import java.util.concurrent.ConcurrentLinkedDeque;

public class EKBluetoothCallBack implements EKBluetoothImp {

    public void onNotifyReady() {
    }

    public void onMtuSet() {
    }

    public void onConnectFail(String message) {
    }

    public void onReadFail(String message) {

    }

    public void onWriteFail(String message) {
    }

    public void onWriteSuccess() {
    }

    public void onDataReceived(byte[] data) {
    }

    public void onScanFinished() {
    }

    /**
     * Receives the filtered deque already sorted strongest RSSI first; it may be empty.
     */
    public void onDevicesFound(ConcurrentLinkedDeque<EKXDevice> devices) {
    }

    public void onDeviceFound(EKXDevice device) {
    }
}
