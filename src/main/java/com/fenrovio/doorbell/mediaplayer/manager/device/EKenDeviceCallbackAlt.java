/*
 * Forwards okhttp failures and responses unchanged to IEKenCallBack, like EKenDeviceCallback; with
 * callback null both events are dropped, and closing the Response is left to the receiver.
 */
package com.fenrovio.doorbell.mediaplayer.manager.device;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

class EKenDeviceCallbackAlt implements Callback {
    IEKenCallBack callback;

    @Override
    public void onFailure(Call call, IOException e) {
        if (callback != null) callback.onFailure(e);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        if (callback != null) callback.onResponse(response);
    }
}
