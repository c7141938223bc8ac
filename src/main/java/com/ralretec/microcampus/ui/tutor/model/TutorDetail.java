/*
 * Holds the full detail of one tutor listing together with user-related fields such as userName,
 * sex and faculty, as plain fields with getters and setters. Every field is a String, Long or
 * Integer, so any value never set is null. Because all those types are serializable, the object
 * can go through standard Java serialization as a whole.
 */
package com.ralretec.microcampus.ui.tutor.model;

import java.io.Serializable;

/**
 * @description家教详情类
 */
public class TutorDetail implements Serializable {

	/**
	 * Ids and timestamps are boxed Longs, so a missing value is null; assigning one to a
	 * primitive, for example long t = getCreateTime(), throws NullPointerException.
	 */
	private Long id;
	private Long userId;
	private String title;
	private Long createTime;
	private String price;
	private String enjoyLessons;
	private String tutorialTime;
	private String contactNum;
	private String notes;
	/**
	 * scanCount and negotiable are Integer here but int in Tutor, so copying between the two must
	 * handle null.
	 */
	private Integer scanCount;
	private String cityName;
	private String areaName;
	private Integer negotiable;
	private String campus;
	private String sex;
	private String userName;
	private String userLogo;
	private String profession;
	private String faculty;
	private String tutorialAddress;
	/**
	 * isVerify is a String, not a boolean; the code keeps whatever text it receives.
	 */
	private String isVerify;
	private String userGrade;
	/**
	 * fromId and source are stored as given; nothing here relates them to id or userId.
	 */
	private Long fromId;
	private Integer source;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getUserId() {
		return userId;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public Long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Long createTime) {
		this.createTime = createTime;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getEnjoyLessons() {
		return enjoyLessons;
	}

	public void setEnjoyLessons(String enjoyLessons) {
		this.enjoyLessons = enjoyLessons;
	}

	public String getTutorialTime() {
		return tutorialTime;
	}

	public void setTutorialTime(String tutorialTime) {
		this.tutorialTime = tutorialTime;
	}

	public String getContactNum() {
		return contactNum;
	}

	public void setContactNum(String contactNum) {
		this.contactNum = contactNum;
	}

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	public Integer getScanCount() {
		return scanCount;
	}

	public void setScanCount(Integer scanCount) {
		this.scanCount = scanCount;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public Integer getNegotiable() {
		return negotiable;
	}

	public void setNegotiable(Integer negotiable) {
		this.negotiable = negotiable;
	}

	public String getCampus() {
		return campus;
	}

	public void setCampus(String campus) {
		this.campus = campus;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserLogo() {
		return userLogo;
	}

	public void setUserLogo(String userLogo) {
		this.userLogo = userLogo;
	}

	public String getProfession() {
		return profession;
	}

	public void setProfession(String profession) {
		this.profession = profession;
	}

	public String getFaculty() {
		return faculty;
	}

	public void setFaculty(String faculty) {
		this.faculty = faculty;
	}

	public String getUserGrade() {
		return userGrade;
	}

	/**
	 * The parameter is named grade, but it sets userGrade.
	 */
	public void setUserGrade(String grade) {
		this.userGrade = grade;
	}

	public Long getFromId() {
		return fromId;
	}

	public void setFromId(Long fromId) {
		this.fromId = fromId;
	}

	public String getIsVerify() {
		return isVerify;
	}

	public void setIsVerify(String isVerify) {
		this.isVerify = isVerify;
	}

	public Integer getSource() {
		return source;
	}

	public void setSource(Integer source) {
		this.source = source;
	}

	/**
	 * tutorialAddress is stored apart from cityName, areaName and campus; no code here joins them
	 * into one address.
	 */
	public String getTutorialAddress() {
		return tutorialAddress;
	}

	public void setTutorialAddress(String tutorialAddress) {
		this.tutorialAddress = tutorialAddress;
	}
}
