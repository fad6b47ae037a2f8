/*
 * Dismisses its stored dialog on click. It sends no command and changes no state in
 * SettingActivity.
 */
package com.renvario.lqs.ui;

import android.app.Dialog;
import android.view.View;

class SettingDialogCloseListener implements View.OnClickListener
{
    final SettingActivity activity;
    private final Dialog dialog;

    SettingDialogCloseListener(SettingActivity activity, Dialog dialog)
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
