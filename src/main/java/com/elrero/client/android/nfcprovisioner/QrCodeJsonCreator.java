package com.elrero.client.android.nfcprovisioner;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.text.TextUtils;

import com.elrero.client.android.common.logger.Log;
import com.elrero.client.android.nfcprovisioner.formatter.ValueFormatter;
import com.elrero.client.android.nfcprovisioner.utils.IntUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Formats the returned string to what the QR code provisioner expects.
 */

public final class QrCodeJsonCreator {

    public static final String TAG = "Prov-JsonUtils";

    /**
     * Package names are matched by exact string equality, so a name that only starts with one of
     * these is rejected.
     */
    private static final String CLOUD_ATWORK_PACKAGE = "com.elrero.workplace.android";
    private static final String CLOUD_ODIN_PACKAGE = "com.elrero.anyware.android.odin";
    private static final String CLOUD_PACKAGE = "com.elrero.anyware.android";
    private static final String CLOUD_QA_PACKAGE = "com.elrero.anyware.android.qa";
    private static final String CLOUD_DEVICE_ADMIN_RECEIVER = "com.elrero.polaris.manager.device.AndroidDeviceAdminReceiver";

    private static final String CORE_DEUTSCHE_TELEKOM_PACKAGE = "de.telekom.mdm";
    private static final String CORE_MDMPP_PACKAGE = "com.elrero.mdmpp";
    private static final String CORE_PACKAGE = "com.elrero";
    private static final String CORE_QA_PACKAGE = "com.elrero.qa";
    private static final String CORE_VODAPHONE_PACKAGE = "com.elrero.vodafone.MIClient";
    private static final String CORE_GRIFFIN_PACKAGE = "com.elrero.griffin";
    private static final String CORE_DEVICE_ADMIN_RECEIVER = "com.elrero.receiver.MIDeviceAdmin";

    private static final String WORK_PROFILE_ENABLED_KEY = "workProfileEnabled";

    private final ValueFormatter formatter;

    public QrCodeJsonCreator(final ValueFormatter formatter) {
        this.formatter = formatter;
    }

    /**
     * Converts the provisioning values to the JSON fields used for QR code provisioning.
     *
     * @return JSON object with the provisioning fields, or null if the device admin package is unknown
     */
    JSONObject provisioningValuesToJson(final Map<String, String> fields) {
        final JSONObject jsonFields = new JSONObject();

        for (Map.Entry<String, String> entry : fields.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();

            // TextUtils.isEmpty is also true for null, so a key mapped to null is dropped the same
            // way as one mapped to "".
            if (TextUtils.isEmpty(value)) {
                // empty values are skipped
                continue;
            }

            if (key.equals(DevicePolicyManager.EXTRA_PROVISIONING_DEVICE_ADMIN_PACKAGE_CHECKSUM)) {
                // the package checksum is not passed on
                continue;

            } else if (key.equals(DevicePolicyManager.EXTRA_PROVISIONING_MODE)) {
                // the provisioning mode goes into the admin extras bundle instead
                continue;

            } else if (key.equals(DevicePolicyManager.EXTRA_PROVISIONING_DEVICE_ADMIN_PACKAGE_NAME)) {
                // QR code provisioning expects the component name instead of the admin package name
                String shortString = getComponentNameShortString(value);
                // One unknown admin package discards every field gathered so far. Callers must
                // handle a null result rather than expect a partial object.
                if (shortString == null) {
                    return null;
                }
                // The value is written under the component name key, so the package name key
                // itself never appears in the output.
                addField(jsonFields, DevicePolicyManager.EXTRA_PROVISIONING_DEVICE_ADMIN_COMPONENT_NAME, shortString);

            } else if (key.equals(DevicePolicyManager.EXTRA_PROVISIONING_WIFI_SSID)) {
                value = formatter.getWifiSsid(value);
                addField(jsonFields, key, value);

            } else if (key.equals(DevicePolicyManager.EXTRA_PROVISIONING_LEAVE_ALL_SYSTEM_APPS_ENABLED) ||
                key.equals("android.app.extra.PROVISIONING_SENSORS_PERMISSION_GRANT_OPT_OUT")) {
                // these are stored as JSON booleans
                addField(jsonFields, key, Boolean.parseBoolean(value));

            } else if (key.equals(DevicePolicyManager.EXTRA_PROVISIONING_DEVICE_ADMIN_SIGNATURE_CHECKSUM)) {
                value = formatter.getSignatureCheckSum(value);
                addField(jsonFields, key, value);

            } else if (key.startsWith("android.app.extra")) {
                addField(jsonFields, key, value);
            }
        }

        // Default the local time to now when it wasn't supplied.
        if (!jsonFields.has("android.app.extra.PROVISIONING_LOCAL_TIME")) {
            // has() only sees values that survived the loop, so a supplied but empty local time is
            // also replaced. The replacement is the current epoch milliseconds as a string.
            addField(jsonFields, "android.app.extra.PROVISIONING_LOCAL_TIME", String.valueOf(System.currentTimeMillis()));
        }

        // logJson briefly swaps out the Wi-Fi password and restores it before returning, so the
        // object returned below still holds the real value.
        logJson(jsonFields);

        // Reads the original map, not jsonFields, because the provisioning mode and the bulk
        // enrollment keys were left out of the top level. It runs after logging so the bundle,
        // which can hold the identity token, stays out of the log.
        gatherAdminExtrasIfNeeded(jsonFields, fields);

        return jsonFields;
    }

    /**
     * Builds the nested admin extras object and attaches it only when at least one field went into
     * it. Otherwise the bundle key is absent.
     */
    private void gatherAdminExtrasIfNeeded(final JSONObject jsonFields, final Map<String, String> usedFields) {
        final JSONObject adminExtrasFields = new JSONObject();

        String value = usedFields.get(DevicePolicyManager.EXTRA_PROVISIONING_MODE);
        // Only a mode equal to PROVISIONING_MODE_MANAGED_PROFILE yields true. Any other value is
        // stored as false rather than omitted; an empty mode is omitted.
        if (!TextUtils.isEmpty(value)) {
            // the managed profile mode enables the work profile
            addField(adminExtrasFields, WORK_PROFILE_ENABLED_KEY, IntUtils.toInt(value, -1) == DevicePolicyManager.PROVISIONING_MODE_MANAGED_PROFILE);
        }

        value = usedFields.get("pkiFileLocation");
        if (value != null) {
            addField(adminExtrasFields, "pkiFileLocation", value);
        }

        // containsKey is true even for an empty server value. In that case addBulkEnrollment logs
        // and adds nothing.
        if (usedFields.containsKey("server")) {
            addBulkEnrollment(adminExtrasFields, usedFields);
        }

        if (adminExtrasFields.length() <= 0) {
            // nothing to provide
            return;
        }

        try {
            jsonFields.put(DevicePolicyManager.EXTRA_PROVISIONING_ADMIN_EXTRAS_BUNDLE, adminExtrasFields);
        } catch (JSONException e) {
            Log.e(TAG, "Error adding key: DevicePolicyManager.EXTRA_PROVISIONING_ADMIN_EXTRAS_BUNDLE");
        }
    }

    /**
     * Bulk enrollment needs a non-empty server. A token wins over a user, so with both "token" and
     * "user" set only the token is written. "qrCode" is always true once the server check passes.
     */
    private void addBulkEnrollment(final JSONObject jsonFields, final Map<String, String> usedFields) {
        String value = usedFields.get("server");
        //noinspection ConstantConditions
        if (TextUtils.isEmpty(value)) {
            Log.e(TAG, "Server field was empty - no bulk enrollment");
            return;
        }
        addField(jsonFields, "server", value);

        boolean addedTokenOrUser = false;
        if (usedFields.containsKey("token")) {
            value = usedFields.get("token");
            if (!TextUtils.isEmpty(value)) {
                addField(jsonFields, "token", value);
                addedTokenOrUser = true;
            }
        }

        if (!addedTokenOrUser && usedFields.containsKey("user")) {
            value = usedFields.get("user");
            if (!TextUtils.isEmpty(value)) {
                addField(jsonFields, "user", value);
            }
        }

        if (usedFields.containsKey("quickStart")) {
            value = usedFields.get("quickStart");
            // parseBoolean returns true only for "true", ignoring case, so a present but empty or
            // null quickStart is written as false.
            addField(jsonFields, "quickStart", Boolean.parseBoolean(value));
        }

        addField(jsonFields, "qrCode", true);

        addCustomAttributeField("key1", "value1", usedFields, jsonFields);
        addCustomAttributeField("key2", "value2", usedFields, jsonFields);
        addCustomAttributeField("key3", "value3", usedFields, jsonFields);
    }

    /**
     * The paired value is written only when its key was written with a non-empty value. For
     * example, "value2" without "key2" is dropped.
     */
    private void addCustomAttributeField(final String key, final String valueKey, final Map<String, String> usedFields, final JSONObject jsonFields) {
        boolean add = false;
        String value;
        if (usedFields.containsKey(key)) {
            value = usedFields.get(key);
            if (!TextUtils.isEmpty(value)) {
                add = true;
                addField(jsonFields, key, value);
            }
        }

        if (add && usedFields.containsKey(valueKey)) {
            value = usedFields.get(valueKey);
            if (!TextUtils.isEmpty(value)) {
                addField(jsonFields, valueKey, value);
            }
        }
    }

    // Safely add a field to a JSONObject to avoid throwing JSONExceptions.
    private void addField(final JSONObject jsonFields, final String key, final String value) {
        try {
            jsonFields.put(key, value);
        } catch (JSONException e) {
            Log.e(TAG, "Error adding json key: " + key + ", value: " + value);
        }
    }
    /**
     * Boolean counterpart of the method above, for fields the QR payload carries as JSON booleans.
     */
    private void addField(final JSONObject jsonFields, final String key, final boolean value) {
        try {
            jsonFields.put(key, value);
        } catch (JSONException e) {
            Log.e(TAG, "Error adding json key: " + key + ", value: " + value);
        }
    }


    /**
     * Logs the payload with the Wi-Fi password masked as "<present>". This mutates jsonFields in
     * place, and the finally block puts the real password back even if formatting fails.
     */
    private void logJson(final JSONObject jsonFields) {
        Log.i(TAG, "Values to be provisioned:");
        String wifiPassword = null;
        if (jsonFields.has(DevicePolicyManager.EXTRA_PROVISIONING_WIFI_PASSWORD)) {
            try {
                wifiPassword = jsonFields.getString(DevicePolicyManager.EXTRA_PROVISIONING_WIFI_PASSWORD);
                addField(jsonFields, DevicePolicyManager.EXTRA_PROVISIONING_WIFI_PASSWORD, "<present>");
            } catch (JSONException e) {
                Log.e(TAG, "Error sanitizing wifi password");
            }
        }

        try {
            // Indents three spaces per level; this affects the log text only.
            String rawJson = jsonFields.toString(3);

            // org.json escapes '/' as "\/", so this makes URLs readable in the log without
            // touching the object.
            Log.i(TAG, rawJson.replace("\\/", "/"));

        } catch (JSONException e) {
            Log.e(TAG, "Error logging json: ", e);

        } finally {
            // Null when there was no password or reading it failed. If reading failed, the mask
            // was never written either, so nothing needs restoring.
            if (wifiPassword != null) {
                // put back in so it can be provisioned
                addField(jsonFields, DevicePolicyManager.EXTRA_PROVISIONING_WIFI_PASSWORD, wifiPassword);
            }
        }
    }

    // Maps a known client package name to the component name short string of its device admin
    // receiver.  If no match can be found, provisioning cannot continue and null is returned.
    private String getComponentNameShortString(final String packageName) {
        // Cloud clients pair with CLOUD_DEVICE_ADMIN_RECEIVER and core clients with
        // CORE_DEVICE_ADMIN_RECEIVER. For example, "com.elrero" pairs with
        // CORE_DEVICE_ADMIN_RECEIVER.
        final ComponentName cn;

        if (isAnyCloudClientPackage(packageName)) {
            cn = new ComponentName(packageName, CLOUD_DEVICE_ADMIN_RECEIVER);

        } else if (isAnyCoreClientPackage(packageName)) {
            cn = new ComponentName(packageName, CORE_DEVICE_ADMIN_RECEIVER);

        } else {
            Log.e(TAG, "getComponentNameShortString: unexpected package - can't continue: " + packageName);
            return null;
        }

        return formatter.getComponentName(cn);
    }

    private boolean isAnyCloudClientPackage(final String packageName) {
        return  (CLOUD_PACKAGE.equals(packageName) ||
                CLOUD_ATWORK_PACKAGE.equals(packageName) ||
                CLOUD_QA_PACKAGE.equals(packageName) ||
                CLOUD_ODIN_PACKAGE.equals(packageName));
    }

    private boolean isAnyCoreClientPackage(final String packageName) {
        return  (CORE_PACKAGE.equals(packageName) ||
                CORE_DEUTSCHE_TELEKOM_PACKAGE.equals(packageName) ||
                CORE_MDMPP_PACKAGE.equals(packageName) ||
                CORE_VODAPHONE_PACKAGE.equals(packageName) ||
                CORE_QA_PACKAGE.equals(packageName) ||
                CORE_GRIFFIN_PACKAGE.equals(packageName));
    }

}
