/*
 * Runnable built with the link that came up. When it runs it re-checks the connection and enables
 * response notifications. Then, only while MainFragment is resumed, it either schedules the saved
 * device's code or opens the code prompt.
 */
package com.renvario.lqs.ui;

import android.bluetooth.BluetoothGatt;

import com.renvario.lqs.core.BluetoothCore;
import com.renvario.lqs.core.CommandTarget;
import com.renvario.lqs.core.CommandType;
import com.renvario.lqs.core.ConnectionState;

/**
 * Runs 1.5 s after the link comes up: turns notifications on, then sends the stored code of a
 * saved device or asks for one.
 */
class GattConnectTask implements Runnable {

	final MainFragment fragment;
	/**
	 * The link this task was made for; its device's string form is the key of the stored code.
	 */
	private final BluetoothGatt gatt;

	GattConnectTask(MainFragment fragment, BluetoothGatt gatt) {
		this.fragment = fragment;
		this.gatt = gatt;
	}

	@Override
	public void run()
	{
		// Nothing happens unless connected. Notify is enabled before any code is written.
		if (fragment.bluetoothManager.getConnectionState() == ConnectionState.Connected) {
			fragment.bluetoothManager.sendCommand(CommandType.SEND, CommandTarget.RESPONSE_UUID, true);
			// A paused fragment still gets notifications enabled, but neither a code nor a prompt.
			if (fragment.resumed) {
				String address = gatt.getDevice().toString();
				// The stored set, which the device list may have changed since the tab started.
				if (BluetoothCore.isSaved(gatt.getDevice())) {
					// The stored code goes out 200 ms later, after the notify write, as
					// DiscoverSendCodeRunnable does; storedCode is read when that runs.
					fragment.storedCode = fragment.preferences.getString(address, "");
					fragment.handler.postDelayed(() -> fragment.bluetoothManager.sendCommand(
							CommandType.SEND, CommandTarget.COMMAND_UUID,
							"CODE=" + fragment.storedCode), 200);
				} else if (!fragment.passwordPending) {
					// Set before the prompt opens, so another connect cannot open a second one.
					fragment.passwordPending = true;
					fragment.showPasswordDialog();
					// The wrong-code count restarts with each new prompt.
					fragment.wrongPasswordCount = 0;
				}
			}
		}
	}
}
