package com.fenrovio.doorbell.bean;

/**
 * One event of a device's history: its device, and where its recording lies in the cloud.
 */
public class HistoricalMsg {
    private String deviceSn;
    private String endpoint;
    private String ossFromId;

    public String getDeviceSn() {
        return deviceSn;
    }

    public void setDeviceSn(String deviceSn) {
        this.deviceSn = deviceSn;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public String getOssFromId() {
        return ossFromId;
    }

    public void setOssFromId(String ossFromId) {
        this.ossFromId = ossFromId;
    }
}
