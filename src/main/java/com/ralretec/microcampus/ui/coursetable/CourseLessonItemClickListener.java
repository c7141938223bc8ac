/*
 * Builds an edit request from the activity's current course and the tapped row, then hands it to
 * CourseTableManager to open the lesson setting screen.
 */
package com.ralretec.microcampus.ui.coursetable;

import android.view.View;
import android.widget.AdapterView;

/**
 * Opens the tapped lesson in the lesson setting screen for editing.
 */
class CourseLessonItemClickListener implements AdapterView.OnItemClickListener {
	final CourseInfoActivity activity;

	CourseLessonItemClickListener(CourseInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		CourseLessonEdit lessonEdit = new CourseLessonEdit();
		lessonEdit.setCourseId(activity.course.getCourseId());
		lessonEdit.setIsNewLesson(false);
		// The row item is cast to CourseLessonItem, so the list's adapter must hold only those.
		lessonEdit.setLessonItem((CourseLessonItem) parent.getItemAtPosition(position));
		CourseTableManager.openLessonSetting(activity, lessonEdit);
	}
}
