/*
 * Pairs a sharing account's email and share time with a check flag that starts false.
 */
package com.fenrovio.doorbell.bean;

import java.io.Serializable;

/**
 * An account a device is shared with: its email and the day it was shared. A checked entry is
 * one the share screen removes; an unchecked one it offers to transfer the device to.
 */
public class ShareEmail implements Serializable {
    /**
     * The class is Serializable with no serialVersionUID declared, so adding or renaming a field
     * changes the computed id and older serialized copies fail to read back.
     */
    private String email;
    private String time;
    private boolean check;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
