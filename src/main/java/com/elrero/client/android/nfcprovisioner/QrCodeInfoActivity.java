package com.elrero.client.android.nfcprovisioner;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.elrero.client.android.common.activities.AbstractBaseActivity;
import com.elrero.client.android.nfcprovisioner.databinding.ActivityQrCodeInfoBinding;
import com.elrero.client.android.nfcprovisioner.databinding.BulletItemBinding;

/**
 * Explains QR code provisioning: an introduction followed by the steps as bullet items.
 */
public class QrCodeInfoActivity extends AbstractBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityQrCodeInfoBinding binding = ActivityQrCodeInfoBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // The scroll view's only child holds the introduction; each step is added below it.
        LinearLayout content = (LinearLayout) binding.getRoot().getChildAt(0);
        for (String step : getResources().getStringArray(R.array.qr_code_info_steps)) {
            BulletItemBinding.inflate(getLayoutInflater(), content, true).getRoot().setText(step);
        }
    }
}
