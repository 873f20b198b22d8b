package com.elrero.client.android.nfcprovisioner;

import static android.app.admin.DevicePolicyManager.EXTRA_PROVISIONING_ADMIN_EXTRAS_BUNDLE;
import static android.app.admin.DevicePolicyManager.EXTRA_PROVISIONING_DEVICE_ADMIN_SIGNATURE_CHECKSUM;
import static android.app.admin.DevicePolicyManager.EXTRA_PROVISIONING_LOCAL_TIME;
import static android.app.admin.DevicePolicyManager.EXTRA_PROVISIONING_MODE;
import static android.app.admin.DevicePolicyManager.EXTRA_PROVISIONING_WIFI_PASSWORD;
import static android.app.admin.DevicePolicyManager.EXTRA_PROVISIONING_WIFI_SSID;
import static android.app.admin.DevicePolicyManager.MIME_TYPE_PROVISIONING_NFC;

import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.NfcEvent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.elrero.client.android.common.activities.AbstractBaseActivity;
import com.elrero.client.android.common.logger.Log;
import com.elrero.client.android.nfcprovisioner.formatter.ValueFormatter;
import com.elrero.client.android.nfcprovisioner.formatter.ValueFormatterFactory;
import com.elrero.client.android.nfcprovisioner.formatter.VendorType;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * Uses the NFC Android Beam API to push a provisioning NDEF mime type message to another device.
 */
public class NfcBumpActivity extends AbstractBaseActivity implements
        NfcAdapter.CreateNdefMessageCallback, NfcAdapter.OnNdefPushCompleteCallback {
    private static final String TAG = "Prov-NfcBumpActivity";

    private Map<String, String> provisioningValues;
    private ValueFormatter formatter;

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_nfc_bump);

        findViewById(R.id.button_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                finish();
            }
        });

        // The "values" extra must be a HashMap of provisioning key/value pairs. createNdefMessage
        // reshapes this map in place.
        provisioningValues = (HashMap<String, String>) getIntent().getSerializableExtra("values");
        final String vendorType = provisioningValues.get("vendor_type");
        // Enum valueOf throws IllegalArgumentException for a vendor_type that names no VendorType
        // constant. A missing vendor_type passes null to the factory.
        formatter = ValueFormatterFactory.getFormatter(vendorType == null ? null : VendorType.valueOf(vendorType));
    }

    @Override
    public void onStart() {
        super.onStart();

        // Check for available NFC Adapter
        final NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(this);
        // Devices without NFC return null here; then no callbacks are registered and nothing is
        // ever pushed.
        if (nfcAdapter != null) {

            // Register callback to set NDEF message
            nfcAdapter.setNdefPushMessageCallback(this, this);
            // Register callback to listen for message-sent success
            nfcAdapter.setOnNdefPushCompleteCallback(this, this);
        }
    }

    /**
     * Implementation for the CreateNdefMessageCallback interface
     */
    @Override
    public NdefMessage createNdefMessage(NfcEvent event) {
        // Returning null tells the NFC stack there is no message to push.
        if (provisioningValues == null) {
            return null;
        }

        final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        final Properties properties = new Properties();
        // Runs before the loop because it moves non-provisioning keys out of the map into one
        // admin extras bundle entry. It mutates the activity's map, so on a later push "server" is
        // already gone: gathering is skipped and the stored bundle is reused.
        gatherAdminExtrasIfNeeded(provisioningValues);

        // Read after gathering. When a server value was present, token and user have already left
        // the map, so this check matters only when no server value was given.
        boolean tokenProvided = !TextUtils.isEmpty(provisioningValues.get("token"));
        for (Map.Entry<String, String> e : provisioningValues.entrySet()) {
            final String key = e.getKey();
            String value = e.getValue();
            if (TextUtils.isEmpty(value)
                    || key.equals(EXTRA_PROVISIONING_MODE)
                    // Don't provide the signature checksum
                    || key.equals(EXTRA_PROVISIONING_DEVICE_ADMIN_SIGNATURE_CHECKSUM)
                    // Don't provide a username if we have an identity token
                    || (key.equals("user") && tokenProvided)) {
                continue;
            }
            if (key.equals(EXTRA_PROVISIONING_WIFI_SSID)) {
                // The SSID is rewritten by the vendor-specific formatter before it is sent.
                value = formatter.getWifiSsid(value);
            }
            properties.put(key, value);
        }

        // Always override local time, to ensure that we use the time where the NFC Tap occurs
        if (!properties.contains(EXTRA_PROVISIONING_LOCAL_TIME)) {
            properties.put(EXTRA_PROVISIONING_LOCAL_TIME, String.valueOf(System.currentTimeMillis()));
        }

        // Log the properties being provisioned
        logProperties(properties);

        // Properties.store writes ISO 8859-1 text with escapes, preceded by the comment line and a
        // timestamp line. The result becomes the payload of the provisioning MIME record.
        try {
            // Create MIME ndef message from the properties
            properties.store(byteArrayOutputStream, getString(R.string.nfc_comment));

            NdefRecord appProvRecord = NdefRecord.createMime(
                    MIME_TYPE_PROVISIONING_NFC,
                    byteArrayOutputStream.toByteArray());

            return new NdefMessage(new NdefRecord[]{appProvRecord});
        } catch (IOException ex) {
            ex.printStackTrace();
            // On a write failure nothing is pushed for this tap.
            return null;
        }
    }

    /**
     * Implementation for the OnNdefPushCompleteCallback interface
     */
    @Override
    public void onNdefPushComplete(final NfcEvent event) {
        // Log when message is transferred
        Log.d(TAG, "NdefPushComplete: " + event);
    }

    /**
     * If a server value is present, move all non-provisioning values from the provisioningValues
     * into an admin extras bundle
     * @param provisioningValues the provisioningValues Map that contains custom values that should be
     *                           passed to the device admin app as admin extras
     */
    private void gatherAdminExtrasIfNeeded(Map<String, String> provisioningValues) {
        // If there is no server value, return
        if (!provisioningValues.containsKey("server")) {
            // Without a "server" key the map is left untouched and no bundle is built.
            return;
        }

        final Properties adminExtras = new Properties();
        // Iterates over a copy of the key set because keys are removed from the map inside the
        // loop. Removing while iterating the live key set would throw
        // ConcurrentModificationException.
        final Set<String> keys = new HashSet<>(provisioningValues.keySet());

        // Handle the custom key/value pairs separately
        if (    provisioningValues.containsKey("key1")
                &&
                provisioningValues.containsKey("value1")) {
            // Custom pairs go in first. The loop below never overwrites keys already present in
            // adminExtras.
            addCustomAttributeField(
                    "key1",
                    "value1",
                    provisioningValues,
                    adminExtras);
        }
        if (    provisioningValues.containsKey("key2")
                &&
                provisioningValues.containsKey("value2")) {
            addCustomAttributeField(
                    "key2",
                    "value2",
                    provisioningValues,
                    adminExtras);
        }
        if (    provisioningValues.containsKey("key3")
                &&
                provisioningValues.containsKey("value3")) {
            addCustomAttributeField(
                    "key3",
                    "value3",
                    provisioningValues,
                    adminExtras);
        }

        // Put all non-provisioning keys into a Properties Map for the admin extras bundle
        for (String key : keys) {
            if (key.startsWith("android.app.extra")) {
                // Provisioning parameters all start with android.app.extra, while our extras
                // do not.  Skip the provisioning settings
                continue;
            }
            String value = provisioningValues.get(key);
            if (!TextUtils.isEmpty(value)
                    &&
                    !adminExtras.containsKey(key)) {
                adminExtras.put(key, value);
            }
            // Every non-provisioning key leaves the map, even when its value was empty and was not
            // copied.
            provisioningValues.remove(key);
        }

        // If server is empty, don't provide any admin extras bundle
        if (!adminExtras.containsKey("server")) {
            // Reached when "server" existed but was empty. The non-provisioning keys are already
            // removed and are not restored, and no bundle entry is added.
            Log.e(TAG, "Server field was empty - no bulk enrollment");
            return;
        }

        // Add the nfc=true key to the admin extras
        adminExtras.put("nfc", "true");

        final StringWriter stringWriter = new StringWriter();
        try {
            // The whole bundle becomes properties text in one map value. Its key starts with
            // android.app.extra, so it passes the loop's filter and is sent as a provisioning
            // property.
            adminExtras.store(stringWriter, "admin extras bundle");
            provisioningValues.put(EXTRA_PROVISIONING_ADMIN_EXTRAS_BUNDLE, stringWriter.toString());
            // The bundle can hold the identity token, so only its presence is logged.
            Log.d(TAG, "Admin extras bundle added");
        } catch (IOException ioe) {
            Log.e(TAG, "Unable to build admin extras bundle");
        }
    }

    /**
     * Copies keyName, and copies valueName only when keyName had a non-empty value. Empty values
     * are never copied.
     */
    private void addCustomAttributeField(
            final String keyName,
            final String valueName,
            final Map<String, String> provisioningValues,
            final Properties adminExtras) {

        boolean keyHandled = false;
        if (    provisioningValues.containsKey(keyName)
                &&
                !TextUtils.isEmpty(provisioningValues.get(keyName))) {
            adminExtras.put(keyName, provisioningValues.get(keyName));
            keyHandled = true;
        }

        if (keyHandled) {
            if (provisioningValues.containsKey(valueName)) {
                String customValue = provisioningValues.get(valueName);
                if (!TextUtils.isEmpty(customValue)) {
                    adminExtras.put(valueName, customValue);
                }
            }
        }
    }

    /**
     * Logs every property name and value except the Wi-Fi password and the admin extras bundle, in
     * no fixed order.
     */
    private void logProperties(final Properties properties) {
        final StringBuilder stringBuilder = new StringBuilder();
        for (String propertyName : properties.stringPropertyNames()) {
            stringBuilder.append("   ").append(propertyName).append(": ");
            if (EXTRA_PROVISIONING_WIFI_PASSWORD.equals(propertyName)
                    || EXTRA_PROVISIONING_ADMIN_EXTRAS_BUNDLE.equals(propertyName)) {
                // For Wi-Fi password and the bundle with its identity token, don't display them in
                // the logs, even for debugging
                stringBuilder.append("<present>");
            } else {
                stringBuilder.append(properties.getProperty(propertyName));
            }
            stringBuilder.append("\n");
        }
        Log.i(TAG, "Values to be provisioned:\n");
        Log.i(TAG, stringBuilder.toString());
    }
}
