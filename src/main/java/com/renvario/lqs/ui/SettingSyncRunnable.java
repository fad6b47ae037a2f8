package com.renvario.lqs.ui;

import com.renvario.lqs.bluetooth.CommandTarget;
import com.renvario.lqs.bluetooth.CommandType;
import com.renvario.lqs.bluetooth.ConnectionState;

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
        // Does nothing unless connected, and nothing is queued for later. When connected, the
        // write of "0x01" goes out before notify is enabled.
        if (activity.bluetoothManager.getConnectionState() == ConnectionState.Connected) {
            activity.bluetoothManager.sendCommand(CommandType.SEND, CommandTarget.WRITE, "0x01", true);
            activity.bluetoothManager.sendCommand(CommandType.SEND, CommandTarget.NOTIFY, true);
        }
    }
}
