/*
 * Takes the trimmed text of a name dialog and sends it on the command UUID through the
 * BluetoothCore singleton, not SettingActivity's bluetoothManager. This call uses the
 * three-argument sendCommand without the true flag that other setting listeners pass. Empty input
 * only shows the empty_name toast and sends nothing.
 */
package com.renvario.lqs.ui;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import com.renvario.lqs.R;
import com.renvario.lqs.core.BluetoothCore;
import com.renvario.lqs.core.CommandTarget;
import com.renvario.lqs.core.CommandType;

class SettingNameConfirmListener implements DialogInterface.OnClickListener
{
    final SettingActivity activity;
    private final EditText input;
    private final boolean nameCommand;

    SettingNameConfirmListener(SettingActivity activity, EditText input, boolean nameCommand)
    {
        this.activity = activity;
        this.input = input;
        this.nameCommand = nameCommand;
    }

    public void onClick(DialogInterface dialog, int which) {
        // Trimming means "   " counts as empty, and spaces around the name are never sent.
        String str = this.input.getText().toString().trim();
        if (str.isEmpty()) {
            Toast.makeText(activity.getApplicationContext(),
                    R.string.empty_name, Toast.LENGTH_LONG).show();
        } else {
            // nameCommand picks the prefix. Input " abc " is sent as "SN+abc" when nameCommand is
            // true, or as "SC+abc" otherwise, through the BluetoothCore singleton.
            if (this.nameCommand)
                BluetoothCore.getInstance().sendCommand(CommandType.SEND,
                        CommandTarget.COMMAND_UUID, "SN+" + str);
            else
                BluetoothCore.getInstance().sendCommand(CommandType.SEND,
                        CommandTarget.COMMAND_UUID, "SC+" + str);
        }
    }
}
