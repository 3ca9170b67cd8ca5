package com.fenrovio.doorbell.activity;

import com.fenrovio.doorbell.sth.BaseActivity;

/** The user's support page (opened from the me tab); its content comes with the support issue. */
public class UserSupportActivity extends BaseActivity {
}
