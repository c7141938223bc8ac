/*
 * Mutable bean holding a user's profile: name and gender, logo and signature, school details,
 * points and day counts, follow and fan counts, a homepage background link and follow state. Every
 * value except follow is kept as a String, counts included, so callers must parse the numbers
 * themselves. All String fields start null and follow starts false.
 */
package com.ralretec.microcampus.ui.homepage.me.setting.userinfo.model;

public class UserProfile {
	private String name;
	private String gender;
	private String logo;
	private String signature;
	private String totalPoints;// 总积分
	private String signDays;// 总天数
	private String classes;
	private String faculty;
	private String entranceYear;
	private String educationBg;

	private String followNum;// 关注数
	private String fansNum;// 粉丝数

	private String constellation;//星座
	private String campusName;// 校区
	private String grade; // 年级
	private String emotionStatus; // 情感状态
	/**
	 * 主页背景链接
	 */
	private String homepageBgUrl;

	/**
	 * Kept as text rather than a boolean, so a verification check compares against whatever string
	 * was set.
	 */
	private String isStudentVerify;//是否是认证会员

	/**
	 * 是否已经关注
	 */
	private boolean follow;

	/**
	 * Leaves every field unset; values arrive only through the setters.
	 */
	public UserProfile() {

	}

	public String getEducationBg() {
		return educationBg;
	}

	public void setEducationBg(String educationBg) {
		this.educationBg = educationBg;
	}

	public String getEntranceYear() {
		return entranceYear;
	}

	public void setEntranceYear(String entranceYear) {
		this.entranceYear = entranceYear;
	}

	public String getFansNum() {
		return fansNum;
	}

	public void setFansNum(String fansNum) {
		this.fansNum = fansNum;
	}

	public String getFollowNum() {
		return followNum;
	}

	public void setFollowNum(String followNum) {
		this.followNum = followNum;
	}

	public String getClasses() {
		return classes;
	}

	public void setClasses(String classes) {
		this.classes = classes;
	}

	/**
	 * The faculty field is reached through getFaclty and setFaclty. Under JavaBeans naming this
	 * exposes a property called faclty, while the field itself is faculty. Anything that maps
	 * values by property name must use the faclty spelling.
	 */
	public String getFaclty() {
		return faculty;
	}

	public void setFaclty(String faclty) {
		this.faculty = faclty;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getTotalPoints() {
		return totalPoints;
	}

	public void setTotalPoints(String totalPoints) {
		this.totalPoints = totalPoints;
	}

	public String getSignDays() {
		return signDays;
	}

	public void setSignDays(String signDays) {
		this.signDays = signDays;
	}

	public String getCampusName() {
		return campusName;
	}

	public void setCampusName(String campusName) {
		this.campusName = campusName;
	}

	public String getGrade() {
		return grade;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public String getEmotionStatus() {
		return emotionStatus;
	}

	public void setEmotionStatus(String emotionStatus) {
		this.emotionStatus = emotionStatus;
	}

	public String getConstellation() {
		return constellation;
	}

	public void setConstellation(String constellation) {
		this.constellation = constellation;
	}

	public String getHomepageBgUrl() {
		return homepageBgUrl;
	}

	public void setHomepageBgUrl(String homepageBgUrl) {
		this.homepageBgUrl = homepageBgUrl;
	}

	public String getIsStudentVerify() {
		return isStudentVerify;
	}

	public void setIsStudentVerify(String isStudentVerify) {
		this.isStudentVerify = isStudentVerify;
	}

	/**
	 * Uses the is prefix, so bean-style tools see a property named follow.
	 */
	public boolean isFollow() {
		return follow;
	}

	public void setFollow(boolean follow) {
		this.follow = follow;
	}

}
