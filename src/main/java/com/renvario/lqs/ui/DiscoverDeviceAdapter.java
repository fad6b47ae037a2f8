/*
 * Shows the devices held by DiscoverActivity's bluetoothCore in a list. getDevices() is read
 * afresh on every call, so the count, items and rows follow the core's current list. After that
 * list changes, notifyDataSetChanged must be called, as the password and rescan dialog listeners
 * do. Rows use the item_bluetooth_device layout, with a DeviceViewHolder as the tag cache.
 */
package com.renvario.lqs.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvario.lqs.R;
import com.renvario.lqs.core.BleDeviceItem;

class DiscoverDeviceAdapter extends BaseAdapter
{
    final DiscoverActivity activity;
    private final LayoutInflater inflater;

    DiscoverDeviceAdapter(DiscoverActivity activity, Context context)
    {
        this.activity = activity;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount()
    {
        // Counts whatever the core holds right now. After clearDevices this is 0 and the list
        // shows no rows.
        return activity.bluetoothCore.getDevices().size();
    }

    @Override
    public Object getItem(int position)
    {
        return activity.bluetoothCore.getDevices().get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // The id is the position, so ids follow the list order rather than the device.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DeviceViewHolder holder;

        // A new row is inflated without a parent, and its views are found once. A recycled row
        // reuses the holder stored in its tag.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.item_bluetooth_device, null);
            holder = new DeviceViewHolder();

            holder.addressView = ((TextView)convertView.findViewById(R.id.device_address));
            holder.nameView = ((TextView)convertView.findViewById(R.id.device_name));
            holder.rssiView = ((TextView)convertView.findViewById(R.id.device_rssi));
            holder.scanResultView = ((TextView)convertView.findViewById(R.id.scan_result));
            holder.checkView = ((ImageView)convertView.findViewById(R.id.img_check));
            convertView.setTag(holder);
        } else {
            holder = (DeviceViewHolder)convertView.getTag();
        }

        // The position must be within the current device list, which getCount reports.
        BleDeviceItem item = this.activity.bluetoothCore.getDevices().get(position);
        String name;

        // A custom name takes precedence over the name the device reports.
        if (item.getCustomName() == null)
            name = item.getDevice().getName();
        else {
            name = item.getCustomName();
        }

        // An unchecked row uses GONE rather than INVISIBLE, so the check image takes no space.
        if (item.isChecked())
            holder.checkView.setVisibility(View.VISIBLE);
        else {
            holder.checkView.setVisibility(View.GONE);
        }
        // A null name and an empty name both show the unknown_device string.
        if ((name != null) && (name.length() > 0)) {
            holder.nameView.setText(name);
        } else {
            holder.nameView.setText(R.string.unknown_device);
        }

        // The address is shown whichever name was chosen.
        holder.addressView.setText(item.getDevice().getAddress());

        return convertView;
    }
}
