/*
 * Closes the alert dialog whose button was pressed, using the DialogInterface passed in rather
 * than a stored dialog.
 */
package com.renvario.lqs.ui;

import android.content.DialogInterface;

class SettingDialogOkListener implements DialogInterface.OnClickListener
{
    final SettingActivity activity;

    SettingDialogOkListener(SettingActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
