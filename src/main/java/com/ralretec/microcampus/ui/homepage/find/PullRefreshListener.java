/*
 * Routes pull-to-refresh gestures. On tab 0, a pull from the start reloads the first page of posts
 * and a pull from the end loads the next page. On any other tab, only a pull from the start does
 * anything, and it reloads the user data.
 */
package com.ralretec.microcampus.ui.homepage.find;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ralretec.microcampus.storage.CachedInfo;

class PullRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView>{
	final PersonalHomePageActivity activity;
	PullRefreshListener(PersonalHomePageActivity activity){
		this.activity = activity;
	}
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		if (activity.selectedTab == 0) {
			if (activity.listView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
				activity.loadPersonalPage("", 0L);
			} else if (activity.listView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
				// 上拉加载更多
				if (activity.adapter != null && activity.adapter.getData().size() > 0) {
					// The createAt of the last post shown is passed as the paging cursor. When the
					// adapter is empty, no request is sent.
					long createAt = ((CachedInfo) activity.adapter.getData().get(activity.adapter.getData().size() - 1)).getCreateAt();
					activity.loadMoreDynamics(Long.toString(createAt));
				}
			}
		} else {
			if (activity.listView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
				activity.getUserData();
			}
		}
	}
}
