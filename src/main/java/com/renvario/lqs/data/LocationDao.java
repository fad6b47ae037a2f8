/*
 * Stores GPS fixes in a one-table SQLite database and reads back one local day of them. The nested
 * helper creates the table, with an autoincrement id, when the database file is first created.
 * insert and queryRecords both open the database through that helper. Rows keep time in epoch
 * milliseconds, so a day is selected as a half-open range of milliseconds.
 */
package com.renvario.lqs.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.renvario.lqs.model.LocationRecord;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The location records in SQLite: BluetoothService inserts the phone's GPS fixes and the map tab
 * reads one day of them.
 */
public class LocationDao {

	private static final String DATABASE_NAME = "lqs.db";

	private static final int DATABASE_VERSION = 1;

	private static final String TABLE = "location";

	/**
	 * The database opens lazily, on the first getWritableDatabase or getReadableDatabase call.
	 */
	private final SQLiteOpenHelper helper;

	public LocationDao(Context context) {
		helper = new LocationDatabaseHelper(context);
	}

	public long insert(LocationRecord record) {
		ContentValues values = new ContentValues();
		values.put("latitude", record.getLatitude());
		values.put("longitude", record.getLongitude());
		values.put("time", record.getTime());
		// Returns the new row id, or -1 when the insert fails.
		return helper.getWritableDatabase().insert(TABLE, null, values);
	}

	/**
	 * The records of the local day that holds the given date, from its 00:00 up to but not
	 * including the next day's 00:00, in time order.
	 */
	public List<LocationRecord> queryRecords(Date day) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(day);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		long start = calendar.getTimeInMillis();
		// Adding one day to local midnight gives the next local midnight, so on a daylight-saving
		// change the range is 23 or 25 hours rather than 24.
		calendar.add(Calendar.DAY_OF_MONTH, 1);
		long end = calendar.getTimeInMillis();

		List<LocationRecord> records = new ArrayList<LocationRecord>();
		// The bounds are passed as text, and the INTEGER affinity of the time column makes SQLite
		// compare them as numbers. id breaks ties between fixes that share a time, keeping
		// insertion order.
		Cursor cursor = helper.getReadableDatabase().query(TABLE,
				new String[] { "latitude", "longitude", "time" },
				"time >= ? AND time < ?",
				new String[] { String.valueOf(start), String.valueOf(end) },
				null, null, "time ASC, id ASC");
		try {
			while (cursor.moveToNext()) {
				// Columns are read by position, in the order of the projection above.
				records.add(new LocationRecord(cursor.getDouble(0),
						cursor.getDouble(1), cursor.getLong(2)));
			}
		} finally {
			// Closed in finally, so a read error does not leave the cursor open.
			cursor.close();
		}
		return records;
	}

	private static class LocationDatabaseHelper extends SQLiteOpenHelper {

		LocationDatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE " + TABLE
					+ " (id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ " latitude REAL NOT NULL, longitude REAL NOT NULL,"
					+ " time INTEGER NOT NULL)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
