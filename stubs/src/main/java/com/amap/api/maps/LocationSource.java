// Stand-in for the outside AMap SDK, written for this app: it holds only the members the app calls.
package com.amap.api.maps;

import android.location.Location;

/** Gives the map's location layer its fixes: activate starts them, deactivate stops them. */
public interface LocationSource {

	void activate(OnLocationChangedListener listener);

	void deactivate();

	interface OnLocationChangedListener {
		void onLocationChanged(Location location);
	}
}
