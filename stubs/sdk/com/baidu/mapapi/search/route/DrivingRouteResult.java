/*
 * Stand-in for the Baidu search SDK's DrivingRouteResult: the answer of a driving route search.
 */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class DrivingRouteResult extends SearchResult {

	public DrivingRouteResult(ERRORNO error) {
		super(error);
	}
}
