/*
 * Supplies a ListView with a fixed two-entry list of provisioning method labels, read from string
 * resources. Each row pairs a label with a radio button tied to the list's checked position.
 */
package com.elrero.client.android.nfcprovisioner.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.elrero.client.android.nfcprovisioner.R;

import java.util.ArrayList;
import java.util.List;

public class ProvisioningMethodAdapter extends BaseAdapter {

    private final List<String> provisioningMethodList = new ArrayList<>();
    private final LayoutInflater inflater;

    public ProvisioningMethodAdapter(Context context) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The order of these calls sets the positions: 0 is the NFC bump label and 1 is the QR
        // code label, so callers that read the checked position depend on it.
        provisioningMethodList.add(context.getString(R.string.method_nfc_bump));
        provisioningMethodList.add(context.getString(R.string.method_qr_code));
    }

    @Override
    public int getCount() {
        return provisioningMethodList.size();
    }

    @Override
    public String getItem(int position) {
        return provisioningMethodList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so rows can only be told apart by position.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.method_item, parent, false);
        }

        // The radio state is set on each call and is checked only where position equals the
        // ListView's checked position; the cast means the parent must be a ListView.
        String method_name = getItem(position);

        ((TextView) convertView.findViewById(R.id.method_name)).setText(method_name);
        ((RadioButton) convertView.findViewById(R.id.method_radio_button)).setChecked(position == ((ListView) parent).getCheckedItemPosition());

        return convertView;
    }
}
