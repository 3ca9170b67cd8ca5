/*
 * Holds one rich-text card, filled through its setters and read through two getter families: the
 * plain names and the getRichText… names. Both families return the same title, brief and jumpUrl
 * fields. Only the picture differs: the plain getter reads img and the getRichText one reads
 * image1, so each family needs its own setter called.
 */
package com.fenrovio.onlinehelp.widget;

/**
 * A rich-text chat row ("rich_txt"): a card with a title, a brief, an image and a link.
 */
public class TalkRichText {
    private String title;
    private String brief;
    private String img;
    private String jumpUrl;
    private String image1;
    private String image2;

    public String getTitle() {
        return title;
    }

    /** The card's text: its brief. */
    public String getContent() {
        return brief;
    }

    /** The card's picture: its img. */
    public String getImageUrl() {
        return img;
    }

    public String getRichTextTitle() {
        return title;
    }

    public String getRichTextContent() {
        return brief;
    }

    /** A notice's first picture. */
    public String getRichTextImgUrl() {
        // A card filled only through setImg returns null here, since this reads image1.
        return image1;
    }

    public String getRichTextJumpUrl() {
        return jumpUrl;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public void setImage1(String image1) {
        this.image1 = image1;
    }

    public void setImage2(String image2) {
        this.image2 = image2;
    }
}
