package com.renvario.lqs.ui;

import android.app.Dialog;
import android.view.View;

import com.renvario.lqs.bluetooth.CommandTarget;
import com.renvario.lqs.bluetooth.CommandType;

class SettingCommandSendListener implements View.OnClickListener
{
    final SettingActivity activity;
    private final String command;
    private final Dialog dialog;

    SettingCommandSendListener(SettingActivity activity, String command, Dialog dialog)
    {
        this.activity = activity;
        this.command = command;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view)
    {
        // Writes the stored command first. Dismissal follows, so it is skipped if sendCommand
        // throws.
        activity.bluetoothManager.sendCommand(CommandType.SEND, CommandTarget.WRITE, command, true);
        dialog.dismiss();
    }
}
