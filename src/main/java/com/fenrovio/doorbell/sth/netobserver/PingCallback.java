/*
 * Declares an empty interface with no methods, so implementers take on nothing.
 */
package com.fenrovio.doorbell.sth.netobserver;

public interface PingCallback {
}
