/*
 * Stand-in for the Baidu search SDK's GeoCoder. There is no map server: an address is answered, on
 * the main thread and after the call returns, with the location of the place of core/SearchData
 * that bears it as its name in the city, or with RESULT_NOT_FOUND and no location.
 */
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchData;
import com.baidu.mapapi.search.core.SearchResult;

public class GeoCoder {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetGeoCoderResultListener listener;

	private GeoCoder() {
	}

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	public boolean geocode(GeoCodeOption option) {
		if (option == null) {
			return false;
		}
		GeoCodeResult found = new GeoCodeResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null);
		for (PoiInfo place : SearchData.places(option.city, option.address)) {
			if (place.name.equals(option.address)) {
				found = new GeoCodeResult(SearchResult.ERRORNO.NO_ERROR, place.location);
			}
		}
		final GeoCodeResult result = found;
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetGeoCodeResult(result);
				}
			}
		});
		return true;
	}

	public void destroy() {
		listener = null;
	}
}
