/*
 * When the month wheel moves to a new index, replaces the day wheel's adapter with one of 31, 30,
 * 29 or 28 days, reading the year from the year wheel for February.
 */
package com.ralretec.microcampus.view;

class MonthWheelChangedListener implements OnWheelChangedListener {

	MonthWheelChangedListener(DatePickerWheels datePickerWheels) {
		this.datePicker = datePickerWheels;
	}

	final DatePickerWheels datePicker;

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {

		// newValue is a zero-based index, so index 1 becomes month 2, which is in neither list.
		int month_num = newValue + 1;
		/** Those with 31 days */
		if (datePicker.longMonthList.contains(String.valueOf(month_num))) {
			datePicker.dayWheel.setAdapter(new NumericWheelAdapter(1, 31, "%02d"));
		} else if (datePicker.shortMonthList.contains(String.valueOf(month_num))) {
			datePicker.dayWheel.setAdapter(new NumericWheelAdapter(1, 30, "%02d"));
		} else {
			// && binds tighter than ||, so this is (divisible by 4 and not by 100) or divisible by
			// 400; year index 24 with minYear 2000 gives 2024 and 29 days.
			if (((datePicker.yearWheel.getCurrentItem() + datePicker.minYear) % 4 == 0) && 
				((datePicker.yearWheel.getCurrentItem() + datePicker.minYear) % 100 != 0)
				|| ((datePicker.yearWheel.getCurrentItem() + datePicker.minYear) % 400 == 0)) {
				datePicker.dayWheel.setAdapter(new NumericWheelAdapter(1, 29, "%02d"));
			} else {
				datePicker.dayWheel.setAdapter(new NumericWheelAdapter(1, 28, "%02d"));
			}
		}
	}
}
