/*
 * Empty interface that MediaPlayerHolder implements; it declares no methods.
 */
package com.fenrovio.doorbell.mediaplayer;

public interface PlayerAdapter {
}
