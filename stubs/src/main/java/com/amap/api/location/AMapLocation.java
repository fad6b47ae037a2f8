// Stand-in for the outside AMap location SDK, written for this app: it holds only the members the app calls.
package com.amap.api.location;

import android.location.Location;

/** A location fix as the proxy passes it on. */
public class AMapLocation extends Location {

	public AMapLocation(Location location) {
		super(location);
	}
}
