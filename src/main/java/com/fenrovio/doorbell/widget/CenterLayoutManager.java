/*
 * A vertical LinearLayoutManager with default settings, built from a Context alone, that adds no
 * behaviour of its own.
 */
package com.fenrovio.doorbell.widget;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/** The vertical list manager of the add-device menu's type column. */
public class CenterLayoutManager extends LinearLayoutManager {
    public CenterLayoutManager(Context context) {
        super(context);
    }
}
