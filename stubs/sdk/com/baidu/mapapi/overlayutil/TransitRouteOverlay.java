/*
 * Stand-in for the overlay helper of the Baidu map SDK's samples (overlayutil.TransitRouteOverlay):
 * marks the start and the end of a transit route on a BaiduMap, with the icons that subclasses
 * give (none by default).
 */
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.TransitRouteLine;

import java.util.ArrayList;
import java.util.List;

public class TransitRouteOverlay extends OverlayManager {

	private TransitRouteLine routeLine;

	public TransitRouteOverlay(BaiduMap baiduMap) {
		super(baiduMap);
	}

	public void setData(TransitRouteLine routeLine) {
		this.routeLine = routeLine;
	}

	@Override
	public final List<MarkerOptions> getOverlayOptions() {
		List<MarkerOptions> options = new ArrayList<MarkerOptions>();
		if (routeLine == null || routeLine.getAllStep() == null || routeLine.getAllStep().isEmpty()) {
			return options;
		}
		List<TransitRouteLine.TransitStep> steps = routeLine.getAllStep();
		LatLng start = steps.get(0).getEntrance();
		LatLng terminal = steps.get(steps.size() - 1).getExit();
		BitmapDescriptor startIcon = getStartMarker();
		if (start != null && startIcon != null) {
			options.add(new MarkerOptions().position(start).icon(startIcon).zIndex(10));
		}
		BitmapDescriptor terminalIcon = getTerminalMarker();
		if (terminal != null && terminalIcon != null) {
			options.add(new MarkerOptions().position(terminal).icon(terminalIcon).zIndex(10));
		}
		return options;
	}

	/** The icon of the start marker; null puts none. */
	public BitmapDescriptor getStartMarker() {
		return null;
	}

	/** The icon of the end marker; null puts none. */
	public BitmapDescriptor getTerminalMarker() {
		return null;
	}
}
