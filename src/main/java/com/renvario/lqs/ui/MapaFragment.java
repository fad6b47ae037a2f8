/*
 * Shows a day's recorded locations on an AMap map, or the device's current position when that day
 * has none. The top-bar button holds the selected date as text. Tapping it opens a date picker,
 * and loadTrack reads that text back, queries the location store and draws markers plus a
 * polyline. With no records, enableMyLocation makes this fragment the map's LocationSource, so the
 * map calls activate to request updates, and onLocationChanged takes the first fix, stops updates
 * and centres the camera. Lifecycle callbacks are forwarded to the MapView, and onResume resets
 * the date to today before every redraw.
 */
package com.renvario.lqs.ui;

import android.app.DatePickerDialog;
import android.app.Fragment;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.renvario.lqs.R;
import com.renvario.lqs.core.AppContext;
import com.renvario.lqs.model.LocationRecord;
import com.renvario.lqs.util.DateFormatUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;

public class MapaFragment extends Fragment implements View.OnClickListener, AMapLocationListener, LocationSource {
    
    private View rootView;
    private MapView mapView;
    private AMap aMap;
    private Timer timer;
    
    private UiSettings uiSettings;
    
    private Handler updateHandler;
    private Handler mainHandler;
    
    Button dateButton;
    
    /**
     * Set by activate and cleared by deactivate; onLocationChanged ignores fixes while it is null,
     * so no position is shown once the map has deactivated this source.
     */
    private LocationSource.OnLocationChangedListener locationChangedListener;
    /**
     * Created lazily in activate and destroyed and nulled in deactivate, so each activation after
     * a deactivation gets a fresh proxy.
     */
    private LocationManagerProxy locationManager;
    
    private boolean routeDrawn;

    /**
     * The body runs only once per fragment instance because aMap stays set afterwards; mapView
     * must already have received onCreate, which onViewCreated does just before calling this.
     */
    private void initMap() {        
        if (aMap == null) {
            aMap = mapView.getMap();
            rootView.findViewById(R.id.top_bar_text_button).setOnClickListener(this);
            rootView.findViewById(R.id.top_bar_text_button).setVisibility(View.VISIBLE);
            uiSettings = aMap.getUiSettings();
            uiSettings.setCompassEnabled(true);
            timer = new Timer();
        }
    }
    
    /**
     * The picker opens on today's date from a China-locale calendar; the chosen date goes to a
     * MapaDatePickerListener that is given this fragment.
     */
    private void showDatePicker() {
        final Calendar calendar = Calendar.getInstance(Locale.CHINA);
        MapaDatePickerListener datePickerListener = new MapaDatePickerListener(this);

        DatePickerDialog dateDialog = new DatePickerDialog(getActivity(),
                datePickerListener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        dateDialog.show();
    }
    
    // 绘制所选日期的轨迹，没有记录时改为定位当前位置
    final void loadTrack() {
        // Removes all overlays from an earlier draw, including a current-location marker, so
        // tracks from different dates do not pile up.
        aMap.clear();
        routeDrawn = false;
        // The selected date exists only as the button's text, so that text must stay in a form
        // DateFormatUtil.parseDate accepts; onResume and onViewCreated write it with formatDate.
        String date = dateButton.getText().toString();
        List<LocationRecord> locations = AppContext.getInstance().getLocationDao()
                .queryRecords(DateFormatUtil.parseDate(date));

        int size = locations.size();
        if (size > 0) {
            // Points keep the query order, which is also the order the polyline joins them; for
            // example three records give three red markers and a line of two segments.
            List<LatLng> points = new ArrayList<LatLng>(size);
            for (LocationRecord locationRecord : locations) {
                LatLng coor = new LatLng(locationRecord.getLatitude(), locationRecord.getLongitude());
                aMap.addMarker(new MarkerOptions().position(coor)
                        .title(DateFormatUtil.formatTime(locationRecord.getTime()))
                        .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED)));
                points.add(coor);
            }

            PolylineOptions polylineOptions = new PolylineOptions().width(6).geodesic(true)
                    .color(Color.RED);

            for (LatLng pt : points) {
                polylineOptions.add(pt);
            }

            aMap.addPolyline(polylineOptions);

            // The camera centres on the last record in query order at zoom 14, tilt 0 and bearing
            // 30, the same pose onLocationChanged uses for the current position.
            LocationRecord lastRecord = locations.get(size - 1);
            LatLng coor = new LatLng(lastRecord.getLatitude(), lastRecord.getLongitude());
            CameraUpdate update = CameraUpdateFactory.newCameraPosition(new CameraPosition(coor,
                    14, 0, 30));
            aMap.moveCamera(update);
        } else {
            // No records for that day, so the map shows where the device is now instead of staying
            // empty.
            enableMyLocation();
        }
    }
    
    /**
     * Making this fragment the location source causes the map to call activate once the location
     * layer is enabled, which starts the update request.
     */
    private void enableMyLocation() {
        aMap.setLocationSource(this);// 设置定位资源
        aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        aMap.setMyLocationType(3);// 设置定位的类型
    }

    @Override
    public void activate(LocationSource.OnLocationChangedListener listener) {
        locationChangedListener = listener;
        // The proxy is reused across activations unless deactivate has destroyed it.
        if (locationManager == null) {
            locationManager = LocationManagerProxy.getInstance(getActivity());
        }
        locationManager.setGpsEnable(false);

        /*
         * 1.第一个参数是定位provider，这里参数设置为GPS。
         * 2.第二个参数是最小时间间隔（毫秒）。
         * 3.第三个参数是位置变化最小距离（米）。
         * 4.第四个参数是定位监听者
         */
        locationManager.requestLocationData("gps", 60 * 1000, 20, this);
    }

    @Override
    public void deactivate() {
        // Clearing the listener first turns any fix that still arrives into a no-op in
        // onLocationChanged.
        locationChangedListener = null;
        if (locationManager != null) {
            locationManager.removeUpdates(this);
            locationManager.destroy();
        }
        locationManager = null;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.top_bar_text_button:
            showDatePicker();
            break;
        default:
            break;
        }    
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.layout_map, container, false);
        return rootView;
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i("onDestroy", "-------");
        // deactivate checks for a null proxy, so this works even when no location was ever
        // requested.
        deactivate();
        mapView.onDestroy();
    }

    /**
     * Fixes are handled by the AMapLocation overload below; this one does nothing.
     */
    @Override
    public void onLocationChanged(Location location) {
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Acts only while the map has activated this source; updates are removed on the first fix,
        // so the position is set once per activation and is not followed afterwards.
        if (locationChangedListener != null && amapLocation != null) {
            locationManager.removeUpdates(this);
            locationChangedListener.onLocationChanged(amapLocation);// 显示系统小蓝点
            LatLng coor = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
            Log.e("onLocationChanged", "onLocationChanged");
            // Hue 240 sets this marker apart from the red track markers.
            aMap.addMarker(new MarkerOptions().position(coor)
                    .title(getString(R.string.label_common_current_location))
                    .icon(BitmapDescriptorFactory.defaultMarker(240.0F)));
            CameraUpdate update = CameraUpdateFactory.newCameraPosition(new CameraPosition(coor, 14,
                    0, 30));
            aMap.moveCamera(update);
        }
    }
    
    @Override
    public void onPause() {
        super.onPause();
        Log.i("onPause", "-------");
        mapView.onPause();
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i("onResume", "-------");
        // Each resume resets the date to today, so a date picked before leaving the screen is not
        // kept on return.
        dateButton.setText(DateFormatUtil.formatDate(new Date()));
        mapView.onResume();
        // Runs after onViewCreated, so dateButton and aMap are already set here.
        loadTrack();
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }
    
    @Override
    public void onStart() {
        super.onStart();
        Log.i("onStart", "-------");
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // mapView.onCreate has to run here, before initMap calls getMap.
        mapView = (MapView) rootView.findViewById(R.id.map);
        mapView.onCreate(savedInstanceState);
        
        rootView.findViewById(R.id.top_actionbar_return).setVisibility(View.GONE);
        ((TextView) rootView.findViewById(R.id.top_actionbar_title_text)).setText(getString(R.string.label_map_latest_position));
        
        // The same view gets its click listener in initMap, where a tap opens the date picker.
        dateButton = (Button) rootView.findViewById(R.id.top_bar_text_button);
        dateButton.setText(DateFormatUtil.formatDate(new Date()));
        
        initMap();
        
        mainHandler = new Handler();
        updateHandler = new MapaMessageHandler(this);
    }

}
