/*
 * Reloads nearby users when the map has been panned farther than the last search distance. The
 * first finished move only records the map centre. Every later move measures the distance from the
 * previous centre to the new one, makes the new centre current, and compares the distance with
 * activity.lastDistance, which WalkMateRequestCallback fills from the server.
 */
package com.ralretec.microcampus.ui.wisdomorientation;

import android.text.TextUtils;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.utils.DistanceUtil;

class MapStatusListener implements BaiduMap.OnMapStatusChangeListener {

	final WalkMateActivity activity;

	MapStatusListener(WalkMateActivity activity) {
		this.activity = activity;
	}


	@Override
	public void onMapStatusChangeStart(MapStatus status) {

	}

	@Override
	public void onMapStatusChangeFinish(MapStatus status) {
		if(activity.currentLatLng == null){
			if(status != null && status.target != null){
				activity.currentLatLng = status.target;
			}
		}else{
			double distance = DistanceUtil.getDistance(activity.currentLatLng, status.target);

			// A missing distance counts as "0.0", so any move of positive length triggers a
			// request. Any other non-numeric text makes Double.parseDouble throw
			// NumberFormatException.
			if(TextUtils.isEmpty(activity.lastDistance)){
				activity.lastDistance = "0.0";
			}
			activity.currentLatLng = status.target;
			// With lastDistance "500", a pan of 800 requests users and a pan of 300 does not. The
			// centre is updated either way, so small pans do not add up.
			if(distance > Double.parseDouble(activity.lastDistance)){
				activity.requestNearbyUsers(activity.lastDistance, activity.currentLatLng);
			}
		}
	}

	@Override
	public void onMapStatusChange(MapStatus status) {

	}
}
