/*
 * Adapts ProvisioningMode values for a spinner. The closed spinner shows one line formatted from
 * the mode's title and comment resources, while each dropdown row shows title and comment in
 * separate text views. Inflation, recycling and the null check on items come from
 * AbstractArrayAdapter, which calls the two bind methods below.
 */
package com.elrero.client.android.nfcprovisioner.adapters;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.elrero.client.android.nfcprovisioner.R;
import com.elrero.client.android.nfcprovisioner.base.AbstractArrayAdapter;
import com.elrero.client.android.nfcprovisioner.mode.ProvisioningMode;

import java.util.List;

public class ProvisioningModeAdapter extends AbstractArrayAdapter<ProvisioningMode> {

    @NonNull
    private final Context context;

    public ProvisioningModeAdapter(@NonNull Context context, @NonNull List<ProvisioningMode> provisioningModes) {
        super(context, R.layout.provisioning_mode_spinner_item, R.layout.provisioning_mode_spinner_dropdown_item,
                R.id.title_text_view, provisioningModes);
        // Kept to turn the mode's string resource ids into text for the composite title.
        this.context = context;
    }

    @Override
    public void bindSurfaceView(@NonNull View rootView, @NonNull ProvisioningMode item) {
        TextView surfaceTextView = rootView.findViewById(R.id.provisioning_selected_item_text_view);
        String modeTitle = context.getString(item.getModeTitle());
        // Both strings are passed as format arguments to provisioning_mode_composite_title, so
        // that format string decides their order and separators.
        String comment = context.getString(item.getComment());

        surfaceTextView.setText(
                context.getString(R.string.provisioning_mode_composite_title, modeTitle, comment)
        );
    }

    @Override
    protected void bindDropdownItemView(@NonNull View rootView, @NonNull ProvisioningMode item) {
        TextView titleTextView = rootView.findViewById(R.id.title_text_view);
        TextView commentTextView = rootView.findViewById(R.id.comment_text_view);
        // Overwrites the toString text that ArrayAdapter already wrote into title_text_view, since
        // that id was passed as the text view resource.
        titleTextView.setText(item.getModeTitle());
        commentTextView.setText(item.getComment());
    }
}
