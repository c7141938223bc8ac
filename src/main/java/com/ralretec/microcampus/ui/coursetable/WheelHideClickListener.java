package com.ralretec.microcampus.ui.coursetable;

import android.view.View;

/**
 * Tapping the term name closes the date wheels, so only the keyboard shows.
 */
class WheelHideClickListener implements View.OnClickListener {
	final CourseSettingActivity activity;

	WheelHideClickListener(CourseSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.wheelViewLayout.getVisibility() == View.VISIBLE) {
			activity.wheelViewLayout.startAnimation(activity.pushUpOutAnim);
			activity.wheelViewLayout.setVisibility(View.GONE);
		}
	}
}
