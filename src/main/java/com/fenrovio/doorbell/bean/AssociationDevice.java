/*
 * Holds a device's name, serial and menu image together with a checked flag that can be toggled
 * through setChecked.
 */
package com.fenrovio.doorbell.bean;

public class AssociationDevice {

    private String name;
    private String deviceSn;
    private String menuImg;

    /**
     * Starts false on a new object; only setChecked changes it.
     */
    private boolean isChecked;

    public String getDeviceSn() {
        return deviceSn;
    }

    public String getMenuImg() {
        return menuImg;
    }

    public String getName() {
        return name;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setDeviceSn(String deviceSn) {
        this.deviceSn = deviceSn;
    }

    public void setMenuImg(String menuImg) {
        this.menuImg = menuImg;
    }

    public void setName(String name) {
        this.name = name;
    }
}
