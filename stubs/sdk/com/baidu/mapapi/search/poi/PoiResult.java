/*
 * Stand-in for the Baidu search SDK's PoiResult: one page of points of interest.
 */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class PoiResult extends SearchResult {

	private final int currentPageNum;
	private final int totalPageNum;
	private final List<PoiInfo> allPoi;

	public PoiResult(ERRORNO error, int currentPageNum, int totalPageNum, List<PoiInfo> allPoi) {
		super(error);
		this.currentPageNum = currentPageNum;
		this.totalPageNum = totalPageNum;
		this.allPoi = allPoi;
	}

	public int getCurrentPageNum() {
		return currentPageNum;
	}

	public int getTotalPageNum() {
		return totalPageNum;
	}

	public List<PoiInfo> getAllPoi() {
		return allPoi;
	}
}
