/*
 * Resets discovery from a dialog button. It clears the found devices, refreshes the list, zeroes
 * the error count and clears passwordPending so a later connection can prompt again.
 */
package com.renvario.lqs.ui;

import android.content.DialogInterface;

class DiscoverRescanListener implements DialogInterface.OnClickListener
{
    final DiscoverActivity activity;

    DiscoverRescanListener(DiscoverActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        activity.bluetoothCore.clearDevices();
        activity.deviceAdapter.notifyDataSetChanged();
        activity.passwordErrorCount = 0;
        activity.passwordPending = false;

        // The dialog is dismissed only after the state is reset.
        dialog.dismiss();
    }
}
