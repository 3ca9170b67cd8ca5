package com.fenrovio.doorbell.activity;

import com.fenrovio.doorbell.sth.BaseActivity;

/**
 * A screen that the login screen opens; its content comes with its own issue.
 */
public class Devices extends BaseActivity {
}
