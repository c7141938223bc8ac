package com.ralretec.microcampus.ui.coursetable;

import com.ralretec.microcampus.view.OnWheelChangedListener;
import com.ralretec.microcampus.view.WheelView;

/**
 * The year wheel: the date the three wheels show becomes the term's start date (wheel mode 1)
 * or end date (wheel mode 2).
 */
class StartNumberWheelListener implements OnWheelChangedListener {
	final CourseSettingActivity activity;

	StartNumberWheelListener(CourseSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		int year = newValue + activity.minYear;
		int month = activity.monthWheel.getCurrentItem() + 1;
		int day = activity.dayWheel.getCurrentItem() + 1;
		if (activity.wheelMode == 1) {
			activity.startYear = year;
			activity.startMonth = month;
			activity.startDay = day;
			activity.setStartTimeTextShow();
		} else {
			activity.endYear = year;
			activity.endMonth = month;
			activity.endDay = day;
			activity.setEndTimeTextShow();
		}
	}
}
