/*
 * Stand-in for the Baidu search SDK's PoiCitySearchOption: a keyword search within a city. Only
 * the page number is kept: the stand-in PoiSearch answers with an empty page of that number.
 */
package com.baidu.mapapi.search.poi;

public class PoiCitySearchOption {

	int pageNum;

	public PoiCitySearchOption city(String city) {
		return this;
	}

	public PoiCitySearchOption keyword(String keyword) {
		return this;
	}

	public PoiCitySearchOption pageNum(int pageNum) {
		this.pageNum = pageNum;
		return this;
	}
}
