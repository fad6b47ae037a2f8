/*
 * Only closes the dialog it holds when the bound view is clicked. No command goes out and no
 * activity field changes.
 */
package com.renvario.lqs.ui;

import android.app.Dialog;
import android.view.View;

class SettingDialogDismissListener implements View.OnClickListener
{
    final SettingActivity activity;
    private final Dialog dialog;

    SettingDialogDismissListener(SettingActivity activity, Dialog dialog)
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
