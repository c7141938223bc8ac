/*
 * One campus as a code and name, plus the EmptyRoomFilter that supplies the day, section and room
 * options for that campus.
 */
package com.ralretec.microcampus.ui.jdemptyroom;

/**
 * class desc: 校区信息，包含该校区的EmptyRoomFilter
 */
public class CampusInfo {
	private String campusCode;
	private String campusName;
	/**
	 * Starts as an empty filter, so the getter returns null only if the setter was given null.
	 */
	private EmptyRoomFilter classTypeJson = new EmptyRoomFilter();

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

	public EmptyRoomFilter getClassTypeJson() {
		return classTypeJson;
	}

	public void setClassTypeJson(EmptyRoomFilter classTypeJson) {
		this.classTypeJson = classTypeJson;
	}
}
