package com.fenrovio.doorbell.helper;

/**
 * What a screen that shows the history offers it. Its Callback asks for nothing yet: the history
 * fragment that implements it declares no member.
 */
public final class HistoryHelper {
    private HistoryHelper() { }

    public interface Callback {
    }
}
