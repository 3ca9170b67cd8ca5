/*
 * Holds a sub id with six image strings, each with its own getter and setter.
 */
package com.fenrovio.doorbell.bean;

public class DeviceConfigSub {

    /**
     * subID starts at 0 and the image strings start null until set.
     */
    private int subID;
    private String iconImg;
    private String otaImg;
    private String productImg;
    private String singleImg;
    private String sortImg;
    /**
     * chatImg is the one image field here that DeviceConfig does not have.
     */
    private String chatImg;

    public String getChatImg() {
        return chatImg;
    }

    public String getIconImg() {
        return iconImg;
    }

    public String getOtaImg() {
        return otaImg;
    }

    public String getProductImg() {
        return productImg;
    }

    public String getSingleImg() {
        return singleImg;
    }

    public String getSortImg() {
        return sortImg;
    }

    public int getSubID() {
        return subID;
    }

    public void setChatImg(String chatImg) {
        this.chatImg = chatImg;
    }

    public void setIconImg(String iconImg) {
        this.iconImg = iconImg;
    }

    public void setOtaImg(String otaImg) {
        this.otaImg = otaImg;
    }

    public void setProductImg(String productImg) {
        this.productImg = productImg;
    }

    public void setSingleImg(String singleImg) {
        this.singleImg = singleImg;
    }

    public void setSortImg(String sortImg) {
        this.sortImg = sortImg;
    }

    public void setSubID(int subID) {
        this.subID = subID;
    }
}
