package com.fenrovio.doorbell.sth.netobserver;

/**
 * @describe 网络状态监听类的接口
 */
public interface NetStateChangeObserver {

    /**
     * 网络状态改变（未断开）时的回调方法
     */
    void onNetworkChanged(NetworkType type);

    /**
     * 网络断开时的回调方法
     */
    void onNetworkDisconnected();
}
