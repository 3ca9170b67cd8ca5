package com.fenrovio.doorbell.sth.netobserver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NetStateChangeReceiverTest {

    @Test
    public void theApplicationWatchesConnectivityChanges() {
        Application app = RuntimeEnvironment.getApplication();
        List<String> seen = new ArrayList<>();
        NetStateChangeObserver observer = new NetStateChangeObserver() {
            @Override public void onNetworkChanged(NetworkType type) { seen.add(type.name()); }
            @Override public void onNetworkDisconnected() { seen.add("disconnected"); }
        };
        NetStateChangeReceiver.registerObserver(observer);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            shadowOf(cm).setActiveNetworkInfo(null);
            change(app, ConnectivityManager.CONNECTIVITY_ACTION);
            shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
            change(app, ConnectivityManager.CONNECTIVITY_ACTION);
            change(app, "ACTION_CMD_SOCKET_CONNECT_FAIL");
        } finally {
            NetStateChangeReceiver.unregisterObserver(observer);
        }
        assertEquals(List.of("disconnected", "NETWORK_WIFI", "NETWORK_ERROR"), seen);
    }

    private static void change(Application app, String action) {
        app.sendBroadcast(new Intent(action));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
