package com.fenrovio.doorbell.activity;

/**
 * The Wi-Fi and QR code step of the models that read a QR code. It offers the phone's Wi-Fi name
 * as AddDeviceConnectWiFi does; the Wi-Fi extras that the light's step passes on hold the phone's
 * coordinates, not the Wi-Fi.
 */
public class AddDeviceInputWiFiInfoForScan extends AddDeviceConnectWiFi {
}
