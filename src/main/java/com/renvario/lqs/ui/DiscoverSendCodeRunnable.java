package com.renvario.lqs.ui;

import com.renvario.lqs.bluetooth.CommandTarget;
import com.renvario.lqs.bluetooth.CommandType;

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
        // selectedName is read when this runs, not when it was posted.
        this.task.activity.bluetoothCore.sendCommand(CommandType.SEND, CommandTarget.WRITE, "CODE=" + this.task.activity.selectedName);
    }
}
