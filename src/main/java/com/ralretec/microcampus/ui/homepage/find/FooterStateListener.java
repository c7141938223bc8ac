/*
 * Keeps the load-more footer's text in step with a pull from the list's end, setting one prompt
 * per pull state. Pulls from the start are ignored.
 */
package com.ralretec.microcampus.ui.homepage.find;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class FooterStateListener implements PullToRefreshBase.OnPullEventListener<ListView> {
	final PersonalHomePageActivity activity;
	FooterStateListener(PersonalHomePageActivity activity){
		this.activity = activity;
	}
	@Override
	public void onPullEvent(PullToRefreshBase<ListView> refreshView, PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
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
				// While loading, the library's own footer loading view is hidden, so only the
				// activity's load-more text is shown.
				case REFRESHING:
					activity.loadMoreText.setText("正在加载...");
					activity.listView.setFooterLoadingViewVisible(false);
					break;
				default:
					break;
			}
		}
	}

}
