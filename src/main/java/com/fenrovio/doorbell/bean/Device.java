/*
 * Holds one doorbell device's settings and status as a single mutable bean that Room stores as a
 * table row and Android passes between components as a Parcelable. Room persists the fields not
 * marked @Ignore, while the parcel path, writeToParcel paired with the Parcel constructor through
 * CREATOR, carries every field including the ignored ones, so those survive a parcel round trip
 * but not a reload from the database. The writer and the reader must keep the same field order and
 * types, because a Parcel holds values with no names attached. Identity for equals and hashCode
 * rests on sn alone, not on the primary key deviceId.
 */
package com.fenrovio.doorbell.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

import java.util.List;

@Entity
@TypeConverters
public class Device implements Parcelable {

    /**
     * Leaves every field at its declared initializer; each field without one starts as 0, false or
     * null, so a new Device has no sn and no deviceId until they are set.
     */
    public Device(){

    }

    /**
     * A boxed Long, so the key can be null; writeToParcel sends a presence byte ahead of it so
     * that a null comes back as null instead of as a number.
     */
    @PrimaryKey
    private Long deviceId;

    /**
     * A separate int from the deviceId key, and neither one takes part in equals or hashCode.
     */
    private int id;
    /**
     * The only input to equals and hashCode, so two Device objects with the same sn count as the
     * same device even when every other field differs.
     */
    private String sn;
    private String cname;
    private double lat;
    private double lng;
    private boolean isOwner;
    private String name;
    private String alias;
    /**
     * Starts at 100 on a new instance; setRingVolume and the Parcel constructor replace it with no
     * range check.
     */
    private int ringVolume = 100;
    private String timezone;
    private boolean isReport;
    /**
     * Starts at 2 rather than 0 on a new instance, so a Device that never had a status assigned is
     * told apart from one set to 0.
     */
    private int status = 2;
    private int mode;
    private int batteryLevel;
    /**
     * Package-private, like isChecked below, so classes in this package can read and write it
     * directly as well as through isHasBatteryLevelData and setHasBatteryLevelData.
     */
    boolean hasBatteryLevelData;

    /**
     * Like every primitive boolean here, it is parcelled as one byte, 1 for true and 0 for false.
     */
    boolean isChecked;

    private int notification;

    private int init;
    private String oem;
    private String mac;
    private String deviceMac;
    private String currentFirmwareVer;
    private String currentMCUVer;

    private int order;
    private int isVip;
    private int state;

    private int dateline;
    private int PIR;
    private int pirDuration;
    private String mcuVer;
    private String firmwareVer;
    private String downloadURL;
    private int isForce;
    private boolean needUpdateAPK;
    private int latest;
    private int apkVersion;
    private int unReadCount;

    /**
     * Both int arrays are parcelled with writeIntArray and rebuilt with createIntArray, which
     * gives the receiver a new array and keeps a null array null.
     */
    private int[] unReadCountArray;
    private int[] serviceDisplay;



    private int unReadEventsCount;
    private int wifi;
    private int ossFromId;
    private String endpoint;
    private String bucket;
    private int sdFreeSize;
    private int sdSize;
    private int updatePro;
    /**
     * Starts at 7 on a new instance and keeps that value until a setter or the Parcel constructor
     * overwrites it.
     */
    private int cycleDays = 7;
    private int serviceDays;
    private String expDate;
    private int leftDays;
    /**
     * Starts at -1, not 0, so a Device that never had this set can be told apart from one
     * explicitly set to 0.
     */
    private int isFreeService = -1;
    private int upgradeCloud;
    private int cloudService;
    private int closeCloudStorageInlet;
    private int unReadAdvertiseCount;
    /**
     * Starts at 1 on a new instance rather than 0.
     */
    private int playbackOssRowCount = 1;
    private int ledOpenTime =0;
    /**
     * Public, and also reachable through isRun and setRun, so other code can change it without
     * going through either method.
     */
    public boolean isRun =false;
    private int serviceDaysHide = 0;
    private String turntableUrl;
    private int playbackFree =0;

    private String iconImg;
    private String productImg;
    private String doorbellDiagram;
    private String sortImg;
    private String singleImg;
    private String otaImg;


    private boolean hasPir;

    private boolean isSDCardSupport;
    private boolean hasRingButton;

    private boolean isCloudStorageDevice;
    /**
     * Parcelled with writeStringArray and read back with createStringArray; a null array stays
     * null on the receiving side.
     */
    private String[] cloudProducts;

    private int motionType;
    private int motionLevel;
    private int motionValue;
    private int resolution;
    private int changeNet;
    private int deviceType;
    private int pwrPir;
    private int exceptionPir;
    private int subID;
    private int productID;
    private int subscriptionStatus;
    private String subscriptionID;

    /**
     * Sent with writeTypedList and rebuilt with createTypedArrayList, so whatever List type is
     * stored here, the receiver gets an ArrayList, or null if null was written.
     */
    private List<DeviceAdvertisement> deviceAdvertisementList;

    private int advertisementPosition;

    /**
     * Starts at -1 on a new instance, as ledState does below, so an unset value differs from an
     * explicit 0.
     */
    private int powerMode =-1;
    private int ledState =-1;
    private int enableLedLight =0;
    private int delivered =0;
    private int visitors =0;
    private int enableSetLedTime =0;
    private int motionBtnEnable=0;

    private int cloudRrialUnsub=0;
    private int cloudSubEntry =0;
    private int nnLabelEnabled =0;
    private int humenSwitch=0;

    private int lastChargingDiffTime=0;
    private int bsTrackModeEnabled;
    private int bsTrackMode;
    /**
     * Room skips this field, cNightMode and hideHuman, so their values are lost when a Device is
     * reloaded from the database, yet they still travel inside a parcel.
     */
    @Ignore
    private int cNightModeEnabled=0;
    @Ignore
    private int cNightMode;

    private int mobileTriggerLightEnabled;

    private int nnLabel;

    private int bulbSenso;
    private int lightLeve;
    private int intercom;
    @Ignore
    private int hideHuman;
    private int reverseVideoEnabled=0;

    private int dualcamera;

    private int guardPositionEnabled=0;
    private int detetionDeviceEnabled=0;
    private int pantiltDeviceEnabled=0;
    private int videoDefinitionSwitchEnabled = 0;
    private int webDeviceDetailEnabled=0;

    private int discount =0;

    /**
     * Starts as an empty string rather than null and is skipped by Room, so it lives only in
     * memory and in parcels.
     */
    @Ignore
    private String totlePrice ="";

    /**
     * A boxed Boolean with three states, true, false and null; it starts as false and only
     * setDeleted or the Parcel constructor can make it null.
     */
    private Boolean isDeleted=false;

    /**
     * Created with the object so a new Device returns a non-null model from getAdmobConfigModel;
     * the Parcel constructor replaces it with whatever was written, which is null when null was
     * written.
     */
    private AdmobConfigModel admobConfigModel = new AdmobConfigModel();

    /**
     * Created with the object for the same reason as admobConfigModel, and replaced the same way
     * when read from a parcel.
     */
    private ExpandItemClick expandItemClick = new ExpandItemClick();

    /**
     * Rebuilds a Device from a parcel made by writeToParcel, reading each value in the same order
     * and with the same type it was written. Field initializers run before this body, then each
     * read overwrites them. The order is the writer's, not the declaration order: bsTrackMode,
     * cNightMode and the ints after them follow totlePrice, and the gift values, isDingdong and
     * isShowExtend close the parcel. A value read out of turn shifts every later read onto the
     * wrong bytes.
     */
    protected Device(Parcel in) {
        // A leading byte of 0 marks a null deviceId and no long follows it; any other byte means a
        // long comes next.
        if (in.readByte() == 0) {
            deviceId = null;
        } else {
            deviceId = in.readLong();
        }
        id = in.readInt();
        sn = in.readString();
        cname = in.readString();
        lat = in.readDouble();
        lng = in.readDouble();
        // Booleans arrive as single bytes; any non-zero byte reads as true.
        isOwner = in.readByte() != 0;
        name = in.readString();
        alias = in.readString();
        ringVolume = in.readInt();
        timezone = in.readString();
        isReport = in.readByte() != 0;
        status = in.readInt();
        mode = in.readInt();
        batteryLevel = in.readInt();
        hasBatteryLevelData = in.readByte() != 0;
        isChecked = in.readByte() != 0;
        notification = in.readInt();
        init = in.readInt();
        oem = in.readString();
        mac = in.readString();
        deviceMac = in.readString();
        currentFirmwareVer = in.readString();
        currentMCUVer = in.readString();
        order = in.readInt();
        isVip = in.readInt();
        state = in.readInt();
        dateline = in.readInt();
        PIR = in.readInt();
        pirDuration = in.readInt();
        mcuVer = in.readString();
        firmwareVer = in.readString();
        downloadURL = in.readString();
        isForce = in.readInt();
        needUpdateAPK = in.readByte() != 0;
        latest = in.readInt();
        apkVersion = in.readInt();
        unReadCount = in.readInt();
        // Gives a new array, or null when the writer passed a null array, so later code must
        // handle a null here.
        unReadCountArray = in.createIntArray();
        serviceDisplay = in.createIntArray();
        unReadEventsCount = in.readInt();
        wifi = in.readInt();
        ossFromId = in.readInt();
        endpoint = in.readString();
        bucket = in.readString();
        sdFreeSize = in.readInt();
        sdSize = in.readInt();
        updatePro = in.readInt();
        cycleDays = in.readInt();
        serviceDays = in.readInt();
        expDate = in.readString();
        leftDays = in.readInt();
        isFreeService = in.readInt();
        upgradeCloud = in.readInt();
        cloudService = in.readInt();
        closeCloudStorageInlet = in.readInt();
        unReadAdvertiseCount = in.readInt();
        playbackOssRowCount = in.readInt();
        ledOpenTime = in.readInt();
        isRun = in.readByte() != 0;
        serviceDaysHide = in.readInt();
        turntableUrl = in.readString();
        playbackFree = in.readInt();
        iconImg = in.readString();
        productImg = in.readString();
        doorbellDiagram = in.readString();
        sortImg = in.readString();
        singleImg = in.readString();
        otaImg = in.readString();
        hasPir = in.readByte() != 0;
        isSDCardSupport = in.readByte() != 0;
        hasRingButton = in.readByte() != 0;
        isCloudStorageDevice = in.readByte() != 0;
        cloudProducts = in.createStringArray();
        motionType = in.readInt();
        motionLevel = in.readInt();
        motionValue = in.readInt();
        resolution = in.readInt();
        changeNet = in.readInt();
        deviceType = in.readInt();
        pwrPir = in.readInt();
        exceptionPir = in.readInt();
        subID = in.readInt();
        productID = in.readInt();
        subscriptionStatus = in.readInt();
        subscriptionID = in.readString();
        // Needs DeviceAdvertisement.CREATOR to build each element in turn from the parcel.
        deviceAdvertisementList = in.createTypedArrayList(DeviceAdvertisement.CREATOR);
        advertisementPosition = in.readInt();
        powerMode = in.readInt();
        ledState = in.readInt();
        enableLedLight = in.readInt();
        delivered = in.readInt();
        visitors = in.readInt();
        enableSetLedTime = in.readInt();
        motionBtnEnable = in.readInt();
        cloudRrialUnsub = in.readInt();
        cloudSubEntry = in.readInt();
        nnLabelEnabled = in.readInt();
        humenSwitch = in.readInt();
        lastChargingDiffTime = in.readInt();
        bsTrackModeEnabled = in.readInt();
        cNightModeEnabled = in.readInt();
        reverseVideoEnabled = in.readInt();
        guardPositionEnabled = in.readInt();
        detetionDeviceEnabled = in.readInt();
        pantiltDeviceEnabled = in.readInt();
        videoDefinitionSwitchEnabled = in.readInt();
        webDeviceDetailEnabled = in.readInt();
        discount = in.readInt();
        totlePrice = in.readString();
        // Read here, apart from bsTrackModeEnabled, because writeToParcel writes it after
        // totlePrice; moving the read on one side alone misreads every later value.
        bsTrackMode = in.readInt();
        cNightMode = in.readInt();
        mobileTriggerLightEnabled = in.readInt();
        nnLabel = in.readInt();
        bulbSenso = in.readInt();
        lightLeve = in.readInt();
        intercom = in.readInt();
        hideHuman = in.readInt();
        dualcamera = in.readInt();
        // 0 = null, 1 = true, 2 = false
        byte tmpIsDeleted = in.readByte();
        // Any byte other than 0 or 1 ends up false, so the written 2 gives Boolean.FALSE while 0
        // gives null.
        isDeleted = tmpIsDeleted == 0 ? null : tmpIsDeleted == 1;
        // Finds the nested class's creator through its own class loader; a null written by
        // writeParcelable comes back as null and replaces the default instance set by the field
        // initializer.
        admobConfigModel = in.readParcelable(AdmobConfigModel.class.getClassLoader());
        expandItemClick = in.readParcelable(ExpandItemClick.class.getClassLoader());
        // The four gift values are skipped by Room but still carried in the parcel, read after the
        // two nested parcelables as writeToParcel wrote them.
        showGift = in.readInt();
        gift_state = in.readInt();
        gift_timeout = in.readInt();
        gift_img = in.readString();
        isDingdong = in.readByte() != 0;
        isShowExtend = in.readByte() != 0;
    }

    /**
     * Android looks up this static field by name to rebuild a Device from a parcel; newArray only
     * allocates an array of the requested size with every slot null.
     */
    public static final Creator<Device> CREATOR = new Creator<Device>() {
        @Override
        public Device createFromParcel(Parcel in) {
            return new Device(in);
        }

        @Override
        public Device[] newArray(int size) {
            return new Device[size];
        }
    };

    /**
     * Needs the exact same runtime class, so an instance of a subclass never equals a plain
     * Device. Two devices are equal when this sn equals the other sn, whatever their deviceId, id
     * or settings.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Device device = (Device) o;

        return sn.equals(device.sn);
    }


    /**
     * Hashes sn only, matching equals, so two Devices with the same sn land in the same bucket of
     * a HashSet or HashMap; sn must stay unchanged while the Device is held in one.
     */
    @Override
    public int hashCode() {
        return sn.hashCode();
    }

    /**
     * Returns the stored model itself, so changes made through it show up in this Device.
     */
    public AdmobConfigModel getAdmobConfigModel() {
        return admobConfigModel;
    }

    public int getAdvertisementPosition() {
        return advertisementPosition;
    }

    public String getAlias() {
        return alias;
    }

    public int getApkVersion() {
        return apkVersion;
    }

    public int getBatteryLevel() {
        return batteryLevel;
    }

    public int getBsTrackMode() {
        return bsTrackMode;
    }

    public int getBsTrackModeEnabled() {
        return bsTrackModeEnabled;
    }

    public String getBucket() {
        return bucket;
    }

    public int getBulbSenso() {
        return bulbSenso;
    }

    public int getChangeNet() {
        return changeNet;
    }

    public int getCloseCloudStorageInlet() {
        return closeCloudStorageInlet;
    }

    /**
     * Returns the stored array itself rather than a copy; writing into it changes this Device.
     */
    public String[] getCloudProducts() {
        return cloudProducts;
    }

    public int getCloudRrialUnsub() {
        return cloudRrialUnsub;
    }

    public int getCloudService() {
        return cloudService;
    }

    public int getCloudSubEntry() {
        return cloudSubEntry;
    }

    public String getCname() {
        return cname;
    }

    public String getCurrentFirmwareVer() {
        return currentFirmwareVer;
    }

    public String getCurrentMCUVer() {
        return currentMCUVer;
    }

    public int getCycleDays() {
        return cycleDays;
    }

    public int getDateline() {
        return dateline;
    }

    public int getDelivered() {
        return delivered;
    }

    public int getDetetionDeviceEnabled() {
        return detetionDeviceEnabled;
    }

    /**
     * Returns the stored list itself; adding or removing entries changes what this Device later
     * parcels.
     */
    public List<DeviceAdvertisement> getDeviceAdvertisementList() {
        return deviceAdvertisementList;
    }

    /**
     * May return null, so callers unboxing it to a long must check first.
     */
    public Long getDeviceId() {
        return deviceId;
    }

    public String getDeviceMac() {
        return deviceMac;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public int getDiscount() {
        return discount;
    }

    public String getDoorbellDiagram() {
        return doorbellDiagram;
    }

    public String getDownloadURL() {
        return downloadURL;
    }

    public int getDualcamera() {
        return dualcamera;
    }

    public int getEnableLedLight() {
        return enableLedLight;
    }

    public int getEnableSetLedTime() {
        return enableSetLedTime;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public int getExceptionPir() {
        return exceptionPir;
    }

    public String getExpDate() {
        return expDate;
    }

    public ExpandItemClick getExpandItemClick() {
        return expandItemClick;
    }

    public String getFirmwareVer() {
        return firmwareVer;
    }

    public String getGift_img() {
        return gift_img;
    }

    public int getGift_state() {
        return gift_state;
    }

    public int getGift_timeout() {
        return gift_timeout;
    }

    public int getGuardPositionEnabled() {
        return guardPositionEnabled;
    }

    public int getHideHuman() {
        return hideHuman;
    }

    public int getHumenSwitch() {
        return humenSwitch;
    }

    public String getIconImg() {
        return iconImg;
    }

    public int getId() {
        return id;
    }

    public int getInit() {
        return init;
    }

    public int getIntercom() {
        return intercom;
    }

    public int getIsForce() {
        return isForce;
    }

    public int getIsFreeService() {
        return isFreeService;
    }

    public int getIsVip() {
        return isVip;
    }

    public int getLastChargingDiffTime() {
        return lastChargingDiffTime;
    }

    public double getLat() {
        return lat;
    }

    public int getLatest() {
        return latest;
    }

    public int getLedOpenTime() {
        return ledOpenTime;
    }

    public int getLedState() {
        return ledState;
    }

    public int getLeftDays() {
        return leftDays;
    }

    public int getLightLeve() {
        return lightLeve;
    }

    public double getLng() {
        return lng;
    }

    public String getMac() {
        return mac;
    }

    public String getMcuVer() {
        return mcuVer;
    }

    public int getMobileTriggerLightEnabled() {
        return mobileTriggerLightEnabled;
    }

    public int getMode() {
        return mode;
    }

    public int getMotionBtnEnable() {
        return motionBtnEnable;
    }

    public int getMotionLevel() {
        return motionLevel;
    }

    public int getMotionType() {
        return motionType;
    }

    public int getMotionValue() {
        return motionValue;
    }

    public String getName() {
        return name;
    }

    public int getNnLabel() {
        return nnLabel;
    }

    public int getNnLabelEnabled() {
        return nnLabelEnabled;
    }

    public int getNotification() {
        return notification;
    }

    public String getOem() {
        return oem;
    }

    public int getOrder() {
        return order;
    }

    public int getOssFromId() {
        return ossFromId;
    }

    public String getOtaImg() {
        return otaImg;
    }

    public int getPIR() {
        return PIR;
    }

    public int getPantiltDeviceEnabled() {
        return pantiltDeviceEnabled;
    }

    public int getPirDuration() {
        return pirDuration;
    }

    public int getPlaybackFree() {
        return playbackFree;
    }

    public int getPlaybackOssRowCount() {
        return playbackOssRowCount;
    }

    public int getPowerMode() {
        return powerMode;
    }

    public int getProductID() {
        return productID;
    }

    public String getProductImg() {
        return productImg;
    }

    public int getPwrPir() {
        return pwrPir;
    }

    public int getResolution() {
        return resolution;
    }

    public int getReverseVideoEnabled() {
        return reverseVideoEnabled;
    }

    public int getRingVolume() {
        return ringVolume;
    }

    public int getSdFreeSize() {
        return sdFreeSize;
    }

    public int getSdSize() {
        return sdSize;
    }

    public int getServiceDays() {
        return serviceDays;
    }

    public int getServiceDaysHide() {
        return serviceDaysHide;
    }

    /**
     * Returns the stored array itself, or null if none was set or a null was parcelled.
     */
    public int[] getServiceDisplay() {
        return serviceDisplay;
    }

    public int getShowGift() {
        return showGift;
    }

    public String getSingleImg() {
        return singleImg;
    }

    public String getSn() {
        return sn;
    }

    public String getSortImg() {
        return sortImg;
    }

    public int getState() {
        return state;
    }

    public int getStatus() {
        return status;
    }

    public int getSubID() {
        return subID;
    }

    public String getSubscriptionID() {
        return subscriptionID;
    }

    public int getSubscriptionStatus() {
        return subscriptionStatus;
    }

    public String getTimezone() {
        return timezone;
    }

    /**
     * Returns the empty string on a new Device; it is null only after setTotlePrice(null) or after
     * reading a parcel whose string was null.
     */
    public String getTotlePrice() {
        return totlePrice;
    }

    public String getTurntableUrl() {
        return turntableUrl;
    }

    public int getUnReadAdvertiseCount() {
        return unReadAdvertiseCount;
    }

    public int getUnReadCount() {
        return unReadCount;
    }

    /**
     * Returns the stored array itself, so edits through it change this Device.
     */
    public int[] getUnReadCountArray() {
        return unReadCountArray;
    }

    public int getUnReadEventsCount() {
        return unReadEventsCount;
    }

    public int getUpdatePro() {
        return updatePro;
    }

    public int getUpgradeCloud() {
        return upgradeCloud;
    }

    public int getVideoDefinitionSwitchEnabled() {
        return videoDefinitionSwitchEnabled;
    }

    public int getVisitors() {
        return visitors;
    }

    public int getWebDeviceDetailEnabled() {
        return webDeviceDetailEnabled;
    }

    public int getWifi() {
        return wifi;
    }

    public int getcNightMode() {
        return cNightMode;
    }

    public int getcNightModeEnabled() {
        return cNightModeEnabled;
    }

    /**
     * Paired with setChecked; both use the package-private isChecked field that other classes in
     * this package can also touch directly.
     */
    public boolean isChecked() {
        return isChecked;
    }

    public boolean isCloudStorageDevice() {
        return isCloudStorageDevice;
    }

    /**
     * Returns a Boolean that may be null; using it directly in an if test unboxes it and throws
     * NullPointerException when it is null.
     */
    public Boolean isDeleted() {
        return isDeleted;
    }

    public boolean isDingdong() {
        return isDingdong;
    }

    public boolean isHasBatteryLevelData() {
        return hasBatteryLevelData;
    }

    public boolean isHasPir() {
        return hasPir;
    }

    public boolean isHasRingButton() {
        return hasRingButton;
    }

    public boolean isNeedUpdateAPK() {
        return needUpdateAPK;
    }

    public boolean isOwner() {
        return isOwner;
    }

    public boolean isReport() {
        return isReport;
    }

    /**
     * Reads the public isRun field, which other code can also write without calling setRun.
     */
    public boolean isRun() {
        return isRun;
    }

    public boolean isSDCardSupport() {
        return isSDCardSupport;
    }

    public boolean isShowExtend() {
        return isShowExtend;
    }

    /**
     * Replaces the model built at construction; passing null makes getAdmobConfigModel return null
     * and the parcel carry a null.
     */
    public void setAdmobConfigModel(AdmobConfigModel admobConfigModel) {
        this.admobConfigModel = admobConfigModel;
    }

    public void setAdvertisementPosition(int advertisementPosition) {
        this.advertisementPosition = advertisementPosition;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setApkVersion(int apkVersion) {
        this.apkVersion = apkVersion;
    }

    public void setBatteryLevel(int batteryLevel) {
        this.batteryLevel = batteryLevel;
    }

    public void setBsTrackMode(int bsTrackMode) {
        this.bsTrackMode = bsTrackMode;
    }

    public void setBsTrackModeEnabled(int bsTrackModeEnabled) {
        this.bsTrackModeEnabled = bsTrackModeEnabled;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public void setBulbSenso(int bulbSenso) {
        this.bulbSenso = bulbSenso;
    }

    public void setChangeNet(int changeNet) {
        this.changeNet = changeNet;
    }

    /**
     * Named without the is prefix, while the getter keeps it; both read and write the same
     * isChecked field.
     */
    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setCloseCloudStorageInlet(int closeCloudStorageInlet) {
        this.closeCloudStorageInlet = closeCloudStorageInlet;
    }

    public void setCloudProducts(String[] cloudProducts) {
        this.cloudProducts = cloudProducts;
    }

    public void setCloudRrialUnsub(int cloudRrialUnsub) {
        this.cloudRrialUnsub = cloudRrialUnsub;
    }

    public void setCloudService(int cloudService) {
        this.cloudService = cloudService;
    }

    public void setCloudStorageDevice(boolean cloudStorageDevice) {
        isCloudStorageDevice = cloudStorageDevice;
    }

    public void setCloudSubEntry(int cloudSubEntry) {
        this.cloudSubEntry = cloudSubEntry;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public void setCurrentFirmwareVer(String currentFirmwareVer) {
        this.currentFirmwareVer = currentFirmwareVer;
    }

    public void setCurrentMCUVer(String currentMCUVer) {
        this.currentMCUVer = currentMCUVer;
    }

    public void setCycleDays(int cycleDays) {
        this.cycleDays = cycleDays;
    }

    public void setDateline(int dateline) {
        this.dateline = dateline;
    }

    /**
     * Accepts null, which isDeleted then returns as null and writeToParcel encodes as byte 0.
     */
    public void setDeleted(Boolean deleted) {
        isDeleted = deleted;
    }

    public void setDelivered(int delivered) {
        this.delivered = delivered;
    }

    public void setDetetionDeviceEnabled(int detetionDeviceEnabled) {
        this.detetionDeviceEnabled = detetionDeviceEnabled;
    }

    public void setDeviceAdvertisementList(List<DeviceAdvertisement> deviceAdvertisementList) {
        this.deviceAdvertisementList = deviceAdvertisementList;
    }

    /**
     * Accepts null, which writeToParcel sends as a lone 0 byte with no long after it.
     */
    public void setDeviceId(Long deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public void setDingdong(boolean dingdong) {
        isDingdong = dingdong;
    }

    public void setDiscount(int discount) {
        this.discount = discount;
    }

    public void setDoorbellDiagram(String doorbellDiagram) {
        this.doorbellDiagram = doorbellDiagram;
    }

    public void setDownloadURL(String downloadURL) {
        this.downloadURL = downloadURL;
    }

    public void setDualcamera(int dualcamera) {
        this.dualcamera = dualcamera;
    }

    public void setEnableLedLight(int enableLedLight) {
        this.enableLedLight = enableLedLight;
    }

    public void setEnableSetLedTime(int enableSetLedTime) {
        this.enableSetLedTime = enableSetLedTime;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public void setExceptionPir(int exceptionPir) {
        this.exceptionPir = exceptionPir;
    }

    public void setExpDate(String expDate) {
        this.expDate = expDate;
    }

    /**
     * Replaces the object built at construction; a null here is parcelled as null and read back as
     * null.
     */
    public void setExpandItemClick(ExpandItemClick expandItemClick) {
        this.expandItemClick = expandItemClick;
    }

    public void setFirmwareVer(String firmwareVer) {
        this.firmwareVer = firmwareVer;
    }

    public void setGift_img(String gift_img) {
        this.gift_img = gift_img;
    }

    public void setGift_state(int gift_state) {
        this.gift_state = gift_state;
    }

    public void setGift_timeout(int gift_timeout) {
        this.gift_timeout = gift_timeout;
    }

    public void setGuardPositionEnabled(int guardPositionEnabled) {
        this.guardPositionEnabled = guardPositionEnabled;
    }

    public void setHasBatteryLevelData(boolean hasBatteryLevelData) {
        this.hasBatteryLevelData = hasBatteryLevelData;
    }

    public void setHasPir(boolean hasPir) {
        this.hasPir = hasPir;
    }

    public void setHasRingButton(boolean hasRingButton) {
        this.hasRingButton = hasRingButton;
    }

    public void setHideHuman(int hideHuman) {
        this.hideHuman = hideHuman;
    }

    public void setHumenSwitch(int humenSwitch) {
        this.humenSwitch = humenSwitch;
    }

    public void setIconImg(String iconImg) {
        this.iconImg = iconImg;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setInit(int init) {
        this.init = init;
    }

    public void setIntercom(int intercom) {
        this.intercom = intercom;
    }

    public void setIsForce(int isForce) {
        this.isForce = isForce;
    }

    public void setIsFreeService(int isFreeService) {
        this.isFreeService = isFreeService;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

    public void setLastChargingDiffTime(int lastChargingDiffTime) {
        this.lastChargingDiffTime = lastChargingDiffTime;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLatest(int latest) {
        this.latest = latest;
    }

    public void setLedOpenTime(int ledOpenTime) {
        this.ledOpenTime = ledOpenTime;
    }

    public void setLedState(int ledState) {
        this.ledState = ledState;
    }

    public void setLeftDays(int leftDays) {
        this.leftDays = leftDays;
    }

    public void setLightLeve(int lightLeve) {
        this.lightLeve = lightLeve;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setMcuVer(String mcuVer) {
        this.mcuVer = mcuVer;
    }

    public void setMobileTriggerLightEnabled(int mobileTriggerLightEnabled) {
        this.mobileTriggerLightEnabled = mobileTriggerLightEnabled;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setMotionBtnEnable(int motionBtnEnable) {
        this.motionBtnEnable = motionBtnEnable;
    }

    public void setMotionLevel(int motionLevel) {
        this.motionLevel = motionLevel;
    }

    public void setMotionType(int motionType) {
        this.motionType = motionType;
    }

    public void setMotionValue(int motionValue) {
        this.motionValue = motionValue;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNeedUpdateAPK(boolean needUpdateAPK) {
        this.needUpdateAPK = needUpdateAPK;
    }

    public void setNnLabel(int nnLabel) {
        this.nnLabel = nnLabel;
    }

    public void setNnLabelEnabled(int nnLabelEnabled) {
        this.nnLabelEnabled = nnLabelEnabled;
    }

    public void setNotification(int notification) {
        this.notification = notification;
    }

    public void setOem(String oem) {
        this.oem = oem;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setOssFromId(int ossFromId) {
        this.ossFromId = ossFromId;
    }

    public void setOtaImg(String otaImg) {
        this.otaImg = otaImg;
    }

    public void setOwner(boolean owner) {
        isOwner = owner;
    }

    public void setPIR(int PIR) {
        this.PIR = PIR;
    }

    public void setPantiltDeviceEnabled(int pantiltDeviceEnabled) {
        this.pantiltDeviceEnabled = pantiltDeviceEnabled;
    }

    public void setPirDuration(int pirDuration) {
        this.pirDuration = pirDuration;
    }

    public void setPlaybackFree(int playbackFree) {
        this.playbackFree = playbackFree;
    }

    public void setPlaybackOssRowCount(int playbackOssRowCount) {
        this.playbackOssRowCount = playbackOssRowCount;
    }

    public void setPowerMode(int powerMode) {
        this.powerMode = powerMode;
    }

    public void setProductID(int productID) {
        this.productID = productID;
    }

    public void setProductImg(String productImg) {
        this.productImg = productImg;
    }

    public void setPwrPir(int pwrPir) {
        this.pwrPir = pwrPir;
    }

    public void setReport(boolean report) {
        isReport = report;
    }

    public void setResolution(int resolution) {
        this.resolution = resolution;
    }

    public void setReverseVideoEnabled(int reverseVideoEnabled) {
        this.reverseVideoEnabled = reverseVideoEnabled;
    }

    public void setRingVolume(int ringVolume) {
        this.ringVolume = ringVolume;
    }

    public void setRun(boolean run) {
        isRun = run;
    }

    public void setSDCardSupport(boolean SDCardSupport) {
        isSDCardSupport = SDCardSupport;
    }

    public void setSdFreeSize(int sdFreeSize) {
        this.sdFreeSize = sdFreeSize;
    }

    public void setSdSize(int sdSize) {
        this.sdSize = sdSize;
    }

    public void setServiceDays(int serviceDays) {
        this.serviceDays = serviceDays;
    }

    public void setServiceDaysHide(int serviceDaysHide) {
        this.serviceDaysHide = serviceDaysHide;
    }

    /**
     * Stores the caller's array itself, so later changes the caller makes to it show up here.
     */
    public void setServiceDisplay(int[] serviceDisplay) {
        this.serviceDisplay = serviceDisplay;
    }

    public void setShowExtend(boolean showExtend) {
        isShowExtend = showExtend;
    }

    public void setShowGift(int showGift) {
        this.showGift = showGift;
    }

    public void setSingleImg(String singleImg) {
        this.singleImg = singleImg;
    }

    /**
     * Changes the value equals and hashCode rely on; remove the Device from any hash-based
     * collection before calling this and add it back afterwards.
     */
    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setSortImg(String sortImg) {
        this.sortImg = sortImg;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSubID(int subID) {
        this.subID = subID;
    }

    public void setSubscriptionID(String subscriptionID) {
        this.subscriptionID = subscriptionID;
    }

    public void setSubscriptionStatus(int subscriptionStatus) {
        this.subscriptionStatus = subscriptionStatus;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public void setTotlePrice(String totlePrice) {
        this.totlePrice = totlePrice;
    }

    public void setTurntableUrl(String turntableUrl) {
        this.turntableUrl = turntableUrl;
    }

    public void setUnReadAdvertiseCount(int unReadAdvertiseCount) {
        this.unReadAdvertiseCount = unReadAdvertiseCount;
    }

    public void setUnReadCount(int unReadCount) {
        this.unReadCount = unReadCount;
    }

    /**
     * Stores the caller's array itself; a null here is parcelled as null.
     */
    public void setUnReadCountArray(int[] unReadCountArray) {
        this.unReadCountArray = unReadCountArray;
    }

    public void setUnReadEventsCount(int unReadEventsCount) {
        this.unReadEventsCount = unReadEventsCount;
    }

    public void setUpdatePro(int updatePro) {
        this.updatePro = updatePro;
    }

    public void setUpgradeCloud(int upgradeCloud) {
        this.upgradeCloud = upgradeCloud;
    }

    public void setVideoDefinitionSwitchEnabled(int videoDefinitionSwitchEnabled) {
        this.videoDefinitionSwitchEnabled = videoDefinitionSwitchEnabled;
    }

    public void setVisitors(int visitors) {
        this.visitors = visitors;
    }

    public void setWebDeviceDetailEnabled(int webDeviceDetailEnabled) {
        this.webDeviceDetailEnabled = webDeviceDetailEnabled;
    }

    public void setWifi(int wifi) {
        this.wifi = wifi;
    }

    public void setcNightMode(int cNightMode) {
        this.cNightMode = cNightMode;
    }

    public void setcNightModeEnabled(int cNightModeEnabled) {
        this.cNightModeEnabled = cNightModeEnabled;
    }

    /**
     * Declared after the setters, yet these four gift fields behave like the others: Room skips
     * them, and the parcel carries them right after expandItemClick.
     */
    @Ignore
    private int showGift;
    @Ignore
    private int gift_state;
    @Ignore
    private int gift_timeout;
    @Ignore
    private String gift_img;

    /**
     * Static accessor that returns the same CREATOR instance as the public field.
     */
    public static Parcelable.Creator<Device> getCREATOR() {
        return CREATOR;
    }

    private boolean isDingdong;
    private boolean isShowExtend;


    /**
     * Returns 0, reporting no file descriptors in the flattened form of this object.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Flattens every field, including those Room skips, in a fixed order the Parcel constructor
     * reads back one for one; a new field must be written and read at the same position in both.
     * Booleans go out as one byte each, strings and arrays use the Parcel methods that keep null,
     * and the flags argument i is passed on to the two nested writeParcelable calls.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Writes a 1 followed by the long for a present deviceId, or only a 0 for null, so the
        // reader knows whether a long follows.
        if (deviceId == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeLong(deviceId);
        }
        parcel.writeInt(id);
        parcel.writeString(sn);
        parcel.writeString(cname);
        parcel.writeDouble(lat);
        parcel.writeDouble(lng);
        parcel.writeByte((byte) (isOwner ? 1 : 0));
        parcel.writeString(name);
        parcel.writeString(alias);
        parcel.writeInt(ringVolume);
        parcel.writeString(timezone);
        parcel.writeByte((byte) (isReport ? 1 : 0));
        parcel.writeInt(status);
        parcel.writeInt(mode);
        parcel.writeInt(batteryLevel);
        parcel.writeByte((byte) (hasBatteryLevelData ? 1 : 0));
        parcel.writeByte((byte) (isChecked ? 1 : 0));
        parcel.writeInt(notification);
        parcel.writeInt(init);
        parcel.writeString(oem);
        parcel.writeString(mac);
        parcel.writeString(deviceMac);
        parcel.writeString(currentFirmwareVer);
        parcel.writeString(currentMCUVer);
        parcel.writeInt(order);
        parcel.writeInt(isVip);
        parcel.writeInt(state);
        parcel.writeInt(dateline);
        parcel.writeInt(PIR);
        parcel.writeInt(pirDuration);
        parcel.writeString(mcuVer);
        parcel.writeString(firmwareVer);
        parcel.writeString(downloadURL);
        parcel.writeInt(isForce);
        parcel.writeByte((byte) (needUpdateAPK ? 1 : 0));
        parcel.writeInt(latest);
        parcel.writeInt(apkVersion);
        parcel.writeInt(unReadCount);
        // A null array is written as a length marker that createIntArray turns back into null.
        parcel.writeIntArray(unReadCountArray);
        parcel.writeIntArray(serviceDisplay);
        parcel.writeInt(unReadEventsCount);
        parcel.writeInt(wifi);
        parcel.writeInt(ossFromId);
        parcel.writeString(endpoint);
        parcel.writeString(bucket);
        parcel.writeInt(sdFreeSize);
        parcel.writeInt(sdSize);
        parcel.writeInt(updatePro);
        parcel.writeInt(cycleDays);
        parcel.writeInt(serviceDays);
        parcel.writeString(expDate);
        parcel.writeInt(leftDays);
        parcel.writeInt(isFreeService);
        parcel.writeInt(upgradeCloud);
        parcel.writeInt(cloudService);
        parcel.writeInt(closeCloudStorageInlet);
        parcel.writeInt(unReadAdvertiseCount);
        parcel.writeInt(playbackOssRowCount);
        parcel.writeInt(ledOpenTime);
        parcel.writeByte((byte) (isRun ? 1 : 0));
        parcel.writeInt(serviceDaysHide);
        parcel.writeString(turntableUrl);
        parcel.writeInt(playbackFree);
        parcel.writeString(iconImg);
        parcel.writeString(productImg);
        parcel.writeString(doorbellDiagram);
        parcel.writeString(sortImg);
        parcel.writeString(singleImg);
        parcel.writeString(otaImg);
        parcel.writeByte((byte) (hasPir ? 1 : 0));
        parcel.writeByte((byte) (isSDCardSupport ? 1 : 0));
        parcel.writeByte((byte) (hasRingButton ? 1 : 0));
        parcel.writeByte((byte) (isCloudStorageDevice ? 1 : 0));
        parcel.writeStringArray(cloudProducts);
        parcel.writeInt(motionType);
        parcel.writeInt(motionLevel);
        parcel.writeInt(motionValue);
        parcel.writeInt(resolution);
        parcel.writeInt(changeNet);
        parcel.writeInt(deviceType);
        parcel.writeInt(pwrPir);
        parcel.writeInt(exceptionPir);
        parcel.writeInt(subID);
        parcel.writeInt(productID);
        parcel.writeInt(subscriptionStatus);
        parcel.writeString(subscriptionID);
        // Calls writeToParcel on each DeviceAdvertisement in turn; its counterpart in the
        // constructor is createTypedArrayList.
        parcel.writeTypedList(deviceAdvertisementList);
        parcel.writeInt(advertisementPosition);
        parcel.writeInt(powerMode);
        parcel.writeInt(ledState);
        parcel.writeInt(enableLedLight);
        parcel.writeInt(delivered);
        parcel.writeInt(visitors);
        parcel.writeInt(enableSetLedTime);
        parcel.writeInt(motionBtnEnable);
        parcel.writeInt(cloudRrialUnsub);
        parcel.writeInt(cloudSubEntry);
        parcel.writeInt(nnLabelEnabled);
        parcel.writeInt(humenSwitch);
        parcel.writeInt(lastChargingDiffTime);
        parcel.writeInt(bsTrackModeEnabled);
        parcel.writeInt(cNightModeEnabled);
        parcel.writeInt(reverseVideoEnabled);
        parcel.writeInt(guardPositionEnabled);
        parcel.writeInt(detetionDeviceEnabled);
        parcel.writeInt(pantiltDeviceEnabled);
        parcel.writeInt(videoDefinitionSwitchEnabled);
        parcel.writeInt(webDeviceDetailEnabled);
        parcel.writeInt(discount);
        parcel.writeString(totlePrice);
        parcel.writeInt(bsTrackMode);
        parcel.writeInt(cNightMode);
        parcel.writeInt(mobileTriggerLightEnabled);
        parcel.writeInt(nnLabel);
        parcel.writeInt(bulbSenso);
        parcel.writeInt(lightLeve);
        parcel.writeInt(intercom);
        parcel.writeInt(hideHuman);
        parcel.writeInt(dualcamera);
        // The null check comes first so unboxing never runs on a null; setDeleted(false) writes 2
        // and setDeleted(null) writes 0, matching the decode in the constructor.
        parcel.writeByte((byte) (isDeleted == null ? 0 : isDeleted ? 1 : 2));
        // The nested object's class name goes out ahead of its fields, which is how readParcelable
        // later finds its creator.
        parcel.writeParcelable(admobConfigModel, i);
        parcel.writeParcelable(expandItemClick, i);
        // The @Ignore gift fields go out here, after the nested parcelables, in the order the
        // constructor reads them.
        parcel.writeInt(showGift);
        parcel.writeInt(gift_state);
        parcel.writeInt(gift_timeout);
        parcel.writeString(gift_img);
        // These two bytes end the parcel; the constructor's final two reads must match them in
        // order.
        parcel.writeByte((byte) (isDingdong ? 1 : 0));
        parcel.writeByte((byte) (isShowExtend ? 1 : 0));
    }
}
