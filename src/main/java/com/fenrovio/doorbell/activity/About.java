/*
 * Puts the app's version name, read through CommentUtils, into the about_version text on the about
 * layout. The back button only finishes this screen.
 */
package com.fenrovio.doorbell.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.fenrovio.doorbell.R;
import com.fenrovio.doorbell.sth.BaseActivity;
import com.fenrovio.doorbell.sth.CommentUtils;

/**
 * Shows the app's name and version.
 */
public class About extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        ((TextView) findViewById(R.id.tv_version_name)).setText(getString(R.string.about_version, CommentUtils.getVersionName(this)));
        findViewById(R.id.btn_left).setOnClickListener(v -> finish());
    }
}
