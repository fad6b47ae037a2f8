/*
 * Restricts a SettingActivity field to the characters 0 to 9 and asks for a numeric keyboard with
 * the decimal flag. Any other key, the decimal point included, is refused.
 */
package com.renvario.lqs.ui;

import android.text.InputType;
import android.text.method.NumberKeyListener;

class SettingPhoneKeyListener extends NumberKeyListener
{
    final SettingActivity activity;

    SettingPhoneKeyListener(SettingActivity activity)
    {
        this.activity = activity;
    }

    @Override
    protected char[] getAcceptedChars()
    {
        return "0123456789".toCharArray();
    }

    @Override
    public int getInputType() {
        return InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL;
    }
}
