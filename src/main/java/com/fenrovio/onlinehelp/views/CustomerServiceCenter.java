package com.fenrovio.onlinehelp.views;

import com.fenrovio.doorbell.sth.BaseActivity;

/**
 * A support-chat screen that the device list opens; its content comes with its own issue.
 */
public class CustomerServiceCenter extends BaseActivity {
}
