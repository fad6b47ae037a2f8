/*
 * Plays the vehicle against MainFragment. Frames and text replies go through the core's GATT
 * callback. The tests then read the dashboard's icons, texts and pin rotations, the bytes written
 * for button taps, and what the code prompt and toasts do to the saved device. Each test calls
 * vehicle() before start(), because start advertises and accepts that vehicle. start(true) also
 * connects the vehicle as a list tap does, while start(false) relies on it having been saved.
 */
package com.renvario.lqs.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.renvario.lqs.R;
import com.renvario.lqs.TestApp;
import com.renvario.lqs.core.AppContext;
import com.renvario.lqs.core.BluetoothCore;
import com.renvario.lqs.service.BluetoothService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.HexFormat;

/** The main tab reached from the launcher, with the vehicle played through the core's GATT callback. */
@RunWith(RobolectricTestRunner.class)
public class MainFragmentTest {

	/**
	 * These fields are set by vehicle() and start() in each test.
	 */
	MainActivity main;
	MainFragment f;
	TestApp.Vehicle v;

	private void vehicle(String address) {
		v = new TestApp.Vehicle(address, "LQS");
	}

	private void start(boolean pick) throws Exception {
		main = TestApp.start(true);
		f = (MainFragment) main.getFragmentManager().findFragmentById(R.id.fragment_container);
		v.advertise();
		if (pick) {
			// Index 0 is the first and only vehicle advertised.
			BluetoothCore.getInstance().connectDevice(0);
		}
		v.accept();
	}

	private void frame(int command, int first, int second) {
		// Six bytes: 0xAA, the command, two data bytes, a zero and 0xBB.
		v.notify((byte) 0xAA, (byte) command, (byte) first, (byte) second, (byte) 0, (byte) 0xBB);
	}

	private int icon(int id) {
		// The resource id that the shown drawable was created from.
		return shadowOf(((ImageView) f.rootView.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private String text(int id) {
		return ((TextView) f.rootView.findViewById(id)).getText().toString();
	}

	private void click(int id, String written) {
		f.rootView.findViewById(id).performClick();
		// The written bytes are compared as uppercase hex, so an expected AA2F010ABB stands for
		// five bytes.
		assertEquals(written, HexFormat.of().withUpperCase().formatHex(v.shadow.getLatestWrittenBytes()));
	}

	private AlertDialog prompt() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private void enter(String code) {
		EditText edit = (EditText) shadowOf(prompt()).getView();
		edit.setText("000000");
		// Typed over the whole field: only what stays counts toward the limit.
		edit.getText().replace(0, 6, code);
		prompt().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestApp.idle(0);
	}

	private void toast(int count, int text) {
		// The count covers every toast shown in the test so far, so it also proves that no extra
		// toast appeared.
		assertEquals(count, ShadowToast.shownToastCount());
		assertEquals(main.getString(text), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void framesUpdateTheDashboard() throws Exception {
		vehicle("00:11:22:33:51:01");
		start(true);
		View pullRow = f.rootView.findViewById(R.id.main_ll_pullmodle);
		v.say("imoogoo-lqs02");
		assertEquals(View.GONE, pullRow.getVisibility());
		v.say("imoogoo-lqs01");
		assertEquals(View.VISIBLE, pullRow.getVisibility());

		frame(0xF1, 75, 155);
		TestApp.idle(1000);
		assertEquals(R.drawable.main_bettary_75, icon(R.id.main_battery_imageview));
		assertEquals("75%", text(R.id.main_bettary_value));
		assertEquals("15.5", text(R.id.main_speed_value));
		assertEquals(108f, f.rootView.findViewById(R.id.dashboar_pin).getRotation(), 0.01f);
		// A battery value above 100 is shown as 100%.
		frame(0xF1, 200, 0);
		assertEquals(R.drawable.main_bettary_100, icon(R.id.main_battery_imageview));
		assertEquals("100%", text(R.id.main_bettary_value));

		frame(0xF2, 0x01, 0x2C);
		// The expected texts are the two data bytes read high byte first, divided by ten: 0x012C
		// is 300 and shows as 30, and 0x2710 is 10000 and shows as 1000.
		assertEquals("30", text(R.id.current_mileage));
		frame(0xF3, 0x27, 0x10);
		assertEquals("1000", text(R.id.total_mileage));

		frame(0xF5, 50, 25);
		TestApp.idle(1000);
		assertEquals("50", text(R.id.electrick));
		assertEquals(180f, f.rootView.findViewById(R.id.elc_pin).getRotation(), 0.01f);
		assertEquals("25℃", text(R.id.main_temptrue_value));

		// 0x0A is not above 0x0A: start stays off.
		frame(0xF6, 0x0A, 0x13);
		assertEquals(R.drawable.start_normal, icon(R.id.main_start));
		assertEquals("8", text(R.id.main_maxspeed_value));
		frame(0xF6, 0x0A, 0x05);
		assertEquals("10", text(R.id.main_maxspeed_value));
	}

	@Test
	public void pullReportsStartAndStopTheBatteryCycle() throws Exception {
		vehicle("00:11:22:33:52:02");
		start(true);
		// 0x10 starts the battery icon cycle with pull shown as off; the icons then step through
		// 25, 50, 75 and 100 and wrap around, one per second.
		frame(0xF4, 0x10, 0);
		assertEquals(R.drawable.pull_normal, icon(R.id.main_pull));
		int[] cycle = { R.drawable.main_bettary_25, R.drawable.main_bettary_50, R.drawable.main_bettary_75,
				R.drawable.main_bettary_100, R.drawable.main_bettary_25, R.drawable.main_bettary_50 };
		for (int i = 0; i < cycle.length; i++) {
			TestApp.idle(i == 0 ? 0 : 1000);
			assertEquals(cycle[i], icon(R.id.main_battery_imageview));
		}
		// Already running: the cycle goes on where it is, not from icon 1.
		frame(0xF4, 0x11, 0);
		assertEquals(R.drawable.pull_highlight, icon(R.id.main_pull));
		assertEquals(R.drawable.main_bettary_50, icon(R.id.main_battery_imageview));

		frame(0xF4, 0x00, 0);
		assertEquals(R.drawable.pull_normal, icon(R.id.main_pull));
		// Eight more steps of one second each from 50 would end on 50 again, so the 100 seen here
		// shows that the cycle has stopped.
		TestApp.idle(8000);
		assertEquals(R.drawable.main_bettary_100, icon(R.id.main_battery_imageview));
	}

	@Test
	public void pullAndStartWriteTheCommandForTheReportedState() throws Exception {
		vehicle("00:11:22:33:53:03");
		start(true);
		// The bytes written depend on the last report. Before any report, pull writes AA2F010ABB;
		// after 0x01 highlights it, pull writes AA2F000BBB. Start works the same way around 0x0B.
		click(R.id.main_pull, "AA2F010ABB");
		frame(0xF4, 0x01, 0);
		assertEquals(R.drawable.pull_highlight, icon(R.id.main_pull));
		click(R.id.main_pull, "AA2F000BBB");
		click(R.id.main_start, "AA0F010BBB");
		frame(0xF6, 0x0B, 0x10);
		assertEquals(R.drawable.start_highlight, icon(R.id.main_start));
		click(R.id.main_start, "AA0F000CBB");
	}

	@Test
	public void codeOkSavesTheTypedCodeWhichTheNextConnectSends() throws Exception {
		vehicle("00:11:22:33:54:04");
		start(true);
		TestApp.idle(1500);
		// 0100 matches BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE, and the prompt is up by
		// the same 1.5 s.
		assertEquals("0100", HexFormat.of().formatHex(v.shadow.getLatestWrittenBytes()));
		assertTrue(prompt().isShowing());
		enter("1234");
		assertEquals("CODE=1234", v.written());
		v.say("CODE_OK");
		v.say("CODE_OK");
		// The repeated CODE_OK makes no second toast.
		toast(1, R.string.toast_conect_success);
		SharedPreferences p = AppContext.getInstance().getPreferences();
		String key = v.device.toString();
		assertTrue(p.getStringSet("device_saved", null).contains(key));
		assertEquals("1234", p.getString(key, null));

		AlertDialog shown = prompt();
		// The prompt is dismissed by hand so that the check below can show that reconnecting opens
		// no new prompt.
		shown.dismiss();
		// Back from the map tab, the main tab still acts on the link.
		((RadioButton) main.findViewById(R.id.tab_bar_button_position)).setChecked(true);
		((RadioButton) main.findViewById(R.id.tab_bar_button_main)).setChecked(true);
		v.drop();
		assertEquals(BluetoothService.class.getName(),
				shadowOf(main).getNextStoppedService().getComponent().getClassName());
		v.accept();
		TestApp.idle(1700);
		assertEquals("CODE=1234", v.written());
		assertSame(shown, prompt());
		// The drop of a saved device is followed by a second link, which accept() answers; the
		// stored code goes out on that link.
		assertEquals(2, shadowOf(v.device).getBluetoothGatts().size());
	}

	@Test
	public void codeNgPromptsThenWarnsThenForgetsTheDevice() throws Exception {
		vehicle("00:11:22:33:55:05");
		String key = v.device.toString();
		RuntimeEnvironment.getApplication().getSharedPreferences("lqs", 0).edit()
				.putStringSet("device_saved", Collections.singleton(key)).putString(key, "0000").commit();
		start(false);
		// The saved code is 0000, so the app connects when the vehicle is seen and sends that code
		// after 1.7 s without a prompt.
		TestApp.idle(1700);
		assertEquals("CODE=0000", v.written());
		v.say("CODE_NG");
		AlertDialog first = prompt();
		assertTrue(first.isShowing());
		assertEquals(0, ShadowToast.shownToastCount());
		// No code given since: ignored, yet counted.
		v.say("CODE_NG");
		assertSame(first, prompt());
		enter("1111");
		v.say("CODE_NG");
		// The answer to 1111 brings a new prompt and the first toast of the test.
		assertNotSame(first, prompt());
		assertTrue(prompt().isShowing());
		toast(1, R.string.error_passwd);
		enter("2222");
		v.say("CODE_NG");
		toast(2, R.string.label_warning_disconnected_error_pswd);
		assertFalse(AppContext.getInstance().getPreferences().getStringSet("device_saved", null).contains(key));
		assertFalse(v.shadow.isConnected());
		// Only the one link from start exists, so the forgotten device is not reconnected, and the
		// removal reached the file on disk.
		assertEquals(1, shadowOf(v.device).getBluetoothGatts().size());
		assertFalse(TestApp.savedOnDisk(key));
	}

	@Test
	public void promptOpensOnceCancelResetsItAndAnEmptyCodeDrops() throws Exception {
		vehicle("00:11:22:33:56:06");
		start(true);
		TestApp.idle(1500);
		AlertDialog first = prompt();
		// Not saved: a drop is not reconnected; a tap in the device list connects it again.
		v.drop();
		assertEquals(1, shadowOf(v.device).getBluetoothGatts().size());
		tapAgain();
		// The reconnect reuses the prompt that is still open instead of making a second one.
		assertSame(first, prompt());
		first.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		TestApp.idle(0);
		assertFalse(first.isShowing());
		v.drop();
		tapAgain();
		assertNotSame(first, prompt());
		// A single space counts as empty: the toast shows and the link is dropped.
		enter(" ");
		toast(1, R.string.empty_passwd);
		assertFalse(v.shadow.isConnected());
		TestApp.idle(3000);
		// Three links: the one from start plus two taps, and none added in the 3 s after the empty
		// code.
		assertEquals(3, shadowOf(v.device).getBluetoothGatts().size());
	}

	/** Connects the listed vehicle as the device list's tap does. */
	private void tapAgain() {
		BluetoothCore.getInstance().connectDevice(0);
		v.accept();
		TestApp.idle(1500);
	}

	@Test
	public void linkDropWithBluetoothOffShowsTheBluetoothOffDialog() throws Exception {
		vehicle("00:11:22:33:57:07");
		start(true);
		shadowOf(TestApp.adapter()).setEnabled(false);
		v.drop();
		// With the adapter off, the drop shows the Bluetooth-off alert and again asks to turn
		// Bluetooth on.
		assertEquals(main.getString(R.string.toast_Disconnected_bc), shadowOf(prompt()).getMessage());
		assertTrue(prompt().isShowing());
		assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE,
				shadowOf(main).getNextStartedActivityForResult().intent.getAction());
	}
}
