// Stand-in for the outside AMap SDK, written for this app: it holds only the members the app calls.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A line added to the map, as its options described it. */
public final class Polyline {

	private final List<LatLng> points;
	private final int color;
	private final float width;

	public Polyline(PolylineOptions options) {
		points = Collections.unmodifiableList(new ArrayList<LatLng>(options.getPoints()));
		color = options.getColor();
		width = options.getWidth();
	}

	/** The points in the order they were added. */
	public List<LatLng> getPoints() {
		return points;
	}

	public int getColor() {
		return color;
	}

	public float getWidth() {
		return width;
	}
}
