/*
 * Plain holder for a class period's code and display name. It is one entry of the period list kept
 * in EmptyRoomFilter, with no behaviour beyond accessors.
 */
package com.ralretec.microcampus.ui.jdemptyroom;

public class ClassTimeType {

	private String classTimeTypeCode;// 节次编号
	private String classTimeTypeName;// 节次名称

	public String getClassTimeTypeCode() {
		return classTimeTypeCode;
	}

	public void setClassTimeTypeCode(String classTimeTypeCode) {
		this.classTimeTypeCode = classTimeTypeCode;
	}

	public String getClassTimeTypeName() {
		return classTimeTypeName;
	}

	public void setClassTimeTypeName(String classTimeTypeName) {
		this.classTimeTypeName = classTimeTypeName;
	}

}
