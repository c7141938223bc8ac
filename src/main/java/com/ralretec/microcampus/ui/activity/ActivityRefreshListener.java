/*
 * Routes pull gestures on ActivityNewActivity's list back into that activity. Pulling from the
 * start sets request type "1" and reloads with mode "4". Pulling from the end asks for more items.
 */
package com.ralretec.microcampus.ui.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class ActivityRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
	final ActivityNewActivity activity;

	ActivityRefreshListener(ActivityNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {

		if (activity.listView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {

			// 下拉刷新
			activity.requestType = "1";
			if (activity.listAdapter != null) {
				// The first adapter item's article id is sent as the reference for the mode "4"
				// load. Before any adapter exists, an empty id is sent instead.
				activity.loadActivities("4", String.valueOf(activity.listAdapter.getData().get(0).getArticleId()));
			} else {
				activity.loadActivities("4", "");
			}
		} else if (activity.listView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
			// 上拉加载
			activity.getMoreInfos();
		}
	}
}
