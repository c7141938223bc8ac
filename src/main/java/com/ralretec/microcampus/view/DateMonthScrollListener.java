/*
 * Waits for the month wheel to stop scrolling, then has DatePickerWheels recompute its weekday
 * from all three wheels' positions; scroll starts do nothing.
 */
package com.ralretec.microcampus.view;

class DateMonthScrollListener implements OnWheelScrollListener {

	DateMonthScrollListener(DatePickerWheels datePickerWheels) {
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
