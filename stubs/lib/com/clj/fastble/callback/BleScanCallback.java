package com.clj.fastble.callback;

import com.clj.fastble.data.BleDevice;

import java.util.List;

/** Stand-in of FastBle's scan callback (no registry serves FastBle). */
public abstract class BleScanCallback {
    public abstract void onScanStarted(boolean success);

    /** A device seen for the first time in this scan. */
    public abstract void b(BleDevice bleDevice);

    /** Every device seen, when the scan ends. */
    public abstract void onScanFinished(List<BleDevice> scanResultList);
}
