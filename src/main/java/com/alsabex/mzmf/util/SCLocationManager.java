/*
 * Keeps a single process-wide device position. getInstance creates the instance on the application
 * context. registerLocationListener subscribes it to the GPS and network providers on the main
 * looper and seeds a position from their last known fixes. After that, onLocationChanged
 * overwrites the one stored Location and every getter formats it.
 */
package com.alsabex.mzmf.util;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;

import com.alsabex.mzmf.util.log.SCLog;

/**
 * The device's last known position, kept up to date from the GPS and network providers once a
 * listener is registered. Each getter gives "" while there is no fix.
 */
public class SCLocationManager implements LocationListener {
	public static final String TAG_NAME = "SCLocationManager";

	/**
	 * Created lazily, under the class lock in getInstance.
	 */
	private static SCLocationManager instance;

	private Context context;
	private LocationManager locationManager;
	private Location location;

	private SCLocationManager(Context context) {
		this.context = context;
		this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public static synchronized SCLocationManager getInstance(Context context) {
		if (instance == null) {
			// The application context is used so that the singleton holds no Activity that may
			// later be destroyed.
			instance = new SCLocationManager(context.getApplicationContext());
		}
		return instance;
	}

	public boolean isOpenGps() {
		return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}

	/**
	 * An app cannot switch GPS itself: turning it on opens the location settings for the user.
	 */
	public void setGPSEnable(boolean enable) {
		// Acts only when the wanted state differs from the current one: asking to disable a
		// running GPS opens the same settings screen, and a matching state does nothing.
		if (enable != isOpenGps()) {
			Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
			// NEW_TASK is required because the stored context is the application context, not an
			// Activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	public void registerLocationListener() {
		try {
			for (String provider : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER }) {
				// A provider the device lacks is skipped, because requesting updates from an
				// unknown provider throws IllegalArgumentException.
				if (locationManager.getAllProviders().contains(provider)) {
					// Updates come at most every 10000 ms and only after a move of 10 m, and their
					// callbacks run on the main thread.
					locationManager.requestLocationUpdates(provider, 10000, 10, this, Looper.getMainLooper());
					// GPS is tried first, so its last fix wins; the network fix is used only when
					// GPS has none, and a position set earlier is never replaced here.
					if (location == null) {
						location = locationManager.getLastKnownLocation(provider);
					}
				}
			}
		} catch (SecurityException e) {
			SCLog.e(TAG_NAME, "no location permission", e);
		}
	}

	public String getLatitude() {
		return location == null ? "" : String.valueOf(location.getLatitude());
	}

	public String getLongitude() {
		return location == null ? "" : String.valueOf(location.getLongitude());
	}

	public String getLatitudeAndLongitude() {
		// Joins the two values with a comma, e.g. "31.2,121.5".
		return location == null ? "" : getLatitude() + "," + getLongitude();
	}

	public String getAccuracy() {
		return location == null ? "" : String.valueOf(location.getAccuracy());
	}

	@Override
	public void onLocationChanged(Location location) {
		// The latest callback wins whichever provider sent it, so a network fix can replace a GPS
		// fix.
		this.location = location;
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}
