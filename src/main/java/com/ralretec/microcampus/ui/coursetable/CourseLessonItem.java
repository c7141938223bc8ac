package com.ralretec.microcampus.ui.coursetable;

import java.io.Serializable;
import java.util.Date;

/**
 * One lesson of a course as the screens and the server see it. Serializable because it travels
 * inside CourseItem and CourseLessonEdit. lessonId is the local SQLite id, 0 for a lesson not yet
 * stored; id is the server id.
 */
public class CourseLessonItem implements Serializable {
	private long id;
	private long lessonId;
	private long courseId;
	private String address;
	private String weekday;
	private Date startTime;
	private Date endTime;
	private int startWeek;
	private int endWeek;
	/**
	 * 0 every week, 1 odd weeks, 2 even weeks, 3 once.
	 */
	private int weekType;
	private String classes;
	private int studentCount;
	private String updateState;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getLessonId() {
		return lessonId;
	}

	public void setLessonId(long lessonId) {
		this.lessonId = lessonId;
	}

	public long getCourseId() {
		return courseId;
	}

	public void setCourseId(long courseId) {
		this.courseId = courseId;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getWeekday() {
		return weekday;
	}

	public void setWeekday(String weekday) {
		this.weekday = weekday;
	}

	public Date getStartTime() {
		return startTime;
	}

	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}

	public Date getEndTime() {
		return endTime;
	}

	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}

	public int getStartWeek() {
		return startWeek;
	}

	public void setStartWeek(int startWeek) {
		this.startWeek = startWeek;
	}

	public int getEndWeek() {
		return endWeek;
	}

	public void setEndWeek(int endWeek) {
		this.endWeek = endWeek;
	}

	public int getWeekType() {
		return weekType;
	}

	public void setWeekType(int weekType) {
		this.weekType = weekType;
	}

	public String getClasses() {
		return classes;
	}

	public void setClasses(String classes) {
		this.classes = classes;
	}

	public int getStudentCount() {
		return studentCount;
	}

	public void setStudentCount(int studentCount) {
		this.studentCount = studentCount;
	}

	public String getUpdateState() {
		return updateState;
	}

	public void setUpdateState(String updateState) {
		this.updateState = updateState;
	}
}
