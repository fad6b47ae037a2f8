/*
 * Checks a change-password dialog. The first field must equal activity.deviceCode exactly, and
 * then validatePassword judges the two other fields. The dialog closes only when that returns
 * true.
 */
package com.renvario.lqs.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.renvario.lqs.R;

class SettingPasswordConfirmListener implements View.OnClickListener
{
    final SettingActivity activity;
    private final Dialog dialog;

    SettingPasswordConfirmListener(SettingActivity activity, Dialog dialog)
    {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view)
    {
        // The entry is compared untrimmed, so a trailing space fails the match.
        if (((EditText) dialog.findViewById(R.id.tv_content_p0)).getText().toString().equals(activity.deviceCode)) {
            // When validatePassword returns false, the dialog stays open so the entries can be
            // corrected.
            if (activity.validatePassword(((EditText) dialog.findViewById(R.id.tv_content_p1)).getText().toString(),
                                          ((EditText) dialog.findViewById(R.id.tv_content_p2)).getText().toString())) {
                dialog.dismiss();
            }
        } else {
            // A mismatch shows the toast and closes the dialog, so the user must reopen it to try
            // again.
            Toast.makeText(activity.getApplicationContext(), R.string.validation_error_password_not_pare, Toast.LENGTH_SHORT).show();
            dialog.dismiss();
        }
    }
}
