package com.ralretec.microcampus.ui.coursetable;

import com.ralretec.microcampus.view.OnWheelChangedListener;
import com.ralretec.microcampus.view.WheelView;

/**
 * The year, month and day wheels: the date the three wheels show becomes the term's start date
 * (wheel mode 1) or end date (wheel mode 2).
 */
class DateWheelListener implements OnWheelChangedListener {
	final CourseSettingActivity activity;

	DateWheelListener(CourseSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// The wheel that changed already holds newValue as its current item.
		int year = activity.yearWheel.getCurrentItem() + activity.minYear;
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
