package com.fenrovio.doorbell.activity;

import com.fenrovio.doorbell.sth.BaseActivity;

/**
 * A screen that the device list's family banner opens; its content comes with its own issue.
 */
public class InvateH5Activity extends BaseActivity {
}
