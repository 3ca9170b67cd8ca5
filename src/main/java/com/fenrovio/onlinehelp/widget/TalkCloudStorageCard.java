package com.fenrovio.onlinehelp.widget;

import java.util.Locale;

/**
 * A redeem-code card of the chat. A row whose text starts with "CODESN:" carries the code; the
 * card's cardId is that code, and its title, product name (content) and image come from the
 * server's answer for the code.
 */
public class TalkCloudStorageCard {
    private static final String CODE_PREFIX = "CODESN:";

    private String id;
    private String productId;
    private String content;
    private String title;
    private String imageUrl;
    private boolean used;
    private boolean redeemed;

    public void setId(String id) {
        this.id = id;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /** The code after the "CODESN:" prefix of the content, or "" when the content holds none. */
    public String getCardId() {
        if (content == null || !content.toUpperCase(Locale.US).startsWith(CODE_PREFIX)) {
            return "";
        }
        return content.substring(CODE_PREFIX.length()).trim();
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

    public void setUsed(boolean used) {
        this.used = used;
    }

    public boolean isRedeemed() {
        return redeemed;
    }

    public void setRedeemed(boolean redeemed) {
        this.redeemed = redeemed;
    }
}
