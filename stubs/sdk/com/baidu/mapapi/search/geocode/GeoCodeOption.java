/*
 * Stand-in for the Baidu search SDK's GeoCodeOption: an address to find, within a city. The
 * stand-in GeoCoder finds nothing, so none of it is kept.
 */
package com.baidu.mapapi.search.geocode;

public class GeoCodeOption {

	public GeoCodeOption city(String city) {
		return this;
	}

	public GeoCodeOption address(String address) {
		return this;
	}
}
