/*
 * Only while LogInfoActivity's bluetoothManager reports Connected, it sends a SEND with flag true
 * on the response UUID. In any other state the run does nothing.
 */
package com.renvario.lqs.ui;

import com.renvario.lqs.core.CommandTarget;
import com.renvario.lqs.core.CommandType;
import com.renvario.lqs.core.ConnectionState;

class LogInfoConnectRunnable implements Runnable
{
    final LogInfoActivity activity;

    LogInfoConnectRunnable(LogInfoActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        if (activity.bluetoothManager.getConnectionState() == ConnectionState.Connected)
            activity.bluetoothManager.sendCommand(CommandType.SEND, CommandTarget.RESPONSE_UUID, true);
    }
}
