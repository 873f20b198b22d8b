/*
 * One link in a chain that receives each log entry.
 */
package com.elrero.client.android.common.logger;

public interface LogNode {
    void println(int priority, String tag, String msg, Throwable throwable);
}
