/*
 * Dialog confirm handler that takes the trimmed password from the text field, stores it on the
 * fragment and marks it as requested. An empty password shows a toast and disconnects; otherwise
 * the password is written to the command UUID as "CODE=" followed by the password.
 */
package com.renvario.lqs.ui;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import com.renvario.lqs.R;
import com.renvario.lqs.core.CommandTarget;
import com.renvario.lqs.core.CommandType;

class PasswordConfirmListener implements DialogInterface.OnClickListener {

	private final EditText text;
	final MainFragment fragment;
	
	PasswordConfirmListener(MainFragment fragment, EditText text) {
		this.fragment = fragment;
		this.text = text;
	}

	@Override
	public void onClick(DialogInterface d, int which)
	{
		fragment.passwordRequested = true;
		fragment.devicePassword = text.getText().toString().trim();
		if(fragment.devicePassword.isEmpty())
		{
			Toast.makeText(fragment.getActivity(), R.string.empty_passwd, Toast.LENGTH_LONG).show();
			fragment.bluetoothManager.disconnect();
		}
		else {
			fragment.bluetoothManager.sendCommand(CommandType.WRITE, CommandTarget.COMMAND_UUID, "CODE="+ fragment.devicePassword);
		}
		
	}
}
