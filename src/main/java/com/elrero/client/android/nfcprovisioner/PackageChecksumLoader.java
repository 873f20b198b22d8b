package com.elrero.client.android.nfcprovisioner;

import static android.app.admin.DevicePolicyManager.EXTRA_PROVISIONING_DEVICE_ADMIN_PACKAGE_CHECKSUM;
import static android.app.admin.DevicePolicyManager.EXTRA_PROVISIONING_DEVICE_ADMIN_PACKAGE_DOWNLOAD_LOCATION;
import static android.app.admin.DevicePolicyManager.EXTRA_PROVISIONING_DEVICE_ADMIN_PACKAGE_NAME;
import static android.app.admin.DevicePolicyManager.EXTRA_PROVISIONING_DEVICE_ADMIN_SIGNATURE_CHECKSUM;

import android.content.Context;

import androidx.loader.content.AsyncTaskLoader;

import com.elrero.client.android.common.NetworkUtils;
import com.elrero.client.android.common.logger.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * {@link AsyncTaskLoader} that retrieves and caches the checksum for both the SHA1 and
 * SHA256 packages.  In addition, the PackageName and download location are stored into the
 * Map.  The actual checksum that is passed into the managed provisioning extras is set based
 * upon the provisioningMethodIndex (NFC bump selects SHA1, otherwise SHA256).
 */
public class PackageChecksumLoader extends AsyncTaskLoader<Map<String, String>> {

    private static final String TAG = "Prov-PkgChecksumLoader";


    /**
     * NFC bump selects the SHA1 checksum for the package checksum extra; any other method selects
     * SHA256.
     */
    private final int provisioningMethodIndex;
    private DeviceAdminAppInfo deviceAdminAppInfo;
    private Map<String, String> valuesMap;

    PackageChecksumLoader(final Context context, final int provisioningMethodIndex,
                          final DeviceAdminAppInfo deviceAdminAppInfo) {
        super(context);
        this.provisioningMethodIndex = provisioningMethodIndex;
        this.deviceAdminAppInfo = deviceAdminAppInfo;
    }

    @Override
    public Map<String, String> loadInBackground() {
        // Each load builds a new map, so a result that was already delivered is never changed by a
        // later load.
        final HashMap<String, String> newHashMap = new HashMap<>();

        loadChecksums(newHashMap);
        return newHashMap;
    }

    @Override
    public void deliverResult(final Map<String, String> tempValuesMap) {
        // Results that finish after a reset are dropped, neither cached nor delivered.
        if (isReset()) {
            // Loader was reset prior to checksums being delivered.
            return;
        }
        valuesMap = tempValuesMap;
        super.deliverResult(valuesMap);
    }

    @Override
    protected void onStartLoading() {
        // Deliver the previously-loaded results if we have them
        if (valuesMap != null) {
            deliverResult(valuesMap);
        }

        // Loads again when content changed or nothing is cached yet. Otherwise the cached map
        // delivered above is the only result.
        if (takeContentChanged() || valuesMap == null) {

            // We have to force it because it is an AsyncTask.
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        // Cancel the load if it's in progress.
        cancelLoad();
    }

    @Override
    protected void onReset() {
        super.onReset();

        // Ensure the loader is stopped
        onStopLoading();

        // Cleared so the next start loads afresh instead of redelivering the old map.
        valuesMap = null;
    }

    /**
     * Loads checksums for both the SHA1 checksum file at the specified SHA1 location, and the
     * SHA256 checksum file at the given SHA256 location, if not already known.  In addition, we
     * load the package name, package download location and signature checksum into the Map.
     *
     * @param tempValuesMap The Map that we use to store the key/value pairs.
     */
    private void loadChecksums(final HashMap<String, String> tempValuesMap) {
        // Runs on the loader's background thread, and the network fetches below block it.
        final Context context = getContext();
        Log.i(TAG, "loadChecksums(): " + deviceAdminAppInfo.getAppName());

        // Each checksum is fetched only while it is still null on the shared info object, so later
        // loads for the same app reuse the earlier value instead of going to the network.
        if (deviceAdminAppInfo.getPackageSha1Checksum() == null) {
            final String sha1Checksum = NetworkUtils.getDataFromUrl(context,
                    deviceAdminAppInfo.getPackageSha1ChecksumLocation());

            deviceAdminAppInfo.setPackageSha1Checksum(sha1Checksum);
        }
        if (deviceAdminAppInfo.getPackageSha256Checksum() == null) {
            final String sha256Checksum = NetworkUtils.getDataFromUrl(context,
                    deviceAdminAppInfo.getPackageSha256ChecksumLocation());
            deviceAdminAppInfo.setPackageSha256Checksum(sha256Checksum);
        }

        // Save the package name
        tempValuesMap.put(
                EXTRA_PROVISIONING_DEVICE_ADMIN_PACKAGE_NAME,
                deviceAdminAppInfo.getPackageName());

        tempValuesMap.put(
                EXTRA_PROVISIONING_DEVICE_ADMIN_PACKAGE_DOWNLOAD_LOCATION,
                deviceAdminAppInfo.getPackageDownloadLocation());

        // Finally, save the checksum based on the method of provisioning
        tempValuesMap.put(
                EXTRA_PROVISIONING_DEVICE_ADMIN_PACKAGE_CHECKSUM,
                provisioningMethodIndex == ProvisioningFragment.NFC_BUMP_METHOD_INDEX ?
                        deviceAdminAppInfo.getPackageSha1Checksum() :
                        deviceAdminAppInfo.getPackageSha256Checksum());
        // The signature checksum is always included here; NfcBumpActivity leaves it out of the NFC
        // message.
        tempValuesMap.put(
                EXTRA_PROVISIONING_DEVICE_ADMIN_SIGNATURE_CHECKSUM,
                deviceAdminAppInfo.getSignatureChecksum());
    }
}
