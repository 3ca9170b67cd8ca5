/*
 * Callback base whose methods are empty defaults, so a subclass overrides only the events it
 * needs; State is a source-only marker on state arguments.
 */
package com.fenrovio.doorbell.mediaplayer;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public abstract class PlaybackInfoListener {

    @Retention(RetentionPolicy.SOURCE)
    public @interface State {
    }

    public void onStateChanged(@State int state) {

    }

    public void onCompleted() {
    }

    public void onPositionChanged(int position) {
    }

    public void onMessage(String message) {
    }
}
