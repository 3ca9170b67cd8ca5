/*
 * Declares an empty class with no fields, methods or state.
 */
package com.fenrovio.doorbell.notification;

public class NotificationUtils {
}
