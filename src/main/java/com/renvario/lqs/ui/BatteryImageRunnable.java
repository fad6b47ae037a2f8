/*
 * Runnable that, when run, finds the battery image view in the fragment's root view and shows the
 * second entry of the fragment's battery icon array.
 */
package com.renvario.lqs.ui;

import android.widget.ImageView;

import com.renvario.lqs.R;

/**
 * This class mainly update battery icon.
 * 
 */
class BatteryImageRunnable implements Runnable {

	final MainFragment fragment;
	
	BatteryImageRunnable(MainFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void run()
	{
		// update battery icon
		ImageView batteryImageView;
		batteryImageView = (ImageView)fragment.rootView.findViewById(R.id.main_battery_imageview);
		batteryImageView.setImageResource(fragment.batteryIcons[1]);
	}
}
