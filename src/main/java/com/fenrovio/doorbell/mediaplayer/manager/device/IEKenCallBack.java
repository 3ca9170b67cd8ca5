/*
 * Receiver for request outcomes forwarded by this package's okhttp callbacks: either an
 * IOException or a Response.
 */
package com.fenrovio.doorbell.mediaplayer.manager.device;

import java.io.IOException;

import okhttp3.Response;

public interface IEKenCallBack {
    void onFailure(IOException e);
    void onResponse(Response response);
}
