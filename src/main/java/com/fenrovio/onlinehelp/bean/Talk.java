package com.fenrovio.onlinehelp.bean;

/**
 * One message of a support chat, as kept in the chat cache.
 */
public class Talk {
    private String reserveB;

    public String getReserveB() {
        return reserveB;
    }

    public void setReserveB(String reserveB) {
        this.reserveB = reserveB;
    }
}
