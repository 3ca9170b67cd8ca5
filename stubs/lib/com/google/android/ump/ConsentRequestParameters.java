/*
 * Stand-in for the consent library's ConsentRequestParameters (see UserMessagingPlatform): built
 * empty, as the app builds it.
 */
package com.google.android.ump;

public class ConsentRequestParameters {
    private ConsentRequestParameters() {
    }

    /**
     * Takes no settings, unlike UMP's Builder.
     */
    public static class Builder {
        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
