/*
 * Serializable holder built from each scan result, keeping address, name, signal strength, the br
 * flag and the underlying BleDevice that connect, readData and writeData require.
 */
package com.fenrovio.doorbell.ble;

import com.clj.fastble.data.BleDevice;

import java.io.Serializable;

public class EKXDevice implements Serializable {

    private String address;
    private String name;
    private int rssi;
    /**
     * Set true by the scan-finished handler for "EKDBBR" or "EKDBTR" names; otherwise stays false.
     */
    private boolean br;
    private BleDevice bleDevice;

    public BleDevice getBleDevice() {
        return bleDevice;
    }

    /**
     * Higher means stronger signal; scan results are sorted descending by it.
     */
    public int getRssi() {
        return rssi;
    }

    public boolean isBr() {
        return br;
    }

    public void setBleDevice(BleDevice bleDevice) {
        this.bleDevice = bleDevice;
    }

    public void setBr(boolean br) {
        this.br = br;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }
}
