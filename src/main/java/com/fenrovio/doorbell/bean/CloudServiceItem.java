/*
 * Plain holder with getters and setters and no logic. info and payId start as empty strings rather
 * than null, so readers get a string even when those were never set; both day counts start at 0.
 */
package com.fenrovio.doorbell.bean;

/** A cloud-storage plan waiting in a device's queue: its name, its length and its recording cycle. */
public class CloudServiceItem {
    private String info = "";
    private int cycleDays;
    private int serviceDays;
    private String payId = "";

    public String getInfo() { return info; }

    public void setInfo(String info) { this.info = info; }

    public int getCycleDays() { return cycleDays; }

    public void setCycleDays(int cycleDays) { this.cycleDays = cycleDays; }

    public int getServiceDays() { return serviceDays; }

    public void setServiceDays(int serviceDays) { this.serviceDays = serviceDays; }

    public String getPayId() { return payId; }

    public void setPayId(String payId) { this.payId = payId; }
}
