/*
 * Base for the screen tests. Per-test hooks cut the network and reset the static fields that
 * Robolectric does not reset between tests. Helpers change the SDK level or the debuggable flag,
 * write the config file that debuggable builds read, and start MainActivity. settle and values
 * read the fragment's private provisioningValues through reflection; settle keeps polling it until
 * the values are loaded and no loader runs.
 */
package com.elrero.client.android.nfcprovisioner;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Looper;
import android.preference.PreferenceManager;

import androidx.loader.app.LoaderManager;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/**
 * Shared set-up of the Robolectric tests: one ContextHolder per test, no network unless a test
 * gives one, and helpers that start the main screen and wait for its loaders.
 */
public abstract class TestSupport {
    /**
     * Captured at class load so the teardown can put back whatever level a test set with
     * setSdkInt.
     */
    private static final int SDK_INT = Build.VERSION.SDK_INT;

    protected Context app;

    @Before
    public void noNetwork() {
        app = RuntimeEnvironment.getApplication();
        // A null active network makes the app see no connection.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
    }

    @After
    public void clearContextHolder() {
        // Robolectric makes a new Application for each test, and ContextHolder takes only one.
        ReflectionHelpers.setStaticField(ContextHolder.class, "context", null);
        // Without this, an SDK level set by one test would carry over into the next.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", SDK_INT);
    }

    protected static void setSdkInt(int sdkInt) {
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdkInt);
    }

    protected void setDebuggable() {
        // Changes the flags on the application's own ApplicationInfo, so only activities started
        // afterwards see a debuggable build. The next test's new Application starts without the
        // flag.
        app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
    }

    protected void writeConfigFile(String text) throws IOException {
        // mkdirs covers a first write, when the directory may not exist yet.
        File dir = app.getExternalFilesDir(null);
        dir.mkdirs();
        // FileWriter replaces any earlier contents, so each call leaves exactly the given text.
        try (FileWriter writer = new FileWriter(new File(dir, "nfcprovisioning.txt"))) {
            writer.write(text);
        }
    }

    protected SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(app);
    }

    protected static ActivityController<MainActivity> startMain() {
        ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class).setup();
        settle(controller.get());
        return controller;
    }

    protected static ProvisioningFragment fragment(MainActivity activity) {
        return (ProvisioningFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.sample_content_fragment);
    }

    protected static Map<String, String> values(MainActivity activity) {
        // isNull means the values are not loaded yet, which is reported as null; settle uses that
        // as its signal to keep waiting.
        ProvisioningValues values = ReflectionHelpers.getField(fragment(activity), "provisioningValues");
        return values.isNull() ? null : values.getAll();
    }

    /** Runs the main looper until the values have loaded and no loader is running. */
    protected static void settle(MainActivity activity) {
        // Deadline of 20 seconds. Reaching it ends the loop without failing, so a stuck load shows
        // up later as a failed assertion.
        long end = System.currentTimeMillis() + 20_000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // The short sleep gives background loader threads time to finish between looper
                // runs.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        } while ((values(activity) == null
                || LoaderManager.getInstance(fragment(activity)).hasRunningLoaders())
                && System.currentTimeMillis() < end);
        // A final idle delivers results posted after the last check.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
