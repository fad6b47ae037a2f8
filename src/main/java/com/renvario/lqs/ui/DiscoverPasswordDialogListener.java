/*
 * Handles the confirm button of DiscoverActivity's password dialog. The trimmed entry goes into
 * activity.password and is sent as "CODE=" plus the text on the command UUID. If the entry is
 * empty, it clears the pending flag and the device list and shows a toast.
 */
package com.renvario.lqs.ui;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import com.renvario.lqs.R;
import com.renvario.lqs.core.CommandTarget;
import com.renvario.lqs.core.CommandType;

class DiscoverPasswordDialogListener implements DialogInterface.OnClickListener
{
    final DiscoverActivity activity;
    private final EditText input;

    DiscoverPasswordDialogListener(DiscoverActivity activity, EditText input)
    {
        this.activity = activity;
        this.input = input;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        // canRetry is set on every click, whether the entry is empty or not.
        activity.canRetry = true;
        activity.password = this.input.getText().toString().trim();
        // Whitespace-only input counts as empty because of the trim. The list is cleared and
        // refreshed, so the user must scan again, and clearing passwordPending lets the next
        // connection prompt again.
        if (activity.password.isEmpty()) {
            activity.passwordPending = false;
            Toast.makeText(activity.getApplicationContext(), R.string.empty_passwd, Toast.LENGTH_LONG).show();
            activity.bluetoothCore.clearDevices();
            activity.deviceAdapter.notifyDataSetChanged();
        } else {
            activity.bluetoothCore.sendCommand(CommandType.SEND, CommandTarget.COMMAND_UUID, "CODE=" + activity.password);
        }
    }
}
