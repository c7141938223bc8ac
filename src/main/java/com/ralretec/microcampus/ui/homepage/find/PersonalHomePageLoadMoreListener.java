/*
 * Loads older dynamics on the personal home page when load-more is clicked. It passes the createAt
 * of the last item shown, as a string, as the paging cursor.
 */
package com.ralretec.microcampus.ui.homepage.find;

import android.view.View;

class PersonalHomePageLoadMoreListener implements View.OnClickListener {
	final PersonalHomePageActivity activity;

	PersonalHomePageLoadMoreListener(PersonalHomePageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Nothing happens when there is no adapter or its list is empty, because there is no
		// cursor to send.
		if (activity.adapter != null && activity.adapter.getData().size() > 0) {
			long createAt = activity.adapter.getData().get(activity.adapter.getData().size() - 1).getCreateAt();
			activity.loadMoreDynamics(Long.toString(createAt));
		}
	}

}
