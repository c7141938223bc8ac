/*
 * Stand-in for the Baidu map SDK's InfoWindow: a view shown on the map at a point, with a click
 * listener (see BaiduMap.showInfoWindow).
 */
package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.mapapi.model.LatLng;

public class InfoWindow {

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick();
	}

	private final View view;
	private final OnInfoWindowClickListener listener;

	public InfoWindow(View view, LatLng position, OnInfoWindowClickListener listener) {
		this.view = view;
		this.listener = listener;
	}

	public View getView() {
		return view;
	}

	OnInfoWindowClickListener getListener() {
		return listener;
	}
}
