package com.elrero.client.android.nfcprovisioner;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.elrero.client.android.common.logger.Log;

/**
 * Class to hold the application context and provide convenience methods that depend on that
 * context.
 */
public final class ContextHolder {

    private static final String TAG = "Prov-PkgChecksumLoader";

    /**
     * Static-only holder; it is never instantiated.
     */
    private ContextHolder() {}

    @SuppressLint("StaticFieldLeak")
    private static Context context;

    private static final String PROVISIONER_PACKAGE = "com.elrero.client.android.nfcprovisioner";

    /**
     * Sets the applicationContext singleton. Throws an IllegalStateException if already set.
     */
    static void setApplicationContext(final Context appContext) {
        // A second call throws even when it passes the same context, so it must be called exactly
        // once, from the Application.
        if (context != null) {
            throw new IllegalStateException("Attempt to modify ContextHolder");
        }
        // Keeps the application context rather than the caller's context, so this static field
        // never holds an Activity. The StaticFieldLeak suppression relies on this.
        context = appContext.getApplicationContext();
    }

    /**
     * Returns the application's global context. Throws an IllegalStateException if
     * {@link #setApplicationContext(Context)} has not yet been called.
     */
    public static Context get() {
        if (context == null) {
            throw new IllegalStateException("Attempt to get Context before it was set");
        }
        return context;
    }

    /**
     * Return whether this app was built debuggable.
     *
     * @return true if the application's FLAG_DEBUGGABLE flag is set
     */
    static boolean isDebuggable() {
        return (get().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * Returns the versionCode for the provisioner APK stored on this device.
     */
    static int getVersionCode() {
        // Any failure, including the package not being found, is logged and reported as -1 rather
        // than thrown.
        try {
            return get().getPackageManager().getPackageInfo(PROVISIONER_PACKAGE, 0).versionCode;
        } catch (Exception e) {
            Log.e(TAG, "getVersionCode: " + e.toString());
            return -1;
        }
    }
}
