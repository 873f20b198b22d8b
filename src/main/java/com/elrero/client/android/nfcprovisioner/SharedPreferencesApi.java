/*
 * Wraps the app's default SharedPreferences, obtained through ContextHolder, as one place to read
 * and write provisioning settings. Integer settings such as the version code and selection indexes
 * go through store(String, int), while provisioning values are written as strings, one at a time
 * or as a batch through storeAll. The string writers turn an empty value into a key removal and
 * never write the Wi-Fi password. Every write is committed with apply, so it is asynchronous.
 * doAppUpgradeConversionIfNeeded compares the stored and current version codes, remaps old data
 * when needed, then records the current code.
 */
package com.elrero.client.android.nfcprovisioner;

import android.app.admin.DevicePolicyManager;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.elrero.client.android.common.logger.Log;

import java.util.Map;

/**
 * Interface to {@link android.content.SharedPreferences SharedPreferences}
 *
 * This class acts as a central point for loading and storing values.
 */
final class SharedPreferencesApi {

    /**
     * Stored only as an int; removeAll keeps it, and doAppUpgradeConversionIfNeeded compares
     * against it.
     */
    static final String KEY_VERSION_CODE = "version_code";

    static final String KEY_PROVISIONING_METHOD_INDEX = "method_index";

    static final String KEY_DEVICE_ADMIN_APP_INDEX = "da_app_index";

    static final String KEY_DEVICE_ADMIN_APP_BY_URL_CHECKED_INDEX = "da_app_by_url_checked_index";

    /**
     * Both string writers skip this key, so they never write the password to storage.
     */
    private static final String KEY_WIFI_PASSWORD = DevicePolicyManager.EXTRA_PROVISIONING_WIFI_PASSWORD;

    private final SharedPreferences sharedPreferences;

    private static final String TAG = "Prov-SharedPrefApi";

    SharedPreferencesApi() {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(ContextHolder.get());

        // log a little triage info
        Log.i(TAG, "Stored versionCode: " + (hasKey(KEY_VERSION_CODE) ? getInt(KEY_VERSION_CODE, -1) : "not found"));
        Log.i(TAG, "Stored methodIndex: " + (hasKey(KEY_PROVISIONING_METHOD_INDEX) ? getInt(KEY_PROVISIONING_METHOD_INDEX, -1) : "not found"));
        Log.i(TAG, "Stored appIndex: " + (hasKey(KEY_DEVICE_ADMIN_APP_INDEX) ? getInt(KEY_DEVICE_ADMIN_APP_INDEX, -1) : "not found"));
        Log.i(TAG, "Stored appChecked: " + (hasKey(KEY_DEVICE_ADMIN_APP_BY_URL_CHECKED_INDEX) ? getInt(KEY_DEVICE_ADMIN_APP_BY_URL_CHECKED_INDEX, -1) : "not found"));
    }

    boolean hasKey(final String key) {
        return sharedPreferences.contains(key);
    }

    int getInt(final String key, final int defaultValue) {
        return sharedPreferences.getInt(key, defaultValue);
    }

    String getString(final String key, @SuppressWarnings("SameParameterValue") final String defaultValue) {
        return sharedPreferences.getString(key, defaultValue);
    }

    void store(final String key, final int value) {
        Log.d(TAG, "Storing " + key + " = " + value);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    /**
     * A null or empty value removes the key instead of storing an empty string, so hasKey reports
     * false afterwards.
     */
    void store(final String key, final String value) {
        if (KEY_WIFI_PASSWORD.equals(key)) {
            Log.d(TAG, "Not storing wifi password");
            return;
        }

        if (TextUtils.isEmpty(value)) {
            Log.d(TAG, "Storing " + key + " = value is null/empty, removing key instead");
            remove(key);

        } else {
            Log.d(TAG, "Storing " + key + " = " + value);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(key, value);
            editor.apply();
        }
    }

    /**
     * All entries share one editor and one apply, so the batch is committed together; the password
     * and empty-value rules of store(String, String) apply to each entry.
     */
    void storeAll(final Map<String, String> keyValues) {
        Log.d(TAG, "storeAll:");
        SharedPreferences.Editor editor = sharedPreferences.edit();
        for (Map.Entry<String, String> entry : keyValues.entrySet()) {
            String key = entry.getKey();

            if (KEY_WIFI_PASSWORD.equals(key)) {
                // Never put the password in storage.
                Log.d(TAG, "   Not storing wifi password");
                continue;
            }

            String value = entry.getValue();

            if (TextUtils.isEmpty(value)) {
                Log.d(TAG, "   " + key + " = value is null/empty, removing key instead");
                editor.remove(key);

            } else {
                Log.d(TAG, "   " + key + " = " + value);
                editor.putString(key, value);
            }
        }
        editor.apply();
    }

    public void remove(final String key) {
        Log.d(TAG, "Removing " + key);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove(key);
        editor.apply();
    }

    public void removeAll() {
        Log.d(TAG, "removeAll");

        // Keep the stored version code across the clear.
        int versionCode = sharedPreferences.getInt(KEY_VERSION_CODE, 0);
        // The clear and the put are committed by the same apply, so the version code survives; if
        // none was stored, 0 is written, and hasKey(KEY_VERSION_CODE) becomes true afterwards.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.clear();
        editor.putInt(KEY_VERSION_CODE, versionCode);
        editor.apply();
    }

    /**
     * An update of the app (within the same package) keeps any storage intact.  Stored values whose
     * meaning changed between versions are converted here, then the current version code is stored.
     */
    public void doAppUpgradeConversionIfNeeded() {
        int currentCode = ContextHolder.getVersionCode();

        if (currentCode == -1) {
            // error getting version code - skip for current run
            return;
        }

        // A missing version code reads as 0, which is below 30, so the index conversion below is
        // attempted.
        int storedCode = getInt(KEY_VERSION_CODE, 0);

        if (storedCode == currentCode) {
            // nothing to do
            return;
        }

        if (storedCode < 30) {
            int oldIndex = getInt(KEY_DEVICE_ADMIN_APP_INDEX, -1);
            // Maps each stored index from before version 30 to its new position: 0 becomes 4, 1
            // becomes 2, 2 becomes 0, 3 becomes 1 and 4 becomes 3.
            int[] replacements = new int[] {4, 2, 0, 1, 3};

            // A missing index reads as -1 and is skipped, as is any value outside 0 to 4, leaving
            // those stored values unchanged.
            if (oldIndex >= 0 && oldIndex < replacements.length) {
                int newIndex = replacements[oldIndex];

                Log.d(TAG, "Converting app index from " + oldIndex + " to " + newIndex);
                store(KEY_DEVICE_ADMIN_APP_INDEX, newIndex);
            }
        }

        // Written after the conversion, so the remap runs once per version change; any mismatch
        // reaches this line, including a lower current code.
        store(KEY_VERSION_CODE, currentCode);
    }

}
