/*
 * Holds a device's capability and setting values: int codes for modes, levels and features, five
 * image strings, an OEM string and four boolean feature flags. It has no logic beyond one getter
 * and one setter per field, so whatever is set is returned unchanged.
 */
package com.fenrovio.doorbell.bean;

public class DeviceConfig {

    /**
     * The int fields are stored without range checks and start at 0 on a new object; what each
     * number means is decided by the code that fills and reads them.
     */
    private int bsTrackMode;
    private int bulbSenso;

    private int changeNet;

    private int deviceType;
    private int dualcamera;
    private int hideHuman;
    private String iconImg;
    private int intercom;
    private int lightLeve;
    private int motionLevel;
    private int motionType;
    private int motionValue;
    private int nnLabel;
    /**
     * oem and the image fields start null; callers that read them get null until a setter runs.
     */
    private String oem;
    private String otaImg;
    private String productImg;
    private int resolution;
    private String singleImg;
    private String sortImg;
    private int cNightMode;
    private int mobileTriggerLightEnabled;
    /**
     * The four booleans default to false, so an object nobody has filled reports no cloud storage,
     * no SD card support, no PIR and no ring button.
     */
    private boolean isCloudStorageDevice;
    private boolean isSDCardSupport;
    private boolean hasPir;
    private boolean hasRingButton;

    public int getBsTrackMode() {
        return bsTrackMode;
    }

    public int getBulbSenso() {
        return bulbSenso;
    }

    public int getChangeNet() {
        return changeNet;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public int getDualcamera() {
        return dualcamera;
    }

    public int getHideHuman() {
        return hideHuman;
    }

    public String getIconImg() {
        return iconImg;
    }

    public int getIntercom() {
        return intercom;
    }

    public int getLightLeve() {
        return lightLeve;
    }

    public int getMobileTriggerLightEnabled() {
        return mobileTriggerLightEnabled;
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

    public int getNnLabel() {
        return nnLabel;
    }

    public String getOem() {
        return oem;
    }

    public String getOtaImg() {
        return otaImg;
    }

    public String getProductImg() {
        return productImg;
    }

    public int getResolution() {
        return resolution;
    }

    public String getSingleImg() {
        return singleImg;
    }

    public String getSortImg() {
        return sortImg;
    }

    /**
     * The accessor keeps the field's lowercase c after get, giving getcNightMode and setcNightMode
     * rather than getCNightMode.
     */
    public int getcNightMode() {
        return cNightMode;
    }

    public boolean isCloudStorageDevice() {
        return isCloudStorageDevice;
    }

    /**
     * hasPir and hasRingButton keep their prefix inside the getter name, so the accessors are
     * isHasPir and isHasRingButton.
     */
    public boolean isHasPir() {
        return hasPir;
    }

    public boolean isHasRingButton() {
        return hasRingButton;
    }

    public boolean isSDCardSupport() {
        return isSDCardSupport;
    }

    public void setBsTrackMode(int bsTrackMode) {
        this.bsTrackMode = bsTrackMode;
    }

    public void setBulbSenso(int bulbSenso) {
        this.bulbSenso = bulbSenso;
    }

    public void setChangeNet(int changeNet) {
        this.changeNet = changeNet;
    }

    /**
     * For the two is-prefixed booleans the prefix is dropped from the setter name:
     * setCloudStorageDevice writes isCloudStorageDevice and setSDCardSupport writes
     * isSDCardSupport.
     */
    public void setCloudStorageDevice(boolean cloudStorageDevice) {
        isCloudStorageDevice = cloudStorageDevice;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public void setDualcamera(int dualcamera) {
        this.dualcamera = dualcamera;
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

    public void setIconImg(String iconImg) {
        this.iconImg = iconImg;
    }

    public void setIntercom(int intercom) {
        this.intercom = intercom;
    }

    public void setLightLeve(int lightLeve) {
        this.lightLeve = lightLeve;
    }

    public void setMobileTriggerLightEnabled(int mobileTriggerLightEnabled) {
        this.mobileTriggerLightEnabled = mobileTriggerLightEnabled;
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

    public void setNnLabel(int nnLabel) {
        this.nnLabel = nnLabel;
    }

    public void setOem(String oem) {
        this.oem = oem;
    }

    public void setOtaImg(String otaImg) {
        this.otaImg = otaImg;
    }

    public void setProductImg(String productImg) {
        this.productImg = productImg;
    }

    public void setResolution(int resolution) {
        this.resolution = resolution;
    }

    public void setSDCardSupport(boolean SDCardSupport) {
        isSDCardSupport = SDCardSupport;
    }

    public void setSingleImg(String singleImg) {
        this.singleImg = singleImg;
    }

    public void setSortImg(String sortImg) {
        this.sortImg = sortImg;
    }

    public void setcNightMode(int cNightMode) {
        this.cNightMode = cNightMode;
    }
}
