/*
 * Passes only the message text down the chain. The priority becomes -1, and the tag and throwable
 * become null. Without a next node the entry is dropped.
 */
package com.elrero.client.android.common.logger;

public class MessageOnlyLogFilter implements LogNode {
    private LogNode nextLogNode;

    public LogNode getNext() {
        return this.nextLogNode;
    }

    public void setNext(LogNode next) {
        this.nextLogNode = next;
    }

    public MessageOnlyLogFilter(LogNode next) {
        this.nextLogNode = next;
    }

    public MessageOnlyLogFilter() {
    }

    @Override
    public void println(int priority, String tag, String msg, Throwable throwable) {
        if (this.nextLogNode != null) {
            getNext().println(-1, null, msg, null);
        }
    }
}
