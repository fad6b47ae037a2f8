/*
 * Checks the GPS track. Fixes simulated while the vehicle link is up are stored through the app's
 * LocationDao, and none are stored after the link drops. queryRecords returns one local day in
 * time order, and a third test round-trips the date texts. All times hang off NOON, so the results
 * don't depend on the day the tests run.
 */
package com.renvario.lqs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.renvario.lqs.core.AppContext;
import com.renvario.lqs.data.LocationDao;
import com.renvario.lqs.model.LocationRecord;
import com.renvario.lqs.service.BluetoothService;
import com.renvario.lqs.ui.MainActivity;
import com.renvario.lqs.util.DateFormatUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLocationManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TrackRecordingTest {

	/**
	 * Local noon of 5 January 2026: toDate's month 0 is January, and its result is that day's
	 * midnight.
	 */
	private static final long NOON = DateFormatUtil.toDate(2026, 0, 5).getTime() + 12 * 3600000L;

	/**
	 * Fix n lies n*0.01 degrees north of 52.5 and n*10 s after NOON, with an elapsed time of n*10
	 * s in nanoseconds; for example, fix(2) is at 52.52 and NOON + 20000.
	 */
	private static Location fix(int n) {
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(52.5 + n * 0.01);
		l.setLongitude(13.4);
		l.setTime(NOON + n * 10000L);
		l.setElapsedRealtimeNanos(n * 10000000000L);
		return l;
	}

	private static List<Long> times(List<LocationRecord> records) {
		List<Long> times = new ArrayList<Long>();
		for (LocationRecord r : records) {
			times.add(r.getTime());
		}
		return times;
	}

	/** The link up starts the service, which stores GPS fixes; once the link drops it stops. */
	@Test
	public void fixesAreStoredWhileLinkIsUp() throws Exception {
		TestApp.Vehicle car = new TestApp.Vehicle("00:11:22:33:44:55", "LQS");
		// The vehicle is saved before start, so the app connects as soon as the vehicle is seen.
		RuntimeEnvironment.getApplication().getSharedPreferences("lqs", Context.MODE_PRIVATE).edit()
				.putStringSet("device_saved", Collections.singleton(car.device.toString())).commit();
		MainActivity main = TestApp.start(true);
		car.advertise();
		car.accept();
		Intent intent = shadowOf(main).getNextStartedService();
		assertEquals(BluetoothService.class.getName(), intent.getComponent().getClassName());
		// Robolectric only records the start request, so the service is built and created here
		// from that intent.
		ServiceController<BluetoothService> service = Robolectric.buildService(BluetoothService.class, intent).create();
		ShadowLocationManager gps = shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE));
		gps.simulateLocation(fix(1));
		gps.simulateLocation(fix(2));
		TestApp.idle(0);
		LocationDao dao = AppContext.getInstance().getLocationDao();
		List<LocationRecord> track = dao.queryRecords(new Date(NOON));
		assertEquals(List.of(NOON + 10000, NOON + 20000), times(track));
		assertEquals(52.52, track.get(1).getLatitude(), 1e-9);

		car.drop();
		// As with the start, only the stop request is recorded; destroy() carries it out, and
		// after that fix 3 must not be stored.
		Intent stopped = shadowOf(main).getNextStoppedService();
		assertEquals(BluetoothService.class.getName(), stopped.getComponent().getClassName());
		service.destroy();
		gps.simulateLocation(fix(3));
		TestApp.idle(0);
		assertEquals(2, dao.queryRecords(new Date(NOON)).size());
	}

	/** One local day, from its midnight up to the next, in time order. */
	@Test
	public void queryRecordsGivesOneDayInOrder() {
		LocationDao dao = new LocationDao(RuntimeEnvironment.getApplication());
		long start = NOON - 12 * 3600000L;
		long end = start + 24 * 3600000L;
		// The times are inserted out of order, with one on each side of both midnights: start and
		// end - 1 fall inside the day, while start - 1 and the next midnight, end, do not.
		for (long t : new long[] { end, NOON, end - 1, start - 1, start }) {
			dao.insert(new LocationRecord(1, 2, t));
		}
		assertEquals(List.of(start, NOON, end - 1), times(dao.queryRecords(new Date(NOON))));
	}

	/** The date button's text reads back as the same day; toDate's month is zero-based. */
	@Test
	public void dateRoundTrip() {
		Date day = DateFormatUtil.toDate(2026, 0, 5);
		assertEquals("2026-01-05", DateFormatUtil.formatDate(day));
		// 13:00 on the same day formats to the same text and parses back to that day's midnight.
		assertEquals(day, DateFormatUtil.parseDate(DateFormatUtil.formatDate(new Date(NOON + 3600000L))));
	}
}
