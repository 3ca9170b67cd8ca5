package com.fenrovio.doorbell.bean;

/**
 * A cloud-storage product that a redeem code can give.
 */
public class RedeemConfig {
    private String productId = "";

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }
}
