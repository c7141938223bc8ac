/*
 * Moves the shown week one back, then the activity shows it from cache or requests it when not
 * cached.
 */
package com.ralretec.microcampus.ui.recruit;

import android.view.View;

class PreviousWeekClickListener implements View.OnClickListener {
	
	final RecruitActivity activity;

	PreviousWeekClickListener(RecruitActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.weekOffset--;
		activity.refreshWeek();
	}

}
