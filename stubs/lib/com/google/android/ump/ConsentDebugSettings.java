/*
 * Stand-in for the consent library's ConsentDebugSettings (see UserMessagingPlatform): holds the
 * debug geography the app picks; the stand-in asks every user the same way.
 */
package com.google.android.ump;

import android.content.Context;

public class ConsentDebugSettings {
    /**
     * Never read here; UMP treats registered test devices as if they were in this geography.
     */
    private final int debugGeography;

    private ConsentDebugSettings(int debugGeography) {
        this.debugGeography = debugGeography;
    }

    public static final class DebugGeography {
        public static final int DEBUG_GEOGRAPHY_DISABLED = 0;
        public static final int DEBUG_GEOGRAPHY_EEA = 1;
        public static final int DEBUG_GEOGRAPHY_NOT_EEA = 2;
    }

    public static class Builder {
        private int debugGeography = DebugGeography.DEBUG_GEOGRAPHY_DISABLED;

        public Builder(Context context) {
        }

        public Builder setDebugGeography(int debugGeography) {
            this.debugGeography = debugGeography;
            return this;
        }

        public ConsentDebugSettings build() {
            return new ConsentDebugSettings(debugGeography);
        }
    }
}
