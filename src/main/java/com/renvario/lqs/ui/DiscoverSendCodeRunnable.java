package com.renvario.lqs.ui;

import com.renvario.lqs.core.CommandTarget;
import com.renvario.lqs.core.CommandType;

class DiscoverSendCodeRunnable implements Runnable
{
    final DiscoverConnectRunnable task;

    DiscoverSendCodeRunnable(DiscoverConnectRunnable task)
    {
        this.task = task;
    }

    @Override
    public void run()
    {
        // storedCode is read when this runs, not when it was posted.
        this.task.activity.bluetoothCore.sendCommand(CommandType.SEND, CommandTarget.COMMAND_UUID, "CODE=" + this.task.activity.storedCode);
    }
}
