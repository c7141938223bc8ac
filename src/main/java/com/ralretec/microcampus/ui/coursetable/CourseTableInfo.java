package com.ralretec.microcampus.ui.coursetable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A course table with its courses, as the screens and the server see it. The stored row behind it
 * is storage.CourseTableInfo; courseTableId is that row's SQLite id, 0 for a table not yet stored.
 * Serializable because it travels in a Bundle under "COURSEDATA".
 */
public class CourseTableInfo implements Serializable {
	private long id;
	private long courseTableId;
	private String campus;
	private String department;
	private String year;
	private String term;
	private String permit;
	private Date termBeginTime;
	private Date termEndTime;
	private String updateState;

	private List<CourseItem> list = new ArrayList<CourseItem>();

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getCourseTableId() {
		return courseTableId;
	}

	public void setCourseTableId(long courseTableId) {
		this.courseTableId = courseTableId;
	}

	public String getCampus() {
		return campus;
	}

	public void setCampus(String campus) {
		this.campus = campus;
	}

	public String getDepartment() {
		return department;
	}

	public void setDepartment(String department) {
		this.department = department;
	}

	public String getYear() {
		return year;
	}

	public void setYear(String year) {
		this.year = year;
	}

	public String getTerm() {
		return term;
	}

	public void setTerm(String term) {
		this.term = term;
	}

	public String getPermit() {
		return permit;
	}

	public void setPermit(String permit) {
		this.permit = permit;
	}

	public Date getTermBeginTime() {
		return termBeginTime;
	}

	public void setTermBeginTime(Date termBeginTime) {
		this.termBeginTime = termBeginTime;
	}

	public Date getTermEndTime() {
		return termEndTime;
	}

	public void setTermEndTime(Date termEndTime) {
		this.termEndTime = termEndTime;
	}

	public String getUpdateState() {
		return updateState;
	}

	public void setUpdateState(String updateState) {
		this.updateState = updateState;
	}

	public List<CourseItem> getList() {
		return list;
	}

	public void setList(List<CourseItem> list) {
		this.list = list;
	}
}
