package com.ralretec.microcampus.ui.coursetable;

import android.view.View;

import com.ralretec.microcampus.util.AppUiUtils;

/**
 * Opens the date wheels for the term's end date (wheel mode 2).
 */
class EndTimeClickListener implements View.OnClickListener {
	final CourseSettingActivity activity;

	EndTimeClickListener(CourseSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		AppUiUtils.hideKeyboard(activity, activity.termNameEdit);
		activity.wheelMode = 2;
		activity.setCurWheelView();
		if (activity.wheelViewLayout.getVisibility() != View.VISIBLE) {
			activity.wheelViewLayout.startAnimation(activity.pushUpInAnim);
			activity.wheelViewLayout.setVisibility(View.VISIBLE);
		}
	}
}
