/*
 * Stand-in for the Baidu map SDK's MyLocationConfigeration (spelled as the SDK spells it): how the
 * my-location layer is shown. Nothing is drawn, so none of it is kept.
 */
package com.baidu.mapapi.map;

public class MyLocationConfigeration {

	public enum LocationMode {
		NORMAL
	}

	public MyLocationConfigeration(LocationMode mode, boolean enableDirection, BitmapDescriptor customMarker) {
	}
}
