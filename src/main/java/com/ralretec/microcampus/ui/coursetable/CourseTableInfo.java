package com.ralretec.microcampus.ui.coursetable;

import java.util.ArrayList;
import java.util.List;

/**
 * A course table with its courses, as the screens and the server see it: the fields of the stored
 * row (storage.CourseTableInfo) plus the course list. courseTableId is that row's SQLite id, 0 for
 * a table not yet stored. Serializable because it travels in a Bundle under "COURSEDATA".
 */
public class CourseTableInfo extends com.ralretec.microcampus.storage.CourseTableInfo {
	private long courseTableId;

	private List<CourseItem> list = new ArrayList<CourseItem>();

	public long getCourseTableId() {
		return courseTableId;
	}

	public void setCourseTableId(long courseTableId) {
		this.courseTableId = courseTableId;
	}

	public List<CourseItem> getList() {
		return list;
	}

	public void setList(List<CourseItem> list) {
		this.list = list;
	}
}
