/*
 * Carries one device admin app's provisioning data: package name, download and checksum-file
 * locations, package and signature checksums, display name and icon. DeviceAdminAppInfoHolder
 * builds each instance from resource arrays with both package checksums null.
 * PackageChecksumLoader later fetches each null checksum from its location and stores it through
 * the setters, so the same instance reuses them on later loads. The loader then passes the SHA1
 * checksum for NFC bump and the SHA256 checksum for any other method.
 */
package com.elrero.client.android.nfcprovisioner;

import android.graphics.drawable.Drawable;

public class DeviceAdminAppInfo {
    private String packageName;
    private String packageDownloadLocation;
    private String packageSha1ChecksumLocation;
    private String packageSha256ChecksumLocation;
    /**
     * Null until fetched; PackageChecksumLoader treats null as the signal to download it from
     * packageSha1ChecksumLocation, and likewise for the SHA256 pair below.
     */
    private String packageSha1Checksum;
    private String packageSha256Checksum;
    private String signatureChecksum;
    private String appName;
    private Drawable iconDrawable;

    public DeviceAdminAppInfo(final String packageName,
                              final String packageDownloadLocation,
                              final String packageSha1ChecksumLocation,
                              final String packageSha256ChecksumLocation,
                              final String packageSha1Checksum,
                              final String packageSha256Checksum,
                              final String signatureChecksum,
                              final String appName,
                              final Drawable iconDrawable) {
        this.packageName = packageName;
        this.packageDownloadLocation = packageDownloadLocation;
        this.packageSha1ChecksumLocation = packageSha1ChecksumLocation;
        this.packageSha256ChecksumLocation = packageSha256ChecksumLocation;
        this.packageSha1Checksum = packageSha1Checksum;
        this.packageSha256Checksum = packageSha256Checksum;
        this.signatureChecksum = signatureChecksum;
        this.appName = appName;
        this.iconDrawable = iconDrawable;
    }

    /**
     * Used for the manual-enroll entry in the QR list: only the name and icon are set, so every
     * package, location and checksum getter returns null.
     */
    public DeviceAdminAppInfo(final String appName, final Drawable iconDrawable) {
        this.appName = appName;
        this.iconDrawable = iconDrawable;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getPackageDownloadLocation() {
        return packageDownloadLocation;
    }

    public String getPackageSha1ChecksumLocation() {
        return packageSha1ChecksumLocation;
    }

    public String getPackageSha256ChecksumLocation() {
        return packageSha256ChecksumLocation;
    }

    public String getPackageSha1Checksum() {
        return packageSha1Checksum;
    }

    public String getPackageSha256Checksum() {
        return packageSha256Checksum;
    }

    public String getAppName() {
        return appName;
    }

    public Drawable getIconDrawable() {
        return iconDrawable;
    }

    public void setPackageSha1Checksum(final String packageSha1Checksum) {
        this.packageSha1Checksum = packageSha1Checksum;
    }

    public void setPackageSha256Checksum(final String packageSha256Checksum) {
        this.packageSha256Checksum = packageSha256Checksum;
    }

    public void setPackageDownloadLocation(final String packageDownloadLocation) {
        this.packageDownloadLocation = packageDownloadLocation;
    }

    public void setSignatureChecksum(final String signatureChecksum) {
        this.signatureChecksum = signatureChecksum;
    }

    /**
     * Package name sits in the NFC and QR lists built by DeviceAdminAppInfoHolder, which decides
     * NFC membership from it only once, at construction.
     */
    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getSignatureChecksum() {
        return signatureChecksum;
    }

    @Override
    public String toString() {
        // Unset fields print as the text null; for example, the manual-enroll entry prints seven
        // nulls before its app name.
        return packageName + " " + packageDownloadLocation + " "
                + packageSha1ChecksumLocation + " " + packageSha256ChecksumLocation
                + " " + packageSha1Checksum + " " + packageSha256Checksum
                + " " + signatureChecksum + " " + appName;
    }
}
