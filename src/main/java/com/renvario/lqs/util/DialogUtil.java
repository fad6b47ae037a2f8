/*
 * Builds one-button alerts and short toasts for an activity. showDialog handles closing its own
 * alert, so a caller passes only what should happen after the alert closes.
 */
package com.renvario.lqs.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

/**
 * Alerts and short messages of the screens.
 */
public class DialogUtil {

	/**
	 * An alert with one button. The button closes the alert and then hands its view to listener.
	 */
	public static void showDialog(Activity activity, String title, String message,
			String buttonText, final View.OnClickListener listener) {
		final AlertDialog dialog = new AlertDialog.Builder(activity)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton(buttonText, null)
				.create();
		dialog.show();
		// The button's own listener is set after show(), when the button exists.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Replacing the button's listener drops the alert's own close-on-click, so
						// the alert is dismissed here, before listener runs. listener is called
						// without a null check and must be set.
						dialog.dismiss();
						listener.onClick(v);
					}
				});
	}

	public static void showMessage(Activity activity, String message) {
		Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
	}
}
