/*
 * Declares an empty public class with no fields or methods.
 */
package com.fenrovio.doorbell.utils;

public class MarketUtils {
}
