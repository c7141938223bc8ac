/*
 * Writes the picked date into the start or end fields of CampusCardNewActivity. It chooses by
 * pendingCount, which the start and end click listeners set to 1 or 2 before opening the picker.
 */
package com.ralretec.microcampus.ui.campuscard;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class CampusCardDateSetListener implements DatePickerDialog.OnDateSetListener {
    final CampusCardNewActivity activity;

    CampusCardDateSetListener(CampusCardNewActivity campuscardnewactivity) {
        activity = campuscardnewactivity;
    }

    public void onDateSet(DatePicker datepicker, int year, int month, int day) {
        if (activity.pendingCount == 1) {
            activity.startYear = year;
            activity.startMonth = month;
            activity.startDay = day;
        }
        if (activity.pendingCount == 2) {
            activity.endYear = year;
            activity.endMonth = month;
            activity.endDay = day;
        }
        // Both labels are rebuilt on every pick; DatePicker months are zero-based, so month 0
        // shows as 1, with no zero padding.
        activity.startDateView.setText((new StringBuilder(String.valueOf(activity.startYear))).append("-").append(activity.startMonth + 1).append("-").append(activity.startDay).toString());
        activity.endDateView.setText((new StringBuilder(String.valueOf(activity.endYear))).append("-").append(activity.endMonth + 1).append("-").append(activity.endDay).toString());
    }
}
