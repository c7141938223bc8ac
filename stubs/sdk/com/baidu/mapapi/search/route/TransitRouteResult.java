/*
 * Stand-in for the Baidu search SDK's TransitRouteResult: the routes found by a transit search.
 */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class TransitRouteResult extends SearchResult {

	private final List<TransitRouteLine> routeLines;

	public TransitRouteResult(ERRORNO error, List<TransitRouteLine> routeLines) {
		super(error);
		this.routeLines = routeLines;
	}

	public List<TransitRouteLine> getRouteLines() {
		return routeLines;
	}
}
