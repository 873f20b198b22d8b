package com.elrero.client.android.nfcprovisioner.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.elrero.client.android.nfcprovisioner.ContextHolder;

public final class UiUtils {

    private UiUtils() {
    }

    /**
     * Utility method to display transient feedback messages posted by app or service threads on the UI thread
     *
     * @param message the message to display
     * @param length  the length of the toast duration on screen. Possible values are {@link Toast#LENGTH_SHORT} or
     *                {@link Toast#LENGTH_LONG}
     */
    public static void showToast(final String message, final int length) {
        // Posting to the main looper lets any thread call this. The toast appears after the call
        // returns, even from the main thread, and ContextHolder.get() is read only at that point.
        new Handler(Looper.getMainLooper()).post(() ->
                Toast.makeText(ContextHolder.get(), message, length).show());
    }

}
