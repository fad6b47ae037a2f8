/*
 * Robolectric tests of SettingActivity and the screens it opens, talking to a TestApp.Vehicle over
 * a simulated Bluetooth link. open() saves the vehicle with code 1234, starts the app, lets the
 * vehicle advertise and accept, and waits until the app has written CODE=1234. It then builds
 * SettingActivity from the intent the settings button starts. The tests read the last command
 * written through command() or hex(), answer with v.notify, and drop and accept the link to test
 * reconnects.
 */
package com.renvario.lqs.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothGattDescriptor;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.renvario.lqs.R;
import com.renvario.lqs.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.HexFormat;

/** The settings screen and the screens it opens, from the main tab's settings button. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

	private final TestApp.Vehicle v = new TestApp.Vehicle("00:11:22:33:44:61", "LQS");
	private SharedPreferences prefs;
	private ActivityController<SettingActivity> settings;
	private SettingActivity s;

	/** A vehicle saved with code 1234 is connected at start; then the settings button. */
	private void open() throws Exception {
		// The saved set and the code stored for each address are written before TestApp.start, so
		// the app finds this vehicle already known; the address string is the key for both.
		prefs = RuntimeEnvironment.getApplication().getSharedPreferences("lqs", 0);
		prefs.edit().putStringSet("device_saved", Collections.singleton(v.device.toString()))
				.putString(v.device.toString(), "1234").commit();
		MainActivity main = TestApp.start(true);
		v.advertise();
		v.accept();
		TestApp.idle(1700);
		assertEquals("CODE=1234", command());
		main.findViewById(R.id.top_bar_setting).performClick();
		settings = Robolectric.buildActivity(SettingActivity.class, shadowOf(main).getNextStartedActivity())
				.setup();
		s = settings.get();
	}

	private String command() {
		// The last bytes written to the command characteristic, read as text in the default
		// charset.
		return new String(v.command.getValue());
	}

	private static String hex(byte[] b) {
		// Upper-case hex with no separators, so the bytes AA 9F give AA9F.
		return HexFormat.of().withUpperCase().formatHex(b);
	}

	private <T extends android.app.Activity> ActivityController<T> row(int id, Class<T> c) {
		s.findViewById(id).performClick();
		// The started intent is taken from s, so row only sees pages started by the settings
		// screen; setup runs the new page up to resumed.
		return Robolectric.buildActivity(c, shadowOf(s).getNextStartedActivity()).setup();
	}

	private static void keys(TextView t, int... codes) {
		for (int code : codes) {
			t.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		}
	}

	private void toast(int res) {
		assertEquals(s.getString(res), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void nameDialogTakesLettersAndDigitsUpTo12BytesAndWritesSnName() throws Exception {
		open();
		s.findViewById(R.id.setting_row_name).performClick();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		EditText edit = (EditText) shadowOf(d).getView();
		// Space and minus are refused, so of a, space, minus and 7 only a and 7 remain; case is
		// ignored in the check.
		keys(edit, KeyEvent.KEYCODE_A, KeyEvent.KEYCODE_SPACE, KeyEvent.KEYCODE_MINUS, KeyEvent.KEYCODE_7);
		assertEquals("a7", edit.getText().toString().toLowerCase());
		edit.setText("abcdefghij12");
		// At 12 characters a further key is refused and the length tip is shown.
		keys(edit, KeyEvent.KEYCODE_X);
		assertEquals("abcdefghij12", edit.getText().toString());
		toast(R.string.setting_name_length_tip);

		edit.setText(" Ab12 ");
		// The name is sent trimmed, so " Ab12 " gives SN+Ab12.
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestApp.idle(0);
		assertEquals("SN+Ab12", command());

		s.findViewById(R.id.setting_row_name).performClick();
		// The reopened dialog's field is empty, so OK only shows the empty-name toast and writes
		// no command.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestApp.idle(0);
		toast(R.string.empty_name);
		assertEquals("SN+Ab12", command());
	}

	@Test
	public void codeDialogChecksOldCodeAndNewPairThenWritesAndStoresIt() throws Exception {
		open();
		s.findViewById(R.id.setting_row_code).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		for (int id : new int[] { R.id.tv_content_p0, R.id.tv_content_p1, R.id.tv_content_p2 }) {
			// Each field keeps only the 5 of A and 5; with 5 as the old code, which does not match
			// 1234, OK shows the mismatch toast and closes the dialog.
			keys((TextView) d.findViewById(id), KeyEvent.KEYCODE_A, KeyEvent.KEYCODE_5);
			assertEquals("5", ((TextView) d.findViewById(id)).getText().toString());
		}
		d.findViewById(R.id.dialog_password_ok).performClick();
		toast(R.string.validation_error_password_not_pare);
		assertFalse(d.isShowing());

		s.findViewById(R.id.setting_row_code).performClick();
		d = ShadowDialog.getLatestDialog();
		((TextView) d.findViewById(R.id.tv_content_p0)).setText("1234");
		d.findViewById(R.id.dialog_password_ok).performClick();
		// The old code alone is not enough; after that, the differing new codes 4321 and 4320 keep
		// the dialog open and write nothing new.
		toast(R.string.empty_passwd);
		((TextView) d.findViewById(R.id.tv_content_p1)).setText("4321");
		((TextView) d.findViewById(R.id.tv_content_p2)).setText("4320");
		d.findViewById(R.id.dialog_password_ok).performClick();
		toast(R.string.validation_error_password_not_pare);
		assertTrue(d.isShowing());
		assertEquals("CODE=1234", command());

		((TextView) d.findViewById(R.id.tv_content_p2)).setText("4321");
		d.findViewById(R.id.dialog_password_ok).performClick();
		assertEquals("SC+4321", command());
		assertFalse(d.isShowing());
		assertEquals("4321", prefs.getString(v.device.toString(), null));

		v.drop();
		v.accept();
		TestApp.idle(1700);
		assertEquals("CODE=4321", command());
	}

	@Test
	public void parametersScreenAsksForVersionsAndShowsThem() throws Exception {
		open();
		ActivityController<LogInfoActivity> c = row(R.id.setting_row_parameters, LogInfoActivity.class);
		assertEquals("AA9F0109BB", hex(v.command.getValue()));
		// Reply frame AA F9 17 05 00 BB, which the asserts show as firmware 2.3 from 0x17 and
		// software 0.5 from 0x05; pausing the screen writes a different frame.
		v.notify((byte) 0xAA, (byte) 0xF9, (byte) 0x17, (byte) 0x05, (byte) 0, (byte) 0xBB);
		assertEquals("2.3", ((TextView) c.get().findViewById(R.id.set_detai_firmware)).getText().toString());
		assertEquals("0.5", ((TextView) c.get().findViewById(R.id.set_detai_software)).getText().toString());
		c.pause();
		assertEquals("AA9F000ABB", hex(v.command.getValue()));
	}

	@Test
	public void checkScreenDumpsFramesLongerThanSixBytes() throws Exception {
		open();
		ActivityController<CheckInfoActivity> c = row(R.id.setting_row_check, CheckInfoActivity.class);
		assertEquals("AA8F010ABB", hex(v.command.getValue()));
		v.notify((byte) 0xAA, (byte) 0x01, (byte) 0x0A, (byte) 0xFF, (byte) 0x10, (byte) 0x20, (byte) 0xBB);
		// A 7-byte frame is logged one byte per line in lower-case hex without leading zeros, 0x01
		// as 1 and 0x0A as a; the 6-byte frame adds nothing.
		v.notify((byte) 1, (byte) 2, (byte) 3, (byte) 4, (byte) 5, (byte) 6);
		TextView log = c.get().findViewById(R.id.log_text);
		assertEquals("1\na\nff\n10\n20\nbb\n", log.getText().toString());
		c.pause();
		assertEquals("AA8F000BBB", hex(v.command.getValue()));
	}

	/** The vehicle forgets its subscription on a drop; the screens turn notifications on again. */
	@Test
	public void linkUpWithSettingsAndCheckOpenSyncsAndNotifiesAfter1500ms() throws Exception {
		open();
		ActivityController<CheckInfoActivity> check = row(R.id.setting_row_check, CheckInfoActivity.class);
		v.drop();
		v.cccd.setValue(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
		v.accept();
		// Idling 1499 ms and then 1 ms pins the resync to exactly 1500 ms after the accept: before
		// it the descriptor is still off, and at it the app writes 01 and turns notifications on.
		TestApp.idle(1499);
		assertArrayEquals(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE, v.cccd.getValue());
		TestApp.idle(1);
		assertEquals("01", hex(v.command.getValue()));
		assertArrayEquals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE, v.cccd.getValue());

		// Once closed, the two screens no longer act on the link.
		TestApp.idle(200);
		check.pause().stop().destroy();
		settings.pause().stop().destroy();
		v.drop();
		v.accept();
		TestApp.idle(1500);
		// With both screens destroyed, the reconnect ends on GETDEVID instead.
		assertEquals("GETDEVID", command());
	}
}
