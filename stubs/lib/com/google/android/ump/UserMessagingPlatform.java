/*
 * Stand-in for Google's User Messaging Platform (consent) library, which no registry serves.
 * Only the members the app calls. No network: the user's answer is kept in the app's preferences;
 * the "form" is a plain dialog asking for consent to ads.
 */
package com.google.android.ump;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

public final class UserMessagingPlatform {
    private static ConsentInformation consentInformation;

    private UserMessagingPlatform() {
    }

    public static synchronized ConsentInformation getConsentInformation(Context context) {
        if (consentInformation == null) consentInformation = new ConsentInformation(context.getApplicationContext());
        return consentInformation;
    }

    /** Shows the consent question only while the status is REQUIRED; the answer is stored. */
    public static void loadAndShowConsentFormIfRequired(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        ConsentInformation information = getConsentInformation(activity);
        if (information.getConsentStatus() != ConsentInformation.ConsentStatus.REQUIRED) {
            listener.onConsentFormDismissed(null);
            return;
        }
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle("Ads")
                .setMessage("Allow this app to show ads chosen for you?")
                .setPositiveButton("Consent", (d, which) -> information.answer(true))
                .setNegativeButton("Do not consent", (d, which) -> information.answer(false))
                .create();
        dialog.setCancelable(false);
        // Always null here; UMP passes a FormError when its form fails to load or show.
        dialog.setOnDismissListener(d -> listener.onConsentFormDismissed(null));
        dialog.show();
    }
}
