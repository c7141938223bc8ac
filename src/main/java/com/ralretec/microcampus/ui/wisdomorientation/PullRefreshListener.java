/*
 * Starts a notice request when a pull-to-refresh gesture completes. A pull from the start reloads
 * from id 0, which replaces the list. A pull from the end loads the page after the larger id of
 * the two end notices, using the same rule as NoticeLoadClickListener.
 */
package com.ralretec.microcampus.ui.wisdomorientation;

import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class PullRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

	final WisdomOrientationActivity activity;

	PullRefreshListener(WisdomOrientationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		if (activity.listView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
			// Id 0 makes NoticeListCallback replace the adapter data rather than append to it.
			activity.getNoticeSession(0, true);
		} else if (activity.listView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
			// The footer stops taking clicks while this load runs, and its progress is shown.
			activity.loadMoreView.setClickable(false);
			activity.loadMoreProgress.setVisibility(View.VISIBLE);

			long noticeId = 0;
			// For ids [10, 9, 8] the request uses 10; for [3, 4, 5] it uses 5. An empty adapter
			// makes get throw.
			if (activity.noticeAdapter.getDatas().get(activity.noticeAdapter.getCount() - 1).getId() > activity.noticeAdapter.getDatas().get(0).getId()) {
				noticeId = activity.noticeAdapter.getDatas().get(activity.noticeAdapter.getCount() - 1).getId();
			} else {
				noticeId = activity.noticeAdapter.getDatas().get(0).getId();
			}
			activity.getNoticeSession(noticeId, true);
		}
	}
}
