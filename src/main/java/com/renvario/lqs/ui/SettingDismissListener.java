/*
 * Dismisses the stored dialog when its view is clicked. No command is sent and no activity field
 * changes.
 */
package com.renvario.lqs.ui;

import android.app.Dialog;
import android.view.View;

class SettingDismissListener implements View.OnClickListener
{
    final SettingActivity activity;
    private final Dialog dialog;

    SettingDismissListener(SettingActivity activity, Dialog dialog)
    {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
