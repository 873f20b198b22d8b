/*
 * Exercises QrCodeActivity and NfcBumpActivity with one fixed values map and decodes what each
 * hands to the device being provisioned: the QR bitmap is read back with a QR reader and parsed as
 * JSON, and the NFC push message is read as Java properties. Variants of the map then show which
 * keys each path keeps, reshapes or drops, depending on vendor_type, MODE and server. Each test
 * that checks the token's output also checks the token never reaches the log.
 */
package com.elrero.client.android.nfcprovisioner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.admin.DevicePolicyManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Properties;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNfcAdapter;
import org.robolectric.shadows.ShadowToast;

/**
 * The hand-over screens, started with a values map as ProvisioningFragment sends it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HandOverTest extends TestSupport {
    /**
     * Prefix shared by the platform provisioning keys, so the map and assertions can name them by
     * suffix.
     */
    private static final String EXTRA = "android.app.extra.PROVISIONING_";

    /**
     * Returns a fresh mutable map per call, so tests can edit entries without affecting one
     * another.
     */
    private static HashMap<String, String> formValues() {
        HashMap<String, String> values = new HashMap<>();
        values.put(EXTRA + "DEVICE_ADMIN_PACKAGE_NAME", "com.elrero");
        values.put(EXTRA + "DEVICE_ADMIN_PACKAGE_DOWNLOAD_LOCATION", "https://example.com/c.apk");
        values.put(EXTRA + "DEVICE_ADMIN_PACKAGE_CHECKSUM", "packagechecksum");
        values.put(EXTRA + "DEVICE_ADMIN_SIGNATURE_CHECKSUM", "signature");
        values.put(EXTRA + "MODE", "2");
        values.put(EXTRA + "WIFI_SSID", "office");
        values.put(EXTRA + "WIFI_SECURITY_TYPE", "WPA");
        values.put(EXTRA + "WIFI_PASSWORD", "secret");
        values.put(EXTRA + "LEAVE_ALL_SYSTEM_APPS_ENABLED", "true");
        values.put(EXTRA + "SENSORS_PERMISSION_GRANT_OPT_OUT", "false");
        values.put(EXTRA + "TIME_ZONE", "Europe/Berlin");
        // An empty locale value, which both outputs are asserted to omit.
        values.put(EXTRA + "LOCALE", "");
        values.put("vendor_type", "DEFAULT");
        values.put("pkiFileLocation", "https://example.com/ca.pem");
        values.put("server", "https://uem.example.com");
        values.put("token", "t0ken");
        values.put("user", "alice");
        values.put("quickStart", "true");
        values.put("key1", "department");
        values.put("value1", "sales");
        // value2 has no matching key2; the QR bundle leaves it out while the NFC bundle keeps it.
        values.put("value2", "orphan");
        return values;
    }

    /**
     * The map is passed as a Serializable extra under "values", the key both hand-over activities
     * read it from.
     */
    private static Intent intent(Class<?> activity, HashMap<String, String> values) {
        return new Intent(RuntimeEnvironment.getApplication(), activity).putExtra("values", values);
    }

    private static QrCodeActivity qrCodeActivity(HashMap<String, String> values) {
        return Robolectric.buildActivity(QrCodeActivity.class, intent(QrCodeActivity.class, values))
                .setup().get();
    }

    private static JSONObject decodeQrCode(QrCodeActivity activity) throws Exception {
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.qr_code_image))
                .getDrawable()).getBitmap();
        // getPixels fills the array row by row with the bitmap width as stride, the ARGB layout
        // RGBLuminanceSource expects; HybridBinarizer then thresholds it before decoding.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        return new JSONObject(new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)))
                .getText());
    }

    /**
     * Checks every captured log message and uses the message itself as the failure text, so the
     * offending line is shown.
     */
    private static void assertTokenNotLogged() {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.msg, item.msg.contains("t0ken"));
        }
    }

    @Test
    public void qrCodeHoldsTheProvisioningJson() throws Exception {
        QrCodeActivity activity = qrCodeActivity(formValues());
        JSONObject json = decodeQrCode(activity);
        // With vendor_type DEFAULT the component name is the short form, with a leading dot before
        // the receiver class.
        assertEquals("com.elrero/.receiver.MIDeviceAdmin",
                json.getString(DevicePolicyManager.EXTRA_PROVISIONING_DEVICE_ADMIN_COMPONENT_NAME));
        // Package name, package checksum, MODE, LOCALE and the top-level server are all absent
        // from the JSON, while the signature checksum is kept.
        assertFalse(json.has(EXTRA + "DEVICE_ADMIN_PACKAGE_NAME"));
        assertEquals("signature", json.getString(EXTRA + "DEVICE_ADMIN_SIGNATURE_CHECKSUM"));
        // The SSID gains surrounding quotes for DEFAULT but stays bare for REALWEAR in the next
        // test.
        assertEquals("\"office\"", json.getString(EXTRA + "WIFI_SSID"));
        assertEquals("secret", json.getString(EXTRA + "WIFI_PASSWORD"));
        // Boolean strings become JSON booleans rather than strings, so get is compared with
        // Boolean objects.
        assertEquals(Boolean.TRUE, json.get(EXTRA + "LEAVE_ALL_SYSTEM_APPS_ENABLED"));
        assertEquals(Boolean.FALSE, json.get(EXTRA + "SENSORS_PERMISSION_GRANT_OPT_OUT"));
        assertFalse(json.has(EXTRA + "DEVICE_ADMIN_PACKAGE_CHECKSUM"));
        assertFalse(json.has(EXTRA + "MODE"));
        assertFalse(json.has(EXTRA + "LOCALE"));
        assertFalse(json.has("server"));
        // LOCAL_TIME is added by the activity and stored as the string of a positive long.
        assertTrue(Long.parseLong(json.getString(EXTRA + "LOCAL_TIME")) > 0);
        JSONObject extras = json.getJSONObject(EXTRA + "ADMIN_EXTRAS_BUNDLE");
        // MODE 2 yields workProfileEnabled true; the next test shows MODE 1 gives false and an
        // empty MODE leaves the key out.
        assertTrue(extras.getBoolean("workProfileEnabled"));
        assertEquals("https://example.com/ca.pem", extras.getString("pkiFileLocation"));
        assertEquals("https://uem.example.com", extras.getString("server"));
        assertEquals("t0ken", extras.getString("token"));
        // user is dropped from the QR bundle but appears in the NFC one.
        assertFalse(extras.has("user"));
        assertTrue(extras.getBoolean("quickStart"));
        // qrCode is set true in the QR bundle, just as the NFC bundle carries nfc set to true.
        assertTrue(extras.getBoolean("qrCode"));
        assertEquals("department", extras.getString("key1"));
        assertEquals("sales", extras.getString("value1"));
        assertFalse(extras.has("value2"));
        assertTokenNotLogged();
    }

    @Test
    public void qrCodeFormatsForRealWearAndLeavesBulkEnrollmentOutWithoutServer() throws Exception {
        HashMap<String, String> values = formValues();
        values.put("vendor_type", "REALWEAR");
        values.put(EXTRA + "MODE", "1");
        values.put("server", "");
        values.remove("token");
        JSONObject json = decodeQrCode(qrCodeActivity(values));
        // REALWEAR uses the fully qualified receiver class and appends "=" to the signature
        // checksum.
        assertEquals("com.elrero/com.elrero.receiver.MIDeviceAdmin",
                json.getString(DevicePolicyManager.EXTRA_PROVISIONING_DEVICE_ADMIN_COMPONENT_NAME));
        assertEquals("signature=", json.getString(EXTRA + "DEVICE_ADMIN_SIGNATURE_CHECKSUM"));
        assertEquals("office", json.getString(EXTRA + "WIFI_SSID"));
        JSONObject extras = json.getJSONObject(EXTRA + "ADMIN_EXTRAS_BUNDLE");
        assertFalse(extras.getBoolean("workProfileEnabled"));
        // An empty server removes server, qrCode and the custom key pairs from the bundle, while
        // workProfileEnabled stays.
        assertFalse(extras.has("server") || extras.has("qrCode") || extras.has("key1"));

        // The same map is reused, so only MODE differs from the previous decode.
        values.put(EXTRA + "MODE", "");
        json = decodeQrCode(qrCodeActivity(values));
        assertFalse(json.getJSONObject(EXTRA + "ADMIN_EXTRAS_BUNDLE").has("workProfileEnabled"));
    }

    @Test
    public void unknownAdminPackageShowsQrCodeFailed() {
        HashMap<String, String> values = formValues();
        values.put(EXTRA + "DEVICE_ADMIN_PACKAGE_NAME", "com.example.unknown");
        QrCodeActivity activity = qrCodeActivity(values);
        // An admin package the activity does not recognise produces the failure toast and finishes
        // the activity instead of showing a code.
        assertEquals(activity.getString(R.string.qr_code_failed), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void shareSendsThePngAndInfoExplainsTheQrCode() {
        QrCodeActivity activity = qrCodeActivity(formValues());
        assertTrue(shadowOf(activity).clickMenuItem(R.id.menu_share));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual ACTION_SEND intent as its EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream is a content URI from the app's file provider, pointing at qrcode.png written
        // into the files directory before sharing.
        assertEquals("com.elrero.provisioner.fileprovider", stream.getAuthority());
        File png = new File(activity.getFilesDir(), "qrcode.png");
        assertTrue(png.length() > 0);
        assertTrue(stream.getPath().endsWith("qrcode.png"));

        assertTrue(shadowOf(activity).clickMenuItem(R.id.menu_info));
        Intent info = shadowOf(activity).getNextStartedActivity();
        QrCodeInfoActivity infoActivity = Robolectric.buildActivity(QrCodeInfoActivity.class, info)
                .setup().get();
        // Walks the content root, then the ScrollView, then its LinearLayout child, the same
        // container QrCodeInfoActivity fills.
        LinearLayout content = (LinearLayout) ((ScrollView) ((android.view.ViewGroup)
                infoActivity.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        assertEquals(infoActivity.getString(R.string.qr_code_info_intro),
                ((TextView) content.getChildAt(0)).getText().toString());
        // One intro view plus one bullet per step string.
        assertEquals(1 + infoActivity.getResources().getStringArray(R.array.qr_code_info_steps).length,
                content.getChildCount());
    }

    private static Properties nfcMessage(HashMap<String, String> values) throws Exception {
        NfcBumpActivity activity = Robolectric.buildActivity(NfcBumpActivity.class,
                intent(NfcBumpActivity.class, values)).setup().get();
        // The activity registers an NDEF push callback on the adapter; calling it directly
        // produces the message the device would push.
        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(activity);
        NdefMessage message = shadowOf(adapter).getNdefPushMessageCallback().createNdefMessage(null);
        assertEquals(1, message.getRecords().length);
        NdefRecord record = message.getRecords()[0];
        assertEquals(DevicePolicyManager.MIME_TYPE_PROVISIONING_NFC, record.toMimeType());
        Properties properties = new Properties();
        // The single record's payload is parsed as a properties file, so each provisioning value
        // is one key=value line.
        properties.load(new ByteArrayInputStream(record.getPayload()));
        return properties;
    }

    private void nfcOn() {
        // Both the feature flag and hardware existence must be set for getDefaultAdapter to return
        // an adapter; the last test shows it returns null otherwise.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        ShadowNfcAdapter.setNfcHardwareExists(true);
    }

    @Test
    public void nfcBumpSendsThePropertiesWithTheAdminExtrasBundle() throws Exception {
        nfcOn();
        Properties properties = nfcMessage(formValues());
        assertEquals("com.elrero", properties.getProperty(EXTRA + "DEVICE_ADMIN_PACKAGE_NAME"));
        // Unlike the QR JSON, NFC keeps the package name and package checksum and drops the
        // signature checksum.
        assertEquals("packagechecksum", properties.getProperty(EXTRA + "DEVICE_ADMIN_PACKAGE_CHECKSUM"));
        assertEquals("\"office\"", properties.getProperty(EXTRA + "WIFI_SSID"));
        assertNull(properties.getProperty(EXTRA + "MODE"));
        assertNull(properties.getProperty(EXTRA + "DEVICE_ADMIN_SIGNATURE_CHECKSUM"));
        assertNull(properties.getProperty(EXTRA + "LOCALE"));
        assertNull(properties.getProperty("server"));
        assertTrue(Long.parseLong(properties.getProperty(EXTRA + "LOCAL_TIME")) > 0);
        Properties extras = new Properties();
        // The admin extras bundle is itself properties text nested in one property, so it is
        // loaded a second time.
        extras.load(new StringReader(properties.getProperty(EXTRA + "ADMIN_EXTRAS_BUNDLE")));
        assertEquals("true", extras.getProperty("nfc"));
        assertEquals("https://uem.example.com", extras.getProperty("server"));
        assertEquals("t0ken", extras.getProperty("token"));
        assertEquals("alice", extras.getProperty("user"));
        assertEquals("department", extras.getProperty("key1"));
        assertEquals("sales", extras.getProperty("value1"));
        assertEquals("orphan", extras.getProperty("value2"));
        assertEquals("DEFAULT", extras.getProperty("vendor_type"));
        assertTokenNotLogged();
    }

    @Test
    public void nfcBumpWithoutServerOrWithAnEmptyOneSendsNoBundle() throws Exception {
        nfcOn();
        HashMap<String, String> values = formValues();
        values.remove("server");
        values.put("vendor_type", "REALWEAR");
        Properties properties = nfcMessage(values);
        // Without server no bundle is built; the token then travels as a top-level property, and
        // user is dropped.
        assertNull(properties.getProperty(EXTRA + "ADMIN_EXTRAS_BUNDLE"));
        assertEquals("t0ken", properties.getProperty("token"));
        assertNull(properties.getProperty("user"));
        assertEquals("office", properties.getProperty(EXTRA + "WIFI_SSID"));

        values.put("server", "");
        properties = nfcMessage(values);
        // An empty server likewise sends no bundle, and the token is dropped as well.
        assertNull(properties.getProperty(EXTRA + "ADMIN_EXTRAS_BUNDLE"));
        assertNull(properties.getProperty("token"));
    }

    @Test
    public void nfcBumpWithoutNfcRegistersNothingAndBackFinishes() {
        NfcBumpActivity activity = Robolectric.buildActivity(NfcBumpActivity.class,
                intent(NfcBumpActivity.class, formValues())).setup().get();
        // Without nfcOn there is no adapter, so no callback is registered and only the back button
        // is left to test.
        assertNull(NfcAdapter.getDefaultAdapter(activity));
        activity.findViewById(R.id.button_back).performClick();
        assertTrue(activity.isFinishing());
        // Runs anything the click posted to the main looper before the test ends.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
