package com.ralretec.microcampus.ui.coursetable;

import com.ralretec.microcampus.view.OnWheelChangedListener;
import com.ralretec.microcampus.view.WheelView;

/**
 * The month wheel: the date the three wheels show becomes the term's start date (wheel mode 1)
 * or end date (wheel mode 2).
 */
class StartIndexWheelListener implements OnWheelChangedListener {
	final CourseSettingActivity activity;

	StartIndexWheelListener(CourseSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		int year = activity.yearWheel.getCurrentItem() + activity.minYear;
		int month = newValue + 1;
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
