/*
 * Holds one redeem-code card as a mutable bean that its setters fill one field at a time. Nothing
 * in it checks or derives values except getCardId, which merges the two ways a card is identified.
 * Several getters read the same field under a second name, so getCardTitle and getTitle always
 * agree, and getCardJson returns the product id rather than any JSON text.
 */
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
    private String title;
    private String imageUrl;
    private boolean redeemed;

    /** The card's id; a code typed in chat ("CODESN:…") has none and is known by its text. */
    public String getCardId() {
        // An id from setId always wins, and the code text is used only while id is null, so a card
        // with neither set returns null.
        return id == null ? content : id;
    }

    /** The title a talk's card shows; a card without one is shown as text. */
    public String getCardTitle() {
        return title;
    }

    /** The product the card redeems, as the redeem configurations know it. */
    public String getCardJson() {
        return productId;
    }

    public String getContent() {
        return content;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public boolean isRedeemed() {
        return redeemed;
    }

    public void setRedeemed(boolean redeemed) {
        this.redeemed = redeemed;
    }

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
