/*
 * Describes one product a redeem code can grant and whether it was redeemed; only productId can be
 * set from code.
 */
package com.fenrovio.doorbell.bean;

/**
 * A cloud-storage product that a redeem code can give.
 */
public class RedeemConfig {
    /**
     * Starts as an empty string, not null, so equals and isEmpty work on a fresh object.
     */
    private String productId = "";
    private boolean hasRedeem;
    private String img, hasImg, brief;

    /** Whether the code was redeemed already. */
    public boolean isHasRedeem() {
        return hasRedeem;
    }

    /** The card's picture before and after the code is redeemed, and its text. */
    public String getImg() {
        return img;
    }

    public String getHasImg() {
        return hasImg;
    }

    public String getBrief() {
        return brief;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }
}
