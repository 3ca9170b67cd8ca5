/*
 * Holds one detection box and its confidence as plain integers. Every value is 0 until set, and
 * only the four box values can be read back.
 */
package com.fenrovio.doorbell.bean;

/**
 * A box around something the device detected in a frame (x, y, width, height in the frame's
 * pixels) and how sure the detection is (conf).
 */
public class RectInfo {
    /**
     * Values are stored as given: nothing keeps them positive or inside the frame, so a box may
     * extend past its edges.
     */
    private int xOffset;
    private int yOffset;
    private int widthOffset;
    private int heightOffset;
    private int conf;

    public int getXOffset() {
        return xOffset;
    }

    public void setXOffset(int xOffset) {
        this.xOffset = xOffset;
    }

    public int getYOffset() {
        return yOffset;
    }

    public void setYOffset(int yOffset) {
        this.yOffset = yOffset;
    }

    public int getWidthOffset() {
        return widthOffset;
    }

    public void setWidthOffset(int widthOffset) {
        this.widthOffset = widthOffset;
    }

    public int getHeightOffset() {
        return heightOffset;
    }

    public void setHeightOffset(int heightOffset) {
        this.heightOffset = heightOffset;
    }

    public void setConf(int conf) {
        this.conf = conf;
    }
}
