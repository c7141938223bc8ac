/*
 * Returns the week offset to 0, the week loaded at startup, and shows it from cache or requests
 * it.
 */
package com.ralretec.microcampus.ui.recruit;

import android.view.View;

class ThisWeekClickListener implements View.OnClickListener {
	
	final RecruitActivity activity;

	ThisWeekClickListener(RecruitActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.weekOffset = 0;
		activity.refreshWeek();
	}

}
