/*
 * Rebuilds the day wheel's adapter when the year wheel changes, so February switches between 28
 * and 29 days, while other months keep 30 or 31 by the month wheel.
 */
package com.ralretec.microcampus.view;

class YearWheelChangedListener implements OnWheelChangedListener {

	YearWheelChangedListener(DatePickerWheels datePickerWheels) {
		this.datePicker = datePickerWheels;
	}

	final DatePickerWheels datePicker;

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// Converts the new index to a year, e.g. index 0 with minYear 1900 gives 1900, which is
		// not a leap year, so February gets 28.
		int year_num = newValue + datePicker.minYear;
		if (datePicker.longMonthList.contains(String.valueOf(datePicker.monthWheel.getCurrentItem() + 1))) {
			datePicker.dayWheel.setAdapter(new NumericWheelAdapter(1, 31, "%02d"));
		} else if (datePicker.shortMonthList.contains(String.valueOf(datePicker.monthWheel.getCurrentItem() + 1))) {
			datePicker.dayWheel.setAdapter(new NumericWheelAdapter(1, 30, "%02d"));
		} else {
			if (((year_num % 4 == 0) && (year_num % 100 != 0)) || (year_num % 400 == 0)) {
				datePicker.dayWheel.setAdapter(new NumericWheelAdapter(1, 29, "%02d"));
			} else {
				datePicker.dayWheel.setAdapter(new NumericWheelAdapter(1, 28, "%02d"));
			}
		}
	}
}
