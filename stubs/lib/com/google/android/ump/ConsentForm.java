/*
 * Stand-in for the consent library's ConsentForm (see UserMessagingPlatform): only the listener
 * told when the consent question closes.
 */
package com.google.android.ump;

/**
 * Lacks UMP's show(Activity, listener) method.
 */
public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
