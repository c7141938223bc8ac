/*
 * Gathers the signed-in account in one object: identifiers, verification and network state, city
 * and virtual campus codes, plus a CampusInfo, a StudentProfile and a map of ResourceItem lists
 * keyed by String. The three nested objects are created when the account is built, so their
 * getters return non-null values unless a setter replaces them with null.
 */
package com.ralretec.microcampus.ui.account.model;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserAccount {

	/**
	 * 当前登录用户的编号
	 */
	private long currentUserId;

	/**
	 * 当前登录用户是否已验证
	 */
	private String isVerified;

	/**
	 * The verification number is a String kept beside the isVerified flag; the class never checks
	 * one against the other.
	 */
	private String verifidNumber;

	/** 网络类型 */
	private String netType;

	/**
	 * 用户类型
	 */
	private String userType;
	/**
	 * cityId is a String here, while CampusInfo keeps its city id as a long, so matching the two
	 * needs a conversion.
	 */
	private String cityId;
	private String cityName;
	private String virtualCampusCode;

	private String hasTutor;//是否有引导
	/**
	 * 当前用户所属高校信息
	 */
	private CampusInfo campus = new CampusInfo();

	/**
	 * 当前用户基本信息
	 */
	private StudentProfile customDetail = new StudentProfile();

	/**
	 * 当前用户功能列表
	 */
	private Map<String, List<ResourceItem>> resources = new HashMap<String, List<ResourceItem>>();

	public String getHasTutor() {
		return hasTutor;
	}

	public void setHasTutor(String hasTutor) {
		this.hasTutor = hasTutor;
	}

	public String getVirtualCampusCode() {
		return virtualCampusCode;
	}

	public void setVirtualCampusCode(String virtualCampusCode) {
		this.virtualCampusCode = virtualCampusCode;
	}

	public String getUserType() {
		return userType;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public long getCurrentUserId() {
		return currentUserId;
	}

	public void setCurrentUserId(long currentUserId) {
		this.currentUserId = currentUserId;
	}

	public String getIsVerified() {
		return isVerified;
	}

	public void setIsVerified(String isVerified) {
		this.isVerified = isVerified;
	}

	public String getVerifidNumber() {
		return verifidNumber;
	}

	public void setVerifidNumber(String verifidNumber) {
		this.verifidNumber = verifidNumber;
	}

	public String getNetType() {
		return netType;
	}

	public void setNetType(String netType) {
		this.netType = netType;
	}

	public CampusInfo getCampus() {
		return campus;
	}

	public void setCampus(CampusInfo campus) {
		this.campus = campus;
	}

	public StudentProfile getCustomDetail() {
		return customDetail;
	}

	public void setCustomDetail(StudentProfile customDetail) {
		this.customDetail = customDetail;
	}

	/**
	 * Returns the live map rather than a copy, so callers that add or remove lists change this
	 * account's resources directly.
	 */
	public Map<String, List<ResourceItem>> getResources() {
		return resources;
	}

	/**
	 * Replaces the whole map reference; passing null makes later getResources calls return null.
	 */
	public void setResources(Map<String, List<ResourceItem>> resources) {
		this.resources = resources;
	}

}
