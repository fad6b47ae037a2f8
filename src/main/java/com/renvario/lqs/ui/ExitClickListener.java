/*
 * Dialog click handler that ends the whole process with status zero, whichever button was pressed.
 */
package com.renvario.lqs.ui;

import android.content.DialogInterface;

class ExitClickListener implements DialogInterface.OnClickListener {

	final MainFragment fragment;
	
	ExitClickListener(MainFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		System.exit(0);
	}

}
