/*
 * Declares no fields or methods.
 */
package com.fenrovio.doorbell.mediaplayer.manager;

public class EKenManager {
}
