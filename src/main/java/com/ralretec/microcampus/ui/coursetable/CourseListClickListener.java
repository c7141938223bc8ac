/*
 * Handles taps on the three entries of the course table's popup menu. The left and middle entries
 * open the settings and course management screens with the current table; the right entry opens
 * the course editor for a new course, but only when term data is set. The menu is dismissed after
 * every click.
 */
package com.ralretec.microcampus.ui.coursetable;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ralretec.microcampus.util.ToastUtils;
import com.ralretec.zhangshangxiyou.R;

class CourseListClickListener implements View.OnClickListener {
	final CourseListActivity activity;
	CourseListClickListener(CourseListActivity courseListActivity) {
		this.activity = courseListActivity;
	}
	public void onClick(View paramView) {
		switch (paramView.getId()) {
		default:
			break;
		case R.id.liner_left:
			// 课程表设置
			Bundle localBundle1 = new Bundle();
			// The whole course table travels in the Bundle, so CourseTableInfo must be
			// Serializable.
			localBundle1.putSerializable("COURSEDATA",
					this.activity.courseTable);
			Intent localIntent1 = new Intent(this.activity,
					CourseSettingActivity.class);
			localIntent1.putExtras(localBundle1);
			this.activity.startActivity(localIntent1);
			break;
		case R.id.liner_mid:
			// 课程信息管理
			Bundle localBundle2 = new Bundle();
			localBundle2.putSerializable("COURSEDATA",
					this.activity.courseTable);
			// Passes resourceSign on as "sign", which CourseManageActivity hands to its list
			// adapter.
			localBundle2.putString("sign", this.activity.resourceSign);
			Intent localIntent2 = new Intent(this.activity,
					CourseManageActivity.class);
			localIntent2.putExtras(localBundle2);
			this.activity.startActivity(localIntent2);
			break;
		case R.id.liner_right:
			// 手动添加课程
			CourseTableInfo localCourseTableInfo = CourseTableManager
					.getCoursesTableByPermit(this.activity,
							this.activity.userId);
			// A term name and both term dates must be present; otherwise the user is asked to set
			// up the term before adding courses.
			if ((localCourseTableInfo != null)
					&& (!localCourseTableInfo.getTerm().equals(""))
					&& (localCourseTableInfo.getTermBeginTime() != null)
					&& (localCourseTableInfo.getTermEndTime() != null)) {
				CourseItem courseItem = new CourseItem();
				// -1 marks the item as new rather than an existing stored course.
				courseItem.setCourseId(-1L);
				// Ties the new course to the table currently shown, not to the one fetched for the
				// check above.
				courseItem.setCourseTableId(this.activity.courseTable
						.getCourseTableId());
				Bundle localBundle3 = new Bundle();
				localBundle3.putSerializable("COURSEITEM", courseItem);
				localBundle3.putString("sign",
						this.activity.resourceSign);
				Intent localIntent3 = new Intent(this.activity,
						CourseInfoActivity.class);
				localIntent3.putExtras(localBundle3);
				this.activity.startActivity(localIntent3);
			} else {
				ToastUtils.getInstance()
						.showMessage(this.activity, "请先设置学期信息");
			}
			break;
		}
		// Runs after every branch, including unknown view ids, so the popup always closes.
		this.activity.courseMenu.dismiss();
	}
}
