/*
 * Declares no methods; EKBluetoothCallBack implements it as a marker type.
 */
package com.fenrovio.doorbell.ble.bleinterface;

public interface EKBluetoothImp {
}
