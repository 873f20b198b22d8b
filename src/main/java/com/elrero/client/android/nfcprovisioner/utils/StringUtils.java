package com.elrero.client.android.nfcprovisioner.utils;

public final class StringUtils {

    private StringUtils() {
    }

    /**
     * Null, empty and whitespace-only strings are blank.
     */
    public static boolean isBlank(String value) {
        return value == null || value.trim().isEmpty();
    }

    public static boolean isNotBlank(String value) {
        return !isBlank(value);
    }

    /**
     * Upper-cases the first letter of each word, for example "english (united states)" becomes
     * "English (united States)"; words are separated by whitespace.
     */
    public static String toTitleCase(String value) {
        StringBuilder result = new StringBuilder(value.length());
        boolean wordStart = true;
        for (char c : value.toCharArray()) {
            result.append(wordStart ? Character.toUpperCase(c) : c);
            wordStart = Character.isWhitespace(c);
        }
        return result.toString();
    }

    /**
     * Wraps the SSID in double quotes unless it already starts and ends with one.
     */
    public static String addDoubleQuotesToWifiSsidIfNeeded(String ssid) {
        if (ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            return ssid;
        }
        return "\"" + ssid + "\"";
    }
}
