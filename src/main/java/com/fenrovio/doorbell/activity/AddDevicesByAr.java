package com.fenrovio.doorbell.activity;

import com.fenrovio.doorbell.sth.BaseActivity;

/**
 * A screen that the device list's add button opens; its content comes with its own issue.
 */
public class AddDevicesByAr extends BaseActivity {
}
