package com.fenrovio.doorbell.activity;

import com.fenrovio.doorbell.sth.BaseActivity;

/**
 * A screen that the command socket opens; its content comes with its own issue.
 */
public class Historical2VideosForPlayOnline extends BaseActivity {
}
