/*
 * Stand-in for the overlay helper of the Baidu map SDK's samples (overlayutil.OverlayManager): puts
 * a group of markers on a BaiduMap and centres the map on them.
 */
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public abstract class OverlayManager implements BaiduMap.OnMarkerClickListener {

	protected final BaiduMap baiduMap;
	private final List<Marker> markers = new ArrayList<Marker>();

	public OverlayManager(BaiduMap baiduMap) {
		this.baiduMap = baiduMap;
	}

	/** The markers of this overlay. */
	public abstract List<MarkerOptions> getOverlayOptions();

	public final void addToMap() {
		for (MarkerOptions options : getOverlayOptions()) {
			markers.add(baiduMap.addOverlay(options));
		}
	}

	/**
	 * Centres the map on the middle of the box around this overlay's markers.
	 */
	public final void zoomToSpan() {
		if (markers.isEmpty()) {
			return;
		}
		double minLat = Double.MAX_VALUE, maxLat = -Double.MAX_VALUE;
		double minLng = Double.MAX_VALUE, maxLng = -Double.MAX_VALUE;
		for (Marker marker : markers) {
			LatLng p = marker.getPosition();
			minLat = Math.min(minLat, p.latitude);
			maxLat = Math.max(maxLat, p.latitude);
			minLng = Math.min(minLng, p.longitude);
			maxLng = Math.max(maxLng, p.longitude);
		}
		baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(
				new LatLng((minLat + maxLat) / 2, (minLng + maxLng) / 2)));
	}

	/**
	 * A tap on one of this overlay's markers is consumed; others are left to the map.
	 */
	@Override
	public boolean onMarkerClick(Marker marker) {
		return markers.contains(marker);
	}
}
