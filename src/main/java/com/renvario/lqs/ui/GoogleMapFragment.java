/*
 * Shows a day's stored location records on a Google map, with one marker per record, a red
 * geodesic line joining them in order, point markers on the first and last records, and the camera
 * moved to the last one. The day comes from the text of the date button, which starts as today and
 * can be changed through a date picker. When the day has no records, the my-location layer is
 * turned on and a single location fix is requested through the fused location API, connecting the
 * client first if needed. The API client connects in onResume and disconnects in onPause.
 */
package com.renvario.lqs.ui;

import android.app.DatePickerDialog;
import android.app.Fragment;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.LocationSource;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.renvario.lqs.R;
import com.renvario.lqs.core.AppContext;
import com.renvario.lqs.model.LocationRecord;
import com.renvario.lqs.util.DateFormatUtil;
import com.renvario.lqs.util.DialogUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class GoogleMapFragment extends Fragment implements View.OnClickListener,
		GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener,
		GoogleMap.OnMyLocationButtonClickListener, LocationSource, OnMapReadyCallback {
	/**
	 * Static, so it is shared by every instance of this fragment; it is set in onMapReady, and
	 * every method that uses it expects that to have run first.
	 */
	private static GoogleMap map;
	/**
	 * Updates every 5000 ms, at most one every 16 ms, at high accuracy; onLocationChanged removes
	 * the updates after the first fix, so normally only one is used.
	 */
	private static final LocationRequest locationRequest = LocationRequest
			.create().setInterval(5000).setFastestInterval(16)
			.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

	
	Button dateButton;

	private GoogleApiClient apiClient;
	private boolean apiConnected;
	/** Set when enableMyLocation wanted updates before the client was connected. */
	private boolean updatesPending;

	/**
	 * The most recent fix; the my-location button can only move the camera once it has been set.
	 */
	private Location lastLocation;

	private LocationSource.OnLocationChangedListener locationListener;
	private View rootView;

	// show date picker dialog
	private void showDatePicker() {
		// Today's year, month and day start the picker; Calendar.MONTH is zero-based, which is
		// what DatePickerDialog takes.
		Calendar today = Calendar.getInstance(Locale.CHINA);
		DatePickerDialog.OnDateSetListener dateSetListener = new GoogleMapDateListener(this);
		DatePickerDialog dpd = new DatePickerDialog(getActivity(),
				dateSetListener, today.get(Calendar.YEAR),
				today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
		dpd.setCanceledOnTouchOutside(true);
		dpd.show();
	}

	/**
	 * Enables the My Location layer and requests location updates,
	 * connecting the API client first if it is not connected yet.
	 */
	@SuppressWarnings({ "deprecation", "static-access" })
	private void enableMyLocation() {
		// Registering this as the LocationSource makes the map call activate and deactivate, which
		// keep the listener field up to date.
		map.setLocationSource(this);
		map.setMyLocationEnabled(true);
		map.setOnMyLocationButtonClickListener(this);

		// When not yet connected, this call starts the connection and onConnected requests the
		// updates.
		if (apiConnected) {
			LocationServices.FusedLocationApi.requestLocationUpdates(
					apiClient, locationRequest, this);

		} else {
			updatesPending = true;
			apiClient.connect();
		}
	}

	final void showRecordMarkers() {
		// clear map
		map.clear();

		// The date is read back from the button text, so that text must stay in the format
		// DateFormatUtil.parseDate accepts; onViewCreated sets it with formatDate.
		String dateString = dateButton.getText().toString();
		Date date = DateFormatUtil.parseDate(dateString);

		// load daily log
		List<LocationRecord> logs = AppContext.getInstance().getLocationDao()
				.queryRecords(date);

		// add markers on map here
		int length = logs.size();

		if (length > 0) {
			List<LatLng> points = new ArrayList<LatLng>(length);

			for (LocationRecord info : logs) {
				LatLng latLng = new LatLng(info.getLatitude(),
						info.getLongitude());

				MarkerOptions markerOptions = new MarkerOptions()
						.position(latLng)
						.title(DateFormatUtil.formatTime(info.getTime()))
						.icon(BitmapDescriptorFactory
								.fromResource(R.drawable.location_image));
				map.addMarker(markerOptions);
				points.add(latLng);
			}

			PolylineOptions lineOptions = new PolylineOptions().width(5)
					.geodesic(true).color(Color.RED);

			for (LatLng point : points) {
				lineOptions.add(point);
			}

			map.addPolyline(lineOptions);


			// The first and last records get a second marker with a different icon drawn on top of
			// their regular ones.
			LocationRecord startInfo = logs.get(0);
			LatLng latLng = new LatLng(startInfo.getLatitude(),
					startInfo.getLongitude());

			map.addMarker(new MarkerOptions().position(latLng)
					.title(DateFormatUtil.formatTime(startInfo.getTime()))
					.icon(BitmapDescriptorFactory
							.fromResource(R.drawable.location_image_point)));
			points.add(latLng);

			LocationRecord latestInfo = logs.get(length - 1);
			latLng = new LatLng(latestInfo.getLatitude(),
					latestInfo.getLongitude());

			map.addMarker(new MarkerOptions().position(latLng)
					.title(DateFormatUtil.formatTime(latestInfo.getTime()))
					.icon(BitmapDescriptorFactory
							.fromResource(R.drawable.location_image_point)));
			points.add(latLng);
			// Centres on the latest record at zoom 13.
			map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 13));
		} else {
			// No records for the day, so the current location is shown instead.
			enableMyLocation();
		}
	}

	@Override
	public void activate(LocationSource.OnLocationChangedListener listener) {
		locationListener = listener;
	}

	@Override
	public void deactivate() {
		locationListener = null;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_bar_text_button:
			showDatePicker();
			break;
		}
	}

	@Override
	public void onConnected(Bundle bundle) {
		apiConnected = true;
		if (updatesPending) {
			// Cleared before requesting, so a reconnect does not repeat the request unless
			// enableMyLocation asks again.
			updatesPending = false;
			LocationServices.FusedLocationApi.requestLocationUpdates(
					apiClient, locationRequest, this);
		}
	}

	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {
		DialogUtil.showMessage(getActivity(),
				getString(R.string.label_error_location));
	}

	@Override
	public void onConnectionSuspended(int i) {
		// With the flag cleared, the next enableMyLocation reconnects instead of requesting
		// updates straight away.
		apiConnected = false;
	}



	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.layout_google_map,
				container, false);
		return rootView;
	}

	@Override
	public void onLocationChanged(Location location) {
		lastLocation = location;

		LatLng currentLocation = new LatLng(location.getLatitude(),
				location.getLongitude());

		map.addMarker(new MarkerOptions()
				.position(currentLocation)
				.title(getString(R.string.label_common_current_location))
				.icon(BitmapDescriptorFactory
						.fromResource(R.drawable.current_location)));
		// Updates stop after the first fix, so each enableMyLocation call adds at most one
		// current-location marker.
		LocationServices.FusedLocationApi.removeLocationUpdates(apiClient,
				this);
	}

	@Override
	public void onMapReady(GoogleMap googleMap) {
		map = googleMap;
		showRecordMarkers();
	}

	@Override
	public boolean onMyLocationButtonClick() {
		// Returning false lets the map run its default button behaviour; after moving the camera
		// to the last fix, true suppresses it.
		boolean moved = false;

		if (lastLocation == null) {
		} else {
			moved = true;
			LatLng currentLocation = new LatLng(lastLocation.getLatitude(),
					lastLocation.getLongitude());
			map.moveCamera(CameraUpdateFactory.newLatLngZoom(currentLocation,
					13));

		}

		return moved;
	}

	@Override
	public void onPause() {
		super.onPause();
		apiClient.disconnect();
	}

	@Override
	public void onResume() {
		super.onResume();
		apiClient.connect();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		MapFragment mapFragment = (MapFragment) getFragmentManager()
				.findFragmentById(R.id.map);
		// getMapAsync calls onMapReady later; the client is built right after, and onResume runs
		// after onViewCreated, so apiClient exists before connect is first called.
		mapFragment.getMapAsync(this);

		apiClient = new GoogleApiClient.Builder(getActivity())
				.addApi(LocationServices.API).addConnectionCallbacks(this)
				.addOnConnectionFailedListener(this).build();

		((TextView) rootView.findViewById(R.id.top_actionbar_title_text))
				.setText(getString(R.string.label_map_latest_position));

		dateButton = (Button) rootView.findViewById(R.id.top_bar_text_button);
		// The date starts as today in DateFormatUtil's format.
		dateButton.setText(DateFormatUtil.formatDate(new Date()));

		dateButton.setOnClickListener(this);
		dateButton.setVisibility(View.VISIBLE);
	}

}
