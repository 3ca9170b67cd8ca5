/*
 * Writes one line for each HTTP exchange to the "http" log, with the method, the URL and the
 * status code, after the response arrives. A call whose proceed throws IOException is not logged.
 * BASIC is the default level.
 */
package com.fenrovio.onlinehelp.net;

import com.fenrovio.doorbell.sth.LogUtil;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Logs each request and the code of its response, unless the level is NONE.
 */
public class LogInterceptor implements Interceptor {

    public enum LogLevel {
        NONE, BASIC
    }

    private LogLevel level = LogLevel.BASIC;

    public void setLevel(LogLevel level) {
        this.level = level;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        if (level != LogLevel.NONE) {
            LogUtil.log("http", request.method() + " " + request.url() + " -> " + response.code());
        }
        return response;
    }
}
