/*
 * Carries one advertisement entry (ids, expiry, type, text, image, jump URL, device serial and a
 * badge value) and moves it between Android components as a Parcelable. All ten fields go out
 * through writeToParcel and come back through the Parcel constructor, and the two sides must list
 * them in the same order.
 */
package com.fenrovio.doorbell.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class DeviceAdvertisement implements Parcelable {

    /**
     * These fields have no access modifier, so classes in this package can read and write them
     * directly, skipping the accessors.
     */
    int adID;
    int clientCode;
    int expiryDay;
    int type;
    String title;
    String brief;
    String img;
    String jumpURL;
    String deviceSN;
    int badge;
    public int getAdID() {
        return adID;
    }

    public int getBadge() {
        return badge;
    }

    public String getBrief() {
        return brief;
    }

    public int getClientCode() {
        return clientCode;
    }

    public String getDeviceSN() {
        return deviceSN;
    }

    public int getExpiryDay() {
        return expiryDay;
    }

    public String getImg() {
        return img;
    }

    public String getJumpURL() {
        return jumpURL;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public void setAdID(int adID) {
        this.adID = adID;
    }

    public void setBadge(int badge) {
        this.badge = badge;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public void setClientCode(int clientCode) {
        this.clientCode = clientCode;
    }

    public void setDeviceSN(String deviceSN) {
        this.deviceSN = deviceSN;
    }

    public void setExpiryDay(int expiryDay) {
        this.expiryDay = expiryDay;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setJumpURL(String jumpURL) {
        this.jumpURL = jumpURL;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order is adID, clientCode, expiryDay, type, the five strings, then badge; the
        // constructor below reads in this same order, so changing one side alone makes each later
        // field receive another field's data.
        dest.writeInt(this.adID);
        dest.writeInt(this.clientCode);
        dest.writeInt(this.expiryDay);
        dest.writeInt(this.type);
        dest.writeString(this.title);
        dest.writeString(this.brief);
        dest.writeString(this.img);
        dest.writeString(this.jumpURL);
        dest.writeString(this.deviceSN);
        dest.writeInt(this.badge);
    }

    /**
     * New objects start with the ints at 0 and the strings null until the setters fill them.
     */
    public DeviceAdvertisement() {
    }

    protected DeviceAdvertisement(Parcel in) {
        this.adID = in.readInt();
        this.clientCode = in.readInt();
        this.expiryDay = in.readInt();
        this.type = in.readInt();
        this.title = in.readString();
        this.brief = in.readString();
        this.img = in.readString();
        this.jumpURL = in.readString();
        this.deviceSN = in.readString();
        this.badge = in.readInt();
    }

    /**
     * Android finds the Parcelable factory through this static CREATOR field; newArray returns an
     * array of nulls of the given size.
     */
    public static final Creator<DeviceAdvertisement> CREATOR = new Creator<DeviceAdvertisement>() {
        @Override
        public DeviceAdvertisement createFromParcel(Parcel source) {
            return new DeviceAdvertisement(source);
        }

        @Override
        public DeviceAdvertisement[] newArray(int size) {
            return new DeviceAdvertisement[size];
        }
    };
}
