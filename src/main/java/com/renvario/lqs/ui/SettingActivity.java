/*
 * Settings screen for the connected device; it listens to BluetoothCore for as long as it exists.
 * Its rows open a name dialog, a code dialog, or the log-info and check-info screens. The code
 * dialog finds the connected device as the checked item of BluetoothCore's scan list and loads
 * that device's stored code into deviceCode. The dialog's listener classes call validatePassword;
 * a valid new code is sent as "SC+" plus the code and saved under the device's string form. A
 * reconnect while the screen is open schedules SettingSyncRunnable 1.5 s later.
 */
package com.renvario.lqs.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.renvario.lqs.R;
import com.renvario.lqs.core.AppContext;
import com.renvario.lqs.core.BleDeviceItem;
import com.renvario.lqs.core.BluetoothCallback;
import com.renvario.lqs.core.BluetoothCore;
import com.renvario.lqs.core.CommandTarget;
import com.renvario.lqs.core.CommandType;

/**
 * Settings of the connected device: its name, its code, and the parameter and check screens.
 */
public class SettingActivity extends Activity implements View.OnClickListener,
		BluetoothCallback {

	/**
	 * Package-visible, so the setting listener classes can reach the link.
	 */
	BluetoothCore bluetoothManager;

	/**
	 * The stored code of the connected device, read when the code dialog opens; null when no
	 * device of the scan list is connected.
	 */
	String deviceCode;

	/** Address of the device deviceCode belongs to. */
	private String deviceAddress;

	private SharedPreferences preferences;

	/**
	 * Created on the main thread, so the delayed sync after a reconnect runs there.
	 */
	private Handler handler;

	/**
	 * Each non-ASCII char counts as two bytes, as in DiscoverActivity: "ab中" gives 4.
	 */
	static int byteLength(String text) {
		return DiscoverActivity.byteLength(text);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_setting);

		((TextView) findViewById(R.id.top_actionbar_title_text))
				.setText(R.string.setting_title);
		findViewById(R.id.top_actionbar_return).setOnClickListener(this);
		findViewById(R.id.setting_row_name).setOnClickListener(this);
		findViewById(R.id.setting_row_code).setOnClickListener(this);
		findViewById(R.id.setting_row_parameters).setOnClickListener(this);
		findViewById(R.id.setting_row_check).setOnClickListener(this);

		handler = new Handler();
		preferences = AppContext.getInstance().getPreferences();
		bluetoothManager = BluetoothCore.getInstance();
		// Registered here and removed in onDestroy, so the screen receives connect events only
		// while it exists.
		bluetoothManager.addCallback(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		bluetoothManager.removeCallback(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_actionbar_return:
			finish();
			break;
		case R.id.setting_row_name:
			showNameDialog();
			break;
		case R.id.setting_row_code:
			showCodeDialog();
			break;
		case R.id.setting_row_parameters:
			startActivity(new Intent(this, LogInfoActivity.class));
			break;
		case R.id.setting_row_check:
			startActivity(new Intent(this, CheckInfoActivity.class));
			break;
		default:
			break;
		}
	}

	private void showNameDialog() {
		EditText edit = new EditText(this);
		// The key listener and the length filter come from the setting helper classes, which hold
		// their own rules.
		edit.setKeyListener(new SettingAlphaNumKeyListener(this));
		// A device name takes at most 12 bytes.
		edit.setFilters(new InputFilter[] { new SettingNameLengthFilter(12, 12,
				this, R.string.setting_name_length_tip) });

		new AlertDialog.Builder(this)
				.setTitle(R.string.setting_device_name)
				.setView(edit)
				.setPositiveButton(android.R.string.ok,
						new SettingNameConfirmListener(this, edit, true))
				.setNegativeButton(android.R.string.cancel,
						new SettingDialogOkListener(this))
				.show();
	}

	private void showCodeDialog() {
		// The connected device is the checked item of the scan list.
		deviceAddress = null;
		// If more than one item were checked, the last one would win; BluetoothCore.open leaves at
		// most one checked.
		for (BleDeviceItem item : bluetoothManager.getDevices()) {
			if (item.isChecked()) {
				// The string form matches the key that GattConnectTask and BluetoothCore.isSaved
				// use for the stored code.
				deviceAddress = item.getDevice().toString();
			}
		}
		// With no connected device deviceCode stays null, which no typed code equals.
		deviceCode = deviceAddress == null ? null : preferences.getString(deviceAddress, "");

		// A plain Dialog with the password layout; fields p0, p1 and p2 each get their own key
		// listener.
		Dialog dialog = new Dialog(this);
		dialog.setTitle(R.string.setting_code);
		dialog.setContentView(R.layout.dialog_password);
		((EditText) dialog.findViewById(R.id.tv_content_p0))
				.setKeyListener(new SettingDigitKeyListener(this));
		((EditText) dialog.findViewById(R.id.tv_content_p1))
				.setKeyListener(new SettingNumberKeyListener(this));
		((EditText) dialog.findViewById(R.id.tv_content_p2))
				.setKeyListener(new SettingPinKeyListener(this));
		// The OK listener receives the dialog itself, so it can read the fields and close it.
		dialog.findViewById(R.id.dialog_password_ok).setOnClickListener(
				new SettingPasswordConfirmListener(this, dialog));
		dialog.findViewById(R.id.dialog_password_cancel).setOnClickListener(
				new SettingCancelListener(this, dialog));
		dialog.show();
	}

	/**
	 * Refuses an empty or unequal pair with a toast. Otherwise sends the new code to the device,
	 * stores it as the device's code (the code the next connect sends) and returns true.
	 */
	boolean validatePassword(String newCode, String confirm) {
		// The empty check comes first, so an empty pair shows the empty-code message rather than
		// the mismatch one.
		if (newCode.isEmpty()) {
			Toast.makeText(getApplicationContext(), R.string.empty_passwd,
					Toast.LENGTH_SHORT).show();
			return false;
		}
		if (!newCode.equals(confirm)) {
			Toast.makeText(getApplicationContext(),
					R.string.validation_error_password_not_pare,
					Toast.LENGTH_SHORT).show();
			return false;
		}
		// The code is stored whatever sendCommand returns, including false when there is no link.
		bluetoothManager.sendCommand(CommandType.SEND, CommandTarget.COMMAND_UUID, "SC+" + newCode);
		// commit() writes synchronously, so the next GattConnectTask reads the new code.
		preferences.edit().putString(deviceAddress, newCode).commit();
		// deviceCode follows the stored value, so later checks in the open dialog compare against
		// the new code.
		deviceCode = newCode;
		return true;
	}

	@Override
	public void onConnected(BluetoothGatt gatt) {
		// Waits 1.5 s after a reconnect, the same delay that GattConnectTask runs after, before
		// syncing.
		handler.postDelayed(new SettingSyncRunnable(this), 1500);
	}

	@Override
	public void onDataReceived(BluetoothGatt gatt, BluetoothDevice device,
			BluetoothGattService service,
			BluetoothGattCharacteristic characteristic, String uuid,
			int properties, byte[] value, String hexValue, int length) {
	}

	@Override
	public void onWriteResult(boolean success, BluetoothGatt gatt,
			BluetoothDevice device, BluetoothGattService service,
			BluetoothGattCharacteristic characteristic, String hexValue) {
	}
}
