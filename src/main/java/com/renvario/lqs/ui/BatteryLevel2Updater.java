package com.renvario.lqs.ui;

import android.widget.ImageView;

import com.renvario.lqs.R;

/**
 * Step 3 of the battery cycle that DelayedPostRunnable runs while pulling.
 */
class BatteryLevel2Updater implements Runnable {

	final MainFragment fragment;

	BatteryLevel2Updater(MainFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run()
	{
		ImageView batteryImageView = (ImageView) fragment.rootView.findViewById(R.id.main_battery_imageview);
		batteryImageView.setImageResource(fragment.batteryIcons[2]);
	}
}
