package com.ralretec.microcampus.ui.coursetable;

import java.io.Serializable;

/**
 * What the lesson setting screen edits: a new lesson of a course, or an existing lessonItem.
 * Serializable because it travels in a Bundle under "LESSONSETTINGDATE".
 */
public class CourseLessonEdit implements Serializable {
	private long courseId;
	private boolean isNewLesson = true;
	private CourseLessonItem lessonItem;

	public long getCourseId() {
		return courseId;
	}

	public void setCourseId(long courseId) {
		this.courseId = courseId;
	}

	public boolean getIsNewLesson() {
		return isNewLesson;
	}

	public void setIsNewLesson(boolean isNewLesson) {
		this.isNewLesson = isNewLesson;
	}

	public CourseLessonItem getLessonItem() {
		return lessonItem;
	}

	public void setLessonItem(CourseLessonItem lessonItem) {
		this.lessonItem = lessonItem;
	}
}
