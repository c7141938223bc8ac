package com.ralretec.microcampus.ui.account;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 推荐列表加载更多
 */
class RecommendLoadMoreListener implements PullToRefreshBase.OnRefreshListener<ListView> {

	final RecommendActivity activity;
	
	RecommendLoadMoreListener(RecommendActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * Loads the next page only when pulled from the end. A pull from the start does nothing here.
	 */
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		if (activity.listView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
			activity.loadPage(activity.pageNum);
		}
	}
}
