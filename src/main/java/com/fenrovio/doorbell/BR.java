/*
 * Declares an empty public class with no fields, methods or constructors.
 */
package com.fenrovio.doorbell;

public class BR {
}
