/*
 * Closes the course menu popup when a touch is released above its visible menu layout.
 */
package com.ralretec.microcampus.ui.coursetable;

import android.view.MotionEvent;
import android.view.View;

import com.ralretec.zhangshangxiyou.R;

class CoursePopupTouchListener implements View.OnTouchListener {
	final CourseListActivity.CourseMenuPopup popup;

	CoursePopupTouchListener(CourseListActivity.CourseMenuPopup paramCourseMenuPopup) {
		this.popup = paramCourseMenuPopup;
	}

	public boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
		// The layout's top edge and the event's y coordinate are compared directly, e.g. top 400
		// and a release at 250 dismisses, while a release at 500 keeps it open.
		int i = this.popup.menuView.findViewById(R.id.pop_layout).getTop();
		int j = (int) paramMotionEvent.getY();
		// dismiss when the touch is released above the menu layout
		if ((paramMotionEvent.getAction() == 1) && (j < i))
			this.popup.dismiss();
		// Returning true consumes every touch, including presses inside the menu area.
		return true;
	}
}
