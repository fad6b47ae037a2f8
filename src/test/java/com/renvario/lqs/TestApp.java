/*
 * Drives the app under Robolectric as its user and a vehicle would. launch and start bring
 * MainActivity up from a fresh launcher, and idle moves the main looper's clock so that delayed
 * steps run. Vehicle feeds the app's scan and GATT callbacks through the Bluetooth shadows. A test
 * builds a Vehicle, calls start, then calls advertise and accept in that order; notify, say,
 * written and drop need accept to have set gatt and shadow first.
 */
package com.renvario.lqs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.renvario.lqs.core.AppContext;
import com.renvario.lqs.core.BluetoothCore;
import com.renvario.lqs.core.CommandTarget;
import com.renvario.lqs.ui.LauncherActivity;
import com.renvario.lqs.ui.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.UUID;

/** Starts the app as its user does, and plays the vehicle through Robolectric's Bluetooth shadows. */
public final class TestApp {

	private TestApp() {
	}

	public static void idle(long millis) {
		// Advances the main looper's clock by millis and runs every task due by then; idle(0) runs
		// only what is already due.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Whether the saved set as written to disk, which the app reads after a restart, holds the key. */
	public static boolean savedOnDisk(String key) throws Exception {
		// A string-set member is written as <string>value</string>, while a plain string entry
		// carries a name attribute, so only set members such as those of device_saved match. The
		// file must exist, or the read throws.
		File file = new File(RuntimeEnvironment.getApplication().getDataDir(), "shared_prefs/lqs.xml");
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)
				.contains("<string>" + key + "</string>");
	}

	public static BluetoothAdapter adapter() {
		Context context = RuntimeEnvironment.getApplication();
		return ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
	}

	/** The launcher with an SD card, through the splash; returns the intent it started. */
	public static Intent launch() throws Exception {
		// Clears the static instance field of both singletons, so the app builds them anew instead
		// of reusing those left by an earlier test. A class without such a field throws
		// NoSuchFieldException.
		for (Class<?> c : new Class<?>[] { AppContext.class, BluetoothCore.class }) {
			java.lang.reflect.Field f = c.getDeclaredField("instance");
			f.setAccessible(true);
			f.set(null, null);
		}
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Activity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
		// In these tests, 3.1 s covers the splash's delayed hand-off. The result is null if the
		// launcher started nothing.
		idle(3100);
		return shadowOf(launcher).getNextStartedActivity();
	}

	/** The controller of the MainActivity that start() brought up. */
	public static ActivityController<MainActivity> main;

	/** MainActivity on its main tab, reached from the launcher, with Bluetooth on or off. */
	public static MainActivity start(boolean bluetoothOn) throws Exception {
		// This is set before MainActivity is built, because the main tab checks Bluetooth as it
		// starts: when it is off, the tab asks to turn it on.
		shadowOf(adapter()).setEnabled(bluetoothOn);
		main = Robolectric.buildActivity(MainActivity.class, launch()).setup();
		idle(0);
		return main.get();
	}

	/** A vehicle that advertises itself and, once the app connects, answers on its GATT service. */
	public static final class Vehicle {
		public final BluetoothDevice device;
		public BluetoothGatt gatt;
		public ShadowBluetoothGatt shadow;
		public final BluetoothGattCharacteristic command = new BluetoothGattCharacteristic(
				CommandTarget.COMMAND_UUID, BluetoothGattCharacteristic.PROPERTY_WRITE
						| BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, 0);
		public final BluetoothGattCharacteristic response = new BluetoothGattCharacteristic(
				CommandTarget.RESPONSE_UUID, BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
		/** The response's configuration descriptor: its value says whether notifications are on. */
		public final BluetoothGattDescriptor cccd = new BluetoothGattDescriptor(
				UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"), BluetoothGattDescriptor.PERMISSION_WRITE);

		/**
		 * The descriptor is attached here so the app finds it on response; its value stays null
		 * until the app writes it.
		 */
		public Vehicle(String address, String name) {
			device = adapter().getRemoteDevice(address);
			shadowOf(device).setName(name);
			response.addDescriptor(cccd);
		}

		/** Shows up in the app's running scan. */
		public void advertise() {
			for (BluetoothAdapter.LeScanCallback cb : shadowOf(adapter()).getLeScanCallbacks()) {
				// Every LE scan callback registered on the adapter gets the device, with a fixed
				// signal of -60 and an empty scan record. If no scan is running, nothing is
				// reported.
				cb.onLeScan(device, -60, new byte[0]);
			}
			idle(0);
		}

		/** Accepts the connection the app asked for. */
		public void accept() {
			// Takes the newest GATT the app opened for this device, so after a reconnect the
			// vehicle answers on the new link. Throws if the app hasn't connected yet.
			gatt = shadowOf(device).getBluetoothGatts().get(shadowOf(device).getBluetoothGatts().size() - 1);
			shadow = shadowOf(gatt);
			BluetoothGattService service = new BluetoothGattService(CommandTarget.SERVICE_UUID,
					BluetoothGattService.SERVICE_TYPE_PRIMARY);
			service.addCharacteristic(command);
			service.addCharacteristic(response);
			// The service is made discoverable and notifications on response are allowed before
			// the connection is reported, so the app's discovery finds both characteristics.
			shadow.addDiscoverableService(service);
			shadow.allowCharacteristicNotification(response);
			shadow.notifyConnection(device.getAddress());
			idle(0);
		}

		public void notify(byte... value) {
			response.setValue(value);
			// Calls the app's GATT callback directly, as a notification from the vehicle would
			// arrive.
			shadow.getGattCallback().onCharacteristicChanged(gatt, response);
			idle(0);
		}

		public void say(String text) {
			notify(text.getBytes(StandardCharsets.UTF_8));
		}

		/** The bytes the app last wrote, as text. */
		public String written() {
			byte[] b = shadow.getLatestWrittenBytes();
			return b == null ? null : new String(b, StandardCharsets.UTF_8);
		}

		public void drop() {
			shadow.notifyDisconnection(device.getAddress());
			idle(0);
		}
	}
}
