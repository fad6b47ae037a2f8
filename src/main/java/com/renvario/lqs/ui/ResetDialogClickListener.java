/*
 * Cancel listener that resets MainFragment's prompt state before closing the dialog.
 */
package com.renvario.lqs.ui;

import android.content.DialogInterface;

/**
 * Cancel of the main screen's code prompt.
 */
class ResetDialogClickListener implements DialogInterface.OnClickListener {

	final MainFragment fragment;

	ResetDialogClickListener(MainFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// Clearing passwordPending lets the next connect open the prompt again.
		fragment.wrongPasswordCount = 0;
		fragment.passwordPending = false;
		// Dismissed after the reset, so a prompt opened later starts with zero wrong tries.
		dialog.dismiss();
	}
}
