/*
 * Parses a decimal int, falling back to defaultValue for null, empty, non-numeric or out-of-range
 * text; for example toInt("3000000000", 0) returns 0.
 */
package com.elrero.client.android.nfcprovisioner.utils;

public final class IntUtils {

    private IntUtils() {
    }

    public static int toInt(String intAsString, int defaultValue) {
        if (intAsString == null) {
            return defaultValue;
        }
        if (intAsString.isEmpty()) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(intAsString);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

}
