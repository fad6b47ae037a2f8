/*
 * Pairs a scanned device with a checked flag that marks the device BluetoothCore is connecting or
 * connected to.
 */
package com.renvario.lqs.core;

import android.bluetooth.BluetoothDevice;

/**
 * One device of BluetoothCore's scan list.
 */
public class BleDeviceItem {

	private final BluetoothDevice device;

	private boolean checked;

	public BleDeviceItem(BluetoothDevice device) {
		this.device = device;
	}

	public BluetoothDevice getDevice() {
		return device;
	}

	/** No device of the scan list is given a name of its own, so the adapter shows its own. */
	public String getCustomName() {
		return null;
	}

	public boolean isChecked() {
		return checked;
	}

	/**
	 * Package-private, so only core code such as BluetoothCore changes the flag.
	 */
	void setChecked(boolean checked) {
		this.checked = checked;
	}
}
