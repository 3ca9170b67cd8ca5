package com.clj.fastble.callback;

import com.clj.fastble.exception.BleException;

/** Stand-in of FastBle's write callback (no registry serves FastBle). */
public abstract class BleWriteCallback {
    public abstract void onWriteSuccess(int current, int total, byte[] justWrite);

    public abstract void onWriteFailure(BleException exception);
}
