// Stand-in for the outside AMap location SDK, written for this app: it holds only the members the app calls.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands location requests on to android's LocationManager and passes each fix on to the
 * requesting listener as an AMapLocation, on the main thread.
 */
public class LocationManagerProxy {

	private final LocationManager locationManager;
	/** The android listener registered for each AMapLocationListener. */
	private final Map<AMapLocationListener, LocationListener> registered = new HashMap<AMapLocationListener, LocationListener>();
	private LocationManagerProxy(Context context) {
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public static LocationManagerProxy getInstance(Context context) {
		return new LocationManagerProxy(context);
	}

	/** Fixes come from the provider named in each request, so there is nothing to switch here. */
	public void setGpsEnable(boolean enable) {
	}

	/**
	 * Asks the LocationManager for fixes from provider at most every minTime ms and minDistance m.
	 * A listener asked for again keeps its one registration, with the new values.
	 */
	public void requestLocationData(String provider, long minTime, float minDistance,
			AMapLocationListener listener) {
		LocationListener forward = registered.get(listener);
		if (forward == null) {
			forward = new Forwarder(listener);
			registered.put(listener, forward);
		}
		// Any provider name is handed straight to android's LocationManager on the main looper,
		// unlike the AMap SDK, which also serves its own network provider with fixes from its
		// service.
		locationManager.requestLocationUpdates(provider, minTime, minDistance, forward,
				Looper.getMainLooper());
	}

	public void removeUpdates(AMapLocationListener listener) {
		LocationListener forward = registered.remove(listener);
		if (forward != null) {
			locationManager.removeUpdates(forward);
		}
	}

	/** Stops every request. */
	public void destroy() {
		for (LocationListener forward : registered.values()) {
			locationManager.removeUpdates(forward);
		}
		registered.clear();
	}

	/** Passes the LocationManager's calls on to one AMapLocationListener. */
	private static final class Forwarder implements LocationListener {

		private final AMapLocationListener listener;

		Forwarder(AMapLocationListener listener) {
			this.listener = listener;
		}

		@Override
		public void onLocationChanged(Location location) {
			listener.onLocationChanged(new AMapLocation(location));
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
			listener.onStatusChanged(provider, status, extras);
		}

		@Override
		public void onProviderEnabled(String provider) {
			listener.onProviderEnabled(provider);
		}

		@Override
		public void onProviderDisabled(String provider) {
			listener.onProviderDisabled(provider);
		}
	}
}
