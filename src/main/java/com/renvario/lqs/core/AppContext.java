/*
 * Holds the process-wide objects other classes fetch through getInstance: one private
 * SharedPreferences file and one LocationDao, both built by init. Until init runs, getPreferences
 * and getLocationDao return null. BluetoothCore.isSaved and BluetoothService both read them, so
 * init has to run before either is used.
 */
package com.renvario.lqs.core;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.renvario.lqs.data.LocationDao;

import java.util.ArrayList;
import java.util.List;

/**
 * Application-wide state: the preferences, the location database, the open activities and the
 * package's name and version. LauncherActivity calls init before anything reads them.
 */
public class AppContext {

	private static AppContext instance;

	private final List<Activity> activities = new ArrayList<Activity>();

	private Context context;

	private SharedPreferences preferences;

	private LocationDao locationDao;

	private String appName;

	private String versionName;

	private String versionCode;

	/**
	 * Synchronized so that threads calling it for the first time still share one instance.
	 */
	public static synchronized AppContext getInstance() {
		if (instance == null) {
			instance = new AppContext();
		}
		return instance;
	}

	/** Keeps the application context, so a finished activity is not held. */
	public void init(Context context) {
		this.context = context.getApplicationContext();
		// One file, lqs, holds the device_saved set and each device's stored code, keyed by the
		// device's string form.
		preferences = this.context.getSharedPreferences("lqs", Context.MODE_PRIVATE);
		locationDao = new LocationDao(this.context);
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	public SharedPreferences getPreferences() {
		return preferences;
	}

	public LocationDao getLocationDao() {
		return locationDao;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public void setVersionCode(String versionCode) {
		this.versionCode = versionCode;
	}
}
