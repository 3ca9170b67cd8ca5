/*
 * Reads the active NetworkInfo and maps its legacy transport type onto NetworkType; this lookup
 * never returns NETWORK_ERROR.
 */
package com.fenrovio.doorbell.sth.netobserver;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.fenrovio.doorbell.sth.CommentUtils;

/**
 * @describe 网络工具类
 */
public class NetworkUtils {

    /**
     * The type of the active connection; NETWORK_NO when none is connected.
     */
    public static NetworkType getNetworkType(Context context) {
        NetworkInfo info = CommentUtils.getActiveNetworkInfo2(context);
        // A network that is still connecting does not count as connected, so it also gives
        // NETWORK_NO.
        if (info == null || !info.isConnected()) {
            return NetworkType.NETWORK_NO;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return NetworkType.NETWORK_WIFI;
            case ConnectivityManager.TYPE_MOBILE:
                return NetworkType.NETWORK_MOBILE;
            case ConnectivityManager.TYPE_ETHERNET:
                return NetworkType.NETWORK_ETHERNET;
            // Any other transport type, such as Bluetooth or VPN, gives NETWORK_UNKNOWN.
            default:
                return NetworkType.NETWORK_UNKNOWN;
        }
    }
}
