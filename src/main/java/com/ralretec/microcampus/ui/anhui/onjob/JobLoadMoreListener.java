/*
 * Handles taps on the training list's footer by asking JobActivity for the next page.
 */
package com.ralretec.microcampus.ui.anhui.onjob;

import android.view.View;

import java.util.List;

class JobLoadMoreListener implements android.view.View.OnClickListener {

	final JobActivity activity;
	
	JobLoadMoreListener(JobActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// Does nothing until a non-empty first page has been shown, because action "2" appends to
		// the existing adapter. The dialog is skipped and the footer spinner shows progress
		// instead.
		if (activity.adapter != null) {
			List<JobItem> jobItems = activity.adapter.getData();

			if (jobItems != null && jobItems.size() > 0) {
				activity.loadMoreProgress.setVisibility(View.VISIBLE);
				activity.requestList("2", activity.pageNumber, false);
			}
		}
	}

}
