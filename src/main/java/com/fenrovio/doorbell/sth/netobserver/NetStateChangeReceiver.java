/*
 * Fans out network-state events to registered observers through one shared receiver, created
 * lazily by the holder class. registerReceiver attaches that instance for the system connectivity
 * broadcast and the app broadcast "ACTION_CMD_SOCKET_CONNECT_FAIL"; onReceive maps either one to a
 * NetworkType, and notifyObservers calls every observer. Observers can be added before or after
 * the receiver is registered, since the list lives on the shared instance.
 */
package com.fenrovio.doorbell.sth.netobserver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * @describe 用来监听网络状态的广播接收器
 */
public class NetStateChangeReceiver extends BroadcastReceiver {

    private static class InstanceHolder {
        private final static NetStateChangeReceiver instance = new NetStateChangeReceiver();
    }

    /**
     * Registers the shared instance for connectivity changes and the command socket's connect
     * failure.
     */
    public static void registerReceiver(@NonNull Context context) {
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction("ACTION_CMD_SOCKET_CONNECT_FAIL");
        // API 33 and later pass the platform flag directly; older versions go through
        // ContextCompat, and both keep the receiver not exported.
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(InstanceHolder.instance, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            ContextCompat.registerReceiver(context, InstanceHolder.instance, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        }
    }

    /**
     * Duplicates are ignored, so one observer is called once per event.
     */
    public static void registerObserver(NetStateChangeObserver observer) {
        if (!InstanceHolder.instance.observers.contains(observer)) {
            InstanceHolder.instance.observers.add(observer);
        }
    }

    public static void unregisterObserver(NetStateChangeObserver observer) {
        InstanceHolder.instance.observers.remove(observer);
    }

    public static void unregisterReceiver(@NonNull Context context) {
        // Android throws if this instance is not currently registered with that context, so calls
        // must pair with registerReceiver.
        context.unregisterReceiver(InstanceHolder.instance);
    }

    private List<NetStateChangeObserver> observers = new ArrayList<NetStateChangeObserver>();

    @Override
    public void onReceive(final Context context, final Intent intent) {
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            NetworkType netWorkType = NetworkUtils.getNetworkType(context);
            notifyObservers(netWorkType);
        } else if ("ACTION_CMD_SOCKET_CONNECT_FAIL".equals(intent.getAction())) {
            notifyObservers(NetworkType.NETWORK_ERROR);
        }
    }

    /**
     * 当网络状态改变时，通知所有观察者
     */
    private void notifyObservers(NetworkType networkType) {
        // NETWORK_NO goes to onNetworkDisconnected; every other type, including NETWORK_ERROR from
        // a socket connect failure, goes to onNetworkChanged.
        if (networkType == NetworkType.NETWORK_NO) {
            for (NetStateChangeObserver observer : observers) {
                observer.onNetworkDisconnected();
            }
        } else {
            for (NetStateChangeObserver observer : observers) {
                observer.onNetworkChanged(networkType);
            }
        }
    }

}
