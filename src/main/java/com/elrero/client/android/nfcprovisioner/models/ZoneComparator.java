/*
 * Orders zone maps by their "offset" entry, ascending; a map whose offset is missing or not
 * Comparable sorts after one that has it, and two such maps compare equal.
 */
package com.elrero.client.android.nfcprovisioner.models;

import java.util.Comparator;
import java.util.HashMap;

/**
 * A comparator used to compare objects in Time Zone list.
 */
public class ZoneComparator implements Comparator<HashMap<?, ?>> {
    @Override
    public int compare(HashMap<?, ?> a, HashMap<?, ?> b) {
        Object aOffset = a.get("offset");
        Object bOffset = b.get("offset");

        if (!isComparable(aOffset)) {
            return isComparable(bOffset) ? 1 : 0;
        } else if (!isComparable(bOffset)) {
            return -1;
        }
        //noinspection unchecked
        return ((Comparable<Object>) aOffset).compareTo(bOffset);
    }

    private boolean isComparable(Object a) {
        return a instanceof Comparable;
    }
}
