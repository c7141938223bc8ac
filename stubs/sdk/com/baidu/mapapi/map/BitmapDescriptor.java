/*
 * Stand-in for the Baidu map SDK's BitmapDescriptor: names the drawable resource of a map icon.
 * Nothing is decoded, as nothing is drawn.
 */
package com.baidu.mapapi.map;

public final class BitmapDescriptor {

	private int resourceId;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}

	public int getResourceId() {
		return resourceId;
	}

	public void recycle() {
		resourceId = 0;
	}
}
