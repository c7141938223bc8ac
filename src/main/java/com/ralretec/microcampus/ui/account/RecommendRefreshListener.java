package com.ralretec.microcampus.ui.account;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 推荐列表刷新
 */
class RecommendRefreshListener implements PullToRefreshBase.OnPullEventListener<ListView> {

	final RecommendActivity activity;
	
	RecommendRefreshListener(RecommendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPullEvent(PullToRefreshBase<ListView> refreshView, PullToRefreshBase.State state,
			PullToRefreshBase.Mode mode) {
		// Only the bottom pull updates the footer text; pulls from the top are ignored.
		if (mode == PullToRefreshBase.Mode.PULL_FROM_END) {
			switch (state) {
			case RESET:
				activity.loadMoreText.setText("上拉查看更多数据");
				break;
			case PULL_TO_REFRESH:
				activity.loadMoreText.setText("上拉查看更多数据");
				break;
			case RELEASE_TO_REFRESH:
				activity.loadMoreText.setText("释放查看更多数据");
				break;
			case REFRESHING:
				activity.loadMoreText.setText("正在加载...");
				// The built-in footer loading view is hidden while refreshing, so only
				// loadMoreText shows progress.
				activity.listView.setFooterLoadingViewVisible(false);
				break;
			}
		}
	}

}
