/*
 * Changes the load-more text to follow the pull state, but only for pulls from the end of the
 * list. Pulls from the start leave the text alone.
 */
package com.ralretec.microcampus.ui.wisdomorientation;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class PullModeChangeListener implements PullToRefreshBase.OnPullEventListener<ListView> {

	final WisdomOrientationActivity activity;

	PullModeChangeListener(WisdomOrientationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPullEvent(PullToRefreshBase<ListView> refreshView, PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
		// Start-of-list pulls are left to the library's own header, so this check skips them.
		if (direction == PullToRefreshBase.Mode.PULL_FROM_END) {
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
				// While refreshing, the list's own footer loading view is hidden and loadMoreText
				// becomes the loading indicator.
				activity.listView.setFooterLoadingViewVisible(false);
				break;
			}
		}		
	}
}
