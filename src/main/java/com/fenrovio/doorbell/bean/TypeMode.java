/*
 * The three triggers; HistoricalMsg gives each event Doorbell until told otherwise.
 */
package com.fenrovio.doorbell.bean;

/**
 * What started a recorded event: motion (PIR), the phone (a live view it opened) or the doorbell's
 * button.
 */
public enum TypeMode {
    PIR,
    Phone,
    Doorbell
}
