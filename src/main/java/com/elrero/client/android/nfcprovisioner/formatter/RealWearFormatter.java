package com.elrero.client.android.nfcprovisioner.formatter;

import android.content.ComponentName;

import androidx.annotation.Nullable;

/**
 * A custom {@link ValueFormatter} which applies formatting specific to RealWear devices:
 * - the signature checksum gets a trailing equal sign,
 * - the WiFi SSID is left without added double-quotes,
 * - the admin component name is fully qualified.
 */
public class RealWearFormatter implements ValueFormatter {

    @Nullable
    @Override
    public String getWifiSsid(@Nullable String ssid) {
        // The SSID is returned as given: no quotes are added, and null stays null.
        return ssid;
    }

    @Nullable
    @Override
    public String getComponentName(@Nullable ComponentName componentName) {
        if (componentName == null) {
            return null;
        }
        // The full form keeps the whole class name, e.g. "com.a/com.a.Admin" rather than
        // "com.a/.Admin".
        return componentName.flattenToString();
    }

    @Nullable
    @Override
    public String getSignatureCheckSum(@Nullable String signatureCheckSum) {
        if (signatureCheckSum == null) {
            return null;
        }
        // For example, "abc" becomes "abc=". Null returns earlier, so "null=" is never produced.
        return new StringBuilder(signatureCheckSum).append('=').toString();
    }

}
