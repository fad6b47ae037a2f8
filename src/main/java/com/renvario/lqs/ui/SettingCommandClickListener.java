/*
 * Sends its fixed command string on the command UUID through SettingActivity's bluetoothManager
 * with flag true, then closes the dialog. If sendCommand throws, the dismiss is not reached.
 */
package com.renvario.lqs.ui;

import android.app.Dialog;
import android.view.View;

import com.renvario.lqs.core.CommandTarget;
import com.renvario.lqs.core.CommandType;

class SettingCommandClickListener implements View.OnClickListener
{
    final SettingActivity activity;
    private final String command;
    private final Dialog dialog;

    SettingCommandClickListener(SettingActivity activity, String command, Dialog dialog)
    {
        this.activity = activity;
        this.command = command;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view)
    {
        // The send comes first, so the dialog closes only after sendCommand returns.
        activity.bluetoothManager.sendCommand(CommandType.SEND, CommandTarget.COMMAND_UUID, command, true);
        dialog.dismiss();
    }
}
