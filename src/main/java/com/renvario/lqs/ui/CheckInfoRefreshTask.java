/*
 * Runnable that asks CheckInfoActivity's BluetoothCore to turn on notifications of the response
 * characteristic.
 */
package com.renvario.lqs.ui;

import com.renvario.lqs.core.CommandTarget;
import com.renvario.lqs.core.CommandType;
import com.renvario.lqs.core.ConnectionState;

class CheckInfoRefreshTask implements Runnable {

	final CheckInfoActivity activity;

	CheckInfoRefreshTask(CheckInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run()
	{
		// Enables notify only while connected. Otherwise nothing is sent and nothing is retried.
		if (activity.bluetoothCore.getConnectionState() == ConnectionState.Connected) {
			// The boolean overload ignores the write type, so SEND has no effect here.
			activity.bluetoothCore.sendCommand(CommandType.SEND, CommandTarget.RESPONSE_UUID, true);
		}
	}
}
