/*
 * Holds one term's name, start and end time, table id and checked flag, all set through setters;
 * the class has no getters.
 */
package com.ralretec.microcampus.ui.coursetable;

/**
 * One term entry of CourseTableManager.getTermInfo.
 */
public class CourseTimeItem {
	private String name;
	private String startTime;
	private String endTime;
	private String tableId;
	private boolean isCheck;

	public void setName(String name) {
		this.name = name;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public void setTableId(String tableId) {
		this.tableId = tableId;
	}

	public void setIsCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}
}
