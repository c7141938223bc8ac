/*
 * Stand-in for the Baidu map SDK's Marker: a marker that a BaiduMap holds.
 */
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

public final class Marker {

	private final LatLng position;
	private final BitmapDescriptor icon;
	private final int zIndex;
	private final Bundle extraInfo;

	Marker(MarkerOptions options) {
		this.position = options.position;
		this.icon = options.icon;
		this.zIndex = options.zIndex;
		this.extraInfo = options.extraInfo;
	}

	public LatLng getPosition() {
		return position;
	}

	public BitmapDescriptor getIcon() {
		return icon;
	}

	public int getZIndex() {
		return zIndex;
	}

	public Bundle getExtraInfo() {
		return extraInfo;
	}
}
