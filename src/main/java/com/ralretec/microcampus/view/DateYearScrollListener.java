/*
 * Waits for the year wheel to stop scrolling, then has DatePickerWheels recompute its weekday from
 * all three wheels; scroll starts are ignored.
 */
package com.ralretec.microcampus.view;

class DateYearScrollListener implements OnWheelScrollListener {

	DateYearScrollListener(DatePickerWheels datePickerWheels) {
		this.datePicker = datePickerWheels;
	}

	final DatePickerWheels datePicker;


	@Override
	public void onScrollingStarted(WheelView wheel) {
	}

	@Override
	public void onScrollingFinished(WheelView wheel) {
		datePicker.setWeekDay();
	}

}
