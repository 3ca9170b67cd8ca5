package com.fenrovio.onlinehelp.widget;

/**
 * A redeem-code card of the chat: a row whose text starts with "CODESN:" carries the code (its
 * content), and a chat record's "cloud_storage_card" gives its id and product.
 */
public class TalkCloudStorageCard {
    private String id;
    private String productId;
    private String content;
    private boolean used;

    public void setId(String id) {
        this.id = id;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setUsed(boolean used) {
        this.used = used;
    }
}
