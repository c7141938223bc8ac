/*
 * Holds one room record from an empty-room reply, filled by fastjson through the setters. orderId
 * is both the paging cursor for the next request and the slot id in RoomRow. place and classroom
 * are joined, place first, to form the label.
 */
package com.ralretec.microcampus.ui.phemptyroom;

public class RoomInfo {
	
	private String orderId;
	private String classroom;
	private String classroomType;
	private String seatNum;
	private String schoolArea;
	private String place;
	
	public String getOrderId() {
		return orderId;
	}
	public void setOrderId(String _orderId) {
		this.orderId = _orderId;
	}
	public String getClassroom() {
		return classroom;
	}
	public void setClassroom(String _classroom) {
		this.classroom = _classroom;
	}
	public String getClassroomType() {
		return classroomType;
	}
	public void setClassroomType(String _classroomType) {
		this.classroomType = _classroomType;
	}
	public String getSeatNum() {
		return seatNum;
	}
	public void setSeatNum(String _seatNum) {
		this.seatNum = _seatNum;
	}
	public String getSchoolArea() {
		return schoolArea;
	}
	public void setSchoolArea(String _schoolArea) {
		this.schoolArea = _schoolArea;
	}
	public String getPlace() {
		return place;
	}
	public void setPlace(String _place) {
		this.place = _place;
	}
	
	
	
}
