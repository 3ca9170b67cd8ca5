/*
 * Describes one entry with a name, three image strings and six int flags, and implements
 * Serializable so the object can go through Java object serialization.
 */
package com.fenrovio.doorbell.bean;

import java.io.Serializable;

/**
 * Every field is a String or an int, so the whole object serializes with no transient fields or
 * custom handling.
 */
public class ChildNote implements Serializable {
    /**
     * Image fields are plain strings; nothing here loads or validates them.
     */
    private String menuImg;
    private String gifImg;
    private String staticImg;
    private String name;
    /**
     * The six is-prefixed fields are ints, not booleans; the setters store any value without
     * checking that it is 0 or 1.
     */
    private int isSingleLine;
    private int isHttps;
    private int is5gwifi;
    private int isReset;
    private int isBluetooth;
    private int isRedledDisplay;

    public String getGifImg() {
        return gifImg;
    }

    public int getIs5gwifi() {
        return is5gwifi;
    }

    public int getIsBluetooth() {
        return isBluetooth;
    }

    public int getIsHttps() {
        return isHttps;
    }

    public int getIsRedledDisplay() {
        return isRedledDisplay;
    }

    public int getIsReset() {
        return isReset;
    }

    public int getIsSingleLine() {
        return isSingleLine;
    }

    public String getMenuImg() {
        return menuImg;
    }

    public String getName() {
        return name;
    }

    public String getStaticImg() {
        return staticImg;
    }

    public void setGifImg(String gifImg) {
        this.gifImg = gifImg;
    }

    public void setIs5gwifi(int is5gwifi) {
        this.is5gwifi = is5gwifi;
    }

    public void setIsBluetooth(int isBluetooth) {
        this.isBluetooth = isBluetooth;
    }

    public void setIsHttps(int isHttps) {
        this.isHttps = isHttps;
    }

    public void setIsRedledDisplay(int isRedledDisplay) {
        this.isRedledDisplay = isRedledDisplay;
    }

    public void setIsReset(int isReset) {
        this.isReset = isReset;
    }

    public void setIsSingleLine(int isSingleLine) {
        this.isSingleLine = isSingleLine;
    }

    public void setMenuImg(String menuImg) {
        this.menuImg = menuImg;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStaticImg(String staticImg) {
        this.staticImg = staticImg;
    }

}
