// Stand-in for the outside AMap SDK, written for this app: it holds only the members the app calls.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

/** Describes a line to add: its points in order, width, colour and whether it follows great circles. */
public final class PolylineOptions {

	private final List<LatLng> points = new ArrayList<LatLng>();
	private float width;
	private boolean geodesic;
	private int color;

	public PolylineOptions width(float width) {
		this.width = width;
		return this;
	}

	public PolylineOptions geodesic(boolean geodesic) {
		this.geodesic = geodesic;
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

	public float getWidth() {
		return width;
	}

	public boolean isGeodesic() {
		return geodesic;
	}

	public int getColor() {
		return color;
	}
}
