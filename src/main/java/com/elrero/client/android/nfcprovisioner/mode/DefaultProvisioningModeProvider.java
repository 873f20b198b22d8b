package com.elrero.client.android.nfcprovisioner.mode;

import android.app.admin.DevicePolicyManager;

import com.elrero.client.android.nfcprovisioner.R;

import java.util.Arrays;
import java.util.List;

/**
 * This is the default implementation of {@link ProvisioningModeProvider} which returns ProvisioningMode items for
 * <ul>
 * <li>Device Owner mode (value 1)</li>
 * <li>EPO mode (value 2)</li>
 * </ul>
 */
public class DefaultProvisioningModeProvider implements ProvisioningModeProvider {

    @Override
    public List<ProvisioningMode> getModes() {
        // The list is fixed-size, so callers cannot add or remove modes. The mode values are what
        // goes into the payload.
        return Arrays.asList(
                new ProvisioningMode(R.string.provisioning_do_mode, R.string.provisioning_do_mode_comment,
                        DevicePolicyManager.PROVISIONING_MODE_FULLY_MANAGED_DEVICE),
                new ProvisioningMode(R.string.provisioning_epo_mode, R.string.provisioning_epo_mode_comment,
                        DevicePolicyManager.PROVISIONING_MODE_MANAGED_PROFILE)
        );
    }

}
