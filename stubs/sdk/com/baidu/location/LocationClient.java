/*
 * Stand-in for the Baidu location SDK's LocationClient. It does not locate anything: it reports the
 * location set for it in the system property "baidu.location", written as
 * "latitude,longitude[,city[,cityCode]]" (e.g. "34.1552,108.9066,西安市,233"), as a network fix
 * with an accuracy of 30 m. With the property unset or unreadable it reports none (a null
 * location). Fixes reach the registered listeners on the main thread after start(): one fix, or
 * one every scan span while started when the option's scan span is 1000 ms or more.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	/** The system property that holds the location reported. */
	public static final String LOCATION_PROPERTY = "baidu.location";

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;
	/** Counts the starts, so that a fix whose listener restarts the client is not rescheduled twice. */
	private int startCount;

	private final Runnable reportTask = new Runnable() {
		@Override
		public void run() {
			if (!started) {
				return;
			}
			int startsBefore = startCount;
			BDLocation location = readLocation();
			for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
				listener.onReceiveLocation(location);
			}
			if (started && startCount == startsBefore && option.scanSpan >= 1000) {
				handler.postDelayed(this, option.scanSpan);
			}
		}
	};

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public void setLocOption(LocationClientOption option) {
		if (option != null) {
			this.option = option;
		}
	}

	public void start() {
		if (started) {
			return;
		}
		started = true;
		startCount++;
		handler.post(reportTask);
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(reportTask);
	}

	public boolean isStarted() {
		return started;
	}

	private static BDLocation readLocation() {
		String value = System.getProperty(LOCATION_PROPERTY);
		if (TextUtils.isEmpty(value)) {
			return null;
		}
		String[] parts = value.split(",");
		if (parts.length < 2) {
			return null;
		}
		try {
			double latitude = Double.parseDouble(parts[0].trim());
			double longitude = Double.parseDouble(parts[1].trim());
			String city = parts.length > 2 ? parts[2].trim() : null;
			String cityCode = parts.length > 3 ? parts[3].trim() : null;
			return new BDLocation(BDLocation.TypeNetWorkLocation, latitude, longitude, 30f, city, cityCode);
		} catch (NumberFormatException e) {
			return null;
		}
	}
}
