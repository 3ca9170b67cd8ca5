package com.clj.fastble.data;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;

/** Stand-in of FastBle's scanned device (no registry serves FastBle): an android.bluetooth device with its signal. */
public class BleDevice {
    private final BluetoothDevice device;
    private final int rssi;

    public BleDevice(BluetoothDevice device, int rssi) {
        this.device = device;
        this.rssi = rssi;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    /** The device's address. */
    public String c() {
        return device.getAddress();
    }

    /** The name it advertises, or null. */
    @SuppressLint("MissingPermission")
    public String d() {
        return device.getName();
    }

    public int getRssi() {
        return rssi;
    }
}
