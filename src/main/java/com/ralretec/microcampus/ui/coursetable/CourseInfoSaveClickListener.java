package com.ralretec.microcampus.ui.coursetable;

import android.view.View;

import com.ralretec.microcampus.util.ToastUtils;

/**
 * The footer button: adds a lesson to the course. A course not yet saved (id -1) is stored first,
 * so the new lesson gets its course id.
 */
class CourseInfoSaveClickListener implements View.OnClickListener {
	final CourseInfoActivity activity;

	CourseInfoSaveClickListener(CourseInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.isCourseNameNull()) {
			ToastUtils.getInstance().showMessage(activity, "课程名称不能为空");
		} else if (activity.isTeacherNameNull()) {
			ToastUtils.getInstance().showMessage(activity, "老师名称不能为空");
		} else {
			if (activity.course.getCourseId() == -1) {
				activity.course.setName(activity.courseNameInput.getText().toString().trim());
				activity.course.setTeacher(activity.teacherNameInput.getText().toString().trim());
				activity.course.setUpdateState("1");
				activity.course = CourseTableManager.saveCourseItem(activity, activity.course);
			}
			activity.addLesson();
		}
	}
}
