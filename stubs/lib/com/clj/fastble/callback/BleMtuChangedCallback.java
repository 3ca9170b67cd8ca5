package com.clj.fastble.callback;

import com.clj.fastble.exception.BleException;

/** Stand-in of FastBle's MTU callback (no registry serves FastBle). */
public abstract class BleMtuChangedCallback {
    public abstract void onSetMTUFailure(BleException exception);

    public abstract void onMtuChanged(int mtu);
}
