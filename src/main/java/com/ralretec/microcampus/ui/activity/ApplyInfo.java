/*
 * Mutable data holder for one activity sign-up: the activity id plus the applicant's name, sex,
 * phone, campus code and name, faculty, grade and intro. Each field is exposed through a plain
 * getter and setter with no checks, so every field stays at Java's default until set.
 */
package com.ralretec.microcampus.ui.activity;

/**
 * 报名的信息实体
 *
 */
public class ApplyInfo {

	/** 活动的ID */
	private long activityId;

	/** 姓名 */
	private String name;

	/** 性别 */
	private String sex;

	/** 联系电话 */
	private String phoneNum;

	/** 校区Code */
	private String campusCode;

	/** 校区名称 */
	private String campusName;

	/** 学院 */
	private String faculfy;

	/** 年级 */
	private String grade;

	/**
	 * Free-text field with no doc comment; like the other strings it stays null until a caller
	 * sets it.
	 */
	private String intro;

	public long getActivityId() {
		return activityId;
	}

	/**
	 * activityId is a primitive long, so a record whose id was never set reads 0 rather than null.
	 */
	public void setActivityId(long activityId) {
		this.activityId = activityId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public String getCampusCode() {
		return campusCode;
	}

	public void setCampusCode(String campusCode) {
		this.campusCode = campusCode;
	}

	public String getCampusName() {
		return campusName;
	}

	public void setCampusName(String campusName) {
		this.campusName = campusName;
	}

	/**
	 * The accessor names follow the field spelling faculfy, so any code binding by property name
	 * must use that spelling too.
	 */
	public String getFaculfy() {
		return faculfy;
	}

	public void setFaculfy(String faculfy) {
		this.faculfy = faculfy;
	}

	public String getGrade() {
		return grade;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	
	
}
