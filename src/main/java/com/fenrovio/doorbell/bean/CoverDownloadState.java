/*
 * Two states of a cover download: still running, or finished.
 */
package com.fenrovio.doorbell.bean;

public enum CoverDownloadState {
    Downloading,
    Downloaded
}
