package com.clj.fastble.data;

/** Stand-in of FastBle's scan state (no registry serves FastBle). */
public enum BleScanState {
    STATE_IDLE, STATE_SCANNING
}
