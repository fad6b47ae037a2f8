/*
 * Limits a SettingActivity field to ASCII letters and digits and asks for a plain text keyboard.
 * Spaces, punctuation and accented letters are refused as keys.
 */
package com.renvario.lqs.ui;

import android.text.InputType;
import android.text.method.NumberKeyListener;

class SettingAlphaNumKeyListener extends NumberKeyListener
{
    final SettingActivity activity;

    SettingAlphaNumKeyListener(SettingActivity activity)
    {
        this.activity = activity;
    }

    @Override
    protected char[] getAcceptedChars()
    {
        return "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789".toCharArray();
    }

    @Override
    public int getInputType()
    {
        return InputType.TYPE_CLASS_TEXT;
    }
}
