/*
 * Opens the stored course behind a tapped slot in one day's list, looking it up by the slot's
 * courseId.
 */
package com.ralretec.microcampus.ui.coursetable;

import android.view.View;
import android.widget.AdapterView;

import com.ralretec.microcampus.util.ToastUtils;

import java.util.List;

class CourseItemClickListener implements AdapterView.OnItemClickListener {

	final CourseListActivity activity;
	private final int dayIndex;

	CourseItemClickListener(CourseListActivity activity, int targetView) {
		this.activity = activity;
		this.dayIndex = targetView;
	}

	public void onItemClick(AdapterView<?> paramAdapterView, View paramView,
			int paramInt, long paramLong) {
		// dayIndex picks which day's adapter this listener was built for, so each day's list view
		// needs its own listener instance.
		List<CourseGroup.CourseSlot> localList = this.activity.dayAdapters[this.dayIndex].getList();
		// Positions past the end of the slot list are ignored with no feedback.
		if (paramInt < localList.size()) {
			String courseId = localList.get(paramInt)
					.getCourseId();
			if (!courseId.trim().equals("")) {
				// Assumes a non-blank courseId is numeric; Long.parseLong throws
				// NumberFormatException otherwise.
				long id = Long.parseLong(courseId);
				CourseItem item = CourseTableManager
						.getCourseItem(this.activity, id);
				CourseTableManager.openCourseInfo(this.activity, item,
						this.activity.resourceSign);
				return;
			}
			ToastUtils.getInstance().showMessage(this.activity, "该天无课程");
		}
	}
}
