package com.elrero.client.android.nfcprovisioner.formatter;

/**
 * A {@link VendorType} enum lists the vendors whose formatting requires a specific handling.
 * It is used to select a custom implementation of
 * {@link com.elrero.client.android.nfcprovisioner.formatter.ValueFormatter}
 * within {@link ValueFormatterFactory}.
 */
public enum VendorType {

    /**
     * DEFAULT has no dedicated formatter; the factory maps it to DefaultFormatter like any other
     * non-REALWEAR value.
     */
    DEFAULT,
    REALWEAR

}
