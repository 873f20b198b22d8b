/*
 * Unit tests of InputValidator.validate, which returns the first failing field of a request, or
 * null if there is none. Each case starts from request(), an all-empty request for the core
 * client, sets one or a few inputs, and checks the FailedField returned. Together the cases pin
 * down which checks apply to which app and in what order they run.
 */
package com.elrero.client.android.nfcprovisioner.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.elrero.client.android.nfcprovisioner.DeviceAdminAppInfo;
import com.elrero.client.android.nfcprovisioner.utils.InputValidator.FailedField;
import com.elrero.client.android.nfcprovisioner.utils.InputValidator.ValidateRequest;

import org.junit.Test;

public class InputValidatorTest {
    /**
     * Only the package name and display name are filled; every other constructor argument is null.
     * The hosted client has no package at all.
     */
    private static final DeviceAdminAppInfo CORE = app("com.elrero", "Core Client");
    private static final DeviceAdminAppInfo MDMPP = app("com.elrero.mdmpp", "MDMPP");
    private static final DeviceAdminAppInfo HOSTED = app(null, "Hosted UEM Client");

    private static DeviceAdminAppInfo app(String packageName, String name) {
        return new DeviceAdminAppInfo(packageName, null, null, null, null, null, null, name, null);
    }

    /** A request for the core client, with nothing filled in. */
    private static ValidateRequest.Builder request() {
        // Every text input is set to an empty string so the validator never sees null text. The
        // NFC, WPA and quick-start flags are left at their builder defaults.
        return ValidateRequest.newBuilder().setDeviceAdminAppInfo(CORE).setWifiSsid("")
                .setWifiPassword("").setUrl("").setBulkEnrollmentServer("").setBulkEnrollmentToken("")
                .setBulkEnrollmentUser("").setCustomAttributesKey1("").setCustomAttributesValue1("")
                .setCustomAttributesKey2("").setCustomAttributesValue2("").setCustomAttributesKey3("")
                .setCustomAttributesValue3("").setCustomAttributesPkiFileLocation("");
    }

    private static FailedField validate(ValidateRequest.Builder builder) {
        return InputValidator.validate(builder.build());
    }

    @Test
    public void wifiNeedsTheSsidForNfcAndThePasswordForWpa() {
        // With neither NFC nor WPA set, an empty SSID and password are accepted.
        assertNull(validate(request()));
        // An SSID of blanks counts as empty.
        assertEquals(FailedField.WIFI_SSID, validate(request().setIsNfc(true).setWifiSsid("  ")));
        assertNull(validate(request().setIsNfc(true).setWifiSsid("office")));
        assertEquals(FailedField.WIFI_PASSWORD,
                validate(request().setIsNfc(true).setIsWpa(true).setWifiSsid("office")));
        // Under WPA alone, with both inputs empty, the password is reported before the SSID. With
        // a password given, the missing SSID is reported next.
        assertEquals(FailedField.WIFI_PASSWORD, validate(request().setIsWpa(true)));
        assertEquals(FailedField.WIFI_SSID, validate(request().setIsWpa(true).setWifiPassword("secret")));
        assertNull(validate(request().setIsWpa(true).setWifiSsid("office").setWifiPassword("secret")));
    }

    @Test
    public void hostedClientAndMdmppNeedAnApkUrl() {
        for (DeviceAdminAppInfo app : new DeviceAdminAppInfo[]{HOSTED, MDMPP}) {
            // For these two apps an empty URL, a non-HTTP scheme and a file not ending in .apk
            // each fail, while a plain http URL to an .apk passes.
            assertEquals(FailedField.DA_URL_EMPTY, validate(request().setDeviceAdminAppInfo(app)));
            assertEquals(FailedField.DA_URL_INVALID, validate(request().setDeviceAdminAppInfo(app)
                    .setUrl("ftp://example.com/client.apk")));
            assertEquals(FailedField.DA_URL_INVALID, validate(request().setDeviceAdminAppInfo(app)
                    .setUrl("https://example.com/client.zip")));
            assertNull(validate(request().setDeviceAdminAppInfo(app).setUrl("http://example.com/c.apk")));
        }
        // The core client ignores the URL, even one that is not a URL.
        assertNull(validate(request().setUrl("not a url")));
    }

    @Test
    public void bulkEnrollmentInputNeedsAServer() {
        assertEquals(FailedField.BULK_ENROLLMENT_SERVER, validate(request().setBulkEnrollmentToken("t")));
        assertEquals(FailedField.BULK_ENROLLMENT_SERVER, validate(request().setBulkEnrollmentUser("u")));
        // The quick-start flag alone also needs a server.
        assertEquals(FailedField.BULK_ENROLLMENT_SERVER,
                validate(request().setBulkEnrollmentQuickStart(true)));
        assertNull(validate(request().setBulkEnrollmentServer("s").setBulkEnrollmentQuickStart(true)));
    }

    @Test
    public void keysAndValuesComeInPairsAndNeedServerAndUser() {
        // A key or a value without its partner reports the missing one, for each of the three
        // slots.
        assertEquals(FailedField.CUSTOM_ATTRIBUTE_VALUE1, validate(request().setCustomAttributesKey1("k")));
        assertEquals(FailedField.CUSTOM_ATTRIBUTE_KEY1, validate(request().setCustomAttributesValue1("v")));
        assertEquals(FailedField.CUSTOM_ATTRIBUTE_VALUE2, validate(request().setCustomAttributesKey2("k")));
        assertEquals(FailedField.CUSTOM_ATTRIBUTE_KEY3, validate(request().setCustomAttributesValue3("v")));
        // A complete pair still needs a server, and once a server is given it also needs a user.
        assertEquals(FailedField.BULK_ENROLLMENT_SERVER,
                validate(request().setCustomAttributesKey3("k").setCustomAttributesValue3("v")));
        assertEquals(FailedField.BULK_ENROLLMENT_USER, validate(request().setCustomAttributesKey2("k")
                .setCustomAttributesValue2("v").setBulkEnrollmentServer("s")));
        assertNull(validate(request().setCustomAttributesKey1("k").setCustomAttributesValue1("v")
                .setBulkEnrollmentServer("s").setBulkEnrollmentUser("u")));
    }

    @Test
    public void pkiLocationMustBeAnHttpCertificateUrl() {
        // http and https locations ending in .pem or .cer pass, while another extension or a file:
        // URL fails.
        assertNull(validate(request().setCustomAttributesPkiFileLocation("https://example.com/ca.pem")));
        assertNull(validate(request().setCustomAttributesPkiFileLocation("http://example.com/a.cer")));
        assertEquals(FailedField.PKI_FILE_LOCATION,
                validate(request().setCustomAttributesPkiFileLocation("https://example.com/ca.txt")));
        assertEquals(FailedField.PKI_FILE_LOCATION,
                validate(request().setCustomAttributesPkiFileLocation("file:///sdcard/ca.pem")));
        // The pairs are checked before the location, the server after it.
        assertEquals(FailedField.CUSTOM_ATTRIBUTE_VALUE1, validate(request()
                .setCustomAttributesPkiFileLocation("ca.txt").setCustomAttributesKey1("k")));
        // The pair is complete and no server is set, yet the bad location is what gets reported.
        assertEquals(FailedField.PKI_FILE_LOCATION, validate(request().setCustomAttributesKey1("k")
                .setCustomAttributesValue1("v").setCustomAttributesPkiFileLocation("ca.txt")));
    }
}
