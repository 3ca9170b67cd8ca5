/*
 * Keeps a device serial with its unread total and per-badge counts, compared by serial only.
 */
package com.fenrovio.doorbell.bean;

import java.util.Objects;

/**
 * Unread support-chat badges of one device. Two entries are equal when their serials are, so a
 * list of them can be searched by serial.
 */
public class UnReadInfo {
    private String deviceSN;
    private int count;
    /**
     * The setter keeps the caller's array itself, so later changes to that array show through
     * getBadgeCount.
     */
    private int[] badgeCount;

    public String getDeviceSN() {
        return deviceSN;
    }

    public void setDeviceSN(String deviceSN) {
        this.deviceSN = deviceSN;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int[] getBadgeCount() {
        return badgeCount;
    }

    public void setBadgeCount(int[] badgeCount) {
        this.badgeCount = badgeCount;
    }

    @Override
    public boolean equals(Object o) {
        // count and badgeCount are ignored, so indexOf with a fresh object holding just the serial
        // finds the entry. A null serial matches another null.
        return o instanceof UnReadInfo && Objects.equals(deviceSN, ((UnReadInfo) o).deviceSN);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(deviceSN);
    }
}
