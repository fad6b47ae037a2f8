/*
 * Lists nearby Bluetooth devices while scanning through the shared BluetoothCore, refreshing the
 * adapter on each scan callback, and connects to the device at the tapped row. Replies from the
 * device, read as text, drive a password check: "CODE_OK" saves the device address to the
 * "device_saved" string set and stores the entered password under that address, while "CODE_NG"
 * counts failures and reopens the password dialog until the third, which drops the device and
 * disconnects. A connection schedules a connect task after 1500 ms and a disconnection schedules a
 * rescan after 2000 ms. Replies that arrive while the activity is paused are ignored.
 */
package com.renvario.lqs.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.renvario.lqs.R;
import com.renvario.lqs.core.AppContext;
import com.renvario.lqs.core.BluetoothCallback;
import com.renvario.lqs.core.BluetoothCore;
import com.renvario.lqs.core.ConnectionState;

import java.util.HashSet;
import java.util.Set;

public class DiscoverActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener, BluetoothCallback {
	BluetoothCore bluetoothCore;

	DiscoverDeviceAdapter deviceAdapter;

	private boolean scanning;

	private Button scanButton;

	Handler handler;

	/**
	 * passwordErrorCount is capped at 3. Within this class canRetry is only ever set to false, and
	 * each CODE_NG branch for counts 1 to 3 runs only while it is true.
	 */
	int passwordErrorCount;
	private AlertDialog passwordDialog;
	String password;
	boolean passwordPending;

	boolean resumed;


	boolean canRetry;
	/**
	 * Mutable copy of the "device_saved" preference, holding device address strings; it is written
	 * back in full whenever it changes.
	 */
	Set savedDevices;

	SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	String storedCode;

	/**
	 * Each scan callback only refreshes the adapter; the device list itself lives in
	 * BluetoothCore.
	 */
	@Override
	public void onDeviceCleared() {
		// for scan result
		deviceAdapter.notifyDataSetChanged();
		Log.i("notifideviceCleared", "2 ");
	}

	@Override
	public void onDeviceChanged(BluetoothDevice device) {
		// for scan result
		deviceAdapter.notifyDataSetChanged();
	}

	@Override
	public void onDeviceFound(BluetoothDevice device, int rssi,
			byte[] scanRecord) {
		// for scan result
		deviceAdapter.notifyDataSetChanged();
		Log.i("notifiFound", "1");

	}

	/**
	 * The 1500 ms delay runs the connect task on the main thread rather than inside the connection
	 * callback.
	 */
	@Override
	public void onConnected(BluetoothGatt gatt) {
		// for connect result
		handler.postDelayed(new DiscoverConnectRunnable(this, gatt), 1500);
	}

	@Override
	public void onDeviceDisconnected(BluetoothGatt gatt, BluetoothDevice device) {
		deviceAdapter.notifyDataSetChanged();
		// After a disconnection the list is refreshed at once and a rescan task runs 2000 ms
		// later.
		handler.postDelayed(new DiscoverScanRunnable(this), 2000);

	}

	@Override
	public void onDataReceived(BluetoothGatt gatt, BluetoothDevice device,
			BluetoothGattService service,
			BluetoothGattCharacteristic characteristic,
			String srcCharUuid, final int charType, final byte[] data,
			String byteString, int datasize) {
		// resumed is set in onStart and onResume and cleared in onPause, so responses that arrive
		// while paused are dropped.
		if (!resumed) {
			return; // ignores any messages
		}

		// for password result
		String response = new String(data);



		if(response.equals("CODE_OK"))
		{

			Toast.makeText(getApplicationContext(),
					R.string.toast_conect_success, Toast.LENGTH_SHORT)
					.show();
			// Only a device not already saved is stored, so a known device keeps its earlier
			// stored password even after a new one is accepted.
			if(!savedDevices.contains(device.toString()))
			{

				Log.i("siteno",""+savedDevices);
				bluetoothCore.addDevice(device.toString());
				Log.i("device.tostring",device.toString());
				Log.i("bluetoothCore.getAcceptedAddresses()",""+bluetoothCore.getDevices());
				// Merges every address the core reports as accepted, not just this device, before
				// writing the set.
				savedDevices.addAll(bluetoothCore.getAcceptedAddresses());
				editor = preferences.edit();
				editor.putStringSet("device_saved",savedDevices);
				editor.commit();

				// The password is stored as-is under the device's string form, using whatever
				// value was last assigned to the field.
				editor = preferences.edit();
				editor.putString(device.toString(),password);

				editor.commit();
			}

		}
		else if(response.equals("CODE_NG"))
		{
			Log.e("receive","CODE_NG");
			// Example: the first CODE_NG raises the count to 1 and, if canRetry is set, reopens
			// the dialog; a fourth CODE_NG leaves the count at 3.
			passwordErrorCount++;
			if (passwordErrorCount > 3)
				passwordErrorCount = 3;

			if (passwordErrorCount == 0) {
				showPasswordDialog();
				Toast.makeText(getApplicationContext(), R.string.error_passwd,
						Toast.LENGTH_SHORT).show();

			} else if (passwordErrorCount == 1 && canRetry) {

				canRetry = false;
				showPasswordDialog();
				Toast.makeText(getApplicationContext(), R.string.error_passwd,
						Toast.LENGTH_SHORT).show();

			} else if (passwordErrorCount == 2 && canRetry) {

				canRetry = false;
				showPasswordDialog();
				Toast.makeText(getApplicationContext(), R.string.error_passwd,
						Toast.LENGTH_SHORT).show();

			} else if (passwordErrorCount == 3 && canRetry) {

				canRetry = false;
				// The third failure removes the device from the saved set and rewrites it through
				// the editor field, which is the one last created in onCreate or in the CODE_OK
				// path.
				savedDevices.remove(device.toString());
				editor.putStringSet("device_saved",savedDevices);
				editor.commit();
				Toast.makeText(getApplicationContext(),
						R.string.label_warning_disconnected_error_pswd,
						Toast.LENGTH_SHORT).show();


				bluetoothCore.disconnect();
				deviceAdapter.notifyDataSetChanged();
				passwordPending = false;

			}
		}
	}

	@Override
	public void onWriteResult(boolean success, BluetoothGatt gatt,
			BluetoothDevice device, BluetoothGattService service,
			BluetoothGattCharacteristic characteristic, String byteStr) {
	}

	@Override
	public void onDeviceBonded(BluetoothGatt gatt, BluetoothDevice device) {
	}

	/**
	 * Counts every non-ASCII char twice: "ab" plus one CJK char gives 3 + 1 = 4. Null or empty
	 * input gives 0.
	 */
	public static int byteLength(String strInput) {
		if (strInput == null || "".equals(strInput)) {
			return 0;
		} else {
			return strInput.length() + countNonAsciiChars(strInput);
		}
	}

	/**
	 * Replaces any existing filters with a single length filter, passing maxBytes as both of its
	 * limits.
	 */
	public static void limitInputLength(Context context, EditText editText,
			int maxBytes, int messageId) {
		// set input length filter
		InputFilter inputFilter = new DiscoverNameLengthFilter(maxBytes,
				maxBytes, context, messageId);
		editText.setFilters(new InputFilter[] { inputFilter });
	}

	/**
	 * Casting a char to byte and back keeps it unchanged only for 0 to 127 and for U+FF80 to
	 * U+FFFF, since the byte is sign-extended; for example 'é' (U+00E9) becomes U+FFE9 and is
	 * counted.
	 */
	public static int countNonAsciiChars(String strInput) {
		char[] chs = strInput.toCharArray();

		int countNonAscii = 0;

		for (int i = 0; i < chs.length; i++) {
			if ((char) (byte) chs[i] != chs[i]) {
				countNonAscii++;
			}
		}
		return countNonAscii;
	}

	/**
	 * scanning and the button label decide whether the next tap on the scan button stops or starts
	 * a scan.
	 */
	final void startScan() {
		findViewById(R.id.scan_progress_indicator).setVisibility(View.VISIBLE);
		bluetoothCore.startScan();
		deviceAdapter.notifyDataSetChanged();
		Log.i("notifi_startscan", "0");

		scanning = true;
		scanButton.setText(R.string.label_common_scanning);
	}

	final void stopScan() {
		findViewById(R.id.scan_progress_indicator).setVisibility(View.GONE);
		bluetoothCore.stopScan();

		scanning = false;
		scanButton.setText(R.string.label_common_scan);
	}

	/**
	 * Any earlier dialog is dismissed first so that at most one is shown; when the core is not
	 * connected, nothing new is shown.
	 */
	final void showPasswordDialog() {
		if (passwordDialog != null)
			passwordDialog.dismiss();

		if (BluetoothCore.getInstance().getConnectionState() == ConnectionState.Connected) {
			EditText edit = new EditText(this);
			ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			edit.setLayoutParams(layoutParams);
			// Input is restricted by the digit key listener and limited to 6 by the byte-length
			// filter; OK hands the field to the password listener, while Cancel uses the rescan
			// listener.
			edit.setKeyListener(new DiscoverDigitKeyListener(this));

			limitInputLength(getApplicationContext(), edit, 6,
					R.string.passwd_length_tip);

			passwordDialog = new AlertDialog.Builder(this)
					.setTitle(R.string.blt_set_repassword)
					.setCancelable(true)
					.setIcon(R.drawable.dialog_warming)
					.setView(edit)
					.setNegativeButton(android.R.string.cancel,
							new DiscoverRescanListener(this))
					.setPositiveButton(android.R.string.ok,
							new DiscoverPasswordDialogListener(this, edit))
					.create();
			// Touching outside does not close the dialog, but back still cancels it because it is
			// cancelable.
			passwordDialog.setCanceledOnTouchOutside(false);
			passwordDialog.show();

		}
	}

	@Override
	public void onBackPressed() {
		bluetoothCore.stopScan();
		scanning = true;
		scanButton.setText(R.string.label_common_scan);
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_bar_back_button:
			stopScan();
			finish();
			break;
		case R.id.scan_button:
			if (scanning) {
				stopScan();
			} else {
				startScan();
			}
			break;

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_device_list);
		findViewById(R.id.top_bar_back_button).setOnClickListener(this);
		findViewById(R.id.scan_button).setOnClickListener(this);

		bluetoothCore = BluetoothCore.getInstance();
		bluetoothCore.addCallback(this);

		deviceAdapter = new DiscoverDeviceAdapter(this, this);
		((ListView) findViewById(R.id.listView)).setAdapter(deviceAdapter);
		((ListView) findViewById(R.id.listView))
				.setOnItemClickListener(this);

		scanButton = (Button) findViewById(R.id.scan_button);
		handler = new Handler();


		// The editor is created here as well, so the CODE_NG path has one even if CODE_OK never
		// ran.
		preferences = AppContext.getInstance().getPreferences();
		editor = preferences.edit();
		savedDevices = new HashSet();
		// Saved devices are stored as a string set; an empty set is the default when nothing is
		// saved. A copy: the set that preferences return must not be changed.
		savedDevices = new HashSet(preferences.getStringSet("device_saved",savedDevices));

	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// Passes the row position straight to the core, so the adapter's row order must match the
		// core's device indexing.
		bluetoothCore.connectDevice(position);
	}

	@Override
	protected void onPause() {
		super.onPause();
		resumed = false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		resumed = true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		bluetoothCore.removeCallback(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// resumed is also set here, and each time the screen becomes visible a scan starts and a
		// resume task is posted to run 1000 ms later.
		resumed = true;

		startScan();
		handler.postDelayed(new DiscoverResumeRunnable(this), 1000);
	}

}
