/*
 * Holds one campus record (code, name, application-server address and credentials, province and
 * city with their numeric ids, and a sort position) and gives campus lists a natural ordering.
 * compareTo delegates to compareByOrderId, so a sorted list puts lower orderId values first.
 */
package com.ralretec.microcampus.ui.account.model;

/**
 * 
 * @Description:当前用户所属高校实体对象
 */
public class CampusInfo implements Comparable{
	
	/**
	 * 高校编号
	 */
	private String code;
	
	/**
	 * 高校名称
	 */
	private String name;
	
	/**
	 * 应用服务器地址
	 */
	private String csbUrl;
	
	/**
	 * 应用服务器授权用户名
	 */
	private String csbServerName;
	
	/**
	 * 应用服务器授权密码
	 */
	private String csbServerPassword;
	
	/**
	 * 用户所在省
	 */
	private String province;
	
	/**
	 * 用户所在城
	 */
	private String city;
	
	/**
	 * 排序序号
	 */
	private int orderId;

	/**
	 * 省编号
	 */
	private long provinceId;
	/**
	 * Numeric city id, a long like provinceId; both stay 0 until their setters run.
	 */
	private long cityId;

	
	public int getOrderId() {
		return orderId;
	}

	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCsbUrl() {
		return csbUrl;
	}

	public void setCsbUrl(String csbUrl) {
		this.csbUrl = csbUrl;
	}

	public String getCsbServerName() {
		return csbServerName;
	}

	public void setCsbServerName(String csbServerName) {
		this.csbServerName = csbServerName;
	}

	public String getCsbServerPassword() {
		return csbServerPassword;
	}

	public void setCsbServerPassword(String csbServerPassword) {
		this.csbServerPassword = csbServerPassword;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}


	/**
	 * This is a raw Comparable, so the argument must be a CampusInfo: any other object makes the
	 * cast throw ClassCastException, and null throws NullPointerException inside compareByOrderId.
	 */
	@Override
	public int compareTo(Object o) {
		return this.compareByOrderId((CampusInfo) o);
	}
	
	/**
	 * Sorts ascending by orderId: with this at 2 and the other at 5 the result is negative, so
	 * this one sorts first, and equal ids give 0. Comparing boxed Integers avoids the overflow
	 * that a subtraction such as Integer.MIN_VALUE minus 1 would cause.
	 */
	public int compareByOrderId(CampusInfo campusInfo){
        return  new Integer(orderId).compareTo(new Integer(campusInfo.getOrderId()));
    }


	public long getProvinceId() {
		return provinceId;
	}

	public void setProvinceId(long provinceId) {
		this.provinceId = provinceId;
	}

	public long getCityId() {
		return cityId;
	}

	public void setCityId(long cityId) {
		this.cityId = cityId;
	}
	
	

}
