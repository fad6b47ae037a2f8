/*
 * Started service that requests GPS updates when it is created and removes them when it is
 * destroyed. Each fix it receives is written as a LocationRecord through AppContext's LocationDao.
 * The updates are delivered on the main looper, so every insert runs on the main thread.
 */
package com.renvario.lqs.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;

import com.renvario.lqs.core.AppContext;
import com.renvario.lqs.model.LocationRecord;

/**
 * Runs while the vehicle is connected (MainFragment starts it on connect and stops it on
 * disconnect) and records each GPS fix of the phone into LocationDao, for the map tab.
 */
public class BluetoothService extends Service implements LocationListener {

	/** At most one fix every 5 s, and only after 10 m of movement. */
	private static final long MIN_TIME = 5000;

	private static final float MIN_DISTANCE = 10;

	private LocationManager locationManager;

	@Override
	public void onCreate() {
		super.onCreate();
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
				MIN_TIME, MIN_DISTANCE, this, Looper.getMainLooper());
	}

	/**
	 * Not restarted after the process is killed: the link is gone with it, and AppContext is only
	 * set up by LauncherActivity.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		// Unregisters this listener, so no insert happens after the service is gone.
		locationManager.removeUpdates(this);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported; the service is only started and stopped.
		return null;
	}

	@Override
	public void onLocationChanged(Location location) {
		// getTime() is the fix's UTC time in milliseconds, the scale that LocationDao.queryRecords
		// filters on.
		AppContext.getInstance().getLocationDao().insert(new LocationRecord(
				location.getLatitude(), location.getLongitude(), location.getTime()));
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}
