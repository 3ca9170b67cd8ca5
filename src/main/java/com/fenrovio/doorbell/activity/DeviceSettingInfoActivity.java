package com.fenrovio.doorbell.activity;

import com.fenrovio.doorbell.sth.BaseActivity;

/** A device's settings-info page; its content comes with its own issue. */
public class DeviceSettingInfoActivity extends BaseActivity {}
