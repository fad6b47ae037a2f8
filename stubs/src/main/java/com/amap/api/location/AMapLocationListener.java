// Stand-in for the outside AMap location SDK, written for this app: it holds only the members the app calls.
package com.amap.api.location;

import android.location.LocationListener;

/** Receives the proxy's fixes as AMapLocation. */
public interface AMapLocationListener extends LocationListener {

	void onLocationChanged(AMapLocation location);
}
