/*
 * Limits a setting field by the byte length from SettingActivity.byteLength, not by characters. An
 * edit that would pass maxLength is refused whole, with a short toast.
 */
package com.renvario.lqs.ui;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.widget.Toast;

class SettingNameLengthFilter extends InputFilter.LengthFilter
{
    private final int maxLength;
    private final Context context;
    private final int messageRes;

    SettingNameLengthFilter(int filterLength, int maxLength, Context context, int messageRes)
    {
        // filterLength goes only to the LengthFilter constructor. The check in filter uses
        // maxLength.
        super(filterLength);
        this.maxLength = maxLength;
        this.context =context;
        this.messageRes =messageRes;
    }

    @Override
    public CharSequence filter(CharSequence charSequence, int start, int end,
                               Spanned dest, int dstart, int dend) {
        // Sums byteLength of dest without the range being replaced, plus all of the new source.
        int l = SettingActivity.byteLength(dest.toString())
                - SettingActivity.byteLength(dest.subSequence(dstart, dend).toString())
                + SettingActivity.byteLength(charSequence.toString());

        // The limit counts what replaces a selection. With maxLength 10 and dest at 10, replacing
        // a range of byte length 2 with a source of byte length 1 gives 10 - 2 + 1 = 9, which is
        // accepted.
        if (l > this.maxLength) {
            Toast.makeText(this.context, this.messageRes, Toast.LENGTH_SHORT).show();
            charSequence = "";
        }

        // Returning the source as it came in keeps the edit.
        return charSequence;
    }
}
