/*
 * Reacts to a finished course sync by hiding the action bar's progress bar and posting a silent
 * notification.
 */
package com.ralretec.microcampus.ui.coursetable;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralretec.microcampus.util.AppUiUtils;
import com.ralretec.zhangshangxiyou.R;

class CourseSyncCompleteReceiver extends BroadcastReceiver {
	final CourseListActivity activity;

	CourseSyncCompleteReceiver(CourseListActivity activity) {
		this.activity = activity;
	}

	public void onReceive(Context paramContext, Intent paramIntent) {
		// 4 is View.INVISIBLE, so the bar is hidden but keeps its space in the layout.
		this.activity.actionBar.setProgressBarVisibility(4);
		// Uses the fixed notification id 101 and the sync_completed string resource.
		AppUiUtils.showSilentNotification(this.activity, 101,
				R.drawable.app_icon,
				this.activity.getString(R.string.sync_completed));
	}
}
