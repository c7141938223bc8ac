package com.ralretec.microcampus.ui.coursetable;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

/**
 * Hides the action bar progress once a course sync ends or fails.
 */
class CourseInfoSyncReceiver extends BroadcastReceiver {
	final CourseInfoActivity activity;

	CourseInfoSyncReceiver(CourseInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		this.activity.actionBar.setProgressBarVisibility(View.INVISIBLE);
	}
}
