/*
 * Stand-in for the Baidu search SDK's PoiDetailResult: details of one point of interest.
 */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {

	public PoiDetailResult(ERRORNO error) {
		super(error);
	}
}
