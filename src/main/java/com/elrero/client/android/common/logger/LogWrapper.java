/*
 * Sends each entry to the Android system log, then hands it on to the next node, if one is set.
 */
package com.elrero.client.android.common.logger;

public class LogWrapper implements LogNode {
    private LogNode nextLogNode;

    public LogNode getNext() {
        return this.nextLogNode;
    }

    public void setNext(LogNode next) {
        this.nextLogNode = next;
    }

    @Override
    public void println(int priority, String tag, String msg, Throwable throwable) {
        if (msg == null) {
            msg = "";
        }
        // The stack trace is folded into the message text, yet the throwable is still passed on,
        // so a later node that prints it would show it twice.
        if (throwable != null) {
            msg = msg + "\n" + android.util.Log.getStackTraceString(throwable);
        }
        android.util.Log.println(priority, tag, msg);
        if (this.nextLogNode != null) {
            this.nextLogNode.println(priority, tag, msg, throwable);
        }
    }
}
