package com.fenrovio.doorbell;

import android.content.Context;
import android.text.TextUtils;

import com.fenrovio.doorbell.sth.PreferencesUtils;
import com.fenrovio.onlinehelp.net.RequestManager;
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

    /**
     * Keeps a new push token under PUSH_TOKEN, where the server report reads it, and reports it
     * with the app name when signed in; the push socket reports it again at each connection.
     */
    static void keepToken(Context context, String token) {
        PreferencesUtils.putString2(context, "PUSH_TOKEN", token);
        if (!TextUtils.isEmpty(PreferencesUtils.getString(context, "session_id", ""))) {
            RequestManager.Companion.getInstance().reportAPPTokenAndName(context, (int code, Object object) -> { });
        }
    }
}
