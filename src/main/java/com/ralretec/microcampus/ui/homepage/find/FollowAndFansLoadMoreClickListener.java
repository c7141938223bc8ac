/*
 * Loads the next page of the follow list when the load-more footer is clicked. It uses the
 * createAt of the last user shown as the paging cursor.
 */
package com.ralretec.microcampus.ui.homepage.find;

import android.view.View;

class FollowAndFansLoadMoreClickListener implements View.OnClickListener {
	final FollowAndFansActivity activity;

	FollowAndFansLoadMoreClickListener(FollowAndFansActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// With no adapter or an empty list there is no cursor, so the click does nothing.
		if (activity.adapter != null && activity.adapter.getData().size() > 0) {
			long createAt = activity.adapter.getData().get(activity.adapter.getData().size() - 1).getCreateAt();
			activity.loadFollowList(createAt);
		}
	}

}
