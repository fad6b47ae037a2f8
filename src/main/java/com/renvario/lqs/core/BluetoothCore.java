/*
 * Holds the single GATT link and the scan list shared by all screens. Scan results and GATT events
 * are handed to the main looper, where the scan list is changed and every registered
 * BluetoothCallback is told. connect() reopens the last device if it is still in the saved set;
 * otherwise it scans until onDeviceScanned adds a saved device, then connects to it. init must run
 * before any scan or connect, and AppContext.init must run before isSaved.
 */
package com.renvario.lqs.core;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's one Bluetooth LE link: scans, keeps the scan list, connects to one device over GATT
 * and writes commands to it. Every event reaches the callbacks on the main thread.
 */
public class BluetoothCore {

	/** Client characteristic configuration descriptor, which turns notifications on and off. */
	private static final UUID CCCD_UUID = UUID
			.fromString("00002902-0000-1000-8000-00805f9b34fb");

	private static BluetoothCore instance;

	/**
	 * Main-looper handler; every callback event and every change to the scan list goes through it.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * Copy-on-write, so post()'s loop keeps working while a screen adds or removes itself, even
	 * from inside a callback.
	 */
	private final List<BluetoothCallback> callbacks = new CopyOnWriteArrayList<BluetoothCallback>();

	/** The scan list; only touched on the main thread. */
	private final List<BleDeviceItem> devices = new ArrayList<BleDeviceItem>();

	/** Addresses the vehicle accepted a code from (addDevice). */
	private final Set<String> acceptedAddresses = new HashSet<String>();

	private Context context;

	private BluetoothAdapter adapter;

	/**
	 * Volatile because the GATT callback sets it to null while sends and disconnect read it.
	 */
	private volatile BluetoothGatt gatt;

	/** The device of the last connection, reconnected by connect() while it is saved. */
	private BluetoothDevice lastDevice;

	/**
	 * Volatile for the same reason; connect() and the screens' delayed tasks read it.
	 */
	private volatile ConnectionState state = ConnectionState.Initialized;

	/** Set while connect() waits for a scan to find a saved device. */
	private boolean connectSaved;

	/** One event, handed to each callback in turn. */
	private interface Event {
		void fire(BluetoothCallback callback);
	}

	/**
	 * Each result is re-posted, so onDeviceScanned and the scan list only run on the main thread.
	 */
	private final BluetoothAdapter.LeScanCallback scanCallback = (device, rssi, scanRecord) -> handler
			.post(() -> onDeviceScanned(device, rssi, scanRecord));

	private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {

		@Override
		public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
			final BluetoothDevice device = g.getDevice();
			if (newState == BluetoothProfile.STATE_CONNECTED) {
				// The state is set before posting, so a callback that calls getConnectionState
				// already sees Connected.
				state = ConnectionState.Connected;
				post(cb -> {
					cb.onGattConnected(g);
					cb.onConnected(g);
				});
				// findCharacteristic sees no service until discovery finishes; the result comes
				// back as onServicesDiscovered.
				g.discoverServices();
			} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
				state = ConnectionState.Disconnected;
				// The closed object is dropped, so the next open builds a fresh one through
				// connectGatt.
				g.close();
				gatt = null;
				// The checked flags are cleared on the main thread, where the scan list is kept.
				handler.post(() -> {
					for (BleDeviceItem item : devices) {
						item.setChecked(false);
					}
				});
				post(cb -> {
					cb.onDisconnected(g, device);
					cb.onDeviceDisconnected(g, device);
				});
			}
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt g, int status) {
			post(cb -> cb.onServicesDiscovered(g, g.getDevice()));
		}

		@Override
		public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic ch) {
			// The framework gives each notification a new array, so this one stays as it is.
			final byte[] value = ch.getValue();
			final String hex = toHex(value);
			post(cb -> cb.onDataReceived(g, g.getDevice(), ch.getService(), ch,
					ch.getUuid().toString(), ch.getProperties(), value, hex, value.length));
		}

		@Override
		public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic ch, int status) {
			// Any status other than GATT_SUCCESS is reported as a failed write.
			final boolean success = status == BluetoothGatt.GATT_SUCCESS;
			// The hex string is taken now, before a later write can replace the characteristic's
			// value.
			final String hex = toHex(ch.getValue());
			post(cb -> cb.onWriteResult(success, g, g.getDevice(), ch.getService(), ch, hex));
		}
	};

	private BluetoothCore() {
	}

	public static synchronized BluetoothCore getInstance() {
		if (instance == null) {
			instance = new BluetoothCore();
		}
		return instance;
	}

	/** Keeps the activity (asked to turn Bluetooth on, used to connect) and the adapter. */
	public BluetoothCore init(Context activity) {
		// This must be an Activity, because connect() casts it to start the enable-Bluetooth
		// request.
		context = activity;
		adapter = ((BluetoothManager) activity.getSystemService(Context.BLUETOOTH_SERVICE))
				.getAdapter();
		return this;
	}

	/** Null on a phone without Bluetooth. */
	public BluetoothAdapter getAdapter() {
		return adapter;
	}

	public void addCallback(BluetoothCallback callback) {
		// A callback added twice still hears each event only once.
		if (!callbacks.contains(callback)) {
			callbacks.add(callback);
		}
	}

	public void removeCallback(BluetoothCallback callback) {
		callbacks.remove(callback);
	}

	/** Scans on without clearing the list; new devices are appended to it. */
	public void startScan() {
		if (adapter != null) {
			// Devices already in the list are reported as changed, not added a second time.
			adapter.startLeScan(scanCallback);
		}
	}

	public void stopScan() {
		if (adapter != null) {
			adapter.stopLeScan(scanCallback);
		}
		// Posted even when there is no adapter, so screens waiting on the scan always hear that it
		// ended.
		post(cb -> cb.onScanFinished());
	}

	/** The scan list, in the order connectDevice(position) uses. */
	public List<BleDeviceItem> getDevices() {
		return devices;
	}

	public void clearDevices() {
		// Only the list is cleared; a running scan keeps appending to it.
		devices.clear();
		post(cb -> cb.onDeviceCleared());
	}

	/** Stops the scan and connects to the device at this position of the scan list. */
	public void connectDevice(int position) {
		stopScan();
		// position indexes getDevices(); an index out of range throws.
		open(devices.get(position).getDevice());
	}

	/**
	 * Asks the user to turn Bluetooth on (the activity gets request 1) when it is off; otherwise,
	 * unless a link is up or coming up, reconnects the last device while it is saved, or scans for a
	 * saved one.
	 */
	public void connect() {
		if (adapter == null || !adapter.isEnabled()) {
			((Activity) context).startActivityForResult(
					new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), 1);
		} else if (state != ConnectionState.Connected && state != ConnectionState.Connecting) {
			// The remembered device is reused only while its string form is still in device_saved;
			// once it is removed from that set, a scan is needed.
			if (lastDevice != null && isSaved(lastDevice)) {
				open(lastDevice);
			} else {
				// onDeviceScanned reads this flag and connects to the first saved device the scan
				// appends.
				connectSaved = true;
				startScan();
			}
		}
	}

	/** Drops the link; the callbacks hear of it when it is down. */
	public void disconnect() {
		BluetoothGatt g = gatt;
		if (g != null) {
			// The state stays as it is until STATE_DISCONNECTED arrives and the GATT callback
			// closes the link.
			g.disconnect();
		}
	}

	/** Closes any link and starts over. */
	public void reset() {
		BluetoothGatt g = gatt;
		if (g != null) {
			// This method posts no onDisconnected, and the checked flags keep their values.
			g.close();
			gatt = null;
		}
		state = ConnectionState.Initialized;
	}

	public ConnectionState getConnectionState() {
		return state;
	}

	/** Records an address the vehicle accepted a code from. */
	public void addDevice(String address) {
		acceptedAddresses.add(address);
	}

	/** The addresses given to addDevice. */
	public Set<String> getAcceptedAddresses() {
		return acceptedAddresses;
	}

	/** Writes the text's bytes; false when there is no link or no such characteristic. */
	public boolean sendCommand(CommandType type, UUID uuid, String text) {
		// getBytes uses the platform default charset.
		return write(type, uuid, text.getBytes());
	}

	/** Writes s as hex pairs when isHex ("AA2F000BBB", "0x01"), else as text. */
	public boolean sendCommand(CommandType type, UUID uuid, String s, boolean isHex) {
		return write(type, uuid, isHex ? parseHex(s) : s.getBytes());
	}

	/** Turns notifications of the characteristic on or off, on the phone and on the device. */
	public boolean sendCommand(CommandType type, UUID uuid, boolean notifyOn) {
		// The type argument is not used here; switching notifications needs no write type.
		BluetoothGatt g = gatt;
		BluetoothGattCharacteristic ch = findCharacteristic(g, uuid);
		if (ch == null) {
			return false;
		}
		// setCharacteristicNotification only makes the phone pass notifications on; the CCCD write
		// asks the device to send them.
		boolean ok = g.setCharacteristicNotification(ch, notifyOn);
		BluetoothGattDescriptor descriptor = ch.getDescriptor(CCCD_UUID);
		if (descriptor != null) {
			descriptor.setValue(notifyOn ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
					: BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
			// Both steps must return true for a true result; writeDescriptor's true only means the
			// write was started.
			ok = g.writeDescriptor(descriptor) && ok;
		}
		return ok;
	}

	private boolean write(CommandType type, UUID uuid, byte[] value) {
		BluetoothGatt g = gatt;
		BluetoothGattCharacteristic ch = findCharacteristic(g, uuid);
		if (ch == null) {
			return false;
		}
		ch.setValue(value);
		ch.setWriteType(type.getWriteType());
		// true means the write was started; its outcome arrives later through onWriteResult.
		return g.writeCharacteristic(ch);
	}

	/** The characteristic in the vehicle's service, or in any other discovered service. */
	private static BluetoothGattCharacteristic findCharacteristic(BluetoothGatt g, UUID uuid) {
		if (g == null) {
			return null;
		}
		// The vehicle's service is searched first, so a UUID that also appears in another service
		// resolves to the vehicle's. Before discovery the service list is empty and the method
		// returns null.
		BluetoothGattService service = g.getService(CommandTarget.SERVICE_UUID);
		if (service != null && service.getCharacteristic(uuid) != null) {
			return service.getCharacteristic(uuid);
		}
		for (BluetoothGattService s : g.getServices()) {
			if (s.getCharacteristic(uuid) != null) {
				return s.getCharacteristic(uuid);
			}
		}
		return null;
	}

	/** On the main thread: appends a new device, or reports a known one as changed. */
	private void onDeviceScanned(BluetoothDevice device, int rssi, byte[] scanRecord) {
		for (BleDeviceItem item : devices) {
			// Devices are matched by address, so repeated advertisements of one device keep a
			// single list entry.
			if (item.getDevice().getAddress().equals(device.getAddress())) {
				post(cb -> cb.onDeviceChanged(device));
				return;
			}
		}
		devices.add(new BleDeviceItem(device));
		post(cb -> {
			cb.onDeviceFound(device);
			cb.onDeviceFound(device, rssi, scanRecord);
			cb.onScanResult(device, rssi, scanRecord);
		});
		// Only a device that is new to the list can end a scan started by connect(); a device
		// listed before connect() returns early above.
		if (connectSaved && isSaved(device)) {
			connectSaved = false;
			// connectDevice stops the scan and opens the device just appended, which sits at the
			// last index.
			connectDevice(devices.size() - 1);
		}
	}

	/** Whether the device is in the saved set, keyed by toString() as the screens store it. */
	public static boolean isSaved(BluetoothDevice device) {
		// A missing set counts as empty, so no device is saved until the screens store one.
		return AppContext.getInstance().getPreferences()
				.getStringSet("device_saved", Collections.<String>emptySet())
				.contains(device.toString());
	}

	/** Connects to the device, dropping any other link, and checks it in the scan list. */
	private void open(BluetoothDevice device) {
		if (gatt != null) {
			gatt.close();
		}
		lastDevice = device;
		// Connecting makes a second connect() do nothing until the GATT callback moves the state
		// on.
		state = ConnectionState.Connecting;
		for (BleDeviceItem item : devices) {
			// Only the item with the device's address ends up checked; SettingActivity finds the
			// connected device through this flag.
			item.setChecked(item.getDevice().getAddress().equals(device.getAddress()));
		}
		// autoConnect is false, so the connection is attempted directly rather than in the
		// background.
		gatt = device.connectGatt(context, false, gattCallback);
	}

	/** Hands the event to every callback on the main thread. */
	private void post(final Event event) {
		// The whole event runs in one main-thread message, so each callback gets its paired calls
		// back to back.
		handler.post(() -> {
			for (BluetoothCallback cb : callbacks) {
				event.fire(cb);
			}
		});
	}

	private static String toHex(byte[] value) {
		StringBuilder sb = new StringBuilder();
		for (byte b : value) {
			// b & 0xFF turns a negative byte such as -1 into 255, which is written as FF.
			sb.append(String.format("%02X", b & 0xFF));
		}
		return sb.toString();
	}

	/** "AA2F000BBB" is AA 2F 00 0B BB; a leading "0x" is dropped. */
	private static byte[] parseHex(String s) {
		if (s.startsWith("0x") || s.startsWith("0X")) {
			s = s.substring(2);
		}
		// Each byte takes two characters and the length is halved rounding down, so "ABC" gives
		// the single byte AB.
		byte[] bytes = new byte[s.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			// parseInt throws NumberFormatException on a pair such as "G1"; values above 7F wrap,
			// so FF is stored as -1.
			bytes[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
		}
		return bytes;
	}
}
