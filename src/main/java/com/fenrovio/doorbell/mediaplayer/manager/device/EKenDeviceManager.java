/*
 * Exposes one eagerly created shared instance through a static field and declares nothing else.
 */
package com.fenrovio.doorbell.mediaplayer.manager.device;

public class EKenDeviceManager {

    public static final EKenDeviceManager instance = new EKenDeviceManager();

}
