/*
 * Six connection states: wifi, mobile and ethernet match transport types, UNKNOWN covers any other
 * type, and NO means no connection.
 */
package com.fenrovio.doorbell.sth.netobserver;

/**
 * @describe 网络类型: what NetworkUtils reads from the active connection, or NETWORK_ERROR when the
 * command socket could not connect although a network is up.
 */
public enum NetworkType {
    NETWORK_WIFI,
    NETWORK_MOBILE,
    NETWORK_ETHERNET,
    NETWORK_UNKNOWN,
    NETWORK_ERROR,
    NETWORK_NO
}
