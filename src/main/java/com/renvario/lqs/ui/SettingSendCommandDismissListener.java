/*
 * On click, sends the fixed command string on the command UUID with flag true through
 * SettingActivity's bluetoothManager, then dismisses the dialog.
 */
package com.renvario.lqs.ui;

import android.app.Dialog;
import android.view.View;

import com.renvario.lqs.core.CommandTarget;
import com.renvario.lqs.core.CommandType;

class SettingSendCommandDismissListener implements View.OnClickListener
{
    final SettingActivity activity;
    private final Dialog dialog;
    private final String command;

    SettingSendCommandDismissListener(SettingActivity activity, String command, Dialog dialog)
    {
        this.activity = activity;
        this.command = command;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view)
    {
        // The dismiss follows the send, so if sendCommand throws, the dialog stays shown.
        activity.bluetoothManager.sendCommand(CommandType.SEND, CommandTarget.COMMAND_UUID, command, true);
        dialog.dismiss();
    }
}
