/*
 * Shows a read-only text screen describing the provisioning setup: a fixed file path, whether
 * ProvisioningValuesLoader finds the config file, and the provisioning values passed in the
 * launching intent. Callers build that intent with getIntentToViewProvisioningValues, which stores
 * the map as a serializable extra, and onCreate reads it once into receivedValues. Each onResume
 * rebuilds the whole text from a fresh copy of those values. Known keys are printed in a fixed
 * order and removed from the copy as they are printed, so whatever remains is reported as
 * unexpected.
 */
package com.elrero.client.android.nfcprovisioner;

import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import com.elrero.client.android.common.activities.AbstractBaseActivity;
import com.elrero.client.android.common.logger.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class StringViewerActivity extends AbstractBaseActivity {

    private static final String EXTRA_PROVISIONING_VALUES = "provisioningValues";
    private static final String TAG = "Prov-StringViewerActivity";

    private HashMap<String, String> receivedValues;
    private Map<String, String> provisioningValues;

    /**
     * The map must be a HashMap at runtime, because the cast is what lets it go in as a
     * Serializable extra; any other Map type fails here with ClassCastException.
     */
    static Intent getIntentToViewProvisioningValues(final Context context, final Map<String, String> provisioningFields) {
        Intent intent = new Intent(context, StringViewerActivity.class);
        intent.putExtra(EXTRA_PROVISIONING_VALUES, (HashMap<String, String>) provisioningFields);
        return intent;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.scrollable_textview);
        setTitle("Provisioning Values");
        setDisplayHomeAsUpEnabled(true);

        // Without this extra, receivedValues stays null and onResume shows "No provisioning
        // values found".
        if (getIntent().hasExtra(EXTRA_PROVISIONING_VALUES)) {
            //noinspection unchecked
            receivedValues = (HashMap<String, String>) getIntent().getSerializableExtra(EXTRA_PROVISIONING_VALUES);
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // The up arrow enabled in onCreate behaves like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();

        final TextView tv = findViewById(R.id.scrollableTextView);
        tv.setText("");

        StringBuilder sb = new StringBuilder();
        sb.append("\n");

        sb.append("Provisioning file path is ");
        sb.append("/sdcard/Android/data/com.elrero.client.android.nfcprovisioner/files/nfcprovisioning.txt\n\n");

        // The list of supported fields is printed only when the config file exists.
        if (ProvisioningValuesLoader.isConfigFilePresent()) {
            sb.append("Provisioning file is present\n\n");
            sb.append("The following fields are supported; all others will be dropped:\n");
            sb.append("   package name\n");
            sb.append("   download location\n");
            sb.append("   package checksum (needed for NFC)\n");
            sb.append("   signature checksum (needed for QR code)");

        } else {
            sb.append("Provisioning file is not present");
        }
        sb.append("\n\n----------------------------------------------------------------\n\n");

        // Showing a field removes it, so each resume shows a fresh copy of the received values.
        provisioningValues = receivedValues != null ? new HashMap<>(receivedValues) : null;

        if (provisioningValues != null) {
            appendProvisioningValues(sb);

        } else {
            sb.append("No provisioning values found");
        }
        tv.setText(sb.toString());
    }

    /**
     * Prints the standard DevicePolicyManager extras first, then the bulk enrollment and custom
     * attribute keys; keys that are absent print nothing. For example, values {server, token, foo}
     * print server and token, then foo under UNEXPECTED FIELDS.
     */
    private void appendProvisioningValues(StringBuilder sb) {
        // keySet is a live view of provisioningValues, so removals made by showFieldIfFound show
        // up both here and in remainingKeys.
        Set<String> allKeys = provisioningValues.keySet();

        showFieldIfFound(allKeys, DevicePolicyManager.EXTRA_PROVISIONING_DEVICE_ADMIN_PACKAGE_NAME, sb);
        showFieldIfFound(allKeys, DevicePolicyManager.EXTRA_PROVISIONING_MODE, sb);

        showFieldIfFound(allKeys, DevicePolicyManager.EXTRA_PROVISIONING_DEVICE_ADMIN_PACKAGE_DOWNLOAD_LOCATION, sb);
        showFieldIfFound(allKeys, DevicePolicyManager.EXTRA_PROVISIONING_DEVICE_ADMIN_PACKAGE_CHECKSUM, sb);
        showFieldIfFound(allKeys, DevicePolicyManager.EXTRA_PROVISIONING_DEVICE_ADMIN_SIGNATURE_CHECKSUM, sb);
        showFieldIfFound(allKeys, DevicePolicyManager.EXTRA_PROVISIONING_TIME_ZONE, sb);
        showFieldIfFound(allKeys, DevicePolicyManager.EXTRA_PROVISIONING_LOCALE, sb);
        showFieldIfFound(allKeys, DevicePolicyManager.EXTRA_PROVISIONING_LEAVE_ALL_SYSTEM_APPS_ENABLED, sb);
        showFieldIfFound(allKeys, "android.app.extra.PROVISIONING_SENSORS_PERMISSION_GRANT_OPT_OUT", sb);
        showFieldIfFound(allKeys, DevicePolicyManager.EXTRA_PROVISIONING_WIFI_SSID, sb);
        showFieldIfFound(allKeys, DevicePolicyManager.EXTRA_PROVISIONING_WIFI_SECURITY_TYPE, sb);
        showFieldIfFound(allKeys, DevicePolicyManager.EXTRA_PROVISIONING_WIFI_PASSWORD, sb);

        showFieldIfFound(allKeys, "server", sb);
        showFieldIfFound(allKeys, "token", sb);
        showFieldIfFound(allKeys, "user", sb);
        showFieldIfFound(allKeys, "quickStart", sb);
        showFieldIfFound(allKeys, "pkiFileLocation", sb);
        showFieldIfFound(allKeys, "key1", sb);
        showFieldIfFound(allKeys, "value1", sb);
        showFieldIfFound(allKeys, "key2", sb);
        showFieldIfFound(allKeys, "value2", sb);
        showFieldIfFound(allKeys, "key3", sb);
        showFieldIfFound(allKeys, "value3", sb);

        // With every listed key removed, only the keys not named above are left.
        Set<String> remainingKeys = provisioningValues.keySet();
        if (remainingKeys != null && !remainingKeys.isEmpty()) {
            // Show any fields that were not expected.
            sb.append("\n\n ***** UNEXPECTED FIELDS *****\n\n");
            // Leftovers come out in HashMap iteration order, which is not defined, and each one is
            // also logged as an error.
            for (Map.Entry<String, String> entry : provisioningValues.entrySet()) {
                Log.e(TAG, "Found unexpected leftover field: " + entry.getKey());
                sb.append(entry.getKey());
                sb.append(":\n");
                sb.append(entry.getValue());
                sb.append("\n\n");
            }
        }
    }

    /**
     * Removes the field after printing it, which leaves only unknown keys for the leftover pass;
     * this is why onResume works on a copy rather than on receivedValues.
     */
    private void showFieldIfFound(final Set<String> allKeys, final String fieldName, final StringBuilder sb) {
        if (allKeys.contains(fieldName)) {
            appendField(sb, fieldName, provisioningValues.get(fieldName));
            provisioningValues.remove(fieldName);
        }
    }

    /**
     * A null value is printed as the text "null" by StringBuilder.
     */
    private void appendField(final StringBuilder sb, final String fieldName, final String fieldValue) {
        sb.append(fieldName);
        sb.append(":\n");
        sb.append(fieldValue);
        sb.append("\n\n");
    }

}
