/*
 * Scrolls a container so whichever picker is open in the lesson settings screen is scrolled past.
 */
package com.ralretec.microcampus.ui.coursetable;

import android.view.View;

class LessonScrollRunnable implements Runnable {

	final CourseLessonSettingActivity activity;
	private final View scrollView;
	private final View targetView;

	LessonScrollRunnable(CourseLessonSettingActivity paramCourseLessonSettingActivity,
			View paramView1, View paramView2) {
		this.activity = paramCourseLessonSettingActivity;
		this.scrollView = paramView1;
		this.targetView = paramView2;
	}

	public void run() {
		// Returns without scrolling if either view is missing.
		if (this.scrollView == null || this.targetView == null) {
			return;
		}
		// The week picker wins when both pickers are visible, and nothing scrolls when neither is.
		if (this.activity.weekPickerLayout
				.getVisibility() == View.VISIBLE) {
			// The offset is the picker height plus 30 pixels, e.g. a 200-pixel picker gives
			// scrollTo(0, 230); the height is read when the task runs, so it must run after
			// layout.
			this.scrollView.scrollTo(0,
					30 + this.activity.weekPickerLayout
							.getHeight());
		} else if (this.activity.timePickerLayout
				.getVisibility() == View.VISIBLE) {
			this.scrollView.scrollTo(0,
					30 + this.activity.timePickerLayout
							.getHeight());
		}
	}
}
