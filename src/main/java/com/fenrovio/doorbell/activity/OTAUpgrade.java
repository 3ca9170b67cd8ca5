package com.fenrovio.doorbell.activity;

import com.fenrovio.doorbell.sth.BaseActivity;

/** The firmware upgrade screen; its content comes with its own issue. */
public class OTAUpgrade extends BaseActivity {}
