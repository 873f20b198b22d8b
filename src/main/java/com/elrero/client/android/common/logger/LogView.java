package com.elrero.client.android.common.logger;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The text view of the log: as the last node of a chain it appends each message as a line. The
 * append is posted to the main looper, so any thread may log.
 */
public class LogView extends AppCompatTextView implements LogNode {

    public LogView(Context context) {
        super(context);
    }

    @Override
    public void println(int priority, String tag, String msg, Throwable throwable) {
        final String line = (msg == null ? "" : msg) + "\n";
        new Handler(Looper.getMainLooper()).post(() -> append(line));
    }
}
