// Stand-in for the outside AMap SDK, written for this app: it holds only the members the app calls.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

/** Describes a line to add: its points in order and its colour; the stand-in draws no line, so width and geodesic change nothing. */
public final class PolylineOptions {

	private final List<LatLng> points = new ArrayList<LatLng>();
	private int color;

	public PolylineOptions width(float width) {
		return this;
	}

	public PolylineOptions geodesic(boolean geodesic) {
		return this;
	}

	public PolylineOptions color(int color) {
		this.color = color;
		return this;
	}

	public PolylineOptions add(LatLng point) {
		points.add(point);
		return this;
	}

	public List<LatLng> getPoints() {
		return points;
	}

	public int getColor() {
		return color;
	}
}
