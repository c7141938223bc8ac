/*
 * Stand-in for the Baidu search SDK's PlanNode: the start or end of a route search (not kept, see
 * TransitRoutePlanOption).
 */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;

public class PlanNode {

	private PlanNode() {
	}

	public static PlanNode withLocation(LatLng location) {
		return new PlanNode();
	}
}
