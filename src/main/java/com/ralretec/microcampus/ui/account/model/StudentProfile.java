/*
 * Plain data holder for the signed-in user's personal, contact, campus and academic details. All
 * fields are private and reached through getter and setter pairs. Every field except birthday is a
 * String, so values such as age and entranceYear arrive as text, and any arithmetic on them needs
 * explicit parsing. UserAccount creates an empty instance when it is built, so every field reads
 * as null until it is filled.
 */
package com.ralretec.microcampus.ui.account.model;

import java.util.Date;

/**
 * 
 * @Description: 当前登录用户的基本信息
 */
public class StudentProfile {
	/**
	 * permit is stored and returned unchanged; nothing inside this class reads or checks it.
	 */
	private String permit;

	/**
	 * 用户类型
	 */
	private String userType;

	/**
	 * 姓名
	 */
	private String name;

	/**
	 * 性别
	 */
	private String sex;

	/**
	 * 出生日期
	 */
	private Date birthday;

	/**
	 * 民族
	 */
	private String nation;

	/**
	 * 籍贯
	 */
	private String birthplace;

	/**
	 * 身份证号
	 */
	private String identityCard;

	/**
	 * 固定电话
	 */
	private String contact;

	/**
	 * 手机号
	 */
	private String mobile;

	/**
	 * 就读校区编号
	 */
	private String campusCode;

	/**
	 * 就读校区
	 */
	private String campusName;

	/**
	 * 年级
	 */
	private String grade;

	/**
	 * 院系
	 */
	private String faculty;

	/**
	 * 职务
	 */
	private String office;

	/**
	 * 专业
	 */
	private String professional;

	/**
	 * 班级
	 */
	private String classesName;

	/**
	 * 宿舍楼
	 */
	private String hostelName;

	/**
	 * 联系地址
	 */
	private String contactAddress;

	/**
	 * 学历
	 */
	private String education;

	/**
	 * 学位
	 */
	private String degree;

	/**
	 * 职称
	 */
	private String title;
	/**
	 * 年龄
	 */
	private String age;
	/**
	 * 头像url
	 */
	private String logo;
	/**
	 * 教育经历
	 */
	private String educationBg;
	/**
	 * 入校时间
	 */
	private String entranceYear;

	/**
	 * Age is text, not a number: parse it before comparing or computing with it, and expect null
	 * when it is unset.
	 */
	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	/**
	 * logo holds the avatar address exactly as given; no format check happens here.
	 */
	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getFaculty() {
		return faculty;
	}

	public void setFaculty(String faculty) {
		this.faculty = faculty;
	}

	public String getPermit() {
		return permit;
	}

	public void setPermit(String permit) {
		this.permit = permit;
	}

	public String getUserType() {
		return userType;
	}

	public void setUserType(String userType) {
		this.userType = userType;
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

	/**
	 * Returns the stored Date object itself rather than a copy, so changing it through the
	 * returned reference also changes this profile.
	 */
	public Date getBirthday() {
		return birthday;
	}

	/**
	 * Keeps the caller's Date reference, so any later change the caller makes to that Date shows
	 * up here too.
	 */
	public void setBirthday(Date birthday) {
		this.birthday = birthday;
	}

	public String getNation() {
		return nation;
	}

	public void setNation(String nation) {
		this.nation = nation;
	}

	public String getBirthplace() {
		return birthplace;
	}

	public void setBirthplace(String birthplace) {
		this.birthplace = birthplace;
	}

	public String getIdentityCard() {
		return identityCard;
	}

	public void setIdentityCard(String identityCard) {
		this.identityCard = identityCard;
	}

	public String getContact() {
		return contact;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	/**
	 * campusCode and campusName are independent fields with no link kept between them; setting one
	 * never updates the other.
	 */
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

	public String getGrade() {
		return grade;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public String getOffice() {
		return office;
	}

	public void setOffice(String office) {
		this.office = office;
	}

	public String getProfessional() {
		return professional;
	}

	public void setProfessional(String professional) {
		this.professional = professional;
	}

	public String getClassesName() {
		return classesName;
	}

	public void setClassesName(String classesName) {
		this.classesName = classesName;
	}

	public String getHostelName() {
		return hostelName;
	}

	public void setHostelName(String hostelName) {
		this.hostelName = hostelName;
	}

	public String getContactAddress() {
		return contactAddress;
	}

	public void setContactAddress(String contactAddress) {
		this.contactAddress = contactAddress;
	}

	public String getEducation() {
		return education;
	}

	public void setEducation(String education) {
		this.education = education;
	}

	public String getDegree() {
		return degree;
	}

	public void setDegree(String degree) {
		this.degree = degree;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getEducationBg() {
		return educationBg;
	}

	public void setEducationBg(String educationBg) {
		this.educationBg = educationBg;
	}

	/**
	 * The entrance time is kept as a String, unlike birthday, so no date parsing or checking
	 * happens in this class.
	 */
	public String getEntranceYear() {
		return entranceYear;
	}

	public void setEntranceYear(String entranceYear) {
		this.entranceYear = entranceYear;
	}
}
