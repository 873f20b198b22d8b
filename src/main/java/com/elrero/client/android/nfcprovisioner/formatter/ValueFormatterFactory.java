/*
 * Picks a formatter per vendor: REALWEAR gets RealWearFormatter, and anything else, including
 * null, gets a fresh DefaultFormatter.
 */
package com.elrero.client.android.nfcprovisioner.formatter;

public final class ValueFormatterFactory {

    private ValueFormatterFactory() {
    }

    public static ValueFormatter getFormatter(VendorType vendorType) {
        if (VendorType.REALWEAR.equals(vendorType)) {
            return new RealWearFormatter();
        }
        return new DefaultFormatter();
    }

}
