/*
 * Fills each day page with its slot list and date label once course data has been loaded, then
 * closes the loading dialog.
 */
package com.ralretec.microcampus.ui.coursetable;

import android.os.Handler;
import android.os.Message;

class CourseListHandler extends Handler {
	final CourseListActivity activity;

	CourseListHandler(CourseListActivity paramCourseListActivity) {
		this.activity = paramCourseListActivity;
	}

	public void handleMessage(Message paramMessage) {
		switch (paramMessage.what) {
		default:
			break;
		case 1:
			// pageViews, listItems, dayAdapters, listViews and weekDateViews are indexed together,
			// so each must have at least pageViews.size() entries. A title "3月15日,周一" yields "15".
			for (int i = 0;i < this.activity.pageViews.size();i++) {
				this.activity.dayAdapters[i] = new DayCourseListAdapter(
						this.activity,
						((CourseGroup) this.activity.listItems.get(i))
								.getChilds());
				this.activity.listViews[i]
						.setAdapter(this.activity.dayAdapters[i]);
				// group title is "<month>月<day>日,..."; show only the day number
				this.activity.weekDateViews[i]
						.setText(((CourseGroup) this.activity.listItems
								.get(i)).getGroupTitle().split(",")[0]
								.split("月")[1].split("日")[0]);
			}
			// Dismissed only after every page has its adapter, so the dialog stays up while the
			// pages are filled.
			this.activity.progressDialog4.dismiss();
			break;
		}
		super.handleMessage(paramMessage);
	}
}
