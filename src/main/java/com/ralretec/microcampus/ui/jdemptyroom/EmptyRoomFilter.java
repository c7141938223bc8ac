/*
 * Groups the three filter lists for weekday, class period and room. Each list starts empty, so a
 * getter returns a list even if no setter ran.
 */
package com.ralretec.microcampus.ui.jdemptyroom;

import java.util.ArrayList;
import java.util.List;

/**
 * 所有筛选条件，星期、时间、教室
 */
public class EmptyRoomFilter {
	/**
	 * 星期json数组
	 */
	private List<ClassDay> dayTypeJsons = new ArrayList<ClassDay>();
	/**
	 * 时间段json数组
	 */
	private List<ClassTimeType> timeTypeJsons = new ArrayList<ClassTimeType>();
	/**
	 * 教室json数组
	 */
	private List<ClassRoom> roomTypeJsons = new ArrayList<ClassRoom>();
	/**
	 * The getters return the stored lists themselves, so a caller that adds to them changes this
	 * object.
	 */
	public List<ClassDay> getDayTypeJsons() {
		return dayTypeJsons;
	}
	public void setDayTypeJsons(List<ClassDay> dayTypeJsons) {
		this.dayTypeJsons = dayTypeJsons;
	}
	public List<ClassTimeType> getTimeTypeJsons() {
		return timeTypeJsons;
	}
	public void setTimeTypeJsons(List<ClassTimeType> timeTypeJsons) {
		this.timeTypeJsons = timeTypeJsons;
	}
	public List<ClassRoom> getRoomTypeJsons() {
		return roomTypeJsons;
	}
	public void setRoomTypeJsons(List<ClassRoom> roomTypeJsons) {
		this.roomTypeJsons = roomTypeJsons;
	}

}
