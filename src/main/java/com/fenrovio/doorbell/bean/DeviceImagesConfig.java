/*
 * Maps a product id to a set of image strings: the same six image fields as DeviceConfigSub plus
 * netImg and doorbellDiagram.
 */
package com.fenrovio.doorbell.bean;

public class DeviceImagesConfig {
    private String netImg;
    /**
     * productId starts at 0, so an unset object looks like product 0; the strings all start null.
     */
    private int productId;
    private String doorbellDiagram;
    private String iconImg;
    private String otaImg;
    private String productImg;
    private String singleImg;
    private String sortImg;
    private String chatImg;

    public String getChatImg() {
        return chatImg;
    }

    public String getDoorbellDiagram() {
        return doorbellDiagram;
    }

    public String getIconImg() {
        return iconImg;
    }

    public String getNetImg() {
        return netImg;
    }

    public String getOtaImg() {
        return otaImg;
    }

    public int getProductId() {
        return productId;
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



    public void setChatImg(String chatImg) {
        this.chatImg = chatImg;
    }

    public void setDoorbellDiagram(String doorbellDiagram) {
        this.doorbellDiagram = doorbellDiagram;
    }

    public void setIconImg(String iconImg) {
        this.iconImg = iconImg;
    }

    public void setNetImg(String netImg) {
        this.netImg = netImg;
    }

    public void setOtaImg(String otaImg) {
        this.otaImg = otaImg;
    }

    public void setProductId(int productId) {
        this.productId = productId;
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
}
