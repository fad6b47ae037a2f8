/*
 * On click, sends the stored command on the command UUID with flag true via SettingActivity's
 * bluetoothManager, then dismisses the dialog.
 */
package com.renvario.lqs.ui;

import android.app.Dialog;
import android.view.View;

import com.renvario.lqs.core.CommandTarget;
import com.renvario.lqs.core.CommandType;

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
        // sendCommand runs before dismiss, so an exception there leaves the dialog open.
        activity.bluetoothManager.sendCommand(CommandType.SEND, CommandTarget.COMMAND_UUID, command, true);
        dialog.dismiss();
    }
}
