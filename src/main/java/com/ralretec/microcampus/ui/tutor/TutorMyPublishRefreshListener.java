/*
 * Routes a pull refresh by its direction. Pulling from the start reloads with cursor 0; pulling
 * from the end loads with the last row's createAt as the cursor. Any other mode does nothing.
 */
package com.ralretec.microcampus.ui.tutor;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class TutorMyPublishRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
	final TutorMyPublishActivity activity;
	
	TutorMyPublishRefreshListener(TutorMyPublishActivity _activity) {
		activity = _activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		if (activity.listView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
			activity.loadData(0, true);
		} else if (activity.listView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
			// Like the footer click, this needs non-empty adapter data.
			long cursor = activity.adapter.getData().get(activity.adapter.getData().size() - 1).getCreateAt();
			activity.loadData(cursor, true);
		}
	}
}
