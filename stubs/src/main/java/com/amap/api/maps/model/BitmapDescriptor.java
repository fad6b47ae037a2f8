// Stand-in for the outside AMap SDK, written for this app: it holds only the members the app calls.
package com.amap.api.maps.model;

/** A marker icon: the default pin in one hue. */
public final class BitmapDescriptor {

	private final float hue;

	BitmapDescriptor(float hue) {
		this.hue = hue;
	}

	/** The pin's hue in degrees (0 red, 240 blue). */
	public float getHue() {
		return hue;
	}
}
