/*
 * Caches one device row's child views. DiscoverDeviceAdapter stores it as the row's tag so
 * recycled rows skip lookups.
 */
package com.renvario.lqs.ui;

import android.widget.ImageView;
import android.widget.TextView;

public class DeviceViewHolder
{
    public ImageView checkView;
    public TextView addressView;
    public TextView nameView;
    public TextView rssiView;
    public TextView scanResultView;
}
