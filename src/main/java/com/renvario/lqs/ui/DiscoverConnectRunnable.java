/*
 * Reacts to a finished GATT connection in DiscoverActivity. While connected, it sends a SEND with
 * flag true on the response UUID. Then it either replays a saved code for this device after 200 ms
 * or opens the password dialog.
 */
package com.renvario.lqs.ui;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothGatt;

import com.renvario.lqs.core.CommandTarget;
import com.renvario.lqs.core.CommandType;
import com.renvario.lqs.core.ConnectionState;

class DiscoverConnectRunnable implements Runnable
{
    final DiscoverActivity activity;
    private final BluetoothGatt gatt;

    DiscoverConnectRunnable(DiscoverActivity activity, BluetoothGatt gatt)
    {
        this.activity = activity;
        this.gatt = gatt;
    }

    @SuppressLint("NewApi")
    @Override
    public void run()
    {
        if (this.activity.bluetoothCore.getConnectionState() == ConnectionState.Connected) {
            this.activity.bluetoothCore.sendCommand(CommandType.SEND, CommandTarget.RESPONSE_UUID, true);
            // While the activity is not resumed, only the first command is sent.
            if (activity.resumed) {
                // The device string is both the savedDevices entry and the preferences key, with
                // an empty default. DiscoverSendCodeRunnable reads storedCode when it fires 200 ms
                // later.
                if (activity.savedDevices.contains(this.gatt.getDevice().toString())) {
                    activity.storedCode = activity.preferences.getString(this.gatt.getDevice().toString(), "");
                    activity.handler.postDelayed(new DiscoverSendCodeRunnable(this), 200);
                } else if (!activity.passwordPending) {
                    activity.passwordPending = true;
                    activity.showPasswordDialog();
                    activity.passwordErrorCount = 0;
                }
            }
        }
    }
}
