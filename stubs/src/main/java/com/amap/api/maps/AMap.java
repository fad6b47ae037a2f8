// Stand-in for the outside AMap SDK, written for this app: it holds only the members the app calls.
package com.amap.api.maps;

import android.location.Location;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The map of one MapView. It draws nothing; it keeps the markers, polylines and camera added to it,
 * and runs the location source of its location layer.
 */
public class AMap {

	private final List<Marker> markers = new ArrayList<Marker>();
	private final List<Polyline> polylines = new ArrayList<Polyline>();
	private final UiSettings uiSettings = new UiSettings();
	private CameraPosition cameraPosition;
	private LocationSource locationSource;
	private boolean myLocationEnabled;
	private Location myLocation;

	/** Receives the fixes of the location source: the last one is the position of the location layer. */
	private final LocationSource.OnLocationChangedListener locationListener = new LocationSource.OnLocationChangedListener() {
		@Override
		public void onLocationChanged(Location location) {
			myLocation = location;
		}
	};

	AMap() {
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(options);
		markers.add(marker);
		return marker;
	}

	public Polyline addPolyline(PolylineOptions options) {
		Polyline polyline = new Polyline(options);
		polylines.add(polyline);
		return polyline;
	}

	public void moveCamera(CameraUpdate update) {
		cameraPosition = update.getCameraPosition();
	}

	/** Removes every marker and polyline. */
	public void clear() {
		markers.clear();
		polylines.clear();
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public void setLocationSource(LocationSource source) {
		locationSource = source;
	}

	/**
	 * Turning the layer on activates the location source with this map's listener; turning it off
	 * deactivates it. Setting the state it already has does nothing.
	 */
	public void setMyLocationEnabled(boolean enabled) {
		if (enabled == myLocationEnabled) {
			return;
		}
		myLocationEnabled = enabled;
		if (locationSource != null) {
			if (enabled) {
				locationSource.activate(locationListener);
			} else {
				locationSource.deactivate();
			}
		}
	}

	/** The stand-in draws no location layer, so its type changes nothing. */
	public void setMyLocationType(int type) {
	}

	public boolean isMyLocationEnabled() {
		return myLocationEnabled;
	}

	/** The last fix the location source passed on, or null. */
	public Location getMyLocation() {
		return myLocation;
	}

	/** The markers added since the last clear, in the order they were added. */
	public List<Marker> getMarkers() {
		return Collections.unmodifiableList(markers);
	}

	/** The polylines added since the last clear, in the order they were added. */
	public List<Polyline> getPolylines() {
		return Collections.unmodifiableList(polylines);
	}

	/** The camera of the last moveCamera, or null. */
	public CameraPosition getCameraPosition() {
		// Null until moveCamera is called in this stub, unlike the AMap SDK, where the map always
		// has a current camera position.
		return cameraPosition;
	}
}
