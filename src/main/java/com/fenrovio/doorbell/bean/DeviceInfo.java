/*
 * Holds a snapshot of device status: firmware and MCU versions, Wi-Fi link details, signal,
 * battery, TF-card values, record mode and a raw JSONArray. Every field is package-private, so
 * code in this package can bypass the accessors. Battery level and PIR start from non-zero
 * defaults; every other field starts at 0 or null.
 */
package com.fenrovio.doorbell.bean;

import com.fenrovio.doorbell.DoorbellApplication;

import org.json.JSONArray;

public class DeviceInfo {
    long dateline;
    String firmwareVer;
    int ledMode;
    String mac;
    String mcuPowerupTime;
    String mcuVer;
    int ringVolume;

    int wifiDtim;
    int wifiPM;
    String wifiIC;
    int wifiChannel;

    int rssi;
    /**
     * Copies the static DoorbellApplication.defaultSelection when the object is built, so a later
     * change to that static leaves existing objects untouched; setBatteryLevel overwrites it.
     */
    int batteryLevel = DoorbellApplication.defaultSelection;
    int apNatType;

    //TF卡音量
    int TFVolume;
    int recordMode;
    int TFFreeSpace;

    /**
     * ssid, serverIP, mac and the version strings start null until set.
     */
    String ssid;
    String serverIP;
    /**
     * The JSONArray is stored and returned by reference, so edits made through getResetCounnts
     * change this object's array.
     */
    JSONArray resetCounnts;
    /**
     * Starts at 2 instead of Java's default 0, so an object never given setPIR reports 2.
     */
    int PIR = 2;

    public int getApNatType() {
        return apNatType;
    }

    public int getBatteryLevel() {
        return batteryLevel;
    }

    public long getDateline() {
        return dateline;
    }

    public String getFirmwareVer() {
        return firmwareVer;
    }

    public int getLedMode() {
        return ledMode;
    }

    public String getMac() {
        return mac;
    }

    public String getMcuPowerupTime() {
        return mcuPowerupTime;
    }

    public String getMcuVer() {
        return mcuVer;
    }

    public int getPIR() {
        return PIR;
    }

    public int getRecordMode() {
        return recordMode;
    }

    public JSONArray getResetCounnts() {
        return resetCounnts;
    }

    public int getRingVolume() {
        return ringVolume;
    }

    public int getRssi() {
        return rssi;
    }

    public String getServerIP() {
        return serverIP;
    }

    public String getSsid() {
        return ssid;
    }

    public int getTFFreeSpace() {
        return TFFreeSpace;
    }

    public int getTFVolume() {
        return TFVolume;
    }

    public int getWifiChannel() {
        return wifiChannel;
    }

    public int getWifiDtim() {
        return wifiDtim;
    }

    public String getWifiIC() {
        return wifiIC;
    }

    public int getWifiPM() {
        return wifiPM;
    }

    public void setApNatType(int apNatType) {
        this.apNatType = apNatType;
    }

    public void setBatteryLevel(int batteryLevel) {
        this.batteryLevel = batteryLevel;
    }

    public void setDateline(long dateline) {
        this.dateline = dateline;
    }

    public void setFirmwareVer(String firmwareVer) {
        this.firmwareVer = firmwareVer;
    }

    public void setLedMode(int ledMode) {
        this.ledMode = ledMode;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setMcuPowerupTime(String mcuPowerupTime) {
        this.mcuPowerupTime = mcuPowerupTime;
    }

    public void setMcuVer(String mcuVer) {
        this.mcuVer = mcuVer;
    }

    public void setPIR(int PIR) {
        this.PIR = PIR;
    }

    public void setRecordMode(int recordMode) {
        this.recordMode = recordMode;
    }

    public void setResetCounnts(JSONArray resetCounnts) {
        this.resetCounnts = resetCounnts;
    }

    public void setRingVolume(int ringVolume) {
        this.ringVolume = ringVolume;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public void setServerIP(String serverIP) {
        this.serverIP = serverIP;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public void setTFFreeSpace(int TFFreeSpace) {
        this.TFFreeSpace = TFFreeSpace;
    }

    public void setTFVolume(int TFVolume) {
        this.TFVolume = TFVolume;
    }

    public void setWifiChannel(int wifiChannel) {
        this.wifiChannel = wifiChannel;
    }

    public void setWifiDtim(int wifiDtim) {
        this.wifiDtim = wifiDtim;
    }

    public void setWifiIC(String wifiIC) {
        this.wifiIC = wifiIC;
    }

    public void setWifiPM(int wifiPM) {
        this.wifiPM = wifiPM;
    }
}
