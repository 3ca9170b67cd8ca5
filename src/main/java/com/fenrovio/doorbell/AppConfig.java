/*
 * Exposes fixed app name and version strings, with the app id taken from the per-install id that
 * DoorbellApplication stores.
 */
package com.fenrovio.doorbell;

/**
 * The app's name, version and id as the web pages it opens are told them.
 */
public class AppConfig {
    public static final String APP_NAME = "Doorbell";
    public static final String VERSION_NAME = "1.6.0";

    public static String getAppId() {
        return DoorbellApplication.getUuid();
    }
}
