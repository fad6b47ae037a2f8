/*
 * Checks how the main tab's Bluetooth core starts. With the adapter off, it asks for Bluetooth and
 * doesn't scan until the request succeeds. A saved device is connected only once it shows up in
 * the scan.
 */
package com.renvario.lqs.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.provider.Settings;

import com.renvario.lqs.R;
import com.renvario.lqs.TestApp;
import com.renvario.lqs.core.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Collections;

/** The core's link as the main tab starts it: Bluetooth off, and a saved device. */
@RunWith(RobolectricTestRunner.class)
public class BluetoothCoreTest {

	@Test
	public void bluetoothOffAsksToTurnItOn() throws Exception {
		MainActivity main = TestApp.start(false);
		ShadowActivity.IntentForResult ask = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, ask.intent.getAction());
		// receiveResult below finds the request by this intent, so both results reach the activity
		// with request code 1.
		assertEquals(1, ask.requestCode);
		assertTrue(shadowOf(TestApp.adapter()).getLeScanCallbacks().isEmpty());

		// OK: Bluetooth is on now, and the core scans for a saved device.
		shadowOf(TestApp.adapter()).setEnabled(true);
		shadowOf(main).receiveResult(ask.intent, Activity.RESULT_OK, null);
		TestApp.idle(0);
		assertEquals(1, shadowOf(TestApp.adapter()).getLeScanCallbacks().size());

		// Cancel: the alert, whose button opens the system Bluetooth settings.
		shadowOf(main).clearNextStartedActivities();
		// The same request is answered again, now cancelled. The earlier started activities were
		// cleared, so the settings intent is the next one.
		shadowOf(main).receiveResult(ask.intent, Activity.RESULT_CANCELED, null);
		AlertDialog alert = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(main.getString(R.string.label_warning_turn_on_bluetooth),
				shadowOf(alert).getMessage().toString());
		alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals(Settings.ACTION_BLUETOOTH_SETTINGS,
				shadowOf(main).getNextStartedActivity().getAction());
	}

	@Test
	public void savedDeviceIsConnectedWhenSeen() throws Exception {
		TestApp.Vehicle v = new TestApp.Vehicle("00:11:22:33:44:11", "LQS");
		// AppContext is set up early only to write its preferences; commit() stores them before
		// start() resets the singleton.
		AppContext.getInstance().init(RuntimeEnvironment.getApplication());
		AppContext.getInstance().getPreferences().edit()
				.putStringSet("device_saved", Collections.singleton(v.device.toString()))
				.putString(v.device.toString(), "123456").commit();

		TestApp.start(true);
		// The device is saved but not yet seen, so no connection has been attempted.
		assertTrue(shadowOf(v.device).getBluetoothGatts().isEmpty());
		v.advertise();
		assertEquals(1, shadowOf(v.device).getBluetoothGatts().size());
		v.accept();
		// Right after the link comes up, the latest write is GETDEVID. The stored code goes out
		// only later, which the other tests wait 1.7 s for.
		assertEquals("GETDEVID", v.written());
	}
}
