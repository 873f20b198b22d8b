package com.elrero.client.android.nfcprovisioner;

import android.content.res.Resources;
import android.content.res.TypedArray;

import androidx.core.content.res.ResourcesCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Class for holding information about the Device Admin apps that can be installed on devices
 * during provisioning.
 */
public final class DeviceAdminAppInfoHolder {
    private static final String MDMPP_PACKAGE = "com.elrero.mdmpp";

    private final List<DeviceAdminAppInfo> qrList = new ArrayList<>();
    private final List<DeviceAdminAppInfo> nfcList = new ArrayList<>();

    /**
     * Builds both lists from parallel resource arrays read by the same index. Every array must
     * have at least as many entries as da_package_names, or the constructor throws
     * ArrayIndexOutOfBoundsException.
     */
    public DeviceAdminAppInfoHolder() {
        final Resources res = ContextHolder.get().getResources();
        final String[] packageNames =
                res.getStringArray(R.array.da_package_names);
        final String[] packageDownloadLocations =
                res.getStringArray(R.array.da_package_download_locations);
        final String[] packageSha1ChecksumLocations =
                res.getStringArray(R.array.da_package_checksum_sha1_locations);
        final String[] packageSha256ChecksumLocations =
                res.getStringArray(R.array.da_package_checksum_sha256_locations);
        final String[] signatureSha256Checksums =
                res.getStringArray(R.array.da_signature_sha256_checksums);
        final String[] appNames =
                res.getStringArray(R.array.da_app_names);

        final TypedArray iconDrawables =
                res.obtainTypedArray(R.array.da_icons);

        for (int i = 0; i < packageNames.length; ++i) {
            DeviceAdminAppInfo deviceAdminAppInfo = new DeviceAdminAppInfo(packageNames[i],
                    packageDownloadLocations[i],
                    packageSha1ChecksumLocations[i],
                    packageSha256ChecksumLocations[i],
                    null,
                    null,
                    signatureSha256Checksums[i],
                    appNames[i],
                    iconDrawables.getDrawable(i));
            // The same instance goes into both lists, so checksums cached on it are shared between
            // NFC and QR.
            qrList.add(deviceAdminAppInfo);
            // Exclude MDMPP from NFC provisioning
            if (!MDMPP_PACKAGE.equals(deviceAdminAppInfo.getPackageName())) {
                nfcList.add(deviceAdminAppInfo);
            }
        }
        // Released only after the loop, because the loop reads its drawables by index.
        iconDrawables.recycle();

        // Add entry to manually enroll
        qrList.add(new DeviceAdminAppInfo(res.getString(R.string.hosted_uem_client),
                ResourcesCompat.getDrawable(res, R.drawable.ic_link, ContextHolder.get().getTheme())));
    }

    /**
     * Get the list of apps that should be listed for NFC or QR code provisioning
     *
     * @param type NFC_BUMP_METHOD_INDEX for NFC, otherwise QR code
     * @return List of device admin apps for the given provisioning type
     */
    public List<DeviceAdminAppInfo> getDeviceAdminAppInfoList(final int type) {
        // Returns the held list itself, not a copy. The manual-enrollment entry is always last and
        // exists only in the QR list.
        if (type == ProvisioningFragment.NFC_BUMP_METHOD_INDEX) {
            return nfcList;
        } else {
            return qrList;
        }
    }
}
