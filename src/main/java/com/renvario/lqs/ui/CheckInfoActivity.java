/*
 * Registers this screen with the shared BluetoothCore when it becomes visible and writes one fixed
 * command string to the command characteristic. Leaving the screen writes a second command string
 * and clears the log view. A refresh task is posted 1500 ms after each connection, and every
 * characteristic value received is handed, with its UUID, to a hex dump task on the UI thread.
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

public class CheckInfoActivity extends Activity implements
		View.OnClickListener, BluetoothCallback{
	BluetoothCore bluetoothCore;
	private boolean active;

	private Handler handler;


	int byteValue= 0;
	String byteHex="";
	String message="";

	@Override
	public void onDeviceCleared() {
	}

	@Override
	public void onDeviceChanged(BluetoothDevice device) {
	}

	@Override
	public void onDeviceFound(BluetoothDevice device, int rssi, byte[] scanRecord) {
	}

	@Override
	public void onConnected(BluetoothGatt gatt) {
		// The handler is created in onCreate, so this callback only works once onCreate has run;
		// the 1500 ms delay gives the connection time to settle before the refresh task runs.
		handler.postDelayed(new CheckInfoRefreshTask(this), 1500);
	}

	@Override
	public void onDeviceDisconnected(BluetoothGatt gatt, BluetoothDevice device) {
	}

	@SuppressLint("NewApi")
	@Override
	public void onDataReceived(BluetoothGatt gatt, BluetoothDevice device, BluetoothGattService service, BluetoothGattCharacteristic characteristic, String srcCharUuid, final int charType, final byte[] data, String byteString, int datasize) {
		UUID uuid = characteristic.getUuid();
		// runOnUiThread runs the task at once when already on the main thread and queues it
		// otherwise, so the dump task can touch views whatever thread the core reports data on.
		runOnUiThread(new CheckInfoHexDumpTask(this, uuid,data));

	}

	@Override
	public void onWriteResult(boolean success, BluetoothGatt gatt, BluetoothDevice device, BluetoothGattService service, BluetoothGattCharacteristic characteristic, String byteStr) {
	}

	@Override
	public void onDeviceBonded(BluetoothGatt gatt, BluetoothDevice device) {
	}

	@Override
	public void onClick(View v) {
		active = false;
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_loginfo);

		handler = new Handler();
		TextView title = ((TextView) findViewById(R.id.top_actionbar_title_text));
		title.setText(R.string.set_check_title);

		findViewById(R.id.top_actionbar_return).setOnClickListener(this);

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Only the pause command is sent here; because onResume is not overridden, a pause
		// followed by a resume without a stop does not resend the start command from onStart.
		TextView logText = (TextView)findViewById(R.id.log_text);

		logText.setText("");
		bluetoothCore.sendCommand(CommandType.WRITE, CommandTarget.COMMAND_UUID, "AA8F000BBB", true);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The callback is added once per activity instance; a later onStart after onStop reuses
		// the stored core and resends the start command without registering a duplicate callback.
		if (bluetoothCore == null) {
			bluetoothCore = BluetoothCore.getInstance();
			bluetoothCore.addCallback(this);
		}
		bluetoothCore.sendCommand(CommandType.WRITE, CommandTarget.COMMAND_UUID, "AA8F010ABB", true);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters through getInstance() rather than the field, so it runs even if onStart
		// never set the field.
		BluetoothCore.getInstance().removeCallback(this);
	}

}
