/*
 * Plain bean filled and read through its setters and getters. Until they are set, date is null,
 * count is 0 and expire is false.
 */
package com.fenrovio.doorbell.bean;

/**
 * One day of a device's history as the server counts it: the day (yyyyMMdd), how many events it
 * holds, and whether its recordings are past the cloud plan's keeping time.
 */
public class DayEvent {
    private String date;
    private int count;
    private boolean expire;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean isExpire() {
        return expire;
    }

    public void setExpire(boolean expire) {
        this.expire = expire;
    }
}
