/*
 * Dialog click handler that clears the fragment's disconnect-dialog flag. Only when the Bluetooth
 * manager is disconnected or just initialized does it reset the manager and start a new
 * connection.
 */
package com.renvario.lqs.ui;

import android.content.DialogInterface;

import com.renvario.lqs.core.ConnectionState;

class DisconnectClickListener implements DialogInterface.OnClickListener {

	final MainFragment fragment;
	
	DisconnectClickListener(MainFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
			fragment.disconnectDialogShown = false;

			if(fragment.bluetoothManager.getConnectionState().equals(ConnectionState.Disconnected) ||
					fragment.bluetoothManager.getConnectionState().equals(ConnectionState.Initialized))
			{
				fragment.bluetoothManager.reset();
				fragment.bluetoothManager.connect();
			}
	}

}
