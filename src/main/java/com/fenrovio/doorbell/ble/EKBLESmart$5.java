/*
 * Relays notification events from the BLE library to callback: changed data goes to
 * onDataReceived, failure text to onReadFail and success to onNotifyReady, and each is skipped
 * while callback is null.
 */
package com.fenrovio.doorbell.ble;

import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.exception.BleException;
import com.fenrovio.doorbell.ble.callback.EKBluetoothCallBack;

class EKBLESmart$5 extends BleNotifyCallback {

    EKBluetoothCallBack callback;

    @Override
    public void onCharacteristicChanged(byte[] data) {
        // Null or empty payloads are dropped.
        if(callback != null && data != null && data.length > 0)
            callback.onDataReceived(data);
    }

    @Override
    public void onNotifyFailure(BleException exception) {
        if(callback != null && exception != null && exception.getDescription() != null) {
            callback.onReadFail(exception.getDescription());
        }
    }

    @Override
    public void onNotifySuccess() {
        if(callback != null) {
            callback.onNotifyReady();
        }
    }
}
