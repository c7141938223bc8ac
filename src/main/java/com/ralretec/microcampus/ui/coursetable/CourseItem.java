/*
 * Serializable course record carried between activities in Bundles, holding ids, descriptive text
 * and a list of CourseLessonItem entries.
 */
package com.ralretec.microcampus.ui.coursetable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CourseItem implements Serializable {
    private long id;  
    /**
     * CourseListClickListener sets this to -1 when starting a course the user adds by hand, which
     * keeps a new item apart from stored ones.
     */
    private long courseId;   
    private long courseTableId;
    private String name;   
    private String teacher;   
    private String remark;   
    private String updateState; 
    
    /**
     * Initialised to an empty ArrayList so a new item has a non-null list; its elements are
     * serialized with the item, so CourseLessonItem must itself be Serializable or serialization
     * fails.
     */
    private List<CourseLessonItem> list=new ArrayList<CourseLessonItem>();

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getCourseId() {
		return courseId;
	}

	public void setCourseId(long courseId) {
		this.courseId = courseId;
	}

	public long getCourseTableId() {
		return courseTableId;
	}

	public void setCourseTableId(long courseTableId) {
		this.courseTableId = courseTableId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTeacher() {
		return teacher;
	}

	public void setTeacher(String teacher) {
		this.teacher = teacher;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getUpdateState() {
		return updateState;
	}

	public void setUpdateState(String updateState) {
		this.updateState = updateState;
	}

	public List<CourseLessonItem> getList() {
		return list;
	}

	public void setList(List<CourseLessonItem> list) {
		this.list = list;
	}
	
}
