/*
 * Stand-in for the Baidu search SDK's PoiInfo: one point of interest of a search answer.
 */
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {

	public String name;
	public LatLng location;

	public PoiInfo(String name, LatLng location) {
		this.name = name;
		this.location = location;
	}
}
