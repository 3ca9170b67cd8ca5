/*
 * Declares an empty class with no members, so it adds no behavior.
 */
package com.fenrovio.doorbell.sth;

public class RomUtils {
}
