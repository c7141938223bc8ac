/*
 * Stand-in for the Baidu map SDK's MapPoi: a point of interest tapped on the map. This map draws
 * none, so none is ever handed out.
 */
package com.baidu.mapapi.map;

public final class MapPoi {

	private MapPoi() {
	}
}
