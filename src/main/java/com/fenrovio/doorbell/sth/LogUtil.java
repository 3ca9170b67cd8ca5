/*
 * Every method here has an empty body, so logging calls routed through this class do nothing and
 * their tag, message or exception arguments are ignored.
 */
package com.fenrovio.doorbell.sth;

/**
 * 日志工具
 */
public class LogUtil {
    public static void verbose(String tag, String msg) {
    }

    public static void debug(String tag, String msg) {
    }

    public static void printException(Exception e) {
    }

    public static void info(String tag, String msg) {
    }

    public static void error(String tag, String msg) {
    }

    public static void log(String tag, String msg) {
    }

    public static void a(String tag, String msg) {
    }

    public static void e(String tag, String msg) {
    }

    public static void d(String tag, String msg) {
    }

    public static void b(String tag, String msg) {
    }

    public static void i(String tag, String msg) {
    }

    public static void warn(String tag, String msg) {
    }
}
