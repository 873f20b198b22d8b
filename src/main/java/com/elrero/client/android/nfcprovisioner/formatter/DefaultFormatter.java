/*
 * Formats provisioning values the default way: null inputs come back as null, the SSID goes
 * through the StringUtils quoting helper, the admin component is flattened to its short form (the
 * class name drops a prefix equal to the package), and the checksum passes unchanged.
 */
package com.elrero.client.android.nfcprovisioner.formatter;

import android.content.ComponentName;

import androidx.annotation.Nullable;

import com.elrero.client.android.nfcprovisioner.utils.StringUtils;

public class DefaultFormatter implements ValueFormatter {

    @Nullable
    @Override
    public String getWifiSsid(@Nullable String ssid) {
        if (ssid == null) {
            return null;
        }
        return StringUtils.addDoubleQuotesToWifiSsidIfNeeded(ssid);
    }

    @Nullable
    @Override
    public String getComponentName(@Nullable ComponentName componentName) {
        if (componentName == null) {
            return null;
        }
        return componentName.flattenToShortString();
    }

    @Nullable
    @Override
    public String getSignatureCheckSum(@Nullable String signatureCheckSum) {
        return signatureCheckSum;
    }

}
