package com.ralretec.microcampus.ui.coursetable;

import android.view.View;

/**
 * Saves the term and closes the screen; a rejected term keeps the screen open.
 */
class CourseSettingSaveListener implements View.OnClickListener {
	final CourseSettingActivity activity;

	CourseSettingSaveListener(CourseSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.saveTerm()) {
			activity.finish();
		}
	}
}
