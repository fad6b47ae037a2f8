/*
 * Digit filter for the code field of MainFragment's password prompt.
 */
package com.renvario.lqs.ui;

import android.text.InputType;
import android.text.method.NumberKeyListener;

/**
 * Lets only digits into the code prompt of the main screen.
 */
class PasswordKeyListener extends NumberKeyListener {

	final MainFragment fragment;

	PasswordKeyListener(MainFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected char[] getAcceptedChars()
	{
		// Typed keys outside 0 to 9 are dropped.
		return "0123456789".toCharArray();
	}

	@Override
	public int getInputType()
	{
		// The input type only chooses the keyboard; getAcceptedChars decides which characters are
		// kept.
		return InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL;
	}
}
