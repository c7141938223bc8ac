/*
 * Waits for the day wheel to stop scrolling, then has the shared DatePickerWheels recompute its
 * weekday from all three wheels; scroll starts are ignored.
 */
package com.ralretec.microcampus.view;

class DateDayScrollListener implements OnWheelScrollListener {

	DateDayScrollListener(DatePickerWheels datePickerWheels) {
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
