/*
 * Input filter that rejects an edit when the text would grow past maxLength, as measured by the
 * fragment's display-length count, and shows a toast message instead.
 */
package com.renvario.lqs.ui;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.widget.Toast;

/**
 * This is to check the length of input.
 */
class ByteLengthFilter extends InputFilter.LengthFilter {

	private final Context context;
	private final int messageId;
	private final int maxLength;
	
	ByteLengthFilter(int lengthLimit, int maxLength, Context context,
			int messageId)
	{
		super(lengthLimit);
		this.maxLength = maxLength;
		this.context = context;
		this.messageId = messageId;
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end,
			Spanned dest, int dstart, int dend)
	{
		
		String sourceString = source.toString();
		String destString = dest.toString();
		int destLength = MainFragment.countDisplayLength(destString)
				- MainFragment.countDisplayLength(dest.subSequence(dstart, dend).toString());
		int sourceLength = MainFragment.countDisplayLength(sourceString);
		
		// The current text is counted without the selection being replaced.
		if(destLength + sourceLength > maxLength)
		{
			Toast.makeText(context, messageId, Toast.LENGTH_SHORT).show();
			// Returning an empty string drops the whole insertion, so a paste that overflows by a
			// single unit inserts nothing at all.
			return "";
		}
		
		// Returning source unchanged accepts the edit as typed.
		return source;
	}
}
