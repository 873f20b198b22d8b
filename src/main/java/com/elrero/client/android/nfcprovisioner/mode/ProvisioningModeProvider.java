package com.elrero.client.android.nfcprovisioner.mode;

import java.util.List;

/**
 * This is the interface which exposes all provisioning modes available when generating an
 * EXTRA_PROVISIONING_MODE NFC payload.
 */
public interface ProvisioningModeProvider {

    /**
     * Each item pairs display strings with the value written into the payload.
     */
    List<ProvisioningMode> getModes();

}
