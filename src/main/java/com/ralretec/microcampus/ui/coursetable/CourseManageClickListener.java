package com.ralretec.microcampus.ui.coursetable;

import android.view.View;

import com.ralretec.microcampus.util.ToastUtils;

/**
 * Asks for confirmation before deleting courses, or shows a toast when the term has none.
 */
class CourseManageClickListener implements View.OnClickListener {
	final CourseManageActivity activity;
	CourseManageClickListener(CourseManageActivity courseManageActivity) {
		this.activity = courseManageActivity;
	}

	public void onClick(View paramView) {
		// term must already be loaded by CourseDataLoadRunnable, or this dereferences null.
		if (activity.term.getList().size() == 0)
			ToastUtils.getInstance()
					.showMessage(activity, "暂无课程");
		else
			activity.setConfirDialog();
	}
}
