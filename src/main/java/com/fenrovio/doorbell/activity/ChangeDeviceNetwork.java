package com.fenrovio.doorbell.activity;

import com.fenrovio.doorbell.sth.BaseActivity;

/** Moving a device to another Wi-Fi network; its content comes with the add-device issue. */
public class ChangeDeviceNetwork extends BaseActivity {}
