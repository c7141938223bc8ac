/*
 * Drives three linked wheels for picking a year, month and day, and derives the weekday from their
 * positions. The constructor fills each wheel from the stored defaults, then attaches changing
 * listeners so that moving the year or month wheel rebuilds the day adapter with 28 to 31 entries.
 * Wheel indexes are offsets: year index plus minYear, month index plus one, day index plus one.
 */
package com.ralretec.microcampus.view;

import android.content.Context;

import com.ralretec.microcampus.util.AppUiUtils;
import com.ralretec.microcampus.util.DateUtils;

import java.util.Arrays;
import java.util.List;

/**
 * @ClassName: DatePickerWheels
 */
public class DatePickerWheels {
    /** year */
    WheelView yearWheel;
    /** month */
    WheelView monthWheel;
    /** day */
    WheelView dayWheel;

    /**
     * Package-private because the year and month listeners add it to a year-wheel index to get the
     * year.
     */
    int minYear;
    private int maxYear;
    private int currentYear;
    private int currentMonth;
    private int currentDay;

    private Context context;
    private NumericWheelAdapter yearAdapter;
    private NumericWheelAdapter monthAdapter;
    private WheelView weekWheel;
    /**
     * One-based month numbers as strings, matched against String.valueOf(index + 1); February is
     * in neither list, so it falls through to the leap-year check.
     */
    String[] longMonths = new String[]{"1", "3", "5", "7", "8", "10", "12"};
    String[] shortMonths = new String[]{"4", "6", "9", "11"};
    final List<String> longMonthList = Arrays.asList(longMonths);
    final List<String> shortMonthList = Arrays.asList(shortMonths);

    /**
     * defaultMonth is a zero-based index and defaultDay one-based; defaultYear should lie in
     * minYear..maxYear, since its wheel index is defaultYear minus minYear.
     */
    public DatePickerWheels(Context context, WheelView yearWheel, WheelView monthWheel, WheelView dayWheel,
                            int minYear, int maxYear, int defaultYear, int defaultMonth, int defaultDay) {
        this.context = context;

        this.yearWheel = yearWheel;
        this.monthWheel = monthWheel;
        this.dayWheel = dayWheel;

        this.minYear = minYear;
        this.maxYear = maxYear;
        this.currentYear = defaultYear;

        this.currentMonth = defaultMonth;// zero-based month
        this.currentDay = defaultDay;// day

        setWheelViewDateYear();
        setWheelViewDateMonth();
        setWheelViewDateDay();
        // Listeners are attached only after all three wheels are filled, so the setCurrentItem
        // calls above reach no listener added here.
        setWheelListener();

    }

    private void setWheelViewDateYear() {
        yearAdapter = new NumericWheelAdapter(minYear, maxYear);
        yearWheel.setAdapter(yearAdapter);
        yearWheel.setCyclic(true);
        // The year item is the year minus minYear, e.g. 2015 with minYear 2000 selects item 15.
        yearWheel.setCurrentItem(currentYear - minYear);
        yearWheel.setLabel("年");
        yearWheel.textSize = AppUiUtils.getDateTextSize(context);
    }

    private void setWheelViewYearScrollListener() {
        yearWheel.addScrollingListener(new DateYearScrollListener(this));
        setWheelViewDateYear();
    }

    private void setWheelViewDateMonth() {
        monthAdapter = new NumericWheelAdapter(1, 12, "%02d");

        monthWheel.setAdapter(monthAdapter);
        monthWheel.setCyclic(true);
        // Items run 1..12 as two digits, so the index equals the zero-based month; e.g. index 2
        // shows "03".
        monthWheel.setCurrentItem(currentMonth);
        monthWheel.setLabel("月");
        monthWheel.textSize = AppUiUtils.getDateTextSize(context);

    }

    private void setWheelViewMonthScrollListener() {
        monthWheel.addScrollingListener(new DateMonthScrollListener(this));
        setWheelViewDateMonth();
    }

    private void setWheelViewDateDay() {
        /** Those with 31 days */
        if (longMonthList.contains(String.valueOf(currentMonth + 1))) {
            dayWheel.setAdapter(new NumericWheelAdapter(1, 31, "%02d"));
        } else if (shortMonthList.contains(String.valueOf(currentMonth + 1))) {
            dayWheel.setAdapter(new NumericWheelAdapter(1, 30, "%02d"));
        } else {
            // Gregorian leap rule: 2024 and 2000 get 29 days, 1900 (divisible by 100 but not 400)
            // gets 28.
            if (((currentYear % 4 == 0) && (currentYear % 100 != 0)) || (currentYear % 400 == 0)) {
                dayWheel.setAdapter(new NumericWheelAdapter(1, 29, "%02d"));
            } else {
                dayWheel.setAdapter(new NumericWheelAdapter(1, 28, "%02d"));
            }
        }
        dayWheel.setCyclic(true);
        // The day item is the day minus one, e.g. day 7 selects item 6.
        dayWheel.setCurrentItem(currentDay - 1);
        dayWheel.setLabel("日");
        dayWheel.textSize = AppUiUtils.getDateTextSize(context);

    }

    private void setWheelViewDayScrollListener() {
        dayWheel.addScrollingListener(new DateDayScrollListener(this));
        setWheelViewDateDay();
    }

    /**
     * Only year and month get changing listeners, because the day count depends on those two
     * alone.
     */
    private void setWheelListener() {
        YearWheelChangedListener yearWheelChangedListener = new YearWheelChangedListener(this);
        MonthWheelChangedListener monthWheelChangedListener = new MonthWheelChangedListener(this);
        yearWheel.addChangingListener(yearWheelChangedListener);
        monthWheel.addChangingListener(monthWheelChangedListener);
    }


    final void setWeekDay() {
        weekWheel.textSize = AppUiUtils.getDateTextSize(context);
        // Builds an unpadded year-month-day string, e.g. items 15, 2, 6 with minYear 2000 give
        // "2015-3-7".
        String weekDay = DateUtils.getDayInWeek((yearWheel.getCurrentItem() + minYear) + "-" + (monthWheel.getCurrentItem() + 1) + "-"
                + (dayWheel.getCurrentItem() + 1));
        weekWheel.setAdapter(new ArrayWheelAdapter<String>(new String[]{weekDay}, 7));

    }

    /**
     * Same computation as setWeekDay, but it only returns the string and leaves weekWheel
     * untouched.
     */
    public String getWeekDay() {
        return DateUtils.getDayInWeek((yearWheel.getCurrentItem() + minYear) + "-" + (monthWheel.getCurrentItem() + 1) + "-"
                + (dayWheel.getCurrentItem() + 1));
    }

}
