package com.ralretec.microcampus.ui.wisdomorientation.model;

import com.baidu.mapapi.model.LatLng;

/**
 * Holds one user shown on a map. Coordinates are kept as floats and widened to double when a
 * LatLng is built.
 */
public class NearbyUser {
	
//	姓名：userName;  
//	头像地址:userLogo;
//	x坐标：longitude;
//	y坐标：latitude;
//	性别：sex
	
	private String userName;
	private String userLogo;
	private float longitude;
	private float latitude;
	private String  sex;
	
	/**
	 * Builds a new LatLng on every call, passing latitude first and longitude second.
	 */
	public LatLng getLatLng(){
		LatLng l =  new LatLng(latitude, longitude);
		return l;
	}
 
	/**
	 * @return the userName
	 */
	public String getUserName() {
		return userName;
	}

	/**
	 * @param userName
	 *            the userName to set
	 */
	public void setUserName(String userName) {
		this.userName = userName;
	}

	/**
	 * @return the userLogo
	 */
	public String getUserLogo() {
		return userLogo;
	}

	/**
	 * @param userLogo
	 *            the userLogo to set
	 */
	public void setUserLogo(String userLogo) {
		this.userLogo = userLogo;
	}

	/**
	 * @return the longitude
	 */
	public float getLongitude() {
		return longitude;
	}

	/**
	 * @param longitude
	 *            the longitude to set
	 */
	public void setLongitude(float longitude) {
		this.longitude = longitude;
	}

	/**
	 * @return the latitude
	 */
	public float getLatitude() {
		return latitude;
	}

	/**
	 * @param latitude
	 *            the latitude to set
	 */
	public void setLatitude(float latitude) {
		this.latitude = latitude;
	}
	
	/**
	 * @return the sex
	 */
	public String getSex() {
		return sex;
	}

	/**
	 * @param sex
	 *            the sex to set
	 */
	public void setSex(String sex) {
		this.sex = sex;
	}

	

}
