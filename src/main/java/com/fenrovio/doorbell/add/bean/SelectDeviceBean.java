/*
 * Holds a device serial and display name, exposed through getters only.
 */
package com.fenrovio.doorbell.add.bean;

public class SelectDeviceBean {
    private String deviceSn;
    private String deviceName;

    public String getDeviceName() {
        return deviceName;
    }

    public String getDeviceSn() {
        return deviceSn;
    }
}
