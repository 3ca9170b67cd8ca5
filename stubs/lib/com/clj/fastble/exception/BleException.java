package com.clj.fastble.exception;

/** Stand-in of FastBle's error (no registry serves FastBle): what went wrong, in words. */
public class BleException {
    /**
     * Only words in this stub, unlike FastBle, whose errors also carry a numeric code.
     */
    private final String description;

    public BleException(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
