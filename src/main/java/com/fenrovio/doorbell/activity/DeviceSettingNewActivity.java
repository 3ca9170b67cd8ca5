package com.fenrovio.doorbell.activity;

import com.fenrovio.doorbell.sth.BaseActivity;

/** The device settings screen; its content comes with its own issue. */
public class DeviceSettingNewActivity extends BaseActivity {}
