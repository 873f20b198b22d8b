package com.elrero.client.android.nfcprovisioner;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.elrero.client.android.common.activities.AbstractBaseActivity;
import com.elrero.client.android.nfcprovisioner.databinding.ActivityMainBinding;

/**
 * Hosts ProvisioningFragment and owns the options menu. The fragment handles its own items and
 * leaves menu_licenses to this activity.
 */
public class MainActivity extends AbstractBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityMainBinding binding = ActivityMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // After a recreation the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.sample_content_fragment, new ProvisioningFragment())
                    .commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        // These items belong to the QR code screen.
        menu.removeItem(R.id.menu_info);
        menu.removeItem(R.id.menu_share);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_licenses) {
            startActivity(new Intent(this, LicensesActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
