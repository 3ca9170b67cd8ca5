/*
 * Declares an empty class with no fields or methods.
 */
package com.fenrovio.doorbell.widget;

public class LogcatHelper {}
