/*
 * Checks the values gathered for a provisioning payload and names the first field that fails, or
 * null when all pass. Callers build a ValidateRequest through its Builder, then pass it to
 * validate, which reads the request's package-private fields directly. Checks run in a fixed order
 * (WiFi, admin app URL, bulk enrollment server, the three custom attribute pairs, PKI location,
 * then server and user for attributes), so only the earliest failure is reported and later fields
 * go unchecked.
 */
package com.elrero.client.android.nfcprovisioner.utils;

import com.elrero.client.android.nfcprovisioner.DeviceAdminAppInfo;

import javax.annotation.Nullable;

/**
 * Validate provisioning data collected in the GUI.
 */
public final class InputValidator {

    private static final String HTTP_SCHEME = "http://";
    private static final String HTTPS_SCHEME = "https://";

    protected static final String MDMPP_PACKAGE = "com.elrero.mdmpp";

    private static final String PKI_FILE_LOCATION_PATTERN = "^https?://.*\\.(cer|crt|cert|der|pem)$";

    private InputValidator() {
    }

    /**
     * Check whether certain mandatory fields are filled correctly or not.
     *
     * @param request a simple {@link ValidateRequest} instance
     * @return nullable {@link FailedField} for the first field encountered failing validation.
     */
    @Nullable
    public static FailedField validate(ValidateRequest request) {
        // Over NFC the SSID is always required; otherwise it is only required for WPA below, after
        // the password.
        if (request.isNfc && StringUtils.isBlank(request.editWifiSsid)) {
            return FailedField.WIFI_SSID;
        }

        // For WPA the password is checked before the SSID, so with both blank and NFC off the
        // result is WIFI_PASSWORD.
        if (request.isWpa) {
            if (StringUtils.isBlank(request.editWifiPassword)) {
                return FailedField.WIFI_PASSWORD;
            }

            if (!request.isNfc && StringUtils.isBlank(request.editWifiSsid)) {
                return FailedField.WIFI_SSID;
            }
        }

        // "Hosted UEM Client" is matched by app name or by package name.
        if ("Hosted UEM Client".equals(request.deviceAdminAppInfo.getAppName()) || MDMPP_PACKAGE.equals(request.deviceAdminAppInfo.getPackageName())) {
            if (StringUtils.isBlank(request.url)) {
                return FailedField.DA_URL_EMPTY;
            } else {
                if ((!request.url.startsWith(HTTP_SCHEME) && !request.url.startsWith(HTTPS_SCHEME)) || !request.url.endsWith(".apk")) {
                    return FailedField.DA_URL_INVALID;
                }
            }
        }

        // A bulk enrollment server is needed as soon as a token, a user or quick start is given;
        // with none of those a blank server passes here.
        if (StringUtils.isBlank(request.editBulkEnrollmentServer) &&
                (StringUtils.isNotBlank(request.editBulkEnrollmentToken)
                        || StringUtils.isNotBlank(request.editBulkEnrollmentUser)
                        || request.bulkEnrollmentQuickStart)
        ) {
            return FailedField.BULK_ENROLLMENT_SERVER;
        }

        // Custom Device Attributes sections
        if ((StringUtils.isBlank(request.editCustomAttributesKey1) && StringUtils.isNotBlank(request.editCustomAttributesValue1))
                || (StringUtils.isNotBlank(request.editCustomAttributesKey1) && StringUtils.isBlank(request.editCustomAttributesValue1))) {
            // Exactly one of key and value is blank here, and the blank one is reported; for
            // example key "floor" with an empty value gives CUSTOM_ATTRIBUTE_VALUE1. Both blank is
            // accepted.
            return StringUtils.isBlank(request.editCustomAttributesKey1) ? FailedField.CUSTOM_ATTRIBUTE_KEY1 : FailedField.CUSTOM_ATTRIBUTE_VALUE1;
        }

        // Same pairing rule for the second attribute pair.
        if ((StringUtils.isBlank(request.editCustomAttributesKey2) && StringUtils.isNotBlank(request.editCustomAttributesValue2))
                || (StringUtils.isNotBlank(request.editCustomAttributesKey2) && StringUtils.isBlank(request.editCustomAttributesValue2))) {
            return StringUtils.isBlank(request.editCustomAttributesKey2) ? FailedField.CUSTOM_ATTRIBUTE_KEY2 : FailedField.CUSTOM_ATTRIBUTE_VALUE2;
        }

        // Same pairing rule for the third attribute pair.
        if ((StringUtils.isBlank(request.editCustomAttributesKey3) && StringUtils.isNotBlank(request.editCustomAttributesValue3))
                || (StringUtils.isNotBlank(request.editCustomAttributesKey3) && StringUtils.isBlank(request.editCustomAttributesValue3))) {
            return StringUtils.isBlank(request.editCustomAttributesKey3) ? FailedField.CUSTOM_ATTRIBUTE_KEY3 : FailedField.CUSTOM_ATTRIBUTE_VALUE3;
        }

        // A blank PKI location is allowed; a filled one must match the certificate URL pattern.
        if (StringUtils.isNotBlank(request.editCustomAttributesPkiFileLocation) && !request.editCustomAttributesPkiFileLocation.matches(PKI_FILE_LOCATION_PATTERN)) {
            return FailedField.PKI_FILE_LOCATION;
        }

        // Any filled key also makes server and user mandatory, checked in that order; the token is
        // not required here.
        if (StringUtils.isNotBlank(request.editCustomAttributesKey1)
                || StringUtils.isNotBlank(request.editCustomAttributesKey2)
                || StringUtils.isNotBlank(request.editCustomAttributesKey3)) {
            if (StringUtils.isBlank(request.editBulkEnrollmentServer)) {
                return FailedField.BULK_ENROLLMENT_SERVER;
            }

            if (StringUtils.isBlank(request.editBulkEnrollmentUser)) {
                return FailedField.BULK_ENROLLMENT_USER;
            }
        }

        // Null means every check passed.
        return null;
    }

    /**
     * Each constant names the field the UI should flag; validate returns at most one of them.
     */
    public enum FailedField {
        WIFI_SSID,
        WIFI_PASSWORD,
        DA_URL_EMPTY,
        DA_URL_INVALID,
        BULK_ENROLLMENT_SERVER,
        BULK_ENROLLMENT_USER,
        PKI_FILE_LOCATION,
        CUSTOM_ATTRIBUTE_KEY1,
        CUSTOM_ATTRIBUTE_VALUE1,
        CUSTOM_ATTRIBUTE_KEY2,
        CUSTOM_ATTRIBUTE_VALUE2,
        CUSTOM_ATTRIBUTE_KEY3,
        CUSTOM_ATTRIBUTE_VALUE3,
    }

    /**
     * Fields are left package-private so validate reads them directly; unset booleans stay false
     * and unset strings stay null. deviceAdminAppInfo must be set before validate, which calls its
     * getters without a null check.
     */
    public static final class ValidateRequest {
        boolean isNfc;

        boolean isWpa;

        DeviceAdminAppInfo deviceAdminAppInfo;

        String editWifiSsid;
        String editWifiPassword;
        String url;

        String editBulkEnrollmentServer;
        String editBulkEnrollmentToken;
        String editBulkEnrollmentUser;
        boolean bulkEnrollmentQuickStart;

        String editCustomAttributesKey1;
        String editCustomAttributesValue1;
        String editCustomAttributesKey2;
        String editCustomAttributesValue2;
        String editCustomAttributesKey3;
        String editCustomAttributesValue3;
        String editCustomAttributesPkiFileLocation;

        /**
         * Private so requests come only from newBuilder.
         */
        private ValidateRequest() {
        }

        public static ValidateRequest.Builder newBuilder() {
            // The request is created first and the inner Builder is bound to it, so each setter
            // writes straight into that one instance.
            return new ValidateRequest().new Builder();
        }

        /**
         * Non-static inner class with no state of its own: every setter mutates the enclosing
         * request and returns this for chaining.
         */
        public final class Builder {

            private Builder() {
            }

            public ValidateRequest.Builder setIsNfc(boolean isNfc) {
                ValidateRequest.this.isNfc = isNfc;
                return this;
            }

            public ValidateRequest.Builder setIsWpa(boolean wpa) {
                ValidateRequest.this.isWpa = wpa;
                return this;
            }

            public ValidateRequest.Builder setDeviceAdminAppInfo(DeviceAdminAppInfo deviceAdminAppInfo) {
                ValidateRequest.this.deviceAdminAppInfo = deviceAdminAppInfo;
                return this;
            }

            public ValidateRequest.Builder setWifiSsid(String wifiSsid) {
                ValidateRequest.this.editWifiSsid = wifiSsid;
                return this;
            }

            public ValidateRequest.Builder setWifiPassword(String wifiPassword) {
                ValidateRequest.this.editWifiPassword = wifiPassword;
                return this;
            }

            public ValidateRequest.Builder setUrl(String url) {
                ValidateRequest.this.url = url;
                return this;
            }

            public ValidateRequest.Builder setBulkEnrollmentServer(String bulkEnrollmentServer) {
                ValidateRequest.this.editBulkEnrollmentServer = bulkEnrollmentServer;
                return this;
            }

            public ValidateRequest.Builder setBulkEnrollmentToken(String bulkEnrollmentToken) {
                ValidateRequest.this.editBulkEnrollmentToken = bulkEnrollmentToken;
                return this;
            }

            public ValidateRequest.Builder setBulkEnrollmentUser(String bulkEnrollmentUser) {
                ValidateRequest.this.editBulkEnrollmentUser = bulkEnrollmentUser;
                return this;
            }

            public ValidateRequest.Builder setBulkEnrollmentQuickStart(boolean bulkEnrollmentQuickStart) {
                ValidateRequest.this.bulkEnrollmentQuickStart = bulkEnrollmentQuickStart;
                return this;
            }

            public ValidateRequest.Builder setCustomAttributesKey1(String customAttributesKey1) {
                ValidateRequest.this.editCustomAttributesKey1 = customAttributesKey1;
                return this;
            }

            public ValidateRequest.Builder setCustomAttributesValue1(String customAttributesValue1) {
                ValidateRequest.this.editCustomAttributesValue1 = customAttributesValue1;
                return this;
            }

            public ValidateRequest.Builder setCustomAttributesKey2(String customAttributesKey2) {
                ValidateRequest.this.editCustomAttributesKey2 = customAttributesKey2;
                return this;
            }

            public ValidateRequest.Builder setCustomAttributesValue2(String customAttributesValue2) {
                ValidateRequest.this.editCustomAttributesValue2 = customAttributesValue2;
                return this;
            }

            public ValidateRequest.Builder setCustomAttributesKey3(String customAttributesKey3) {
                ValidateRequest.this.editCustomAttributesKey3 = customAttributesKey3;
                return this;
            }

            public ValidateRequest.Builder setCustomAttributesValue3(String customAttributesValue3) {
                ValidateRequest.this.editCustomAttributesValue3 = customAttributesValue3;
                return this;
            }

            public ValidateRequest.Builder setCustomAttributesPkiFileLocation(String customAttributesPkiFileLocation) {
                ValidateRequest.this.editCustomAttributesPkiFileLocation = customAttributesPkiFileLocation;
                return this;
            }

            /**
             * Returns the same instance the setters wrote to, not a copy, so setting values after
             * build still changes the built request.
             */
            public ValidateRequest build() {
                return ValidateRequest.this;
            }
        }
    }

}
