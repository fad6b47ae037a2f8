/*
 * Screen with a return button that brackets its visible time with two commands to the shared
 * BluetoothCore. onStart fetches the singleton and registers this activity as a callback once,
 * then sends one command on every start. onPause sends another command each time the screen leaves
 * the foreground, and onDestroy unregisters. Received characteristic data goes to
 * FirmwareVersionTask on the UI thread, and a new GATT connection schedules LogInfoConnectRunnable
 * 1.5 seconds later.
 */
package com.renvario.lqs.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.renvario.lqs.R;
import com.renvario.lqs.core.BluetoothCallback;
import com.renvario.lqs.core.BluetoothCore;
import com.renvario.lqs.core.CommandTarget;
import com.renvario.lqs.core.CommandType;

import java.util.UUID;

public class LogInfoActivity extends Activity implements View.OnClickListener,
		BluetoothCallback {

	private boolean isReturning;

	private Handler handler;

	/**
	 * Null until the first onStart. The null check there limits callback registration to once per
	 * instance, and onPause can use the field because onStart always runs before it.
	 */
	BluetoothCore bluetoothManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_version);

		handler = new Handler();

		((TextView) findViewById(R.id.top_actionbar_title_text))
				.setText(R.string.set_parameters_title);
		findViewById(R.id.top_actionbar_return).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The return button is the only view given this listener, so every click closes the
		// screen.
		isReturning = false;
		finish();
	}

	@Override
	protected void onPause() {
		super.onPause();
		bluetoothManager
				.sendCommand(CommandType.DEFAULT, CommandTarget.COMMAND_UUID, "AA9F000ABB", true);
		
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (bluetoothManager == null) {
			bluetoothManager = BluetoothCore.getInstance();
			bluetoothManager.addCallback(this);
		}
		bluetoothManager
				.sendCommand(CommandType.DEFAULT, CommandTarget.COMMAND_UUID, "AA9F0109BB", true);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes this activity from the same singleton that onStart registered it with, so the
		// core stops calling into a destroyed activity.
		BluetoothCore.getInstance().removeCallback(this);
	}

	@Override
	public void onScanFinished() {
	}

	@Override
	public void onGattConnected(BluetoothGatt gatt) {
		handler.postDelayed(new LogInfoConnectRunnable(this), 1500);
	}

	@Override
	public void onWriteResult(boolean success, BluetoothGatt gatt,
			BluetoothDevice device, BluetoothGattService service,
			BluetoothGattCharacteristic characteristic, String byteStr) {
	}

	@Override
	public void onDisconnected(BluetoothGatt gatt, BluetoothDevice device) {
	}

	@SuppressLint("NewApi")
	@Override
	public void onDataReceived(BluetoothGatt gatt, BluetoothDevice device,
			BluetoothGattService service,
			BluetoothGattCharacteristic characteristic, String srcCharUuid,
			int charType, byte[] data, String byteString, int datasize) {

		UUID uuid = characteristic.getUuid();

		// The UUID and raw bytes are handed to a task run through runOnUiThread, so its view work
		// happens on the UI thread whichever thread delivers the data.
		runOnUiThread(new FirmwareVersionTask(this, uuid, data));

	}

	@Override
	public void onDeviceFound(BluetoothDevice device) {
	}

	@Override
	public void onScanResult(BluetoothDevice device, int rssi, byte[] scanRecord) {
	}

	@Override
	public void onServicesDiscovered(BluetoothGatt gatt, BluetoothDevice device) {
	}

}
