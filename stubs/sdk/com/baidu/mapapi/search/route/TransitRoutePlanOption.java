/*
 * Stand-in for the Baidu search SDK's TransitRoutePlanOption: a public transport route search.
 * The stand-in RoutePlanSearch finds no route, so none of it is kept.
 */
package com.baidu.mapapi.search.route;

public class TransitRoutePlanOption {

	public TransitRoutePlanOption city(String city) {
		return this;
	}

	public TransitRoutePlanOption from(PlanNode from) {
		return this;
	}

	public TransitRoutePlanOption to(PlanNode to) {
		return this;
	}
}
