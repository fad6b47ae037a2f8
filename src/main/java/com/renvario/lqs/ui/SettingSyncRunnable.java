/*
 * While SettingActivity's bluetoothManager reports Connected, sends the string "0x01" on the
 * command UUID and then a SEND on the response UUID, both with flag true, in that order. Otherwise
 * it does nothing.
 */
package com.renvario.lqs.ui;

import com.renvario.lqs.core.CommandTarget;
import com.renvario.lqs.core.CommandType;
import com.renvario.lqs.core.ConnectionState;

class SettingSyncRunnable implements Runnable
{
    final SettingActivity activity;

    SettingSyncRunnable(SettingActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        if (activity.bluetoothManager.getConnectionState() == ConnectionState.Connected) {
            activity.bluetoothManager.sendCommand(CommandType.SEND, CommandTarget.COMMAND_UUID, "0x01", true);
            activity.bluetoothManager.sendCommand(CommandType.SEND, CommandTarget.RESPONSE_UUID, true);
        }
    }
}
