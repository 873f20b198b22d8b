/*
 * Sets up the base activity, inflates the licences layout through its generated binding and loads
 * a bundled HTML page into the binding's licenseView.
 */
package com.elrero.client.android.nfcprovisioner;

import android.os.Bundle;

import com.elrero.client.android.common.activities.AbstractBaseActivity;
import com.elrero.client.android.nfcprovisioner.databinding.ActivityLicensesBinding;

/**
 * Shows the licences of the libraries the app ships, from an HTML asset.
 */
public class LicensesActivity extends AbstractBaseActivity {

    /**
     * A file URL into the app's assets directory, so the page comes from the APK itself and needs
     * no network.
     */
    static final String LICENSES_URL = "file:///android_asset/licenses.html";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityLicensesBinding binding = ActivityLicensesBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.licenseView.loadUrl(LICENSES_URL);
    }
}
