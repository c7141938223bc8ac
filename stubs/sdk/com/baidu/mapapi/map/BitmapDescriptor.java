/*
 * Stand-in for the Baidu map SDK's BitmapDescriptor: a map icon. Nothing is decoded, as nothing
 * is drawn.
 */
package com.baidu.mapapi.map;

public final class BitmapDescriptor {

	BitmapDescriptor() {
	}

	public void recycle() {
	}
}
