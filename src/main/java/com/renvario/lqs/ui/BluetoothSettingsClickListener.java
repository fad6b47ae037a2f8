/*
 * Click listener that opens the system Bluetooth settings screen from the given activity, using
 * the platform settings intent action; it keeps no state of its own.
 */
package com.renvario.lqs.ui;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

class BluetoothSettingsClickListener implements View.OnClickListener {

	final MainActivity activity;
	
	BluetoothSettingsClickListener(MainActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * Specific purpose for jump to system BT list functionality.
	 * 
	 */
	@Override
	public void onClick(View v)
	{
		Intent i = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
		activity.startActivity(i);
	}
}
