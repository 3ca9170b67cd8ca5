package com.fenrovio.doorbell.activity;

import com.fenrovio.doorbell.sth.BaseActivity;

/** The online support page of a device; its content comes with its own issue. */
public class UserOnelineH5Activity extends BaseActivity {}
