/*
 * Drives DiscoverActivity as it is opened from the main tab: its scan and list, and the code
 * prompt that follows a tap on a new vehicle. open() pauses and stops MainActivity before building
 * the list, as the system does when one activity covers another. The helpers read the rows, the
 * latest prompt and the toasts. The code tests trace which answers save the device under
 * device_saved with its code, and which forget it and drop the link.
 */
package com.renvario.lqs.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.bluetooth.BluetoothGattDescriptor;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.renvario.lqs.R;
import com.renvario.lqs.TestApp;
import com.renvario.lqs.core.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/** The device list, opened from the main tab's switch button, and its code prompt. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverActivityTest {

	private ActivityController<DiscoverActivity> controller;
	private DiscoverActivity list;

	private void open() throws Exception {
		MainActivity main = TestApp.start(true);
		main.findViewById(R.id.top_bar_switch).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		// Main is paused and stopped as when the list covers it; a later test restarts it through
		// TestApp.main.
		TestApp.main.pause().stop();
		controller = Robolectric.buildActivity(DiscoverActivity.class, intent).setup();
		list = controller.get();
	}

	/** Opens the list and taps a new vehicle in it, which connects: 1.5 s on, its code prompt is up. */
	private TestApp.Vehicle tapNew(String address) throws Exception {
		open();
		TestApp.Vehicle v = new TestApp.Vehicle(address, "LQS");
		v.advertise();
		shadowOf(rows()).performItemClick(0);
		v.accept();
		// By 1.5 s after the link comes up, the app has enabled notifications and opened the
		// prompt.
		TestApp.idle(1500);
		return v;
	}

	private ListView rows() {
		return list.findViewById(R.id.listView);
	}

	private String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private AlertDialog prompt() {
		// Fails unless the latest dialog is still showing and carries the code prompt's title.
		AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(d.isShowing());
		assertEquals(list.getString(R.string.blt_set_repassword), shadowOf(d).getTitle().toString());
		return d;
	}

	/** Types the keys into the prompt and presses its OK. */
	private void enter(AlertDialog d, String keys) {
		EditText edit = (EditText) shadowOf(d).getView();
		for (char c : keys.toCharArray()) {
			// Only lowercase letters and digits map to key codes. Each one is sent as a key-down
			// event, so the field's input rules act as they would on real typing; an empty string
			// just presses OK.
			edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, c >= 'a'
					? KeyEvent.KEYCODE_A + c - 'a' : KeyEvent.KEYCODE_0 + c - '0'));
		}
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestApp.idle(0);
	}

	private void toast(int id) {
		assertEquals(list.getString(id), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void scansListsAndLeaves() throws Exception {
		open();
		Button scan = list.findViewById(R.id.scan_button);
		assertEquals(list.getString(R.string.label_common_scanning), scan.getText().toString());
		assertFalse(shadowOf(TestApp.adapter()).getLeScanCallbacks().isEmpty());
		TestApp.Vehicle a = new TestApp.Vehicle("00:11:22:33:44:21", "LQS-A");
		TestApp.Vehicle b = new TestApp.Vehicle("00:11:22:33:44:22", null);
		a.advertise();
		b.advertise();
		// Makes the ListView create its rows, which follow the order in which the vehicles
		// advertised.
		shadowOf(rows()).populateItems();
		assertEquals("LQS-A", text(rows().getChildAt(0), R.id.device_name));
		assertEquals("00:11:22:33:44:21", text(rows().getChildAt(0), R.id.device_address));
		// A device without a name is listed as unknown_device.
		assertEquals(list.getString(R.string.unknown_device), text(rows().getChildAt(1), R.id.device_name));

		scan.performClick();
		assertTrue(shadowOf(TestApp.adapter()).getLeScanCallbacks().isEmpty());
		assertEquals(list.getString(R.string.label_common_scan), scan.getText().toString());
		scan.performClick();
		assertFalse(shadowOf(TestApp.adapter()).getLeScanCallbacks().isEmpty());

		list.onBackPressed();
		assertTrue(shadowOf(TestApp.adapter()).getLeScanCallbacks().isEmpty());
		assertTrue(list.isFinishing());
	}

	@Test
	public void codePromptSavesAndForgetsTheDevice() throws Exception {
		// Another vehicle was saved before the list opens.
		RuntimeEnvironment.getApplication().getSharedPreferences("lqs", 0).edit()
				.putStringSet("device_saved", Collections.singleton("00:11:22:33:44:2F")).commit();
		open();
		TestApp.Vehicle v = new TestApp.Vehicle("00:11:22:33:44:23", "LQS");
		v.advertise();
		shadowOf(rows()).performItemClick(0);
		v.accept();
		// The descriptor is still unwritten right after the link comes up; it gets the enable
		// value only after the 1.5 s wait.
		assertNull(v.cccd.getValue());
		TestApp.idle(1500);
		assertArrayEquals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE, v.cccd.getValue());

		String key = v.device.toString();
		SharedPreferences prefs = AppContext.getInstance().getPreferences();
		// Eight keys are typed, yet CODE=123456 goes out, with neither the letter nor the seventh
		// digit in it, and the length tip is shown. Nothing is saved until the vehicle answers.
		enter(prompt(), "a1234567");
		toast(R.string.passwd_length_tip);
		assertFalse(prefs.getStringSet("device_saved", Collections.emptySet()).contains(key));
		assertEquals("CODE=123456", v.written());
		v.say("CODE_NG");
		toast(R.string.error_passwd);
		// CODE_NG brings up a fresh prompt after the error toast.
		AlertDialog again = prompt();
		EditText edit = (EditText) shadowOf(again).getView();
		edit.setText("123456");
		// Typed over the whole field: only what stays counts toward the limit.
		edit.getText().replace(0, 6, "654321");
		enter(again, "");
		v.say("CODE_OK");
		toast(R.string.toast_conect_success);
		// CODE_OK is what saves the device, with the last code sent as its stored value.
		assertTrue(prefs.getStringSet("device_saved", null).contains(key));
		assertEquals("654321", prefs.getString(key, null));

		// Saved: the stored code goes out with no prompt.
		shadowOf(rows()).performItemClick(0);
		v.accept();
		// After 1.7 s the stored code has been written without a prompt. The old dialog is still
		// the latest, so no new one was made.
		TestApp.idle(1700);
		assertEquals("CODE=654321", v.written());
		assertFalse(again.isShowing());
		assertEquals(again, ShadowAlertDialog.getLatestAlertDialog());

		// The second and third wrong code: the device is forgotten and the link dropped.
		v.say("CODE_NG");
		enter(prompt(), "111111");
		v.say("CODE_NG");
		toast(R.string.label_warning_disconnected_error_pswd);
		assertFalse(prefs.getStringSet("device_saved", null).contains(key));
		assertFalse(v.shadow.isConnected());
		// There are two links in all, one per tap, so none was opened after the device was
		// forgotten. savedOnDisk shows the removal reached the preferences file.
		assertEquals(2, shadowOf(v.device).getBluetoothGatts().size());
		assertFalse(TestApp.savedOnDisk(key));
	}

	@Test
	public void deviceSavedHereOnAFirstInstallGetsItsCodeFromTheMainTab() throws Exception {
		TestApp.Vehicle v = tapNew("00:11:22:33:44:25");
		// Covered for a moment by another window: paused and resumed, not stopped.
		controller.pause().resume();
		enter(prompt(), "135790");
		v.say("CODE_OK");
		list.onBackPressed();
		// Back on the main tab, a drop and a new link make the tab send the code that the list
		// saved.
		TestApp.main.restart().resume();
		v.drop();
		v.accept();
		TestApp.idle(1700);
		assertEquals("CODE=135790", v.written());
	}

	@Test
	public void cancelOrEmptyCodeClearsTheList() throws Exception {
		TestApp.Vehicle v = tapNew("00:11:22:33:44:24");
		prompt().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		TestApp.idle(0);
		// Cancel empties the list instead of leaving the device in it.
		assertEquals(0, rows().getCount());

		// The list's scan runs on (restarted 1 s after opening): the device shows up again.
		v.advertise();
		shadowOf(rows()).performItemClick(0);
		v.accept();
		TestApp.idle(1500);
		// An empty code gives its own toast and empties the list, as Cancel does.
		enter(prompt(), "");
		toast(R.string.empty_passwd);
		assertEquals(0, rows().getCount());
	}
}
