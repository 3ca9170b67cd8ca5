/*
 * Carries ad display settings that Gson fills from the JSON keys named in the SerializedName
 * annotations, and moves them between Android components as a Parcelable. writeToParcel and the
 * Parcel constructor must handle the five fields in the same order, with the boolean packed into
 * one byte.
 */
package com.fenrovio.doorbell.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class AdmobConfigModel implements Parcelable {

    /**
     * No range check is made on display or on the two timing values below; any int is kept as
     * given.
     */
    @SerializedName("display")
    private int display;
    @SerializedName("min_play_time")
    private int minPlayTime;     // 最短播放时间
    @SerializedName("ad_interval_time")
    private int adIntervalTime;  // 广告时间间隔
    @SerializedName("unit")
    private String unit; // 时间单位
    @SerializedName("ad_countdown_enable")
    private boolean isAdCountdownEnable; // 是否开启广告倒计时

    public int getAdIntervalTime() {
        return adIntervalTime;
    }

    public int getDisplay() {
        return display;
    }

    public int getMinPlayTime() {
        return minPlayTime;
    }

    public String getUnit() {
        return unit;
    }

    public boolean isAdCountdownEnable() {
        return isAdCountdownEnable;
    }

    public void setAdCountdownEnable(boolean adCountdownEnable) {
        isAdCountdownEnable = adCountdownEnable;
    }

    public void setAdIntervalTime(int adIntervalTime) {
        this.adIntervalTime = adIntervalTime;
    }

    public void setDisplay(int display) {
        this.display = display;
    }

    public void setMinPlayTime(int minPlayTime) {
        this.minPlayTime = minPlayTime;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    /**
     * unit is wrapped in single quotes, so a null unit prints as 'null'.
     */
    @Override
    public String toString() {
        return "AdmobConfigModel{" +
                "display=" + display +
                ", minPlayTime=" + minPlayTime +
                ", adIntervalTime=" + adIntervalTime +
                ", unit='" + unit + '\'' +
                ", isAdCountdownEnable=" + isAdCountdownEnable +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes display, minPlayTime, adIntervalTime, unit, then the flag; the Parcel constructor
     * reads back in exactly this order, so adding or moving a field here without matching it there
     * shifts every later value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.display);
        dest.writeInt(this.minPlayTime);
        dest.writeInt(this.adIntervalTime);
        dest.writeString(this.unit);
        // The boolean goes out as a byte, 1 for true and 0 for false.
        dest.writeByte(this.isAdCountdownEnable ? (byte) 1 : (byte) 0);
    }

    /**
     * No-argument constructor leaves the ints at 0, unit null and the flag false until setters or
     * Gson fill them.
     */
    public AdmobConfigModel() {
    }

    protected AdmobConfigModel(Parcel in) {
        this.display = in.readInt();
        this.minPlayTime = in.readInt();
        this.adIntervalTime = in.readInt();
        this.unit = in.readString();
        // Any nonzero byte reads as true, which covers the 1 written above.
        this.isAdCountdownEnable = in.readByte() != 0;
    }

    public static final Parcelable.Creator<AdmobConfigModel> CREATOR = new Parcelable.Creator<AdmobConfigModel>() {
        @Override
        public AdmobConfigModel createFromParcel(Parcel source) {
            return new AdmobConfigModel(source);
        }

        @Override
        public AdmobConfigModel[] newArray(int size) {
            return new AdmobConfigModel[size];
        }
    };
}
