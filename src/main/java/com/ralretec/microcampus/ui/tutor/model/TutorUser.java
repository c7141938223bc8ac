/*
 * Holds one user's profile for the tutor screens as a mutable bean. The two numeric ids, id and
 * chatId, are kept apart, and every other attribute is a string with no format checks.
 */
package com.ralretec.microcampus.ui.tutor.model;

public class TutorUser {
	private long id;
	/**
	 * Separate from id, and nothing here links the two, so callers must set each one.
	 */
	private long chatId;
	private String name;
	private String gender;
	private String avatar;
	private String campus;
	private String faculty;
	private String grade;
	/**
	 * Held as text rather than a boolean, so any check on it is a string comparison, and null
	 * means unset.
	 */
	private String isVerified;
	private String entranceYear;//入学年份
	/**
	 * A string like the other attributes; no allowed values are enforced here.
	 */
	private String tutorUserType;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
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

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getCampus() {
		return campus;
	}

	public void setCampus(String campus) {
		this.campus = campus;
	}

	public String getFaculty() {
		return faculty;
	}

	public void setFaculty(String faculty) {
		this.faculty = faculty;
	}

	public String getGrade() {
		return grade;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public String getIsVerified() {
		return isVerified;
	}

	public void setIsVerified(String isVerified) {
		this.isVerified = isVerified;
	}

	public String getEntranceYear() {
		return entranceYear;
	}

	public void setEntranceYear(String entranceYear) {
		this.entranceYear = entranceYear;
	}
	public long getChatId() {
		return chatId;
	}
	public void setChatId(long chatId) {
		this.chatId = chatId;
	}

	public String getTutorUserType() {
		return tutorUserType;
	}

	public void setTutorUserType(String tutorUserType) {
		this.tutorUserType = tutorUserType;
	}
}
