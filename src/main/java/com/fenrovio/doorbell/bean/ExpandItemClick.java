/*
 * Carries an event code and a nested Data offer between screens as a Parcelable. Each
 * writeToParcel has a matching Parcel constructor that reads in the same order. The outer object
 * writes its int and then Data through writeParcelable, while Data writes its nine fields in a
 * fixed sequence. Data has setters for every field but getters for only some of them. The
 * no-argument constructors give empty instances that callers then fill through the setters.
 */
package com.fenrovio.doorbell.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The "expand_item_click" of a device in the device list: the event a tap on the device's extra
 * item raises, and the offer it shows (Data). Room keeps it as Gson JSON, Intents as a Parcel.
 */
public class ExpandItemClick implements Parcelable {

    private int event;
    private Data data;

    public int getEvent() {
        return event;
    }

    public void setEvent(int event) {
        this.event = event;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public ExpandItemClick() {
    }

    protected ExpandItemClick(Parcel in) {
        this.event = in.readInt();
        // Data's class loader lets readParcelable find the nested class; a null written by
        // writeParcelable comes back as null.
        this.data = in.readParcelable(Data.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        // 0 means the contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.event);
        // writeParcelable records Data's class along with its fields, so the reading constructor
        // can rebuild it through Data.CREATOR.
        dest.writeParcelable(this.data, flags);
    }

    /**
     * Android finds this public static field by its name, CREATOR, when it rebuilds an
     * ExpandItemClick from a Parcel.
     */
    public static final Parcelable.Creator<ExpandItemClick> CREATOR = new Parcelable.Creator<ExpandItemClick>() {
        @Override
        public ExpandItemClick createFromParcel(Parcel source) {
            return new ExpandItemClick(source);
        }

        @Override
        public ExpandItemClick[] newArray(int size) {
            return new ExpandItemClick[size];
        }
    };

    /** The offer behind the item: a cloud plan with its price, discount and countdown, or a link. */
    public static class Data implements Parcelable {
        private int discount;
        private String currency;
        private String cloudProductId;
        private String price;
        private int cycleDays;
        private int jumpType;
        private String content;
        private String jumpUrl;
        private int countdown;

        public int getDiscount() {
            return discount;
        }

        public void setDiscount(int discount) {
            this.discount = discount;
        }

        public void setCurrency(String currency) {
            this.currency = currency;
        }

        public String getCloudProductId() {
            return cloudProductId;
        }

        public void setCloudProductId(String cloudProductId) {
            this.cloudProductId = cloudProductId;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public int getCycleDays() {
            return cycleDays;
        }

        public void setCycleDays(int cycleDays) {
            this.cycleDays = cycleDays;
        }

        public void setJumpType(int jumpType) {
            this.jumpType = jumpType;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setJumpUrl(String jumpUrl) {
            this.jumpUrl = jumpUrl;
        }

        public int getCountdown() {
            return countdown;
        }

        public void setCountdown(int countdown) {
            this.countdown = countdown;
        }

        public Data() {
        }

        /**
         * The read order must match Data's writeToParcel exactly: an int, three strings, two ints,
         * two strings, then an int. Changing only one side shifts every later field.
         */
        protected Data(Parcel in) {
            this.discount = in.readInt();
            this.currency = in.readString();
            this.cloudProductId = in.readString();
            this.price = in.readString();
            this.cycleDays = in.readInt();
            this.jumpType = in.readInt();
            this.content = in.readString();
            this.jumpUrl = in.readString();
            this.countdown = in.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.discount);
            dest.writeString(this.currency);
            dest.writeString(this.cloudProductId);
            dest.writeString(this.price);
            dest.writeInt(this.cycleDays);
            dest.writeInt(this.jumpType);
            dest.writeString(this.content);
            dest.writeString(this.jumpUrl);
            dest.writeInt(this.countdown);
        }

        /**
         * readParcelable uses this creator to rebuild the nested offer when its outer
         * ExpandItemClick is read.
         */
        public static final Parcelable.Creator<Data> CREATOR = new Parcelable.Creator<Data>() {
            @Override
            public Data createFromParcel(Parcel source) {
                return new Data(source);
            }

            @Override
            public Data[] newArray(int size) {
                return new Data[size];
            }
        };
    }
}
