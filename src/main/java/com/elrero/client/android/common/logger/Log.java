package com.elrero.client.android.common.logger;

/**
 * Static entry point for logging. Each call passes Android's priority, the tag, the message and an
 * optional throwable to the node set with setLogNode; without a node the message is dropped.
 */
public final class Log {
    private static LogNode logNode;

    private Log() {
    }

    public static void setLogNode(LogNode node) {
        logNode = node;
    }

    public static void d(String tag, String msg) {
        println(android.util.Log.DEBUG, tag, msg, null);
    }

    public static void i(String tag, String msg) {
        println(android.util.Log.INFO, tag, msg, null);
    }

    public static void e(String tag, String msg) {
        println(android.util.Log.ERROR, tag, msg, null);
    }

    public static void e(String tag, String msg, Throwable throwable) {
        println(android.util.Log.ERROR, tag, msg, throwable);
    }

    private static void println(int priority, String tag, String msg, Throwable throwable) {
        if (logNode != null) {
            logNode.println(priority, tag, msg, throwable);
        }
    }
}
