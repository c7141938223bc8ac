/*
 * Plain holder for a weekday's code and display name. It is one entry of the day list kept in
 * EmptyRoomFilter.
 */
package com.ralretec.microcampus.ui.jdemptyroom;

public class ClassDay {

	private String classDayCode;// 星期编号
	private String classDayName;// 星期名称

	public String getClassDayCode() {
		return classDayCode;
	}

	public void setClassDayCode(String classDayCode) {
		this.classDayCode = classDayCode;
	}

	public String getClassDayName() {
		return classDayName;
	}

	public void setClassDayName(String classDayName) {
		this.classDayName = classDayName;
	}

}
