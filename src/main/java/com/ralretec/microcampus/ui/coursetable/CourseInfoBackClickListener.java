package com.ralretec.microcampus.ui.coursetable;

import android.view.View;

import com.ralretec.microcampus.util.ToastUtils;

/**
 * The action bar's "保存": saves the course when its name or teacher changed, otherwise just leaves
 * the screen.
 */
class CourseInfoBackClickListener implements View.OnClickListener {
	final CourseInfoActivity activity;

	CourseInfoBackClickListener(CourseInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.isCourseNameNull()) {
			ToastUtils.getInstance().showMessage(activity, "课程名称不能为空");
		} else if (activity.isCourseNameChange() || activity.isTeacherNameChange()) {
			activity.setSaveCourseInfo();
		} else {
			activity.finish();
		}
	}
}
