package com.elrero.client.android.nfcprovisioner.mode;

import java.util.Objects;

/**
 * A POJO class to hold resources ids related to a provisioning mode.
 */
public class ProvisioningMode {

    /**
     * The title and comment hold string resource ids, not text, so they must be resolved against a
     * Context before display.
     */
    private final int modeTitle;
    private final int comment;
    private final int modeValue;

    /**
     * @param modeTitle resource id
     * @param comment   resource id
     * @param modeValue value to be used in NFC payload
     */
    public ProvisioningMode(int modeTitle, int comment, int modeValue) {
        this.modeTitle = modeTitle;
        this.comment = comment;
        this.modeValue = modeValue;
    }

    /**
     * @return resource id
     */
    public int getModeTitle() {
        return modeTitle;
    }

    /**
     * @return resource id
     */
    public int getComment() {
        return comment;
    }

    /**
     * @return the value to be used in NFC payload
     */
    public int getModeValue() {
        return modeValue;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ProvisioningMode that = (ProvisioningMode) o;
        // Equality covers all three ids, so two modes with the same payload value but different
        // texts are not equal.
        return modeTitle == that.modeTitle && modeValue == that.modeValue && comment == that.comment;
    }

    @Override
    public int hashCode() {
        // This hashes exactly the fields equals compares, which keeps the two consistent in sets
        // and maps.
        return Objects.hash(modeTitle, comment, modeValue);
    }

}
