/*
 * Main dashboard tab that talks to the device through the BluetoothCore singleton and turns its
 * replies into gauges, icons and labels. onStart initializes and connects the core on first use
 * and asks for the device ID; onServicesDiscovered repeats the request after stopping the scan.
 * Replies on the response characteristic are read three ways. Model-ID strings show or hide the
 * pull panel, CODE_OK and CODE_NG save the device or step through password retries, and six-byte
 * frames bounded by 0xAA and 0xBB update readings and button states. Pull and start clicks send
 * commands chosen by the highlight flags those frames last set.
 */
package com.renvario.lqs.ui;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Fragment;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.InputFilter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.renvario.lqs.R;
import com.renvario.lqs.core.AppContext;
import com.renvario.lqs.core.BluetoothCallback;
import com.renvario.lqs.core.BluetoothCore;
import com.renvario.lqs.core.CommandTarget;
import com.renvario.lqs.core.CommandType;
import com.renvario.lqs.core.ConnectionState;
import com.renvario.lqs.service.BluetoothService;

import java.io.File;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class MainFragment extends Fragment implements View.OnClickListener,
		View.OnTouchListener, BluetoothCallback {
	View rootView;

	/**
	 * bluetooth manager
	 */
	BluetoothCore bluetoothManager;
	
	/**
	 * Holds device strings as given by BluetoothDevice.toString. It is written back whole to
	 * preferences under "device_saved" whenever it changes.
	 */
	Set savedDevices;
	
	SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	
	String storedCode;

	String deviceName;

	private String pendingDevice = null;
	

	private float speedValue = 0.0f;
	private double distanceValue = 0.00;
	private float temperatureValue = 0.0f;

	/**
	 * Set only by 0xf4 frames. onClick reads it to pick which of two pull commands to send.
	 */
	private boolean pullHighlighted = false;// 是否被高亮显示
	/**
	 * Set by 0xf6 frames when their first byte exceeds 0x0A. onClick reads it to pick which start
	 * command to send.
	 */
	private boolean startHighlighted = false;// 是否被高亮显示

	private boolean pullActive = false;// 是否被激活可用

	int[] batteryIcons;

	boolean resumed;

	/**
	 * Counts CODE_NG replies, capped at 4. Its value selects the retry step taken in
	 * onDataReceived.
	 */
	int wrongPasswordCount;

	/**
	 * When not null at CODE_OK, it is stored in preferences under the device's string key.
	 */
	String devicePassword;

	boolean passwordPending;

	/**
	 * Retry steps two to four in onDataReceived run only while this is true, and each of them
	 * clears it.
	 */
	boolean passwordRequested;

	/**
	 * tempratrue icon
	 */
	private int[] temperatureIcons;

	/**
	 * rotation animation
	 */
	private ValueAnimator rotationAnimator;

	Handler handler;

	/**
	 * Once true, onDisconnected skips the disconnect dialog.
	 */
	boolean disconnectDialogShown;

	private boolean disconnectAlertEnabled;

	private boolean autoReconnect = true;

	private boolean autoStart = true;

	private boolean reconnecting = true;

	/**
	 * Shows the connect-success toast once per connection. It is cleared on the first CODE_OK and
	 * set again on disconnect.
	 */
	private boolean connectToastPending = true;

	/** 输入密码的输入框 以及弹出的DialogBox */
	private AlertDialog passwordDialog;
	private static int sequence = 0;
	private static final File cameraDir = new File(
			Environment.getExternalStorageDirectory() + "/DCIM/Camera");

	/**
	 * Counts characters, with wide ones counted twice: "ab" gives 2, and two characters outside
	 * the one-byte range give 4. Null and empty return 0 before reaching countWideChars, whose
	 * toCharArray call would throw on null.
	 */
	public static int countDisplayLength(String param) {
		return param == null || "".equals(param) ? 0 : param.length()
				+ countWideChars(param);
	}

	/**
	 * Replaces any filters already on the field with a single ByteLengthFilter. It passes limit
	 * twice, plus the context and the tip string resource ID.
	 */
	public static void setPasswordFilter(Context context, EditText editText,
			int limit, int tip) {
		/** 字节数过滤 */
		InputFilter limitFilter = new ByteLengthFilter(limit, limit, context,
				tip);
		editText.setFilters(new InputFilter[] { limitFilter });
	}

	public static int countWideChars(String param) {
		char[] chars = param.toCharArray();
		int wide = 0;
		for (int i = 0; i < chars.length; i++) {
			// A char is wide when a cast to byte and back changes it. 'A' (0x41) survives, while
			// 0x4E2D loses its high byte and counts. Chars 0x80 to 0xFF also count, because the
			// byte cast makes them negative and the char cast sign-extends them; 0xFF80 to 0xFFFF
			// come back unchanged and don't count.
			if (chars[i] != (char) ((byte) chars[i])) {
				wide++;
			}
		}
		return wide;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Kept in a field because every later UI update, including those from onDataReceived,
		// finds its views through it.
		rootView = inflater
				.inflate(R.layout.fragment_main, container, false);
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		rootView.findViewById(R.id.top_bar_setting).setOnClickListener(this);
		rootView.findViewById(R.id.top_bar_switch).setOnClickListener(this);
		rootView.findViewById(R.id.main_pull).setOnClickListener(this);
		rootView.findViewById(R.id.main_start).setOnClickListener(this);

		handler = new Handler();
		// Ordered from empty to full so that battery percent / 25 selects the icon.
		batteryIcons = new int[] { R.drawable.main_bettary_0,
				R.drawable.main_bettary_25, R.drawable.main_bettary_50,
				R.drawable.main_bettary_75, R.drawable.main_bettary_100 };

		temperatureIcons = new int[] { R.drawable.main_temprtrue_40,
				R.drawable.main_temprtrue_80, R.drawable.main_temprtrue_100 };
		
		// The shared preferences from AppContext hold the saved-device set and the per-device
		// passwords written in onDataReceived.
		preferences = AppContext.getInstance().getPreferences();
		/** 已经保存过的设备*/
		savedDevices = new HashSet();
		
		// Falls back to the empty set when the key is absent, so savedDevices is never null after
		// this. A copy: the set that preferences return must not be changed.
		savedDevices = new HashSet(preferences.getStringSet("device_saved", savedDevices));		
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		Log.e("onDestroyView", "");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.i("onDestroy", "===========");
		// Terminates the app process once this fragment is destroyed.
		System.exit(0);
	}

	@SuppressLint("NewApi")
	@Override
	public void onStart() {
		super.onStart();
		// resumed is set here and in onResume (the tab shown again) and cleared in onPause;
		// CODE_OK and CODE_NG replies are acted on only while it is set.
		resumed = true;
		// Initialization, callback registration and connect run once per fragment instance; later
		// starts only re-send GETDEVID.
		if (bluetoothManager == null) {
			bluetoothManager = BluetoothCore.getInstance().init(getActivity());
			bluetoothManager.addCallback(this);
			bluetoothManager.connect();
		}
		bluetoothManager.sendCommand(CommandType.DEFAULT, CommandTarget.COMMAND_UUID, "GETDEVID");

	}

	@Override
	public void onResume() {
		super.onResume();
		resumed = true;
	}

	@Override
	public void onPause() {
		super.onPause();
		resumed = false;
	}

	@Override
	public void onClick(View v) {
		// The setting and switch buttons open activities with FLAG_ACTIVITY_CLEAR_TOP, so an
		// instance already in the task is brought forward and the activities above it are cleared.
		switch (v.getId()) {
		case R.id.top_bar_setting:// 前往系统设置页面

			startActivity(new Intent(getActivity(), SettingActivity.class)
					.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
			break;
		case R.id.top_bar_switch:
			startActivity(new Intent(getActivity(), DiscoverActivity.class)
					.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));

			break;
		case R.id.main_pull:
			// The command depends on the state from the last 0xf4 frame. The button's icon changes
			// only when the device reports back, not here.
			if (pullHighlighted) {
				
				bluetoothManager
						.sendCommand(CommandType.DEFAULT, CommandTarget.COMMAND_UUID,
								"AA2F000BBB", true);
			} else {
				bluetoothManager
						.sendCommand(CommandType.DEFAULT, CommandTarget.COMMAND_UUID,
								"AA2F010ABB", true);
			}

			break;
		case R.id.main_start:
			// Same pattern as pull, using the start state from the last 0xf6 frame.
			if (startHighlighted) {
				bluetoothManager
						.sendCommand(CommandType.DEFAULT, CommandTarget.COMMAND_UUID,
								"AA0F000CBB", true);
			} else {
				bluetoothManager
						.sendCommand(CommandType.DEFAULT, CommandTarget.COMMAND_UUID, "AA0F010BBB",
								true);
			}

			break;

		default:
			break;
		}

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}

	@Override
	public void onScanFinished() {
	}

	@Override
	public void onGattConnected(BluetoothGatt gatt) {
		// BluetoothService runs while connected: it is started here and stopped in onDisconnected.
		Intent i = new Intent(getActivity(), BluetoothService.class);
		getActivity().startService(i);
		handler.postDelayed(new GattConnectTask(this, gatt),
				1500);
	}

	@Override
	public void onWriteResult(boolean success, BluetoothGatt gatt,
			BluetoothDevice device, BluetoothGattService service,
			BluetoothGattCharacteristic characteristic, String byteStr) {
	}

	/**
	 * rotation pin
	 */

	public void rotateSpeedPin(int degrees) {

		// With a single value, the animator turns the pin from its current rotation to degrees.
		rotationAnimator = ObjectAnimator
				.ofFloat(rootView.findViewById(R.id.dashboar_pin),
						"rotation", degrees);
		rotationAnimator.start();
	}

	/**
	 * Works like rotateSpeedPin but for the electric gauge. Both reuse the rotationAnimator field,
	 * so it holds whichever animator was started last.
	 */
	public void rotateElectricPin(int degrees) {

		rotationAnimator = ObjectAnimator.ofFloat(
				rootView.findViewById(R.id.elc_pin), "rotation",
				degrees);
		rotationAnimator.start();
	}

	/**
	 * when the bluetooth device disconnects, reconnect and show the
	 * bluetooth-off or disconnect dialog
	 * 
	 */
	@Override
	public void onDisconnected(BluetoothGatt gatt, BluetoothDevice device) {
		// A reconnect is requested right away, before any dialog. Setting connectToastPending
		// makes the next CODE_OK show the success toast again.
		bluetoothManager.connect();
		connectToastPending = true;
		reconnecting = true;
		Intent i = new Intent(getActivity(), BluetoothService.class);
		getActivity().stopService(i);

		// Shown when the core has no adapter or its adapter is off. The disconnect dialog below
		// can still follow it.
		if (bluetoothManager.getAdapter() == null
				|| !bluetoothManager.getAdapter().isEnabled()) {
			showBluetoothOffDialog();
		}

		if (!disconnectDialogShown && disconnectAlertEnabled) {
			showDisconnectedDialog();
		}
	}

	/** 处理密码连接错误后 重新初始化配置设备的对话框 */
	final void showPasswordDialog() {
		// Any earlier dialog is dismissed first, so repeated CODE_NG replies don't stack password
		// dialogs.
		if (passwordDialog != null) {
			passwordDialog.dismiss();
		}
		ConnectionState state = bluetoothManager.getConnectionState();
		// Nothing is shown unless the core reports Connected.
		if (state == ConnectionState.Connected) {
			final EditText editText = new EditText(getActivity());

			android.view.ViewGroup.LayoutParams params = new android.view.ViewGroup.LayoutParams(
					android.view.ViewGroup.LayoutParams.MATCH_PARENT,
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT);

			editText.setLayoutParams(params);
			editText.setKeyListener(new PasswordKeyListener(this));

			// Input goes through PasswordKeyListener and is limited to 6 by the byte-length
			// filter, with passwd_length_tip as the message resource.
			setPasswordFilter(getActivity(), editText, 6,
					R.string.passwd_length_tip);

			passwordDialog = new AlertDialog.Builder(getActivity())
					.setTitle(R.string.blt_set_repassword)
					.setCancelable(true)
					.setIcon(R.drawable.dialog_warming)
					.setView(editText)
					.setNegativeButton(android.R.string.cancel,
							new ResetDialogClickListener(this))
					.setPositiveButton(android.R.string.ok,
							new PasswordConfirmListener(this, editText))

					.create();

			// The dialog stays cancelable with the back key, but touches outside it are ignored.
			passwordDialog.setCanceledOnTouchOutside(false);
			passwordDialog.show();
		}
	}

	@SuppressLint("NewApi")
	@Override
	public void onDataReceived(BluetoothGatt gatt, BluetoothDevice device,
			BluetoothGattService service,
			BluetoothGattCharacteristic characteristic, String srcCharUuid,
			int charType, byte[] data, String byteString, int datasize) {
		UUID uuid = characteristic.getUuid();
		// Only the response characteristic is processed; data from any other characteristic is
		// dropped.
		if (uuid.equals(CommandTarget.RESPONSE_UUID)) {
			// The bytes are decoded as text to match status words and model IDs. The same array is
			// tested below as a binary frame.
			String dataStr = new String(data);
			if (dataStr.contains("imoogoo")) {
				updateModelVisibility(dataStr);
			}
			if (resumed) {
				if (dataStr.equals("CODE_OK")) {

					if (connectToastPending) {
						Toast.makeText(getActivity(), R.string.toast_conect_success,
								Toast.LENGTH_SHORT).show();
						connectToastPending = false;
					}
					/** 如果此设备没有在内存中存过，那么就给即将要连接的 星座机加入到保存过的设备集合里面 */
					if (!savedDevices.contains(device.toString())){
						Log.i("siteno", ""+savedDevices);
						
						bluetoothManager.addDevice(device.toString());
						Log.i("device.tostring", device.toString());
						Log.i("bluetoothCore.getAcceptedAddresses()", ""+bluetoothManager.getDevices());
						savedDevices.addAll(bluetoothManager.getAcceptedAddresses());
						editor = preferences.edit();
						editor.putStringSet("device_saved", savedDevices);
						editor.commit();
					}
					if(devicePassword != null){
						editor = preferences.edit();
						editor.putString(device.toString(), devicePassword);
						editor.commit();			
					}

				} else if (dataStr.equals("CODE_NG")) {
					Log.e("receive", "CODE_NG");
					// After the first failure, later steps need passwordRequested; a CODE_NG
					// arriving while it is false still raises the count, so the next requested
					// attempt lands on a later step. Past 4, the count stays at 4, and step 4 does
					// not repeat until passwordRequested is set again.
					wrongPasswordCount++;
					if (wrongPasswordCount > 4) {
						wrongPasswordCount = 4;
					}
					Log.e("", wrongPasswordCount + "");
					if (wrongPasswordCount == 1) {
						showPasswordDialog();
					} else if (wrongPasswordCount == 2 && passwordRequested) {
						passwordRequested = false;
						showPasswordDialog();
						Toast.makeText(getActivity(),
								R.string.error_passwd,
								Toast.LENGTH_SHORT).show();
					} else if (wrongPasswordCount == 3 && passwordRequested) {
						passwordRequested = false;
						showPasswordDialog();
						Toast.makeText(getActivity(),
								R.string.error_passwd,
								Toast.LENGTH_SHORT).show();
					} else if (wrongPasswordCount == 4 && passwordRequested) {
						passwordRequested = false;

						// On the fourth failure the device is forgotten: it is removed from the
						// saved set, the set is persisted, and the connection is dropped.
						savedDevices.remove(device.toString());
						
						editor = preferences.edit();
						editor.putStringSet("device_saved",savedDevices);
						editor.commit();
						Toast.makeText(getActivity(),
								R.string.label_warning_disconnected_error_pswd,
								Toast.LENGTH_SHORT).show();
						bluetoothManager.disconnect();
						passwordPending = false;
					}
				}
			}

			// 控制反馈指令数据为6个字节 AA I1 I2 I3 I4 BB
			if (data.length == 6 && (data[0] & 0xFF) == 0xAA
					&& (data[5] & 0xFF) == 0xBB) {
				// first and second are the two bytes after the command; value reads them
				// big-endian: 0x01, 0x2C gives 300, shown as 30 after integer division by 10.
				int command = data[1] & 0xFF;
				int first = data[2] & 0xFF;
				int second = data[3] & 0xFF;
				int value = ((data[2] & 0xFF) << 8) | (data[3] & 0xFF);
				// command selects the field: 0xf1 battery and speed, 0xf2 and 0xf3 trip and total
				// mileage, 0xf4 pull state, 0xf5 electric gauge and temperature, 0xf6 start state
				// and maximum speed. Other codes are ignored.
				switch (command) {
				case 0xf1: {
					// Clamped because batteryIcons has five entries: first / 25 maps 0-24 to 0 and
					// 100 to 4, while 125 or more would index past the end.
					if (first < 0) {
						first = 0;
					} else if (first > 100) {
						first = 100;
					}

					ImageView batteryImageView = (ImageView) (rootView
							.findViewById(R.id.main_battery_imageview));
					batteryImageView.setImageResource(batteryIcons[first / 25]);
					((TextView) rootView.findViewById(R.id.main_bettary_value))
							.setText(first + "%");

					((TextView) rootView.findViewById(R.id.main_speed_value))
							.setText(String.format("%.1f", second / 10.0f));
					// second is in tenths: 155 shows "15.5", but the pin turns to 15 * 7.2 = 108
					// degrees because second / 10 drops the fraction.
					rotateSpeedPin((int) ((second / 10) * 7.2));

					break;
				}

				// value / 10 drops the tenths: 0x04D2 (1234) shows 123. The 0xf3 case scales the
				// same way.
				case 0xf2: {
					((TextView) rootView
							.findViewById(R.id.current_mileage)).setText(value / 10
							+ "");
					break;
				}
				case 0xf3: {
					((TextView) rootView
							.findViewById(R.id.total_mileage)).setText(value / 10
							+ "");
					break;
				}

				case 0xf4: {
					// The low nibble of first sets the highlight, and the high nibble sets whether
					// pulling is active and pullRunnable runs. 0x11 is both, 0x00 neither.
					if (first == 0x00) {
						handler.removeCallbacks(pullRunnable);
						pullRunning = false;
						Log.e("stop", "---");
						((ImageView) rootView.findViewById(R.id.main_pull))
								.setImageResource(R.drawable.pull_normal);
						pullHighlighted = false;
						pullActive = false;

					} else if (first == 0x01) {
						handler.removeCallbacks(new EmptyMainTask(this));
						handler.removeCallbacks(pullRunnable);
						pullRunning = false;
						((ImageView) rootView.findViewById(R.id.main_pull))
								.setImageResource(R.drawable.pull_highlight);
						pullHighlighted = true;
						pullActive = false;

					} else if (first == 0x10) {

						// pullRunning guards the post, so a repeated 0x10 or 0x11 frame doesn't
						// post pullRunnable again. The 0x00 and 0x01 states remove it and clear
						// the guard.
						if (!pullRunning) {
							handler.post(pullRunnable);
						}
						pullRunning = true;
						((ImageView) rootView.findViewById(R.id.main_pull))
								.setImageResource(R.drawable.pull_normal);
						pullHighlighted = false;
						pullActive = true;
					} else if (first == 0x11) {

						if (!pullRunning) {
							handler.post(pullRunnable);
						}
						pullRunning = true;
						((ImageView) rootView.findViewById(R.id.main_pull))
								.setImageResource(R.drawable.pull_highlight);
						pullHighlighted = true;
						pullActive = true;
					}

					break;
				}
				case 0xf5: {

					((TextView) rootView.findViewById(R.id.electrick))
							.setText(first + "");

					// first is scaled so that 100 turns the pin a full 360 degrees.
					rotateElectricPin((int) (first * 3.6));

					((TextView) rootView
							.findViewById(R.id.main_temptrue_value))
							.setText(second + "℃");
					break;

				}

				// Start-on、Start-off反馈
				case 0xf6: {
					// Any first byte above 0x0A counts as on: 0x0B highlights the button, 0x0A
					// does not.
					if (first > 0x0A) {

						((ImageView) rootView.findViewById(R.id.main_start))
								.setImageResource(R.drawable.start_highlight);
						startHighlighted = true;

					} else {
						((ImageView) rootView.findViewById(R.id.main_start))
								.setImageResource(R.drawable.start_normal);
						startHighlighted = false;
					}
					// 取十六进制表示的第二位
					String str = String.format("%02x", second).substring(1, 2);
					// str is the low hex digit of second, that is second & 0xF. 0x23 formats as
					// "23" and gives 3, and 5 + num is added as integers before the string join,
					// so the label reads 8.
					int num = Integer.parseInt(str, 16);
					((TextView) rootView.findViewById(R.id.main_maxspeed_value))
							.setText(5 + num + "");

					break;
				}

				default:
					break;
				}

			} else if (data.length == 8 && (data[0] & 0xFF) == 0xA5
					&& (data[1] & 0XFF) == 0X5A && (data[7] & 0xFF) == 0xAA) {

			} else if (data.length == 10 && (data[0] & 0xFF) == 0XA5
					&& (data[1] & 0xFF) == 0X5A) {
			}
		}
	}

	/**
	 * Only two exact IDs change the pull panel: the first shows it and the second hides it. Any
	 * other string containing the marker leaves the panel as it was.
	 */
	private void updateModelVisibility(String modelID) {
		if (modelID.equals("imoogoo-lqs01")) {

			rootView.findViewById(R.id.main_ll_pullmodle).setVisibility(
					View.VISIBLE);
		} else if (modelID.equals("imoogoo-lqs02")) {
			rootView.findViewById(R.id.main_ll_pullmodle).setVisibility(
					View.GONE);
		}
	}

	/** 是否有设备 断开连接 弹出对话框 */
	private void showDisconnectedDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				getActivity());
		builder.setPositiveButton(getString(R.string.label_common_okay),
				new DisconnectClickListener(this));
		builder.setTitle(getString(R.string.label_common_alert));
		builder.setMessage(getString(R.string.toast_Disconnected));
		AlertDialog alertDialog = builder.create();
		alertDialog.setCanceledOnTouchOutside(true);
		alertDialog.show();
		// Set after showing, so later disconnects skip this dialog while the flag stays set.
		disconnectDialogShown = true;
	}

	/**
	 * No flag limits this dialog, so each qualifying disconnect shows a new one. Its button is
	 * handled by ExitClickListener.
	 */
	private void showBluetoothOffDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				getActivity());
		builder.setPositiveButton(getString(R.string.label_common_okay),
				new ExitClickListener(this));
		builder.setTitle(getString(R.string.label_common_alert));
		builder.setMessage(R.string.toast_Disconnected_bc);
		AlertDialog alertDialog = builder.create();
		alertDialog.setCanceledOnTouchOutside(true);
		alertDialog.show();
	}

	@Override
	public void onDeviceFound(BluetoothDevice device) {
	}

	@Override
	public void onScanResult(BluetoothDevice device, int rssi, byte[] scanRecord) {
	}

	@Override
	public void onServicesDiscovered(BluetoothGatt gatt, BluetoothDevice device) {
		// Scanning stops once services are found, and the device ID is then requested over the
		// connection.
		bluetoothManager.stopScan();
		bluetoothManager.sendCommand(CommandType.DEFAULT, CommandTarget.COMMAND_UUID, "GETDEVID");
	}

	private boolean pullRunning;

	/**
	 * Created together with the fragment. This same instance is posted and removed in the 0xf4
	 * handling, which lets removeCallbacks find it, since the handler matches callbacks by
	 * identity.
	 */
	private Runnable pullRunnable = new DelayedPostRunnable(this);

	Runnable batteryIcon1Runnable = new BatteryImageRunnable(this);

	Runnable batteryIcon2Runnable = new BatteryLevel2Updater(this);

	Runnable batteryIcon3Runnable = new BatteryLevel3Updater(this);

	Runnable batteryIcon4Runnable = new BatteryLevel4Updater(this);

}
