/*
 * Stand-in for the consent library's ConsentInformation (see UserMessagingPlatform): the consent
 * status worked out from the answer kept in the preferences, with no network.
 */
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class ConsentInformation {
    private static final String KEY = "consent";
    private static final int UNKNOWN = 0, GIVEN = 1, DECLINED = 2;
    private final SharedPreferences preferences;
    private int consentStatus = ConsentStatus.UNKNOWN;

    public static final class ConsentStatus {
        public static final int UNKNOWN = 0;
        public static final int NOT_REQUIRED = 1;
        public static final int REQUIRED = 2;
        public static final int OBTAINED = 3;
    }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError formError);
    }

    ConsentInformation(Context context) {
        preferences = context.getSharedPreferences("ump_consent", Context.MODE_PRIVATE);
    }

    /** Without a stored answer the consent is REQUIRED; with one it is OBTAINED. */
    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
            OnConsentInfoUpdateSuccessListener onSuccess, OnConsentInfoUpdateFailureListener onFailure) {
        // Decided from the stored answer and reported at once; UMP asks its server asynchronously,
        // can report failure, and can give NOT_REQUIRED.
        consentStatus = preferences.getInt(KEY, UNKNOWN) == UNKNOWN ? ConsentStatus.REQUIRED : ConsentStatus.OBTAINED;
        onSuccess.onConsentInfoUpdateSuccess();
    }

    public int getConsentStatus() {
        return consentStatus;
    }

    /** Ads may be requested once the user has agreed. */
    public boolean canRequestAds() {
        return consentStatus == ConsentStatus.OBTAINED && preferences.getInt(KEY, UNKNOWN) == GIVEN;
    }

    void answer(boolean given) {
        preferences.edit().putInt(KEY, given ? GIVEN : DECLINED).apply();
        consentStatus = ConsentStatus.OBTAINED;
    }
}
