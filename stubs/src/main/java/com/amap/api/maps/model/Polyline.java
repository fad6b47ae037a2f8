// Stand-in for the outside AMap SDK, written for this app: it holds only the members the app calls.
package com.amap.api.maps.model;

import java.util.List;

/** A line added to the map, as its options described it. */
public final class Polyline {

	private final PolylineOptions options;

	public Polyline(PolylineOptions options) {
		this.options = options;
	}

	/** The points in the order they were added. */
	public List<LatLng> getPoints() {
		return options.getPoints();
	}

	public int getColor() {
		return options.getColor();
	}
}
