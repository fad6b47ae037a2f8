/*
 * Limits a DiscoverActivity input to the ten ASCII digits and asks for a numeric keyboard with the
 * decimal flag.
 */
package com.renvario.lqs.ui;

import android.text.InputType;
import android.text.method.NumberKeyListener;

class DiscoverDigitKeyListener extends NumberKeyListener
{
    final DiscoverActivity activity;

    DiscoverDigitKeyListener(DiscoverActivity activity)
    {
        this.activity = activity;
    }

    @Override
    protected char[] getAcceptedChars()
    {
        // NumberKeyListener refuses any key outside this set, including the decimal point.
        return "0123456789".toCharArray();
    }

    public int getInputType()
    {
        return InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL;
    }
}
