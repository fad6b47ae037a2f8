/*
 * Immutable value that BluetoothService writes and LocationDao.queryRecords rebuilds from rows.
 */
package com.renvario.lqs.model;

/**
 * One GPS fix of the phone: where it was and when (milliseconds since the epoch).
 */
public class LocationRecord {

	private final double latitude;

	private final double longitude;

	private final long time;

	public LocationRecord(double latitude, double longitude, long time) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.time = time;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	/**
	 * Epoch milliseconds, the scale of queryRecords' day range.
	 */
	public long getTime() {
		return time;
	}
}
