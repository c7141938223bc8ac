package com.ralretec.microcampus.ui.coursetable;

import android.view.View;

import com.ralretec.microcampus.util.AppUiUtils;

/**
 * Opens the date wheels for the term's start date (wheel mode 1) or end date (wheel mode 2).
 */
class TermTimeClickListener implements View.OnClickListener {
	final CourseSettingActivity activity;
	final int wheelMode;

	TermTimeClickListener(CourseSettingActivity activity, int wheelMode) {
		this.activity = activity;
		this.wheelMode = wheelMode;
	}

	@Override
	public void onClick(View v) {
		AppUiUtils.hideKeyboard(activity, activity.termNameEdit);
		activity.wheelMode = wheelMode;
		activity.setCurWheelView();
		if (activity.wheelViewLayout.getVisibility() != View.VISIBLE) {
			activity.wheelViewLayout.startAnimation(activity.pushUpInAnim);
			activity.wheelViewLayout.setVisibility(View.VISIBLE);
		}
	}
}
