package com.fenrovio.doorbell;

import android.content.Context;

import com.fenrovio.doorbell.sth.PreferencesUtils;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    private static final String TAG = MyFirebaseInstanceIDService.class.getSimpleName();

    /**
     * Called by Firebase when the instance token changes; fetches the new token.
     */
    @Override
    public void onTokenRefresh() {
        keepToken(this, FirebaseInstanceId.getInstance().getToken());
    }

    /** Keeps a new push token under PUSH_TOKEN, which the push socket reports to the server at each connection. */
    static void keepToken(Context context, String token) {
        PreferencesUtils.putString2(context, "PUSH_TOKEN", token);
    }
}
