package com.fenrovio.doorbell.activity;

/** The device settings screen that the home card and My devices open: the settings host. */
public class DeviceSettingNewActivity extends DeviceSettingActivity {}
