/*
 * Fills a ListView with device admin app rows, one per DeviceAdminAppInfo, each showing the app
 * name, the icon and a radio button that mirrors the list's checked position. The list given to
 * the constructor is both ArrayAdapter's backing data and the field that setDeviceAdminAppInfoList
 * refills in place, so replacing the data never swaps the list object.
 */
package com.elrero.client.android.nfcprovisioner.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.elrero.client.android.nfcprovisioner.DeviceAdminAppInfo;
import com.elrero.client.android.nfcprovisioner.R;

import java.util.List;

public class DeviceAdminAppInfoAdapter extends ArrayAdapter<DeviceAdminAppInfo> {

    private final LayoutInflater inflater;
    private final int layoutId;
    /**
     * Same list object handed to super, so it must support clear and addAll, or
     * setDeviceAdminAppInfoList throws UnsupportedOperationException.
     */
    private final List<DeviceAdminAppInfo> deviceAdminAppInfoList;

    public DeviceAdminAppInfoAdapter(Context context, int layoutId, @NonNull List<DeviceAdminAppInfo> deviceAdminAppInfoList) {
        super(context, layoutId, deviceAdminAppInfoList);

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.layoutId = layoutId;
        this.deviceAdminAppInfoList = deviceAdminAppInfoList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is; every field, the radio state included, is rewritten
        // below, so a reused row keeps nothing from its earlier position.
        if (convertView == null) {
            convertView = inflater.inflate(layoutId, parent, false);
        }

        // The parent is cast to ListView below, so this adapter only works inside a ListView; the
        // radio is checked only on the row whose position equals getCheckedItemPosition, e.g. row
        // 2 when the list reports 2.
        DeviceAdminAppInfo deviceAdminAppInfo = getItem(position);

        ((TextView) convertView.findViewById(R.id.da_name)).setText(deviceAdminAppInfo.getAppName());
        ((ImageView) convertView.findViewById(R.id.da_icon)).setImageDrawable(deviceAdminAppInfo.getIconDrawable());
        ((RadioButton) convertView.findViewById(R.id.da_radio_btn)).setChecked(position == ((ListView) parent).getCheckedItemPosition());

        return convertView;
    }

    public void setDeviceAdminAppInfoList(List<DeviceAdminAppInfo> deviceAdminAppInfoList) {
        this.deviceAdminAppInfoList.clear();
        this.deviceAdminAppInfoList.addAll(deviceAdminAppInfoList);
        // Makes the attached view redraw from the refilled list; the checked position is read from
        // the ListView on each getView, not stored here.
        notifyDataSetChanged();
    }
}
