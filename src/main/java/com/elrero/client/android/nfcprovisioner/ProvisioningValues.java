/*
 * Keeps an in-memory map of provisioning values and mirrors each change into SharedPreferencesApi.
 * The map stays null until the first put or putAll, and putAll(null) sets it back to null, so
 * isNull reports that state. While it is null, get returns null and getAll returns an empty map.
 * getAll hands out a copy, so callers' edits reach neither the map nor storage.
 */
package com.elrero.client.android.nfcprovisioner;

import androidx.annotation.NonNull;

import com.elrero.client.android.nfcprovisioner.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Class to hold provisioning values
 */

public class ProvisioningValues {

    public static final String TAG = "Prov-ProvValues";

    private HashMap<String, String> provisioningValues;

    private final SharedPreferencesApi sharedPrefApi;

    public ProvisioningValues(SharedPreferencesApi sharedPrefApi) {
        this.sharedPrefApi = sharedPrefApi;
    }

    public boolean isNull() {
        return provisioningValues == null;
    }

    public String get(String key) {
        if (provisioningValues == null) {
            return null;
        }
        return provisioningValues.get(key);
    }

    @NonNull
    public HashMap<String, String> getAll() {
        // Only return a copy, so that we can control how the map is modified
        if (provisioningValues == null) {
            return new HashMap<>();
        } else {
            return new HashMap<>(provisioningValues);
        }
    }

    public void put(String key, String value) {
        if (provisioningValues == null) {
            provisioningValues = new HashMap<>();
        }
        // A blank value is not stored: put(key, "  ") removes the key from both the map and
        // storage instead.
        if (StringUtils.isBlank(value)) {
            remove(key);
        }
        else {
            provisioningValues.put(key, value);
            sharedPrefApi.store(key, value);
        }
    }

    public void putAll(Map<String, String> toAdd) {
        if (toAdd == null) {
            // Null means clear everything: the map returns to null, so isNull is true again, and
            // storage is wiped.
            provisioningValues = null;
            sharedPrefApi.removeAll();
        } else {
            if (provisioningValues == null) {
                provisioningValues = new HashMap<>();
            }
            // Unlike put, blank values in toAdd are kept as given.
            provisioningValues.putAll(toAdd);
            sharedPrefApi.storeAll(toAdd);
        }
    }

    public void remove(String key) {
        if (provisioningValues != null) {
            provisioningValues.remove(key);
        }
        // Runs even when the map is null, so a value held only in storage is still removed.
        sharedPrefApi.remove(key);
    }
}
