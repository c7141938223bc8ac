/*
 * Plain holder for a room's code and display name. It is one entry of the room list kept in
 * EmptyRoomFilter.
 */
package com.ralretec.microcampus.ui.jdemptyroom;

public class ClassRoom {

	private String classRoomCode;// 教室编号
	private String classRoomName;// 教室名称

	public String getClassRoomCode() {
		return classRoomCode;
	}

	public void setClassRoomCode(String classRoomCode) {
		this.classRoomCode = classRoomCode;
	}

	public String getClassRoomName() {
		return classRoomName;
	}

	public void setClassRoomName(String classRoomName) {
		this.classRoomName = classRoomName;
	}

}
