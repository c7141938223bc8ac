/*
 * Stand-in for the Baidu location SDK's BDLocation: a located position with its city.
 */
package com.baidu.location;

public class BDLocation {

	/** The type of a fix located from the network (the only type this stand-in gives). */
	public static final int TypeNetWorkLocation = 161;

	private final int locType;
	private final double latitude;
	private final double longitude;
	private final float radius;
	private final String city;
	private final String cityCode;

	public BDLocation(int locType, double latitude, double longitude, float radius, String city, String cityCode) {
		this.locType = locType;
		this.latitude = latitude;
		this.longitude = longitude;
		this.radius = radius;
		this.city = city;
		this.cityCode = cityCode;
	}

	public int getLocType() {
		return locType;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	/** Accuracy in metres. */
	public float getRadius() {
		return radius;
	}

	public String getCity() {
		return city;
	}

	public String getCityCode() {
		return cityCode;
	}
}
