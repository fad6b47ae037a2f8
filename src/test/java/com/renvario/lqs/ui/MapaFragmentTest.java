/*
 * Robolectric tests of the position tab. open() starts the app, stores location records, selects
 * the tab and returns the AMap of the MapaFragment's MapView. The main and tab fields that open()
 * sets are then used by fix() and the tests. assertTrack checks the markers, the one polyline and
 * the camera against one day's records in time order, and fix() feeds a live GPS fix to the app.
 */
package com.renvario.lqs.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.widget.DatePicker;
import android.widget.RadioButton;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;
import com.renvario.lqs.R;
import com.renvario.lqs.TestApp;
import com.renvario.lqs.core.AppContext;
import com.renvario.lqs.model.LocationRecord;
import com.renvario.lqs.util.DateFormatUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MapaFragmentTest {

	private MainActivity main;
	private MapaFragment tab;

	/** The position tab, with records (latitude, hour, day from today) stored first. */
	private AMap open(int... records) throws Exception {
		main = TestApp.start(true);
		// Arguments come in threes: latitude, hour and day offset, all at longitude 120. So
		// open(30, 10, -1) stores latitude 30 at 10:00 yesterday; a count that is not a multiple
		// of three runs past the array end.
		for (int i = 0; i < records.length; i += 3) {
			AppContext.getInstance().getLocationDao()
					.insert(new LocationRecord(records[i], 120, at(records[i + 2], records[i + 1])));
		}
		((RadioButton) main.findViewById(R.id.tab_bar_button_position)).setChecked(true);
		TestApp.idle(0);
		// If several MapaFragment instances are attached, the last one wins; with none, tab stays
		// null and getView() below throws.
		for (Fragment f : main.getFragmentManager().getFragments()) {
			if (f instanceof MapaFragment) {
				tab = (MapaFragment) f;
			}
		}
		return ((MapView) tab.getView().findViewById(R.id.map)).getMap();
	}

	/**
	 * Today shifted by day days, at hour:00:00, so at(-3, 8) is three days ago at 08:00; the
	 * milliseconds keep the clock's current value.
	 */
	private static long at(int day, int hour) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, day);
		c.set(Calendar.HOUR_OF_DAY, hour);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		return c.getTimeInMillis();
	}

	/** Red markers titled with their times, a red line and the camera on the last, in time order. */
	private static void assertTrack(AMap map, int day, int... latHour) {
		List<Marker> markers = map.getMarkers();
		Polyline line = map.getPolylines().get(0);
		int n = latHour.length / 2;
		assertEquals(n, markers.size());
		assertEquals(1, map.getPolylines().size());
		assertEquals(Color.RED, line.getColor());
		for (int i = 0; i < n; i++) {
			assertEquals(DateFormatUtil.formatTime(at(day, latHour[2 * i + 1])), markers.get(i).getTitle());
			assertEquals(0, markers.get(i).getIcon().getHue(), 0);
			assertEquals(latHour[2 * i], markers.get(i).getPosition().latitude, 0);
			assertEquals(latHour[2 * i], line.getPoints().get(i).latitude, 0);
		}
		assertEquals(n, line.getPoints().size());
		assertEquals(latHour[2 * n - 2], map.getCameraPosition().target.latitude, 0);
	}

	@Test
	public void showsTodaysTrack() throws Exception {
		// Records are stored out of order and one is from yesterday, so the track must come back
		// sorted by hour as 31, 32, 33, with yesterday's 30 left out and the location layer off.
		AMap map = open(32, 10, 0, 31, 9, 0, 33, 11, 0, 30, 10, -1);
		assertTrack(map, 0, 31, 9, 32, 10, 33, 11);
		assertFalse(map.isMyLocationEnabled());
	}

	@Test
	public void emptyDayShowsFirstFixOnly() throws Exception {
		// With no records the location layer is on and nothing is drawn until a fix arrives; the
		// first fix becomes the one current-location marker and the camera target.
		AMap map = open();
		assertTrue(map.isMyLocationEnabled());
		assertTrue(map.getMarkers().isEmpty());
		fix(31);
		assertEquals(31, map.getMyLocation().getLatitude(), 0);
		assertEquals(1, map.getMarkers().size());
		assertEquals(main.getString(R.string.label_common_current_location), map.getMarkers().get(0).getTitle());
		assertEquals(31, map.getMarkers().get(0).getPosition().latitude, 0);
		assertEquals(31, map.getCameraPosition().target.latitude, 0);
		// Even after 61 s of idle time, a second fix adds no marker and leaves the camera at 31.
		TestApp.idle(61000);
		fix(32);
		assertEquals(1, map.getMarkers().size());
		assertEquals(31, map.getCameraPosition().target.latitude, 0);
	}

	private void fix(double latitude) {
		// A GPS fix with accuracy 5 and the current wall and elapsed times goes into the shadow
		// LocationManager; idle(0) then lets listeners on the main looper receive it.
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(latitude);
		l.setLongitude(120);
		l.setAccuracy(5);
		l.setTime(System.currentTimeMillis());
		l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
		TestApp.idle(0);
	}

	@Test
	public void pickedDayShowsItsTrack() throws Exception {
		AMap map = open(31, 9, 0, 34, 8, -3);
		// One record three days back at 08:00 and one today; the picker must open on today before
		// it is moved.
		tab.dateButton.performClick();
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		DatePicker picker = dialog.getDatePicker();
		Calendar c = Calendar.getInstance();
		assertEquals(c.get(Calendar.YEAR), picker.getYear());
		assertEquals(c.get(Calendar.MONTH), picker.getMonth());
		assertEquals(c.get(Calendar.DAY_OF_MONTH), picker.getDayOfMonth());
		c.setTimeInMillis(at(-3, 8));
		dialog.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestApp.idle(0);
		assertEquals(DateFormatUtil.formatDate(c.getTime()), tab.dateButton.getText().toString());
		assertTrack(map, -3, 34, 8);
	}

	/** Added where MainActivity adds it, as Play services can't answer SUCCESS here; no map draws. */
	@Test
	public void googleMapTabComesUpToTheMap() throws Exception {
		main = TestApp.start(true);
		GoogleMapFragment google = new GoogleMapFragment();
		main.getFragmentManager().beginTransaction().add(R.id.fragment_container, google).commit();
		TestApp.idle(0);
		assertTrue(main.getFragmentManager().findFragmentById(R.id.map) instanceof com.google.android.gms.maps.MapFragment);
		assertEquals(main.getString(R.string.label_map_latest_position),
				((TextView) google.getView().findViewById(R.id.top_actionbar_title_text)).getText().toString());
		assertEquals(DateFormatUtil.formatDate(new Date()), google.dateButton.getText().toString());
		// The client tries to connect on Play services' own thread, then fails on the main one.
		for (int i = 0; i < 100 && ShadowToast.getTextOfLatestToast() == null; i++) {
			// Up to 100 rounds of 50 ms, about five seconds, each draining the main looper so that
			// a toast posted from the failure can appear.
			Thread.sleep(50);
			TestApp.idle(0);
		}
		assertEquals(main.getString(R.string.label_error_location), ShadowToast.getTextOfLatestToast());
	}
}
