/*
 * Sets the main screen's battery image to the fragment's batteryIcons[4], looking the view up in
 * rootView on every run.
 */
package com.renvario.lqs.ui;

import android.widget.ImageView;

import com.renvario.lqs.R;

/**
 * Shows battery icon 4, step 4 of the four-step cycle that DelayedPostRunnable runs while pulling.
 */
class BatteryLevel4Updater implements Runnable {

	final MainFragment fragment;

	BatteryLevel4Updater(MainFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run()
	{
		// fragment.rootView must already be set when this runs.
		ImageView batteryImageView = (ImageView) fragment.rootView.findViewById(R.id.main_battery_imageview);
		batteryImageView.setImageResource(fragment.batteryIcons[4]);
	}
}
