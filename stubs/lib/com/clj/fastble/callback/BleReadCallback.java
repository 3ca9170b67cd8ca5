package com.clj.fastble.callback;

import com.clj.fastble.exception.BleException;

/** Stand-in of FastBle's read callback (no registry serves FastBle). */
public abstract class BleReadCallback {
    public abstract void onReadSuccess(byte[] data);

    public abstract void onReadFailure(BleException exception);
}
