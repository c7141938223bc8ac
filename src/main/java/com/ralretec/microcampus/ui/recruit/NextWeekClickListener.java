/*
 * Moves the shown week one forward, then the activity shows it from cache or fetches it.
 */
package com.ralretec.microcampus.ui.recruit;

import android.view.View;

class NextWeekClickListener implements View.OnClickListener {
	
	final RecruitActivity activity;

	NextWeekClickListener(RecruitActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.weekOffset++;
		activity.refreshWeek();
	}

}
