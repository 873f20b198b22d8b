package com.elrero.client.android.nfcprovisioner.formatter;

import android.content.ComponentName;

import androidx.annotation.Nullable;

/**
 * This interface exposes methods that are related to provisioning values which require formatting.
 * A custom implementation can be provided to override the default behavior to format provisioning values.
 */
public interface ValueFormatter {

    /**
     * Every method accepts null. Both implementations here return null for null input.
     */
    @Nullable
    String getWifiSsid(@Nullable String wifiSsid);

    @Nullable
    String getComponentName(@Nullable ComponentName componentName);

    @Nullable
    String getSignatureCheckSum(@Nullable String signatureCheckSum);

}
