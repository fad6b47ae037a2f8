/*
 * When its view is clicked, this only dismisses the stored dialog. Nothing is sent and no activity
 * field is touched.
 */
package com.renvario.lqs.ui;

import android.app.Dialog;
import android.view.View;

class SettingCloseDialogListener implements View.OnClickListener
{
    final SettingActivity activity;
    private final Dialog dialog;

    SettingCloseDialogListener(SettingActivity activity, Dialog dialog)
    {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view)
    {
        dialog.dismiss();
    }
}
